/*
 * Writes date and time values as strings while serializing: Date and LocalDateTime as
 * yyyy-MM-dd HH:mm:ss, LocalDate as yyyy-MM-dd, LocalTime as HH:mm:ss. Other values pass unchanged.
 */
package com.pelmetro.framework.achieve.expands;

import com.alibaba.fastjson2.filter.ValueFilter;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateToStringSerializerFilter implements ValueFilter
{
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * DateTimeFormatter is immutable and thread-safe, so one shared instance per pattern serves
	 * every call; LocalDateTime 2024-05-06 07:08:09 becomes "2024-05-06 07:08:09".
	 */
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN);
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");
	
	@Override
	public Object apply(Object object, String name, Object value)
	{
		// SimpleDateFormat is not thread-safe, so a new one is built for each value; it formats in
		// the JVM's default time zone, and subclasses such as java.sql.Timestamp also take this
		// branch.
		if(value instanceof Date)
			return new SimpleDateFormat(DATE_TIME_PATTERN).format((Date)value);
		if(value instanceof LocalDateTime)
			return DATE_TIME_FORMATTER.format((LocalDateTime)value);
		if(value instanceof LocalDate)
			return DATE_FORMATTER.format((LocalDate)value);
		if(value instanceof LocalTime)
			return TIME_FORMATTER.format((LocalTime)value);
		
		// Any other value, including null, is returned unchanged for fastjson2 to write as usual.
		return value;
	}
}
