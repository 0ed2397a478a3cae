/*
 * Holds one customer record (generated id, name, level, last update time) and exposes it through
 * plain getters and setters, with the update time also serving the IUpdatedTime contract. The
 * class annotation ties the type to a message queue consumer named "customer-sync" with zero
 * delay.
 */
package com.pelmetro.framework.example.po;

import com.pelmetro.framework.mybatis.po.AutoId;
import com.pelmetro.framework.mybatis.po.IUpdatedTime;
import com.pelmetro.framework.mybatis.po.tableClassification.MessageQueue;

import java.time.LocalDateTime;

/**
 * 客户，变更时同步到消息队列
 */
@MessageQueue(delaySecond = 0, consumerName = "customer-sync", consumerEntityName = "Customer")
public class Customer implements IUpdatedTime {

    @AutoId
    private Long id;
    private String name;
    private Integer level;
    private LocalDateTime updatedTime;

    /**
     * Leaves every field null, including updatedTime.
     */
    public Customer() {
    }

    public Customer(String name, Integer level) {
        this.name = name;
        this.level = level;
        // Drops sub-second precision, so a clock reading of 10:15:30.987654321 is stored as
        // 10:15:30; id is not set here and stays null.
        this.updatedTime = LocalDateTime.now().withNano(0);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }
}
