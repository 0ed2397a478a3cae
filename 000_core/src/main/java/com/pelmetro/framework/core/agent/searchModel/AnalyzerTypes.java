/*
 * Text analyzers a field can use, each mapped to the lowercase name Elasticsearch expects, such as
 * "standard".
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * Elasticsearch内置分词器
 */
public enum AnalyzerTypes {
    STANDARD("standard"), SIMPLE("simple"), WHITESPACE("whitespace");

    private String name;

    AnalyzerTypes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
