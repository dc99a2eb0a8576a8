/*
 * Renders each event as JSON through the Logstash layout, then hands the text and the event's
 * marker to LogMaskingHelper.maskMessage. The regex and header setters recompile their pattern
 * lists at the moment they are called, so doLayout uses patterns from the latest setter calls.
 * setActiveSpringProfiles decides whether the environment lets masking be skipped, which happens
 * only together with a sensitive marker or disableLogMasking.
 */
package com.adobe.asr.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;

import com.adobe.asr.enums.EnvironmentProfileType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.logstash.logback.layout.LogstashLayout;

import org.slf4j.Marker;

/**
 * Custom logback layout for JSON structured logging
 * 
 * doLayout() method will check if a message is marked as sensitive and,
 * if not, will attempt to mask the message against any user registered patterns either
 * via regex patterns configured with Spring configuration.
 *
 */

public class LogMaskingJsonLayout extends LogstashLayout { 
	private String maskingRegexPattern;
	private String extendedMaskingRegexPattern;
	private String loggingHeadersBlacklist;

	private String activeSpringProfiles;
	private boolean disableLogMasking = false;
	/**
	 * Stays false until setActiveSpringProfiles names a non-production environment, so by default
	 * masking runs on every event.
	 */
	private boolean maskingCanBeIgnoredOnEnv = false;

	private List<Pattern> maskPatterns = new ArrayList<Pattern>();
	/**
	 * Empty until setLoggingHeadersBlacklist runs. After that it holds a rule for Authorization
	 * even when the given list is null or empty, since the helper appends that default.
	 */
	private List<Pattern> loggingHeadersBlacklistMaskPatterns = new ArrayList<Pattern>();

	public String getMaskingRegexPattern() {
		return maskingRegexPattern;
	}

	public void setMaskingRegexPattern(String maskingRegexPattern) {
		this.maskingRegexPattern = maskingRegexPattern;
		// Both fields are passed on, so setting the base regex after the extended one still
		// compiles both.
		LogMaskingHelper.initMaskPatterns(maskingRegexPattern, extendedMaskingRegexPattern, maskPatterns);
	}

	public String getExtendedMaskingRegexPattern() {		
		// The _IS_UNDEFINED placeholder, compared ignoring case, counts as unset and is reported
		// as null.
		if (null != extendedMaskingRegexPattern && !extendedMaskingRegexPattern.equalsIgnoreCase(LogMaskingHelper.EXTENDED_MASKING_REGEX_PATTERN_IS_UNDEFINED)) {
			return extendedMaskingRegexPattern;
		} else {
			return null;
		}
	}

	public void setExtendedMaskingRegexPattern(String extendedMaskingRegexPattern) {
		this.extendedMaskingRegexPattern = extendedMaskingRegexPattern;
		LogMaskingHelper.initMaskPatterns(maskingRegexPattern, extendedMaskingRegexPattern, maskPatterns);
	}

	public String getLoggingHeadersBlacklist() {
		if (null != loggingHeadersBlacklist && !loggingHeadersBlacklist.equalsIgnoreCase(LogMaskingHelper.LOGGING_HEADERS_BLACKLIST_IS_UNDEFINED)) {
			return loggingHeadersBlacklist;
		} else {
			return null;
		}
	}
	
	public void setLoggingHeadersBlacklist(String loggingHeadersBlacklist) {
		this.loggingHeadersBlacklist = loggingHeadersBlacklist;
		// Example: "X-Token, Cookie" becomes three case-insensitive rules for X-Token, Cookie and
		// Authorization. Each matches a space, the name, a colon and the value up to a newline or
		// a literal backslash-n.
		LogMaskingHelper.initHeaderLoggingBlacklistMaskPatterns(loggingHeadersBlacklist, 
				loggingHeadersBlacklistMaskPatterns);
	}	
	
	public String getActiveSpringProfiles() {
		return activeSpringProfiles;
	}

	public void setActiveSpringProfiles(String activeSpringProfiles) {
		this.activeSpringProfiles = activeSpringProfiles;	
		EnvironmentProfileType currentActiveEnvironment = EnvironmentProfileType.getEnvironmentFromProfilesStr(activeSpringProfiles);

		// Only PRODUCTION makes masking mandatory; any other value lets a sensitive marker or
		// disableLogMasking turn it off.
		switch (currentActiveEnvironment){
		case PRODUCTION:
			maskingCanBeIgnoredOnEnv = false;
			break;
		default:
			maskingCanBeIgnoredOnEnv = true;
			break;
		}
	}

	public boolean isDisableLogMasking() {
		return disableLogMasking;
	}

	public void setDisableLogMasking(boolean disableLogMasking) {
		this.disableLogMasking = disableLogMasking;
	}
	
	@Override
	public String doLayout(ILoggingEvent event) {
		
		// The appended newline gives a header value at the very end of the JSON a line ending that
		// the header rule can match; it stays in the returned text.
		String formattedMessage = super.doLayout(event)+ "\n";
		Marker eventMarker = event.getMarker();
		
		// Header rules run first and rewrite each match to name, colon, **hidden** and the
		// original line ending; the general patterns then replace every match with **hidden**.
		return LogMaskingHelper.maskMessage(formattedMessage, eventMarker,
				maskingCanBeIgnoredOnEnv, disableLogMasking,
				loggingHeadersBlacklistMaskPatterns, maskPatterns);
	}
}
