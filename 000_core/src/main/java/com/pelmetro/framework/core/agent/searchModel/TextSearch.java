/*
 * Analyzed text condition: the value is split into terms that are matched against one field, with
 * an optional boost.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 分词匹配条件
 */
public class TextSearch implements IBaseSearch {

    private String key;
    private String value;
    /**
     * true: 所有分词都必须匹配; false: 匹配任一分词
     */
    private boolean isKeyWord;
    /**
     * 权重，0表示不设置
     */
    private float boost;

    /**
     * Example from the tests: "brown dog" with isKeyWord true matches only "lazy brown dog",
     * because "brown bread" and "quick brown fox" lack "dog".
     */
    public TextSearch(String key, String value, boolean isKeyWord, float boost) {
        this.key = key;
        this.value = value;
        this.isKeyWord = isKeyWord;
        this.boost = boost;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isKeyWord() {
        return isKeyWord;
    }

    public float getBoost() {
        return boost;
    }
}
