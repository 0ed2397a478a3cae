/*
 * Declares a runtime field constraint checked by NotNullOrNotEmptyParamValidator. With required
 * true the field must be non-null and, if it is a String, non-blank; with required false null is
 * accepted, but blank strings are still rejected.
 */
package com.pelmetro.framework.achieve.expands;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;
import jakarta.validation.constraints.NotNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: 可能会有调用者不传这个参数，但必须为这个参数置入一个值
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = NotNullOrNotEmptyParamValidator.class)
public @interface NotNullOrNotEmpty
{
	/**
	 * 未进行验证前可不传该参数，进行验证后该参数不允许为空
	 */
	boolean required() default true;
	
	String message() default "参数不能为空";
	
	/**
	 * 将validator进行分组
	 */
	@NotNull
	Class<?>[] groups() default {};

	/**
	 * 在valid中使用，内容可由使用者自定义，该类型可用参数值
	 */
	Class<? extends Payload>[] payload() default {};
}
