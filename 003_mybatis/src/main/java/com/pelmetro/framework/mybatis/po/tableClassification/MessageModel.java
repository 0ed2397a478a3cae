/*
 * Plain holder for a queue message's delay in seconds, consumer name and consumer entity name.
 * RedundancyCache fills it either from an IMqMessage entity's getters or from a MessageQueue
 * annotation's values. The no-arg form leaves the delay at 0 and both names null. That empty form
 * is what gets stored for IMqMessage classes at registration, since their real values are read per
 * instance.
 */
package com.pelmetro.framework.mybatis.po.tableClassification;

/**
 * message队列实体
 *
 */
public class MessageModel {

    public MessageModel() {
    }

    public MessageModel(int delaySecond,
                        String consumerName, String consumerEntityName) {
        this.delaySecond = delaySecond;
        this.consumerName = consumerName;
        this.consumerEntityName = consumerEntityName;
    }

    /**
     * 延迟时间(s)
     */
    private int delaySecond;
    /**
     * 消费者名字
     */
    private String consumerName;
    /**
     * 消费实体名字
     */
    private String consumerEntityName;

    public int getDelaySecond() {
        return delaySecond;
    }

    public void setDelaySecond(int delaySecond) {
        this.delaySecond = delaySecond;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumerEntityName() {
        return consumerEntityName;
    }

    public void setConsumerEntityName(String consumerEntityName) {
        this.consumerEntityName = consumerEntityName;
    }
}
