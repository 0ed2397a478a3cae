/*
 * Exact-match condition that compares one numeric field with a single Number, as with views = 30
 * in the tests.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 数值精确匹配条件
 */
public class NumberSearch implements IBaseSearch {

    private String key;
    private Number value;

    public NumberSearch(String key, Number value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Number getValue() {
        return value;
    }
}
