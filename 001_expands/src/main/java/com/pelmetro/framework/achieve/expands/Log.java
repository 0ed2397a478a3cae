/*
 * Wraps an SLF4J logger behind the framework's ILog interface, forwarding the name, level checks
 * and messages for trace, debug, info, warn and error. Every write method first asks the matching
 * isXxxEnabled method and only then delegates, so a disabled level does no work in the wrapped
 * logger. Messages and arguments pass through unchanged for SLF4J placeholder formatting.
 */
package com.pelmetro.framework.achieve.expands;

import com.pelmetro.framework.core.agent.ILog;

import org.slf4j.Logger;

public class Log implements ILog
{
	/**
	 * Set once by the constructor and used by every method; a null logger makes each call throw
	 * NullPointerException.
	 */
	private Logger logger;
	
	public Log(Logger logger)
	{
		this.logger = logger;
	}
	
	public String getName()
	{
		return logger.getName();
	}
	
	public boolean isTraceEnabled()
	{
		return logger.isTraceEnabled();
	}
	
	public void trace(String message)
	{
		// The gate goes through this class's own public isTraceEnabled, so a subclass overriding
		// it changes the check for all trace overloads.
		if(isTraceEnabled())
			logger.trace(message);
	}
	
	public void trace(String message, Object value)
	{
		if(isTraceEnabled())
			logger.trace(message, value);
	}
	
	public void trace(String message, Object value, Object value2)
	{
		if(isTraceEnabled())
			logger.trace(message, value, value2);
	}
	
	/**
	 * Varargs form for three or more arguments; calls with one or two arguments bind to the
	 * fixed-arity overloads, which Java prefers over varargs.
	 */
	public void trace(String message, Object... args)
	{
		if(isTraceEnabled())
			logger.trace(message, args);
	}
	
	/**
	 * A call with a message and an exception resolves here rather than to the Object overload,
	 * because Throwable is the more specific parameter type, so the stack trace is logged.
	 */
	public void trace(String message, Throwable throwable)
	{
		if(isTraceEnabled())
			logger.trace(message, throwable);
	}
	
	public boolean isDebugEnabled()
	{
		return logger.isDebugEnabled();
	}
	
	public void debug(String message)
	{
		if(isDebugEnabled())
			logger.debug(message);
	}
	
	public void debug(String message, Object value)
	{
		if(isDebugEnabled())
			logger.debug(message, value);
	}
	
	public void debug(String message, Object value, Object value2)
	{
		if(isDebugEnabled())
			logger.debug(message, value, value2);
	}
	
	public void debug(String message, Object... args)
	{
		if(isDebugEnabled())
			logger.debug(message, args);
	}
	
	public void debug(String message, Throwable throwable)
	{
		if(isDebugEnabled())
			logger.debug(message, throwable);
	}
	
	public boolean isInfoEnabled()
	{
		return logger.isInfoEnabled();
	}
	
	public void info(String message)
	{
		if(isInfoEnabled())
			logger.info(message);
	}
	
	public void info(String message, Object value)
	{
		if(isInfoEnabled())
			logger.info(message, value);
	}
	
	public void info(String message, Object value, Object value2)
	{
		if(isInfoEnabled())
			logger.info(message, value, value2);
	}
	
	public void info(String message, Object... args)
	{
		if(isInfoEnabled())
			logger.info(message, args);
	}
	
	public void info(String message, Throwable throwable)
	{
		if(isInfoEnabled())
			logger.info(message, throwable);
	}
	
	public boolean isWarnEnabled()
	{
		return logger.isWarnEnabled();
	}
	
	public void warn(String message)
	{
		if(isWarnEnabled())
			logger.warn(message);
	}
	
	public void warn(String message, Object value)
	{
		if(isWarnEnabled())
			logger.warn(message, value);
	}
	
	/**
	 * Warn declares the varargs overload before the two-argument one; declaration order has no
	 * effect on which overload Java picks.
	 */
	public void warn(String message, Object... args)
	{
		if(isWarnEnabled())
			logger.warn(message, args);
	}
	
	public void warn(String message, Object value, Object value2)
	{
		if(isWarnEnabled())
			logger.warn(message, value, value2);
	}
	
	public void warn(String message, Throwable throwable)
	{
		if(isWarnEnabled())
			logger.warn(message, throwable);
	}
	
	public boolean isErrorEnabled()
	{
		return logger.isErrorEnabled();
	}
	
	public void error(String message)
	{
		if(isErrorEnabled())
			logger.error(message);
	}
	
	public void error(String message, Object value)
	{
		if(isErrorEnabled())
			this.logger.error(message, value);
	}
	
	public void error(String message, Object value, Object value2)
	{
		if(isErrorEnabled())
			logger.error(message, value, value2);
	}
	
	public void error(String message, Object... args)
	{
		if(isErrorEnabled())
			logger.error(message, args);
	}
	
	public void error(String message, Throwable throwable)
	{
		// As with the other levels, nothing reaches the wrapped logger when its error level is
		// off.
		if(isErrorEnabled())
			logger.error(message, throwable);
	}
}
