/*
 * Creates an ILog for a class by fetching the SLF4J logger for that class and wrapping it in Log.
 */
package com.pelmetro.framework.achieve.expands;

import com.pelmetro.framework.core.agent.ILog;
import com.pelmetro.framework.core.agent.ILoggerAdapter;

import org.slf4j.LoggerFactory;

public class LoggerAdapter implements ILoggerAdapter
{
	public ILog getLogger(Class<?> clazz)
	{
		return new Log(LoggerFactory.getLogger(clazz));
	}
}
