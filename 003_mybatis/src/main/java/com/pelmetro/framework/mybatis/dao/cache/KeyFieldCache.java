/*
 * Pairs an entity key field with its getter, built by BaseSqlFactory.getKeys and cached per class
 * so key values can be read without repeating introspection.
 */
package com.pelmetro.framework.mybatis.dao.cache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 实体主键字段及其读方法
 */
public class KeyFieldCache {

    private Field field;
    private Method readMethod;

    public KeyFieldCache(Field field, Method readMethod) {
        this.field = field;
        this.readMethod = readMethod;
    }

    public Field getField() {
        return field;
    }

    public Method getReadMethod() {
        return readMethod;
    }
}
