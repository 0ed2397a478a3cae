/*
 * Lets each search result receive its hit's score and id.
 */
package com.pelmetro.framework.core.agent.searchModel;

/**
 * 搜索结果数据接口，查询时写入文档的_score与_id
 */
public interface IBaseData {

    void setScore(float score);

    void setId(long id);
}
