/*
 * Groups message strings in a class that cannot be instantiated. The nested template and message
 * holders have private constructors and are empty, except OkMessage. The top-level error strings
 * describe failures when fetching or parsing pipeline data envelopes.
 */
package com.adobe.momentumconsumer.pipeline.util;

public final class Constants {

	public static final class ErrorTemplate {
		private ErrorTemplate() {
		}
	}

	public static final class ErrorMessage {
		private ErrorMessage() {
		}
	}

	public static final class OkTemplate {
		private OkTemplate() {
		}
	}

	public static final class OkMessage {
		public static final String IDENTITY_ENDPOINT = "AppService Identity API";

		private OkMessage() {
		}
	}

	/**
	 * The private constructor blocks instantiation, so the members are used only statically.
	 */
	private Constants() {
	}

    public static final String ERR_HTTP_PIPELINE_EXCEPTION = "HttpPipelineException occurred in gettting next Data Envelope from pipeline";
    public static final String ERR_NULL_DATA_ENVELOPE = "Received null Data Envelope from pipeline";
    public static final String ERR_DATA_ENVELOPE_PARSING_JSON = "Error occurred while parsing Data Envelope received from pipeline to JSON";
    public static final String ERR_NULL_PIPELINE_MESSAGE = "Received null Pipeline Message";
    
}
