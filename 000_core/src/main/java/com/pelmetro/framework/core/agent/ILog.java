/*
 * Logging contract with five levels: trace, debug, info, warn and error. Each level has an enabled
 * check and message overloads taking no value, one value, two values, varargs or a Throwable.
 */
package com.pelmetro.framework.core.agent;

/**
 * 日志接口
 */
public interface ILog {

    String getName();

    /**
     * Callers can test this first to avoid building costly message arguments when the level is
     * off.
     */
    boolean isTraceEnabled();

    void trace(String message);

    void trace(String message, Object value);

    void trace(String message, Object value, Object value2);

    /**
     * With a single Object argument Java picks the one-value overload over varargs, and a lone
     * Throwable picks the Throwable overload because it is the more specific type.
     */
    void trace(String message, Object... args);

    void trace(String message, Throwable throwable);

    boolean isDebugEnabled();

    void debug(String message);

    void debug(String message, Object value);

    void debug(String message, Object value, Object value2);

    void debug(String message, Object... args);

    void debug(String message, Throwable throwable);

    boolean isInfoEnabled();

    void info(String message);

    void info(String message, Object value);

    void info(String message, Object value, Object value2);

    void info(String message, Object... args);

    void info(String message, Throwable throwable);

    boolean isWarnEnabled();

    void warn(String message);

    void warn(String message, Object value);

    void warn(String message, Object... args);

    void warn(String message, Object value, Object value2);

    void warn(String message, Throwable throwable);

    boolean isErrorEnabled();

    void error(String message);

    void error(String message, Object value);

    void error(String message, Object value, Object value2);

    void error(String message, Object... args);

    void error(String message, Throwable throwable);
}
