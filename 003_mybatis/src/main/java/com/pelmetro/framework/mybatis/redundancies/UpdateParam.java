/*
 * Holds a field's old and new values, stored per field name in ChangedPropertyCollection; both are
 * untyped Objects, so readers must cast, and either may be null.
 */
package com.pelmetro.framework.mybatis.redundancies;

/**
 * 表字段更新对象
 *
 */
public class UpdateParam {
    /**
     * 旧值
     */
    private Object oldParam;
    /**
     * 新值
     */
    private Object newParam;

    /**
     * Leaves both values null until the setters are called.
     */
    public UpdateParam() {

    }

    public UpdateParam(Object oldParam, Object newParam) {
        this.oldParam = oldParam;
        this.newParam = newParam;
    }

    public Object getOldParam() {
        return oldParam;
    }

    public void setOldParam(Object oldParam) {
        this.oldParam = oldParam;
    }

    public Object getNewParam() {
        return newParam;
    }

    public void setNewParam(Object newParam) {
        this.newParam = newParam;
    }
}
