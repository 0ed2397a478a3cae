/*
 * Exercises the JSON adapter both directly and through the static JsonSerializer facade. It covers
 * date formatting, null handling and pretty printing under the two constructor flags, and reading
 * JSON into lists, nested lists, maps and a single key's value. The facade keeps one adapter in
 * static state, so setAdapter must run before any facade call.
 */
package com.pelmetro.framework.achieve.expands;

import com.pelmetro.framework.core.agent.JsonSerializer;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JsonSerializerManageTest {

    /**
     * Sample bean whose note is never set and whose two date types show how nulls and dates are
     * written.
     */
    public static class Event {
        private String name;
        private String note;
        private LocalDateTime start;
        private Date created;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
        public LocalDateTime getStart() { return start; }
        public void setStart(LocalDateTime start) { this.start = start; }
        public Date getCreated() { return created; }
        public void setCreated(Date created) { this.created = created; }
    }

    private static Event event() {
        Event event = new Event();
        event.setName("launch");
        event.setStart(LocalDateTime.of(2024, 5, 6, 7, 8, 9));
        // Month argument 0 is January in GregorianCalendar, so the created string below shows
        // month 01.
        event.setCreated(new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTime());
        return event;
    }

    @Test
    void serializesThroughTheFacadeWithDatesAsStrings() {
        JsonSerializer.setAdapter(new JsonSerializerManage(true));
        String json = JsonSerializer.serialize(event());
        // Keys are written in alphabetical order rather than field order, the null note is
        // dropped, and both date types use a space-separated year-month-day hour:minute:second
        // string.
        assertEquals("{\"created\":\"2024-01-02 03:04:05\",\"name\":\"launch\",\"start\":\"2024-05-06 07:08:09\"}", json);
        // With the constructor flag true, asking for pretty output still gives the compact string.
        assertEquals(json, JsonSerializer.serialize(event(), true));
        // The false argument keeps null properties such as note in the output.
        assertTrue(JsonSerializer.serialize(event(), false).contains("\"note\":null"));
        Event back = JsonSerializer.deserialize(json, Event.class);
        assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9), back.getStart());
        assertEquals(event().getCreated(), back.getCreated());
    }

    @Test
    void prettyPrintsOutsideProductionOnly() {
        JsonSerializerManage dev = new JsonSerializerManage(false);
        assertFalse(dev.serialize(event()).contains("\n"));
        String pretty = dev.serialize(event(), true);
        assertTrue(pretty.contains("\n"));
        assertFalse(pretty.contains("note"));
        assertTrue(dev.serialize(event(), false).contains("null"));
    }

    @Test
    void deserializesListsMapsAndOneKey() {
        JsonSerializerManage json = new JsonSerializerManage(true);
        List<Event> events = json.deserializeList("[{\"name\":\"a\"},{\"name\":\"b\"}]", Event.class);
        assertEquals("b", events.get(1).getName());
        List<List<Long>> matrix = json.deserializeList2("[[1,2],[3]]", Long.class);
        assertEquals(3L, matrix.get(1).get(0));
        // The JSON object key "7" is converted to a Long, so lookup by 7L works.
        Map<Long, Event> map = json.deserializeMap("{\"7\":{\"name\":\"seven\"}}", Long.class, Event.class);
        assertEquals("seven", map.get(7L).getName());
        assertEquals("inner", json.toObject("{\"event\":{\"name\":\"inner\"},\"x\":1}", "event", Event.class).getName());
        // Empty text gives null and null text gives an empty list, with no exception in either
        // case.
        assertNull(json.deserialize("", Event.class));
        assertTrue(json.deserializeList(null, Event.class).isEmpty());
    }
}
