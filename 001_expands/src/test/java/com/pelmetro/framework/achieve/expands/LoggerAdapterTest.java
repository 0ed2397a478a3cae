/*
 * Checks that the logger adapter names each logger after the class passed in, and that it forwards
 * messages only at enabled levels, by capturing System.err around the calls.
 */
package com.pelmetro.framework.achieve.expands;

import com.pelmetro.framework.core.agent.ILog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LoggerAdapterTest {

    @Test
    void writesOnlyAtEnabledLevels() {
        ILog log = new LoggerAdapter().getLogger(LoggerAdapterTest.class);
        assertEquals(LoggerAdapterTest.class.getName(), log.getName());
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each line reach the buffer at once, and the finally block restores the
        // original stream even if a call throws.
        System.setErr(new PrintStream(out, true));
        try {
            // slf4j-simple's default level is info
            log.info("order {} paid by {}", 42, "ann");
            // Each {} placeholder takes the next argument in order, here three of them.
            log.warn("three {} {} {}", 1, 2, 3);
            log.error("failed", new IllegalStateException("boom"));
            log.debug("hidden {}", 1);
            log.trace("hidden");
        } finally {
            System.setErr(err);
        }
        String text = out.toString();
        assertTrue(text.contains("INFO " + LoggerAdapterTest.class.getName() + " - order 42 paid by ann"), text);
        assertTrue(text.contains("three 1 2 3"));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertFalse(text.contains("hidden"));
        assertFalse(log.isDebugEnabled());
    }
}
