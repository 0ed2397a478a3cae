/*
 * Contract for objects carrying a boolean delete flag with getter and setter.
 */
package com.pelmetro.framework.mybatis.po;

public interface IDelete {

    boolean isDelete();

    void setDelete(boolean delete);
}
