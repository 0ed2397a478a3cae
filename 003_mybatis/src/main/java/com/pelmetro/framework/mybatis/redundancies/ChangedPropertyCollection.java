/*
 * Maps field name to an UpdateParam holding that field's old and new values, and is handed to
 * OnModified listeners; adding a name again replaces the earlier entry, and getProperty returns
 * null for an absent name.
 */
package com.pelmetro.framework.mybatis.redundancies;

import java.util.HashMap;
import java.util.Map;

/**
 * 表所有更新字段集合
 *
 */
public class ChangedPropertyCollection {
    /**
     * 更新值集合
     * key:字段名字
     */
    private Map<String, UpdateParam> properties = new HashMap<>();

    /**
     * Keeps the given map itself, so later additions write into the caller's map.
     */
    public void setProperties(Map<String, UpdateParam> properties) {
        this.properties = properties;
    }

    public UpdateParam getProperty(String name) {
        return this.properties.get(name);
    }

    public void addProperty(String name, UpdateParam param) {
        this.properties.put(name, param);
    }

    public boolean hasProperty(String name) {
        return this.properties.containsKey(name);
    }
}
