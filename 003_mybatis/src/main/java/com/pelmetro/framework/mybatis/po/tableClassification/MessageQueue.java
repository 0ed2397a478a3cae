package com.pelmetro.framework.mybatis.po.tableClassification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息队列
 *该注解表示message管理
 * new message()方式与该注解冲突
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageQueue {
    /**
     * 延迟时间(秒)
     */
    int delaySecond();

    /**
     * 消费者名字
     */
    String consumerName();

    /**
     * 消费实体名字
     */
    String consumerEntityName();
}
