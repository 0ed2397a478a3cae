/*
 * Date range condition on one field with four optional bounds: strictly after, at or after,
 * strictly before, and at or before, read in a given time zone.
 */
package com.pelmetro.framework.core.agent.searchModel;

import java.time.LocalDateTime;

/**
 * 时间范围条件，为null的边界不参与查询
 */
public class DateRangeSearch implements IBaseSearch {

    private String key;
    private LocalDateTime gtValue;
    private LocalDateTime gteValue;
    private LocalDateTime ltValue;
    private LocalDateTime lteValue;
    /**
     * 时区，默认+00:00(Elasticsearch按UTC读取不带时区的时间)
     */
    private String timeZone = "+00:00";

    /**
     * Keeps the default zone of +00:00.
     */
    public DateRangeSearch(String key, LocalDateTime gtValue, LocalDateTime gteValue, LocalDateTime ltValue, LocalDateTime lteValue) {
        this.key = key;
        this.gtValue = gtValue;
        this.gteValue = gteValue;
        this.ltValue = ltValue;
        this.lteValue = lteValue;
    }

    /**
     * Same as the five-argument form but replaces the zone. With +08:00, an lt bound of 2024-01-01
     * 18:00 is 10:00 UTC, and the tests expect a document created at exactly 10:00 not to match
     * it.
     */
    public DateRangeSearch(String key, LocalDateTime gtValue, LocalDateTime gteValue, LocalDateTime ltValue, LocalDateTime lteValue, String timeZone) {
        this(key, gtValue, gteValue, ltValue, lteValue);
        this.timeZone = timeZone;
    }

    public String getKey() {
        return key;
    }

    public LocalDateTime getGtValue() {
        return gtValue;
    }

    public LocalDateTime getGteValue() {
        return gteValue;
    }

    public LocalDateTime getLtValue() {
        return ltValue;
    }

    public LocalDateTime getLteValue() {
        return lteValue;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
