package com.adobe.asr.logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Marker;
import org.springframework.util.StringUtils;

/**
 * Helper class used in custom logback layouts to mask messages that are marked as 
 * sensitive via logback Markers or matches one of the configured regex patterns. 
 * 
 * The helper takes several parameters for masking operations,
 * including if/how to mask, a primary regex pattern, an additional extended
 * regex pattern, and a header logging blacklist. The helper provides methods
 * to initialize a list of patterns for each of the inputs for comparing a
 * logging message against to see if the message should be masked.
 * 
 *
 */
public class LogMaskingHelper {
	public static final String HIDDEN = "**hidden**";
	
	static final String EXTENDED_MASKING_REGEX_PATTERN_IS_UNDEFINED = "extendedMaskingRegexPattern_IS_UNDEFINED";
	static final String LOGGING_HEADERS_BLACKLIST_IS_UNDEFINED = "loggingHeadersBlacklist_IS_UNDEFINED";
	static final List<String> DEFAULT_HEADERS_BLACKLIST = Collections.singletonList("Authorization");


	private static Marker sensitiveMarker = SensitiveInfoMarker.getSensitiveInfoMarker();


	/**
	 * Generic method that performs the actual masking by applying all the input patterns and performing string tests
	 * to see if the message needs to be masked/modified before being logged 
	 * 
	 * @message Input message that is being tested. This will be returned as-is if it does not match one of the patterns 
	 * @eventMarker Marker sent along with the input message to be checked to see if it is marked as sensitive
	 * @maskingCanBeIgnoredOnEnv Flag indicating if the environment makes it okay for masking to be ignored. This can be toggled based
	 * 		on the active spring profiles configured for the environment
	 * @disableLogMasking Flag indicating if masking has been disabled by explicit configuration
	 * @loggingHeadersBlackListMaskPatterns Patterns used to compare the input message against for determining any modifications to the
	 * 		message which should be performed to mask or hide the header contents
	 * @maskPatterns Patterns used to compare the input message against for determining any modifications to the message which should be
	 * 		performed to mask or hide sensitive or confidential information contained in the message
	 * @return Message after any transforms based on the input pattern sets have been applied. If no matches occurred, this will be the same
	 * 		as the input message
	 */
	static String maskMessage(String message, 
							  Marker eventMarker, 
							  boolean maskingCanBeIgnoredOnEnv, 
							  boolean disableLogMasking,
							  List<Pattern> loggingHeadersBlacklistMaskPatterns,
							  List<Pattern> maskPatterns) {		

		// Header masking runs first, then the general patterns run on the already-rewritten text,
		// so a general pattern can match "**hidden**".
		boolean maskMessage = maskMessageHelper(eventMarker,maskingCanBeIgnoredOnEnv,disableLogMasking);

		if(maskMessage){
			for(Pattern pattern : loggingHeadersBlacklistMaskPatterns) {
				Matcher matcher = pattern.matcher(message);
				if (matcher.find()) {
					// The probing find() moved the matcher, so it is reset before the replace loop
					// to keep the first match.
					matcher.reset();

					StringBuffer sb = new StringBuffer();

					while (matcher.find()) {
						String headerName = matcher.group(1);
						String newLine = matcher.group(3);

						// Group 3 is the line ending; the backslash makes appendReplacement emit
						// it literally. Example: " Authorization: Bearer x\n" becomes "
						// Authorization: **hidden**\n", keeping the line break.
						matcher.appendReplacement(sb, headerName + ": " + HIDDEN + "\\" + newLine);
			        }
			        matcher.appendTail(sb);
					message = sb.toString();
				}
			}
			for(Pattern pattern : maskPatterns) {
				Matcher matcher = pattern.matcher(message);
				if (matcher.find()) {
					message = matcher.replaceAll(HIDDEN);
				}
			}

		}
		return message;
	}

	/**
	 * Helper method to determine if masking is enabled and allowed to be performed on the input message
	 *
	 * @maskingCanBeIgnoredOnEnv Flag indicating if the environment makes it okay for masking to be ignored. This can be toggled based
	 * 		on the active spring profiles configured for the environment
	 * @disableLogMasking Flag indicating if masking has been disabled by explicit configuration
	 * @return True if masking can be performed on the incoming message
	 */
	static boolean maskMessageHelper(Marker eventMarker, boolean maskingCanBeIgnoredOnEnv, boolean disableLogMasking){
		boolean maskMessage = true;

		// Masking is skipped only outside production: the environment must allow it, and then
		// either the event has the sensitive marker or masking is disabled. In production both
		// flags are ignored.
		if (maskingCanBeIgnoredOnEnv && (eventMarker!=null && eventMarker.equals(sensitiveMarker) || disableLogMasking)){
			maskMessage = false;
		}

		return maskMessage;
	}

	/**
	 * 
	 * @param maskingRegexPattern Client provided base pattern
	 * @param extendedMaskingRegexPattern Client provided pattern that can be useful for providing a non-conflicting pattern
	 * 		to the base pattern
	 * 	@maskPatterns Output list filled with the compiled patterns for masking sensitive message data
	 */
	static void initMaskPatterns(String maskingRegexPattern, String extendedMaskingRegexPattern, List<Pattern> maskPatterns) {		
		List<String> regexPatterns = assembleRegex(maskingRegexPattern, extendedMaskingRegexPattern);
		// DOTALL lets "." cross line breaks, so a pattern can mask values that span several lines.
		compileMaskPatterns(regexPatterns, maskPatterns, Pattern.DOTALL);
	}

	/**
	 * 
	 * @param loggingHeadersBlacklist Comma-delimited list of header names that should be masked/hidden if encountered in a logging message
	 * @loggingHeadersBlacklistMaskPatterns Compiled patterns for masking sensitive message data. The input blacklist is converted to regex 
	 * 		format via the regex pattern specified. The raw blacklist is broken down to header names before the regex is added for match names and
	 * 		values
	 */
	static void initHeaderLoggingBlacklistMaskPatterns(String loggingHeadersBlacklist, List<Pattern> loggingHeadersBlacklistMaskPatterns) {		
		
		// "Authorization" is always appended, so the header list is never empty and a configured
		// "Authorization" is compiled twice.
		loggingHeadersBlacklist = addDefaultLoggingHeadersBlacklist(loggingHeadersBlacklist);
			
		if (!StringUtils.isEmpty(loggingHeadersBlacklist)) {
			String[] headers = loggingHeadersBlacklist.split(",");
			List<String> headerRegexPatterns = new ArrayList<String>();
									
			for(String header : headers) {
				String trimmedHeader = header.trim();
				
				if (!StringUtils.isEmpty(trimmedHeader)) {
					// Group 1 is the space-prefixed header name, Group 2 the value and Group 3 the line
					// ending, either a newline or an escaped "\n"
					headerRegexPatterns.add("( " + trimmedHeader + "):(.*?)(\n|\\\\n)");
				}
			}

			// Case-insensitive matching so "authorization" and "AUTHORIZATION" are both caught.
			compileMaskPatterns(headerRegexPatterns, loggingHeadersBlacklistMaskPatterns, Pattern.CASE_INSENSITIVE);
		}
	}

	/**
	 * 
	 * @param baseRegex Some base level Regex that would be matches by a pattern that would indicate that the message
	 * 		should be masked
	 * @param extendedRegex An extended Regex that would provide additional pattern options for finding message that should
	 * 		be masked
	 * @return List of the given regex strings which were not empty
	 */
	public static List<String> assembleRegex(String baseRegex, String extendedRegex) {
		List<String> assembledRegex = new ArrayList<String>();
		if ( !StringUtils.isEmpty(baseRegex)) {
			assembledRegex.add(baseRegex);
		}
		if ( !(StringUtils.isEmpty(extendedRegex))){
			assembledRegex.add(extendedRegex);
		}
		return assembledRegex;
	}

	/**
	 * 
	 * @param regexPatterns List of regex pattern strings
	 * @param flags Pattern flags to compile with each pattern. If null, Pattern will be compiled to just the pattern with
	 * 		no flags passed
	 * @param patterns Output list to fill with successfully compiled patterns
	 */
	public static void compileMaskPatterns(List<String> regexPatterns, List<Pattern> patterns, Integer flags) {
		// An empty or null list leaves the earlier patterns in place; only a non-empty list
		// replaces them.
		if (null != regexPatterns && !regexPatterns.isEmpty()) {

			patterns.clear();

			for(String regexPattern : regexPatterns) {
				// A null entry throws here, and an invalid regex throws PatternSyntaxException out
				// to the setter that called this.
				String trimmedRegexPattern = regexPattern.trim();
				if (!StringUtils.isEmpty(trimmedRegexPattern)) {				
					Pattern pattern;
					if (flags == null) {
						pattern = Pattern.compile(trimmedRegexPattern);
					} else {
						pattern = Pattern.compile(trimmedRegexPattern, flags);
					}
					patterns.add(pattern);
				}				
			}
		}
	}

	/**
	 * 
	 * @param loggingHeadersBlacklist Comma-delimited list of header names.
	 * 	@return String with the default headers appended to the end or just the default headers if the list is empty.
	 */
	private static String addDefaultLoggingHeadersBlacklist(String loggingHeadersBlacklist) {
		if(loggingHeadersBlacklist == null || loggingHeadersBlacklist.isEmpty()) {
			return String.join(",", DEFAULT_HEADERS_BLACKLIST);
		}
		else {
			return loggingHeadersBlacklist + "," + String.join(",", DEFAULT_HEADERS_BLACKLIST);
		}
	}
	
}
