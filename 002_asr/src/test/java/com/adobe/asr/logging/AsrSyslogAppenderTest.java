/*
 * Checks that the layout built by AsrSyslogAppender puts the syslog priority for its facility and
 * level at the start of the line. The line must end with the logger name and the message, with
 * text matching the masking regex replaced by **hidden**.
 */
package com.adobe.asr.logging;

import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.LoggingEvent;
import org.junit.Test;

public class AsrSyslogAppenderTest {

    @Test
    public void syslogLinesStartWithThePriorityAndMaskTheMessage() {
        LoggerContext context = new LoggerContext();
        AsrSyslogAppender appender = new AsrSyslogAppender();
        appender.setContext(context);
        appender.setFacility("USER");
        // Matches "secret-" followed by digits, so "secret-42" is masked and "token" is kept.
        appender.setMaskingRegexPattern("secret-\\d+");
        LoggingEvent event = new LoggingEvent("test", context.getLogger("svc"), Level.INFO, "token secret-42", null, null);

        String line = appender.buildLayout().doLayout(event);
        // USER (1) * 8 + INFO (6)
        assertTrue(line, line.startsWith("<14>"));
        assertTrue(line, line.endsWith("svc token **hidden**"));
    }
}
