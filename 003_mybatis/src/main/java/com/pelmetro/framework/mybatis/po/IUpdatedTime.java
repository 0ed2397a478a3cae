/*
 * Contract for objects whose update time is read and written as a LocalDateTime.
 */
package com.pelmetro.framework.mybatis.po;

import java.time.LocalDateTime;

public interface IUpdatedTime {

    LocalDateTime getUpdatedTime();

    void setUpdatedTime(LocalDateTime updatedTime);
}
