/*
 * Supplies the ILog instance to use for a given class.
 */
package com.pelmetro.framework.core.agent;

/**
 * 日志适配器接口
 */
public interface ILoggerAdapter {

    ILog getLogger(Class<?> clazz);
}
