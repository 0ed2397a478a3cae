/*
 * One page of results together with the total hit count, which can be larger than the item list,
 * for example a count of 3 with 2 items.
 */
package com.pelmetro.framework.core.dto;

import java.util.List;

/**
 * 分页内容：总数与当前页数据
 */
public class PageContent<T> {

    private int count;
    private List<T> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
