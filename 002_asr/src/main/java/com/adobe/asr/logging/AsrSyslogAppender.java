package com.adobe.asr.logging;

import ch.qos.logback.classic.net.SyslogAppender;
import ch.qos.logback.classic.pattern.SyslogStartConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Layout;

/**
 * Custom logback syslog appender which adds a masking layout and provides the ability to customize
 * the masking to be performed by the layout for outbound logging.
 * 
 * Layout's doLayout() method will check if a message is marked as sensitive and,
 * if not, will attempt to mask the message against any user registered patterns either
 * via regex patterns configured with Spring configuration or via extended PatternLayout
 * additions.
 * 
 * The buildLayout() method is overridden to setup and provide the custom LogMaskingPatternLayout
 *
 */
public class AsrSyslogAppender extends SyslogAppender{
	private String maskingRegexPattern;
	private String extendedMaskingRegexPattern;
	private String loggingHeadersBlacklist;
	private String activeSpringProfiles;
	private boolean disableLogMasking = false;
	
	/**
	 * Properties must be set before this runs, because each setter on the layout compiles its
	 * patterns at set time. start() runs after the context is set so the layout has a context to
	 * report to.
	 */
	public Layout<ILoggingEvent> buildLayout() {
		LogMaskingPatternLayout layout = new LogMaskingPatternLayout();
		
		layout.setMaskingRegexPattern(maskingRegexPattern);		
		layout.setExtendedMaskingRegexPattern(extendedMaskingRegexPattern);
		layout.setLoggingHeadersBlacklist(loggingHeadersBlacklist);
		layout.setActiveSpringProfiles(activeSpringProfiles);
		layout.setDisableLogMasking(disableLogMasking);
		// The syslog prefix (priority and header) comes before the appender's suffix pattern, as
		// in SyslogAppender, so masking applies to the formatted text that follows it.
		layout.getInstanceConverterMap().put("syslogStart", SyslogStartConverter.class.getName());
		if (suffixPattern == null) {
			suffixPattern = DEFAULT_SUFFIX_PATTERN;
		}
		layout.setPattern("%syslogStart{" + getFacility() + "}%nopex{}" + suffixPattern);		
		
		layout.setContext(context);
		layout.start();
		return layout;
	}
	
	public String getMaskingRegexPattern() {
		return maskingRegexPattern;
	}
	public void setMaskingRegexPattern(String maskingRegexPattern) {
		this.maskingRegexPattern = maskingRegexPattern;
	}
	
	public String getExtendedMaskingRegexPattern() {
		return extendedMaskingRegexPattern;
	}

	public void setExtendedMaskingRegexPattern(String extendedMaskingRegexPattern) {
		this.extendedMaskingRegexPattern = extendedMaskingRegexPattern;
	}

	public String getActiveSpringProfiles() {
		return activeSpringProfiles;
	}

	public void setActiveSpringProfiles(String activeSpringProfiles) {
		this.activeSpringProfiles = activeSpringProfiles;
	}

	public boolean isDisableLogMasking() {
		return disableLogMasking;
	}

	public void setDisableLogMasking(boolean disableLogMasking) {
		this.disableLogMasking = disableLogMasking;
	}
	
	public String getLoggingHeadersBlacklist() {
		return loggingHeadersBlacklist;
	}
	
	public void setLoggingHeadersBlacklist(String loggingHeadersBlacklist) {
		this.loggingHeadersBlacklist = loggingHeadersBlacklist;
	}
}
