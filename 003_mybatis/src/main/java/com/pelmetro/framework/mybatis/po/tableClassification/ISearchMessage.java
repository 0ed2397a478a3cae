/*
 * Search-table contract: registering an implementing class makes RedundancyCache create an
 * instance and call initialization().
 */
package com.pelmetro.framework.mybatis.po.tableClassification;

/**
 * 搜索实体接口
 *
 */
public interface ISearchMessage {
    boolean initialization();

    long getId();

    String getIndexName();
}
