/*
 * Field and factor for the search overloads that accept one; in the tests, views with factor 1
 * ranks the document with 500 views first.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 排序函数：按字段值(log1p)乘以factor加到文档得分上
 */
public class SortFun {

    private String key;
    private float factor;

    public SortFun(String key, float factor) {
        this.key = key;
        this.factor = factor;
    }

    public String getKey() {
        return key;
    }

    public float getFactor() {
        return factor;
    }
}
