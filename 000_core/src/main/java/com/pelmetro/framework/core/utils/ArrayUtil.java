/*
 * Joins two field arrays for ReflectionUtil: copyOf pads the first array with nulls to the
 * combined length, then arraycopy fills in the second.
 */
package com.pelmetro.framework.core.utils;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ArrayUtil {

    /**
     * 连接两个字段数组，first在前
     */
    public static Field[] joinFields(Field[] first, Field[] second) {
        Field[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
