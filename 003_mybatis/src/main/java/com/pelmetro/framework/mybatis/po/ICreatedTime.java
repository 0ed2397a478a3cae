/*
 * Contract for objects whose creation time is read and written as a LocalDateTime.
 */
package com.pelmetro.framework.mybatis.po;

import java.time.LocalDateTime;

public interface ICreatedTime {

    LocalDateTime getCreatedTime();

    void setCreatedTime(LocalDateTime createdTime);
}
