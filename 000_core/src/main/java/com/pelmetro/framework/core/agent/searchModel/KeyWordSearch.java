/*
 * Exact-match condition: one field must hold exactly the given string, as with tag = "animal" in
 * the tests.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 关键字精确匹配条件
 */
public class KeyWordSearch implements IBaseSearch {

    private String key;
    private String value;

    public KeyWordSearch(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
