/*
 * Accessors an entity exposes to be classed as an SMS table; RedundancyCache records implementing
 * classes under the SMS type with a null value.
 */
package com.pelmetro.framework.mybatis.po.tableClassification;

/**
 * 短信实体接口
 *
 */
public interface ISmsMessage {
    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    String getTemplateCode();

    void setTemplateCode(String templateCode);

    String getMessage();

    void setMessage(String message);

    /**
     * 错误码
     */
    String getCode();

    void setCode(String code);
}
