/*
 * Field types for an index mapping, each carrying the lowercase name Elasticsearch uses, for
 * example KEYWORD as "keyword".
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 索引字段类型
 */
public enum FieldTypes {
    TEXT("text"), KEYWORD("keyword"), LONG("long"), INTEGER("integer"), DOUBLE("double"), FLOAT("float"), BOOLEAN("boolean"), DATE("date");

    private String name;

    FieldTypes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
