/*
 * Fixed status texts for handling a consumed message: a success and a failure text each for
 * fetching the DKIM key, writing key and conf files, and sending the update to NSSMMT.
 */
package com.adobe.momentumconsumer.constants;

public class ConsumerJobStateConstants {

	public static final String CONSUMED = "Message Consumed by consumer";

	public static final String NOT_FETCHED_KEY = "Not able to fetch DKIM Key";

	public static final String FETCHED_KEY = "DKIM Key Fetched";

	public static final String NOT_FILE_WROTE = "Problem with DKIM and Conf File creatation";

	public static final String FILE_WROTE = "DKIM and Conf File created and updated";

	public static final String NOT_NSSMMT_UPDATED = "Problem in sending update to NSSMMT";

	public static final String NSSMMT_UPDATED = "Update Sent to NSSMMT";

	/**
	 * The eccfg commit has three texts, marking its start as well as its outcome.
	 */
	public static final String ECCFG_COMMIT_START = "eccfg commit has started";

	public static final String ECCFG_COMMIT_SUCCESS = "eccfg commit has succeeded";

	public static final String ECCFG_COMMIT_ERROR = "eccfg commit has error";

}
