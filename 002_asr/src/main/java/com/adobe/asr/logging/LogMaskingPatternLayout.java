/*
 * Renders each event with logback's pattern conversion and masks the result through
 * LogMaskingHelper.maskMessage. AsrSyslogAppender builds one, calls every setter, then sets the
 * pattern and starts it. Each regex or header setter compiles its pattern list immediately, and
 * setActiveSpringProfiles decides whether the environment lets masking be skipped. Unlike the JSON
 * layout, no newline is added before masking.
 */
package com.adobe.asr.logging;

import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;

import com.adobe.asr.enums.EnvironmentProfileType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Marker;

/**
 * Custom logback plain text layout which will mark certain patterns in a message
 * to mask when the layout is applied
 * 
 * doLayout() method will check if a message is marked as sensitive and,
 * if not, will attempt to mask the message against any user registered patterns either
 * via regex patterns configured with Spring configuration.
 *
 */

public class LogMaskingPatternLayout extends PatternLayout { 
	private String maskingRegexPattern;
	private String extendedMaskingRegexPattern;
	private String loggingHeadersBlacklist;

	private String activeSpringProfiles;
	private boolean disableLogMasking = false;
	/**
	 * False until setActiveSpringProfiles runs, so before then masking applies to every event
	 * whatever its marker.
	 */
	private boolean maskingCanBeIgnoredOnEnv = false;

	private List<Pattern> maskPatterns = new ArrayList<Pattern>();
	private List<Pattern> loggingHeadersBlacklistMaskPatterns = new ArrayList<Pattern>();

	public String getMaskingRegexPattern() {
		return maskingRegexPattern;
	}

	public void setMaskingRegexPattern(String maskingRegexPattern) {
		this.maskingRegexPattern = maskingRegexPattern;
		// AsrSyslogAppender sets the base regex before the extended one; each call recompiles from
		// both fields, so the second call yields the full set.
		LogMaskingHelper.initMaskPatterns(maskingRegexPattern, extendedMaskingRegexPattern, maskPatterns);
	}

	public String getExtendedMaskingRegexPattern() {		
		// A value equal to the _IS_UNDEFINED placeholder, ignoring case, is reported as null.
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
		// The helper splits on commas, trims each name, drops empty ones and adds Authorization,
		// so passing null still yields one header rule.
		LogMaskingHelper.initHeaderLoggingBlacklistMaskPatterns(loggingHeadersBlacklist, 
				loggingHeadersBlacklistMaskPatterns);
	}	

	public String getActiveSpringProfiles() {
		return activeSpringProfiles;
	}

	public void setActiveSpringProfiles(String activeSpringProfiles) {
		this.activeSpringProfiles = activeSpringProfiles;	
		EnvironmentProfileType currentActiveEnvironment = EnvironmentProfileType.getEnvironmentFromProfilesStr(activeSpringProfiles);

		// Only PRODUCTION keeps masking mandatory; every other environment value lets a sensitive
		// marker or the disable flag switch it off.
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

		// A header rule needs a line ending after the value, so a header at the very end of this
		// text is masked only if the output ends in a newline.
		String formattedMessage = super.doLayout(event);
		Marker eventMarker = event.getMarker();

		// Masking is skipped only when the environment allows it and either the marker equals the
		// sensitive marker or disableLogMasking is set. Otherwise header rules run first, then the
		// general patterns.
		return LogMaskingHelper.maskMessage(formattedMessage, 
											eventMarker, 
											maskingCanBeIgnoredOnEnv, 
											disableLogMasking,
											loggingHeadersBlacklistMaskPatterns, 
											maskPatterns);
	}
}
