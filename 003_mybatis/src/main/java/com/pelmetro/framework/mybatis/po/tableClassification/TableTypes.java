package com.pelmetro.framework.mybatis.po.tableClassification;

/**
 * 表分类
 *现在可以很简单地的表分类
 *1.message表：需实现IMqMessage接口
 *2.通知短信表：需实现ISmsMessage接口
 *3.Search表：需实现ISearchMessage接口
 *
 */
public enum TableTypes {
    MQ, SMS, SEARCH
}
