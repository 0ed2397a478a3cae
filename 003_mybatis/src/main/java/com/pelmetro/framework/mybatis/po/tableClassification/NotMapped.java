package com.pelmetro.framework.mybatis.po.tableClassification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解会使Mybatis忽略数据库默认映射该字段(即排除所有默认mapper检查)，不会与数据库交互
 *
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotMapped {
}
