/*
 * Describes one field of an index mapping: its name, a FieldTypes type, an optional analyzer,
 * index and sort flags, and an optional date format.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 创建索引的字段定义
 */
public class CreateIndexField {

    private String name;
    private FieldTypes type;
    /**
     * 分词器，null表示不设置
     */
    private AnalyzerTypes analyzer;
    private boolean isIndex;
    /**
     * 是否用于排序(text字段开启fielddata)
     */
    private boolean isSort;
    /**
     * 时间格式，例如 yyyy-MM-dd HH:mm:ss
     */
    private String format;

    /**
     * Values are set only here and there are no setters, so a definition is fixed once built; pass
     * null for analyzer or format to leave them out.
     */
    public CreateIndexField(String name, FieldTypes type, AnalyzerTypes analyzer, boolean isIndex, boolean isSort, String format) {
        this.name = name;
        this.type = type;
        this.analyzer = analyzer;
        this.isIndex = isIndex;
        this.isSort = isSort;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public FieldTypes getType() {
        return type;
    }

    public AnalyzerTypes getAnalyzer() {
        return analyzer;
    }

    public boolean isIndex() {
        return isIndex;
    }

    public boolean isSort() {
        return isSort;
    }

    public String getFormat() {
        return format;
    }
}
