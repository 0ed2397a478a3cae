/*
 * Decides whether a class counts as a simple value: a primitive, or one of a fixed set of wrapper,
 * String, date-time and big-number types.
 */
package com.pelmetro.framework.core.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ClassUtil {

    private static final Set<Class<?>> BASE_DATA_TYPES = new HashSet<>(Arrays.asList(
            Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class,
            Character.class, String.class, Date.class, LocalDate.class, LocalDateTime.class, LocalTime.class,
            BigDecimal.class, BigInteger.class));

    /**
     * 是否为基本数据类型：原生类型及其包装类、String、Character、时间类型、BigDecimal、BigInteger
     */
    public static boolean isBaseDataType(Class<?> clazz) {
        // Matching is by exact class, so a subclass such as java.sql.Timestamp does not count;
        // primitives such as int.class pass through isPrimitive.
        return clazz.isPrimitive() || BASE_DATA_TYPES.contains(clazz);
    }
}
