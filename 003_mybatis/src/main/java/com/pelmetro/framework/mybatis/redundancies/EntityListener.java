package com.pelmetro.framework.mybatis.redundancies;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解里添加了更新监听器
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface EntityListener {
    /**
     * 监听器类型
     */
    Class<?>[] value();
}
