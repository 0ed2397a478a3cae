/*
 * Runs the default Jakarta Bean Validation validator over a small form to show how the annotation
 * treats null, empty and blank values, with and without required.
 */
package com.pelmetro.framework.achieve.expands;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NotNullOrNotEmptyTest {

    static class Form {
        @NotNullOrNotEmpty
        String name;
        /**
         * With required false a null nickname passes, but an empty string still fails, as the
         * third case shows.
         */
        @NotNullOrNotEmpty(required = false)
        String nickname;
        @NotNullOrNotEmpty
        Integer age;

        Form(String name, String nickname, Integer age) {
            this.name = name;
            this.nickname = nickname;
            this.age = age;
        }
    }

    private static Set<String> invalid(Form form) {
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        Set<ConstraintViolation<Form>> violations = validator.validate(form);
        // Violations are reduced to property names so whole sets can be compared.
        return violations.stream().map(p -> p.getPropertyPath().toString()).collect(Collectors.toSet());
    }

    @Test
    void requiredAndOptionalFieldsAreChecked() {
        assertEquals(Set.of(), invalid(new Form("ann", null, 3)));
        assertEquals(Set.of("name", "age"), invalid(new Form(null, null, null)));
        // A whitespace-only name is rejected just like null.
        assertEquals(Set.of("name", "nickname"), invalid(new Form("  ", "", 3)));
        // The violation carries the annotation's default message text.
        assertEquals("参数不能为空", Validation.buildDefaultValidatorFactory().getValidator()
                .validate(new Form(null, "x", 1)).iterator().next().getMessage());
    }
}
