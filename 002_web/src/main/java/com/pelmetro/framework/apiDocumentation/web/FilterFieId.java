/*
 * Declares an element-free marker annotation that can only be placed on fields.
 */
package com.pelmetro.framework.apiDocumentation.web;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection detect the mark, and using it anywhere but a field fails
 * compilation.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FilterFieId {

}
