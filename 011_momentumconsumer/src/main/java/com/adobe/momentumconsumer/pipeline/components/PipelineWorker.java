/*
 * Runs an endless consume loop. It builds a pipeline consumer, waits for a parseable message with
 * an activity, fetches the DKIM key for that activity's selector path from Vault, writes the key
 * and conf files, notifies NssMmt and then runs a commit script. Each stage gates the next, and a
 * failed stage is logged before the loop moves to the next message. Transport errors, null
 * envelopes and unparseable JSON are retried inside the helper chain, while exceptions from Vault,
 * file writing or the webhook escape and end the loop.
 */
package com.adobe.momentumconsumer.pipeline.components;

import com.adobe.mcloud.pipeline.client.http.HttpPipelineException;
import com.adobe.mcloud.pipeline.client.http.HttpPipelineJsonConsumer;
import com.adobe.momentumconsumer.constants.ConsumerJobStateConstants;
import com.adobe.momentumconsumer.exception.VaultAccessException;
import com.adobe.momentumconsumer.keystore.VaultSecretStoreImpl;
import com.adobe.momentumconsumer.pipeline.builder.ConsumerBuilder;
import com.adobe.momentumconsumer.pipeline.config.PipelineConfig;
import com.adobe.momentumconsumer.pipeline.dto.MmtConsumerActivity;
import com.adobe.momentumconsumer.pipeline.dto.PipelineMessageWrapper;
import com.adobe.momentumconsumer.pipeline.util.Constants;
import com.adobe.momentumconsumer.utils.StringUtils;
import com.bettercloud.vault.VaultException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PipelineWorker {

	@Autowired
	private ConsumerBuilder consumerBuilder;

	@Autowired
	private PipelineConfig pipelineConfig;

	@Autowired
	private VaultSecretStoreImpl store;

	@Autowired
	private DkimFileWriter dkimFileWriter;

	@Autowired
	private NssMmtWebHook nssMmtWebHook;

	private static final Logger LOGGER=LoggerFactory.getLogger(PipelineWorker.class);
	/**
	 * Separate named logger for job progress lines, which carry the MDC attributes set in the
	 * loop.
	 */
	private static final Logger loggerMsg = LoggerFactory.getLogger("loggerMessage");
	private ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Never returns normally; the loop has no exit, so only an exception ends it.
	 */
	public void PipelineConsumer() throws Exception {

		HttpPipelineJsonConsumer httpPipelineJsonConsumer = consumerBuilder.buildAndGet();
		

		while (true) {
			// Get the applicable Activity from Adobe Pipeline
			MmtConsumerActivity mmtConsumerActivity = getNextFriendlyNameSyncMmtActivity(httpPipelineJsonConsumer);
			// Adding atributes to logs.
	        MDC.put("jobid", mmtConsumerActivity.getJobId().toString());
	        // MDC is per-thread and these keys are overwritten each iteration, never cleared, so
	        // every log line carries the attributes of the latest job.
	        MDC.put("selector", mmtConsumerActivity.getSelector());
	        MDC.put("selectorpath", mmtConsumerActivity.getSelectorPath());
	        MDC.put("IMSOrgID", mmtConsumerActivity.getOrgId());
			MDC.put("domain",mmtConsumerActivity.getDomain());
			MDC.put("state", ConsumerJobStateConstants.CONSUMED);
	        loggerMsg.info("Job Consumed By Consumer");
	        
			// Get DKIM Keys from Vault
			String dkimKey = getDKIMKeyPair(mmtConsumerActivity.getSelectorPath());

			// An empty key skips files, webhook and commit, and the MDC state stays CONSUMED for
			// that job.
			if (!StringUtils.hasContent(dkimKey)) {
				loggerMsg.info("DKIM Key Found Empty");
				continue;
			}
			MDC.put("state", ConsumerJobStateConstants.FETCHED_KEY);
			loggerMsg.info("DKIM Key fetched");

			// Create and Update DKIM Private Key and Configuration file at esmtp
			boolean isFilesCreated = FileWriter(mmtConsumerActivity.getDomain(), mmtConsumerActivity.getSelector(),
					mmtConsumerActivity.getTenantId(), dkimKey);

			if (isFilesCreated) {
					MDC.put("state", ConsumerJobStateConstants.FILE_WROTE);
					loggerMsg.info("DKIM and Conf File created and updated");
					//Send NSSMMT a Webhook
					boolean isNssMmtUpdated = sendNssMmtWebHook(mmtConsumerActivity.getJobId(),mmtConsumerActivity.getOrgId());
					
					if(isNssMmtUpdated) {
						MDC.put("state", ConsumerJobStateConstants.NSSMMT_UPDATED);
						loggerMsg.info("Sent notification to nss-mmt");
						String s=null;
						try {
							// The commit runs only after both files are written and NssMmt reports
							// success; it goes through bash -c, and a failure here is logged
							// without stopping the loop.
							String commands="/opt/msys/etc/commit.sh";
							String cmd[] = {"/bin/bash", "-c", commands};  
							ProcessBuilder pb = new ProcessBuilder(cmd);
							Process p = pb.start();
							MDC.put("state", ConsumerJobStateConstants.ECCFG_COMMIT_START);
							loggerMsg.info("eccfg commit started");
							// Blocks the loop until the script exits; the exit code is only logged
							// and does not decide success.
							int result = p.waitFor();
							loggerMsg.info("eccfg commit started and exit code: " + result);
							BufferedReader stdInput = new BufferedReader(new 
								     InputStreamReader(p.getInputStream()));

								BufferedReader stdError = new BufferedReader(new 
								     InputStreamReader(p.getErrorStream())); 
								   
							  				
								// Each stdout line logs success and each stderr line logs an
								// error, so any stderr output leaves the state at
								// ECCFG_COMMIT_ERROR whatever the exit code.
								while ((s = stdInput.readLine()) != null) {
									MDC.put("state", ConsumerJobStateConstants.ECCFG_COMMIT_SUCCESS);
									loggerMsg.info("eccfg commit Successful");
									} 

								while ((s = stdError.readLine()) != null) {
									MDC.put("state", ConsumerJobStateConstants.ECCFG_COMMIT_ERROR);
									loggerMsg.info("eccfg commit has errors");
								} 
								stdInput.close();
								stdError.close();
						}catch(Exception e) {
							MDC.put("state", ConsumerJobStateConstants.ECCFG_COMMIT_ERROR);
							LOGGER.error("eccfg commit failed", e);
						}
					}else {
						loggerMsg.info("Problem in update to NSSmmt");
					}
			} else {
				loggerMsg.info("Problem with DKIM and Conf File");
			}
		} 
	}

	private boolean sendNssMmtWebHook(Long jobId,String imsOrgId) throws Exception {
		return nssMmtWebHook.sendResponse(jobId,imsOrgId);
	}

	/**
	 * Returns false without throwing when a name is rejected or the key is empty.
	 */
	private boolean FileWriter(String domainName, String selector, String tenantId, String dkimKey)
			throws IOException {
		return dkimFileWriter.updateMmtConsumer(domainName, selector, tenantId, dkimKey);
	}

	/**
	 * Reads the DKIM field of the secret stored at the selector path; a VaultException is rethrown
	 * as VaultAccessException, which PipelineConsumer does not catch.
	 */
	private String getDKIMKeyPair(String selectorPath) throws VaultAccessException {
		try {
			return store.getSecret(selectorPath, "DKIM");
		} catch (VaultException e) {
			throw new VaultAccessException("exception in access to vault");
		}
	}

	/**
	 * Keeps fetching until a wrapper with a non-null activity arrives; other messages are dropped
	 * without a log line.
	 */
	private MmtConsumerActivity getNextFriendlyNameSyncMmtActivity(
			HttpPipelineJsonConsumer httpPipelineJsonConsumer) {
		PipelineMessageWrapper pipelineMessageWrapper;
		do {
			pipelineMessageWrapper = getNextPipelineMessageWrapper(httpPipelineJsonConsumer);
		} while (!hasValidFriendlyNameSyncMessage(pipelineMessageWrapper));

		return pipelineMessageWrapper.getMmtConsumerActivity();
	}

	/**
	 * A message that fails to map onto PipelineMessageWrapper is logged and the next envelope is
	 * fetched.
	 */
	private PipelineMessageWrapper getNextPipelineMessageWrapper(
			HttpPipelineJsonConsumer httpPipelineJsonConsumer) {
		while (true) {
			JsonNode jsonNode = getNextNonNullDataEnvelope(httpPipelineJsonConsumer);
			try {
				return objectMapper.treeToValue(jsonNode, PipelineMessageWrapper.class);
			} catch (JsonProcessingException | IllegalArgumentException e) {
				LOGGER.error(Constants.ERR_DATA_ENVELOPE_PARSING_JSON, e);
			}
		}
	}

	/**
	 * A null envelope is logged at info level and fetched again with no delay.
	 */
	private JsonNode getNextNonNullDataEnvelope(HttpPipelineJsonConsumer httpPipelineJsonConsumer) {
		JsonNode jsonNode;
		while (true) {
			jsonNode = getNextDataEnvelope(httpPipelineJsonConsumer);
			if (Objects.nonNull(jsonNode)) {
				return jsonNode;
			} else {
				LOGGER.info(Constants.ERR_NULL_DATA_ENVELOPE);
			}
		}
	}

	/**
	 * HttpPipelineException is logged and the fetch is retried at once, with no limit.
	 */
	private JsonNode getNextDataEnvelope(HttpPipelineJsonConsumer httpPipelineJsonConsumer) {
		while (true) {
			try {
				return httpPipelineJsonConsumer.getNextDataEnvelope();
			} catch (HttpPipelineException e) {
				LOGGER.error(Constants.ERR_HTTP_PIPELINE_EXCEPTION, e);
			}
		}
	}

	/**
	 * A message counts as valid when the wrapper and its activity are both non-null.
	 */
	private boolean hasValidFriendlyNameSyncMessage(PipelineMessageWrapper pipelineMessageWrapper) {
		return isPipelineMessageNonNull(pipelineMessageWrapper);
	}

	private boolean isPipelineMessageNonNull(PipelineMessageWrapper pipelineMessageWrapper) {
		return !Objects.isNull(pipelineMessageWrapper)
				&& !Objects.isNull(pipelineMessageWrapper.getMmtConsumerActivity());
	}
}
