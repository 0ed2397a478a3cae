/*
 * Shared result codes. Each pairs a numeric index from 0 to 4 with a Chinese message; SUCCESS is
 * 0, and getIndex and getMessage fit the pattern SeeEnum expects.
 */
package com.pelmetro.framework.core.layerComponentModels;

/**
 * 公共返回原因
 */
public enum PublicResultReasons {
    SUCCESS(0, "成功"),
    FAIL(1, "失败"),
    PARAMETER_ERROR(2, "参数错误"),
    NOT_FOUND(3, "数据不存在"),
    SYSTEM_ERROR(4, "系统错误");

    private int index;
    private String message;

    PublicResultReasons(int index, String message) {
        this.index = index;
        this.message = message;
    }

    public int getIndex() {
        return index;
    }

    public String getMessage() {
        return message;
    }
}
