/*
 * Numeric condition that matches any value in a list; the wildcard type accepts a List<Integer> or
 * a List<Long>, for example views in [5, 500].
 */
package com.pelmetro.framework.core.agent.searchModel;

import java.util.List;

/**
 * 数值精确匹配任一值条件
 */
public class NumbersSearch implements IBaseSearch {

    private String key;
    private List<? extends Number> value;

    public NumbersSearch(String key, List<? extends Number> value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public List<? extends Number> getValue() {
        return value;
    }
}
