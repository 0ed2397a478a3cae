/*
 * Test PO mapped to t_account by @Table. id is AutoId, so it is left out of INSERT and filled from
 * the generated key. remark is NotMapped and never stored.
 */
package com.pelmetro.framework.repositories.po;

import com.pelmetro.framework.mybatis.po.AutoId;
import com.pelmetro.framework.mybatis.po.Table;
import com.pelmetro.framework.mybatis.po.tableClassification.NotMapped;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Table("t_account")
public class Account {
    @AutoId
    private Long id;
    private String name;
    private Integer age;
    /**
     * A primitive boolean defaults to false, so a new Account always inserts is_vip false. Its
     * getter is isVip, not getIsVip.
     */
    private boolean isVip;
    private BigDecimal balance;
    /**
     * NotMapped keeps this field out of the generated INSERT and UPDATE column lists.
     */
    @NotMapped
    private String remark;
    private LocalDateTime updatedTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }
    public boolean isVip() { return isVip; }
    public void setVip(boolean vip) { isVip = vip; }
    public BigDecimal getBalance() { return balance; }
    public void setBalance(BigDecimal balance) { this.balance = balance; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public LocalDateTime getUpdatedTime() { return updatedTime; }
    public void setUpdatedTime(LocalDateTime updatedTime) { this.updatedTime = updatedTime; }
}
