/*
 * Runtime annotation that points a field to the enum listing its allowed values, such as
 * PublicResultReasons.
 */
package com.pelmetro.framework.core.dto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API帮助：字段取值参见的枚举(枚举需有getIndex()与getMessage())
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SeeEnum {
    Class<?> value();
}
