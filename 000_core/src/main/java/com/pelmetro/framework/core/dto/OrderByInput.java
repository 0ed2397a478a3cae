/*
 * One sort key: a property name and whether to sort it in descending order; the tests sort by
 * views in both directions.
 */
package com.pelmetro.framework.core.dto;

/**
 * 排序字段
 */
public class OrderByInput {

    private String propertyName;
    private boolean isDescending;

    public OrderByInput(String propertyName, boolean isDescending) {
        this.propertyName = propertyName;
        this.isDescending = isDescending;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean isDescending() {
        return isDescending;
    }
}
