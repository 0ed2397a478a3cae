/*
 * Test PO for the message-queue path, whose @MessageQueue values are what MqStrategy records.
 */
package com.pelmetro.framework.repositories.po;

import com.pelmetro.framework.mybatis.po.AutoId;
import com.pelmetro.framework.mybatis.po.Key;
import com.pelmetro.framework.mybatis.po.tableClassification.MessageQueue;

@MessageQueue(delaySecond = 5, consumerName = "mailer", consumerEntityName = "Mail")
public class Notice {
    /**
     * id is both the WHERE key for update and delete and, being AutoId, omitted from INSERT.
     */
    @Key
    @AutoId
    private Long id;
    private String content;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
