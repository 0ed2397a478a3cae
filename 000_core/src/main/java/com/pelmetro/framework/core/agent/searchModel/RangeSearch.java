/*
 * Range condition on one field with four optional bounds; the bounds are plain Objects, so numbers
 * or strings can be passed.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 范围条件，为null的边界不参与查询
 */
public class RangeSearch implements IBaseSearch {

    private String key;
    private Object gtValue;
    private Object gteValue;
    private Object ltValue;
    private Object lteValue;

    /**
     * Example from the tests: gte 10 with lt 100 on views keeps the documents with 10 and 30 views
     * but not those with 5 or 500.
     */
    public RangeSearch(String key, Object gtValue, Object gteValue, Object ltValue, Object lteValue) {
        this.key = key;
        this.gtValue = gtValue;
        this.gteValue = gteValue;
        this.ltValue = ltValue;
        this.lteValue = lteValue;
    }

    public String getKey() {
        return key;
    }

    public Object getGtValue() {
        return gtValue;
    }

    public Object getGteValue() {
        return gteValue;
    }

    public Object getLtValue() {
        return ltValue;
    }

    public Object getLteValue() {
        return lteValue;
    }
}
