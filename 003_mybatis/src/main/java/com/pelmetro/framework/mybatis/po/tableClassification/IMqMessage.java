/*
 * Accessors an entity implements to carry its own queue delay and consumer names, which
 * RedundancyCache.getMessageModel copies into a new MessageModel.
 */
package com.pelmetro.framework.mybatis.po.tableClassification;

/**
 * 消息队列接口
 *
 */
public interface IMqMessage {
    int getDelaySecond();

    void setDelaySecond(int delaySecond);

    String getConsumerName();

    void setConsumerName(String consumerName);

    String getConsumerEntityName();

    void setConsumerEntityName(String consumerEntityName);
}
