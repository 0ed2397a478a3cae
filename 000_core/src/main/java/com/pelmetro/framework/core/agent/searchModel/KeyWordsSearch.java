/*
 * Exact-match condition that compares one field against a list of strings; a document matches if
 * the field holds any of them.
 */
package com.pelmetro.framework.core.agent.searchModel;

import java.util.List;

/**
 * 关键字精确匹配任一值条件
 */
public class KeyWordsSearch implements IBaseSearch {

    private String key;
    private List<String> value;

    public KeyWordsSearch(String key, List<String> value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public List<String> getValue() {
        return value;
    }
}
