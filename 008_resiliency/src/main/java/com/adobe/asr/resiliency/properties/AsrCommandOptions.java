/*
 * Holds the settings for one Hystrix-wrapped command and turns them into Hystrix builders.
 * getCommandSetter fills a HystrixCommandProperties.Setter and getThreadPoolSetter fills a
 * HystrixThreadPoolProperties.Setter, each copying only the fields that are non-null, so unset
 * options keep Hystrix's own defaults. Every setter returns this, so options are configured by
 * chaining calls after the constructor fixes the command and group names. A separate group of
 * retry fields is never given to Hystrix here; getFallBackOptions bundles it into the inner
 * FallBackOptions. clone copies every field into a new instance under another command name, so one
 * configured template can back several commands.
 */
package com.adobe.asr.resiliency.properties;

import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixCommandProperties.ExecutionIsolationStrategy;
import com.netflix.hystrix.HystrixThreadPoolProperties;

import java.util.List;

/**
 * Options to setup HystrixCommandProperties and HystrixThreadPoolProperties. This class provides various knobs around
 * how command and system is managed. For understanding about the various properties, please refer to Hystrix Wiki
 * article found here: {@link "https://github.com/Netflix/Hystrix/wiki/Configuration"}
 */
public class AsrCommandOptions {

	/**
	 * Set only by the constructor; clone supplies a new value here while copying everything else.
	 */
	private String commandName;
	/**
	 * Also set only by the constructor, and clone carries it over unchanged, so a cloned command
	 * stays in the same group.
	 */
	private String commandGroupName;
	/**
	 * Starts equal to commandGroupName, so commands in one group share a pool key until
	 * setThreadPoolKey gives one its own; clone copies the current key rather than recomputing it
	 * from the group.
	 */
	private String threadPoolKey;

	// Retry parameters
	private Integer numOfTries = 1;
	/**
	 * Null until setRetryOnExceptions is called; the list reference is stored as given, so the
	 * caller, every clone and every FallBackOptions built from this object hold the same list, and
	 * a later change to it is seen by all of them.
	 */
	private List<Class<? extends Throwable>> retryOnExceptions;
	/**
	 * Can never become null, because it starts false and its only setter takes a primitive
	 * boolean; that is what lets clone pass it back through that setter by auto-unboxing without a
	 * NullPointerException.
	 */
	private Boolean enableExponetialBackOff = false;
	/**
	 * Defaults to 100. Unlike the Hystrix fields below, the retry fields start with values, so
	 * FallBackOptions receives numbers even when nothing was configured, unless a caller sets one
	 * to null.
	 */
	private Long initialRetriesDelayInMiliSeconds = 100l;
	/**
	 * Defaults to 2 and, like the other retry values, is read only through getBackOffMultiplier,
	 * getFallBackOptions and clone, never by the Hystrix builders.
	 */
	private Integer backOffMultiplier = 2;

	// Hystrix Circuit Breaker params
	private Boolean circuitBreakerEnabled;
	/**
	 * The Hystrix fields from here on start as null, meaning not configured; both builder methods
	 * skip a null field, so setting a value back to null leaves that property unset in the next
	 * setter built.
	 */
	private Integer circuitBreakerErrorThresholdPercentage;
	/**
	 * No check in this class links this flag to circuitBreakerForceOpen; each is forwarded to
	 * Hystrix on its own.
	 */
	private Boolean circuitBreakerForceClosed;
	private Boolean circuitBreakerForceOpen;
	private Integer circuitBreakerRequestVolumeThreshold;
	private Integer circuitBreakerSleepWindowInMilliseconds;

	// Hystrix Command params
	// Thread isolation strategy
	private Integer executionIsolationSemaphoreMaxConcurrentRequests;
	/**
	 * Stored as Hystrix's own enum, so getCommandSetter forwards THREAD or SEMAPHORE without
	 * conversion.
	 */
	private ExecutionIsolationStrategy executionIsolationStrategy;
	private Boolean executionIsolationThreadInterruptOnTimeout;
	private Boolean executionIsolationThreadInterruptOnFutureCancel;

	/**
	 * Forwarded as is; executionTimeoutEnabled is a separate field and can be set or left null
	 * independently of this one.
	 */
	private Integer executionTimeoutInMilliseconds;
	private Boolean executionTimeoutEnabled;
	/**
	 * Separate from executionIsolationSemaphoreMaxConcurrentRequests; this one is passed to
	 * Hystrix's fallback setting and the other to its execution setting.
	 */
	private Integer fallbackIsolationSemaphoreMaxConcurrentRequests;
	private Boolean fallbackEnabled;

	// Hystrix metrics, Hystrix dashboard params
	private Integer metricsHealthSnapshotIntervalInMilliseconds;
	private Integer metricsRollingPercentileBucketSize;
	private Boolean metricsRollingPercentileEnabled;
	/**
	 * Paired with metricsRollingPercentileWindowBuckets, since Hystrix splits this window into
	 * that many buckets: 60000 ms with 6 buckets gives 10000 ms per bucket. No check here ties the
	 * two values together.
	 */
	private Integer metricsRollingPercentileWindowInMilliseconds;
	private Integer metricsRollingPercentileWindowBuckets;
	/**
	 * Paired with metricsRollingStatisticalWindowBuckets in the same way: 10000 ms with 10 buckets
	 * gives 1000 ms per bucket.
	 */
	private Integer metricsRollingStatisticalWindowInMilliseconds;
	private Integer metricsRollingStatisticalWindowBuckets;

	// Hystrix Cache params
	private Boolean requestCacheEnabled;

	// Hystrix logger params
	private Boolean requestLogEnabled;

	// Hystrix thread pool params
	private Integer corePoolSize;
	/**
	 * Hystrix uses this only when allowMaximumSizeToDivergeFromCoreSize is true; otherwise
	 * corePoolSize alone sizes the pool.
	 */
	private Integer maximumPoolSize;
	private Integer keepAliveTime;
	/**
	 * maxQueueSize and queueSizeRejectionThreshold are forwarded separately, so setting only one
	 * leaves the other at its Hystrix default.
	 */
	private Integer maxQueueSize;
	private Integer queueSizeRejectionThreshold;
	private Boolean allowMaximumSizeToDivergeFromCoreSize;
	/**
	 * The threadPool prefix keeps this apart from metricsRollingStatisticalWindowInMilliseconds:
	 * this one goes to the thread pool setter, the other to the command setter.
	 */
	private Integer threadPoolRollingNumberStatisticalWindowInMilliseconds;
	private Integer threadPoolRollingNumberStatisticalWindowBuckets;

	/**
	 * Initialize the command and thread group names.
	 * 
	 * @param commandName      - Command name of the command.
	 * @param commandGroupName - Thread group name. A single thread group can be used for command isolation.
	 */
	public AsrCommandOptions(String commandName, String commandGroupName) {
		// Neither name is checked for null; a null commandGroupName also leaves threadPoolKey null
		// until setThreadPoolKey is called.
		super();
		this.commandName = commandName;
		this.commandGroupName = commandGroupName;
		// Default assign a thread pool to the command group.
		this.threadPoolKey = commandGroupName;
	}

	public String getCommandName() {
		return commandName;
	}

	public String getCommandGroupName() {
		return commandGroupName;
	}

	public String getThreadPoolKey() {
		return threadPoolKey;
	}

	/**
	 * Returns this so it can start a chain; clone relies on that to copy every field in one
	 * expression.
	 */
	public AsrCommandOptions setThreadPoolKey(String threadPoolKey) {
		this.threadPoolKey = threadPoolKey;
		return this;
	}

	public Boolean getCircuitBreakerEnabled() {
		return circuitBreakerEnabled;
	}

	/**
	 * Like every setter here it accepts null, which makes getCommandSetter skip the property.
	 */
	public AsrCommandOptions setCircuitBreakerEnabled(Boolean circuitBreakerEnabled) {
		this.circuitBreakerEnabled = circuitBreakerEnabled;
		return this;
	}

	public Integer getCircuitBreakerErrorThresholdPercentage() {
		return circuitBreakerErrorThresholdPercentage;
	}

	public AsrCommandOptions setCircuitBreakerErrorThresholdPercentage(Integer circuitBreakerErrorThresholdPercentage) {
		this.circuitBreakerErrorThresholdPercentage = circuitBreakerErrorThresholdPercentage;
		return this;
	}

	public Boolean getCircuitBreakerForceClosed() {
		return circuitBreakerForceClosed;
	}

	public AsrCommandOptions setCircuitBreakerForceClosed(Boolean circuitBreakerForceClosed) {
		this.circuitBreakerForceClosed = circuitBreakerForceClosed;
		return this;
	}

	public Boolean getCircuitBreakerForceOpen() {
		return circuitBreakerForceOpen;
	}

	public AsrCommandOptions setCircuitBreakerForceOpen(Boolean circuitBreakerForceOpen) {
		this.circuitBreakerForceOpen = circuitBreakerForceOpen;
		return this;
	}

	public Integer getCircuitBreakerRequestVolumeThreshold() {
		return circuitBreakerRequestVolumeThreshold;
	}

	public AsrCommandOptions setCircuitBreakerRequestVolumeThreshold(Integer circuitBreakerRequestVolumeThreshold) {
		this.circuitBreakerRequestVolumeThreshold = circuitBreakerRequestVolumeThreshold;
		return this;
	}

	public Integer getCircuitBreakerSleepWindowInMilliseconds() {
		return circuitBreakerSleepWindowInMilliseconds;
	}

	public AsrCommandOptions setCircuitBreakerSleepWindowInMilliseconds(Integer circuitBreakerSleepWindowInMilliseconds) {
		this.circuitBreakerSleepWindowInMilliseconds = circuitBreakerSleepWindowInMilliseconds;
		return this;
	}

	public Integer getExecutionIsolationSemaphoreMaxConcurrentRequests() {
		return executionIsolationSemaphoreMaxConcurrentRequests;
	}

	public AsrCommandOptions setExecutionIsolationSemaphoreMaxConcurrentRequests(
			Integer executionIsolationSemaphoreMaxConcurrentRequests) {
		this.executionIsolationSemaphoreMaxConcurrentRequests = executionIsolationSemaphoreMaxConcurrentRequests;
		return this;
	}

	public ExecutionIsolationStrategy getExecutionIsolationStrategy() {
		return executionIsolationStrategy;
	}

	public AsrCommandOptions setExecutionIsolationStrategy(ExecutionIsolationStrategy executionIsolationStrategy) {
		this.executionIsolationStrategy = executionIsolationStrategy;
		return this;
	}

	public Boolean getExecutionIsolationThreadInterruptOnTimeout() {
		return executionIsolationThreadInterruptOnTimeout;
	}

	public AsrCommandOptions setExecutionIsolationThreadInterruptOnTimeout(
			Boolean executionIsolationThreadInterruptOnTimeout) {
		this.executionIsolationThreadInterruptOnTimeout = executionIsolationThreadInterruptOnTimeout;
		return this;
	}

	public Boolean getExecutionIsolationThreadInterruptOnFutureCancel() {
		return executionIsolationThreadInterruptOnFutureCancel;
	}

	public AsrCommandOptions setExecutionIsolationThreadInterruptOnFutureCancel(
			Boolean executionIsolationThreadInterruptOnFutureCancel) {
		this.executionIsolationThreadInterruptOnFutureCancel = executionIsolationThreadInterruptOnFutureCancel;
		return this;
	}

	public Integer getExecutionTimeoutInMilliseconds() {
		return executionTimeoutInMilliseconds;
	}

	public AsrCommandOptions setExecutionTimeoutInMilliseconds(Integer executionTimeoutInMilliseconds) {
		this.executionTimeoutInMilliseconds = executionTimeoutInMilliseconds;
		return this;
	}

	public Boolean getExecutionTimeoutEnabled() {
		return executionTimeoutEnabled;
	}

	public AsrCommandOptions setExecutionTimeoutEnabled(Boolean executionTimeoutEnabled) {
		this.executionTimeoutEnabled = executionTimeoutEnabled;
		return this;
	}

	public Integer getFallbackIsolationSemaphoreMaxConcurrentRequests() {
		return fallbackIsolationSemaphoreMaxConcurrentRequests;
	}

	public AsrCommandOptions setFallbackIsolationSemaphoreMaxConcurrentRequests(
			Integer fallbackIsolationSemaphoreMaxConcurrentRequests) {
		this.fallbackIsolationSemaphoreMaxConcurrentRequests = fallbackIsolationSemaphoreMaxConcurrentRequests;
		return this;
	}

	public Boolean getFallbackEnabled() {
		return fallbackEnabled;
	}

	public AsrCommandOptions setFallbackEnabled(Boolean fallbackEnabled) {
		this.fallbackEnabled = fallbackEnabled;
		return this;
	}

	public Integer getMetricsHealthSnapshotIntervalInMilliseconds() {
		return metricsHealthSnapshotIntervalInMilliseconds;
	}

	public AsrCommandOptions setMetricsHealthSnapshotIntervalInMilliseconds(
			Integer metricsHealthSnapshotIntervalInMilliseconds) {
		this.metricsHealthSnapshotIntervalInMilliseconds = metricsHealthSnapshotIntervalInMilliseconds;
		return this;
	}

	public Integer getMetricsRollingPercentileBucketSize() {
		return metricsRollingPercentileBucketSize;
	}

	public AsrCommandOptions setMetricsRollingPercentileBucketSize(Integer metricsRollingPercentileBucketSize) {
		this.metricsRollingPercentileBucketSize = metricsRollingPercentileBucketSize;
		return this;
	}

	public Boolean getMetricsRollingPercentileEnabled() {
		return metricsRollingPercentileEnabled;
	}

	public AsrCommandOptions setMetricsRollingPercentileEnabled(Boolean metricsRollingPercentileEnabled) {
		this.metricsRollingPercentileEnabled = metricsRollingPercentileEnabled;
		return this;
	}

	public Integer getMetricsRollingPercentileWindowInMilliseconds() {
		return metricsRollingPercentileWindowInMilliseconds;
	}

	public AsrCommandOptions setMetricsRollingPercentileWindowInMilliseconds(
			Integer metricsRollingPercentileWindowInMilliseconds) {
		this.metricsRollingPercentileWindowInMilliseconds = metricsRollingPercentileWindowInMilliseconds;
		return this;
	}

	public Integer getMetricsRollingPercentileWindowBuckets() {
		return metricsRollingPercentileWindowBuckets;
	}

	public AsrCommandOptions setMetricsRollingPercentileWindowBuckets(Integer metricsRollingPercentileWindowBuckets) {
		this.metricsRollingPercentileWindowBuckets = metricsRollingPercentileWindowBuckets;
		return this;
	}

	public Integer getMetricsRollingStatisticalWindowInMilliseconds() {
		return metricsRollingStatisticalWindowInMilliseconds;
	}

	public AsrCommandOptions setMetricsRollingStatisticalWindowInMilliseconds(
			Integer metricsRollingStatisticalWindowInMilliseconds) {
		this.metricsRollingStatisticalWindowInMilliseconds = metricsRollingStatisticalWindowInMilliseconds;
		return this;
	}

	public Integer getMetricsRollingStatisticalWindowBuckets() {
		return metricsRollingStatisticalWindowBuckets;
	}

	public AsrCommandOptions setMetricsRollingStatisticalWindowBuckets(Integer metricsRollingStatisticalWindowBuckets) {
		this.metricsRollingStatisticalWindowBuckets = metricsRollingStatisticalWindowBuckets;
		return this;
	}

	public Boolean getRequestCacheEnabled() {
		return requestCacheEnabled;
	}

	public AsrCommandOptions setRequestCacheEnabled(Boolean requestCacheEnabled) {
		this.requestCacheEnabled = requestCacheEnabled;
		return this;
	}

	public Boolean getRequestLogEnabled() {
		return requestLogEnabled;
	}

	public AsrCommandOptions setRequestLogEnabled(Boolean requestLogEnabled) {
		this.requestLogEnabled = requestLogEnabled;
		return this;
	}

	public Integer getNumOfTries() {
		return numOfTries;
	}

	/**
	 * Stored without a range check and passed unchanged to FallBackOptions by getFallBackOptions.
	 */
	public AsrCommandOptions setNumOfTries(Integer numOfTries) {
		this.numOfTries = numOfTries;
		return this;
	}

	/**
	 * Uses the is prefix on a boxed Boolean, while FallBackOptions exposes the same value as
	 * getEnableExponetialBackOff.
	 */
	public Boolean isEnableExponetialBackOff() {
		return enableExponetialBackOff;
	}

	/**
	 * Takes a primitive, so passing a null Boolean throws NullPointerException at the call during
	 * unboxing; this keeps the field non-null.
	 */
	public AsrCommandOptions setEnableExponetialBackOff(boolean enableExponetialBackOff) {
		this.enableExponetialBackOff = enableExponetialBackOff;
		return this;
	}

	public Long getInitialRetriesDelayInMiliSeconds() {
		return initialRetriesDelayInMiliSeconds;
	}

	/**
	 * Unlike the backoff flag, this accepts null, which replaces the 100 default and is then
	 * passed on as null by getFallBackOptions and clone.
	 */
	public AsrCommandOptions setInitialRetriesDelayInMiliSeconds(Long initialRetriesDelayInMiliSeconds) {
		this.initialRetriesDelayInMiliSeconds = initialRetriesDelayInMiliSeconds;
		return this;
	}

	public List<Class<? extends Throwable>> getRetryOnExceptions() {
		return retryOnExceptions;
	}

	/**
	 * Keeps the caller's list reference itself, not a copy.
	 */
	public AsrCommandOptions setRetryOnExceptions(List<Class<? extends Throwable>> exceptionList) {
		this.retryOnExceptions = exceptionList;
		return this;
	}

	public Integer getBackOffMultiplier() {
		return backOffMultiplier;
	}

	public AsrCommandOptions setBackOffMultiplier(Integer backOffMultiplier) {
		this.backOffMultiplier = backOffMultiplier;
		return this;
	}

	public Integer getCorePoolSize() {
		return corePoolSize;
	}

	public AsrCommandOptions setCorePoolSize(Integer corePoolSize) {
		this.corePoolSize = corePoolSize;
		return this;
	}

	public Integer getMaximumPoolSize() {
		return maximumPoolSize;
	}

	public AsrCommandOptions setMaximumPoolSize(Integer maximumPoolSize) {
		this.maximumPoolSize = maximumPoolSize;
		return this;
	}

	public Integer getKeepAliveTime() {
		return keepAliveTime;
	}

	public AsrCommandOptions setKeepAliveTime(Integer keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
		return this;
	}

	public Integer getMaxQueueSize() {
		return maxQueueSize;
	}

	public AsrCommandOptions setMaxQueueSize(Integer maxQueueSize) {
		this.maxQueueSize = maxQueueSize;
		return this;
	}

	public Integer getQueueSizeRejectionThreshold() {
		return queueSizeRejectionThreshold;
	}

	public AsrCommandOptions setQueueSizeRejectionThreshold(Integer queueSizeRejectionThreshold) {
		this.queueSizeRejectionThreshold = queueSizeRejectionThreshold;
		return this;
	}

	/**
	 * Returns null while unset, so callers that unbox the result must handle that case.
	 */
	public Boolean isAllowMaximumSizeToDivergeFromCoreSize() {
		return allowMaximumSizeToDivergeFromCoreSize;
	}

	public AsrCommandOptions setAllowMaximumSizeToDivergeFromCoreSize(Boolean allowMaximumSizeToDivergeFromCoreSize) {
		this.allowMaximumSizeToDivergeFromCoreSize = allowMaximumSizeToDivergeFromCoreSize;
		return this;
	}

	public Integer getThreadPoolRollingNumberStatisticalWindowInMilliseconds() {
		return threadPoolRollingNumberStatisticalWindowInMilliseconds;
	}

	public AsrCommandOptions setThreadPoolRollingNumberStatisticalWindowInMilliseconds(
			Integer threadPoolRollingNumberStatisticalWindowInMilliseconds) {
		this.threadPoolRollingNumberStatisticalWindowInMilliseconds = threadPoolRollingNumberStatisticalWindowInMilliseconds;
		return this;
	}

	public Integer getThreadPoolRollingNumberStatisticalWindowBuckets() {
		return threadPoolRollingNumberStatisticalWindowBuckets;
	}

	public AsrCommandOptions setThreadPoolRollingNumberStatisticalWindowBuckets(
			Integer threadPoolRollingNumberStatisticalWindowBuckets) {
		this.threadPoolRollingNumberStatisticalWindowBuckets = threadPoolRollingNumberStatisticalWindowBuckets;
		return this;
	}

	/**
	 * Builds a fresh Setter on every call, so callers get independent builders. Each with call's
	 * result is assigned back to setter, and each null field is skipped so the Hystrix default for
	 * that property applies. For example, with only executionTimeoutInMilliseconds set to 500, the
	 * returned setter carries just that timeout.
	 */
	public HystrixCommandProperties.Setter getCommandSetter() {

		HystrixCommandProperties.Setter setter = HystrixCommandProperties.Setter();

		// Setup circuit breaker related parameters
		if (circuitBreakerEnabled != null)
			setter = setter.withCircuitBreakerEnabled(circuitBreakerEnabled);
		if (circuitBreakerErrorThresholdPercentage != null)
			setter = setter.withCircuitBreakerErrorThresholdPercentage(circuitBreakerErrorThresholdPercentage);
		if (circuitBreakerForceClosed != null)
			setter = setter.withCircuitBreakerForceClosed(circuitBreakerForceClosed);
		if (circuitBreakerForceOpen != null)
			setter = setter.withCircuitBreakerForceOpen(circuitBreakerForceOpen);
		if (circuitBreakerRequestVolumeThreshold != null)
			setter = setter.withCircuitBreakerRequestVolumeThreshold(circuitBreakerRequestVolumeThreshold);
		if (circuitBreakerSleepWindowInMilliseconds != null)
			setter = setter.withCircuitBreakerSleepWindowInMilliseconds(circuitBreakerSleepWindowInMilliseconds);

		// Setup command execution related parameters
		if (executionIsolationSemaphoreMaxConcurrentRequests != null)
			setter = setter
					.withExecutionIsolationSemaphoreMaxConcurrentRequests(executionIsolationSemaphoreMaxConcurrentRequests);
		if (executionIsolationStrategy != null)
			setter = setter.withExecutionIsolationStrategy(executionIsolationStrategy);
		if (executionIsolationThreadInterruptOnTimeout != null)
			setter = setter.withExecutionIsolationThreadInterruptOnTimeout(executionIsolationThreadInterruptOnTimeout);
		if (executionIsolationThreadInterruptOnFutureCancel != null)
			setter = setter
					.withExecutionIsolationThreadInterruptOnFutureCancel(executionIsolationThreadInterruptOnFutureCancel);
		// The timeout value and the enable flag are forwarded independently, so 500 ms together
		// with executionTimeoutEnabled false passes both values, and Hystrix then applies no
		// timeout.
		if (executionTimeoutInMilliseconds != null)
			setter = setter.withExecutionTimeoutInMilliseconds(executionTimeoutInMilliseconds);
		if (executionTimeoutEnabled != null)
			setter = setter.withExecutionTimeoutEnabled(executionTimeoutEnabled);

		// Setup fallback related parameters
		if (fallbackIsolationSemaphoreMaxConcurrentRequests != null)
			setter = setter
					.withFallbackIsolationSemaphoreMaxConcurrentRequests(fallbackIsolationSemaphoreMaxConcurrentRequests);
		if (fallbackEnabled != null)
			setter = setter.withFallbackEnabled(fallbackEnabled);

		// Setup metrics related parameters for Hystrix
		if (metricsHealthSnapshotIntervalInMilliseconds != null)
			setter = setter
					.withMetricsHealthSnapshotIntervalInMilliseconds(metricsHealthSnapshotIntervalInMilliseconds);
		if (metricsRollingPercentileBucketSize != null)
			setter = setter.withMetricsRollingPercentileBucketSize(metricsRollingPercentileBucketSize);
		if (metricsRollingPercentileEnabled != null)
			setter = setter.withMetricsRollingPercentileEnabled(metricsRollingPercentileEnabled);
		if (metricsRollingPercentileWindowInMilliseconds != null)
			setter = setter.withMetricsRollingPercentileWindowInMilliseconds(metricsRollingPercentileWindowInMilliseconds);
		if (metricsRollingPercentileWindowBuckets != null)
			setter = setter.withMetricsRollingPercentileWindowBuckets(metricsRollingPercentileWindowBuckets);
		if (metricsRollingStatisticalWindowInMilliseconds != null)
			setter = setter
					.withMetricsRollingStatisticalWindowInMilliseconds(metricsRollingStatisticalWindowInMilliseconds);
		if (metricsRollingStatisticalWindowBuckets != null)
			setter = setter.withMetricsRollingStatisticalWindowBuckets(metricsRollingStatisticalWindowBuckets);

		// Setup cache related parameters
		if (requestCacheEnabled != null)
			setter = setter.withRequestCacheEnabled(requestCacheEnabled);

		// Miscellaneous parameters
		if (requestLogEnabled != null)
			setter = setter.withRequestLogEnabled(requestLogEnabled);
		// None of the retry fields, threadPoolKey or the thread pool fields are read here; only
		// the command properties above go into this setter.
		return setter;
	}

	/**
	 * keepAliveTime is passed to the thread pool setter in minutes, the unit Hystrix takes.
	 */
	public HystrixThreadPoolProperties.Setter getThreadPoolSetter() {

		// A new builder on each call, as in getCommandSetter; the with calls below update this
		// same builder in place, so their return values are not needed.
		HystrixThreadPoolProperties.Setter setter = HystrixThreadPoolProperties.Setter();

		if (maximumPoolSize != null)
			setter.withMaximumSize(maximumPoolSize);
		if (corePoolSize != null)
			setter.withCoreSize(corePoolSize);
		if (keepAliveTime != null)
			setter.withKeepAliveTimeMinutes(keepAliveTime);
		if (maxQueueSize != null)
			setter.withMaxQueueSize(maxQueueSize);
		if (queueSizeRejectionThreshold != null)
			setter.withQueueSizeRejectionThreshold(queueSizeRejectionThreshold);
		if (allowMaximumSizeToDivergeFromCoreSize != null)
			setter.withAllowMaximumSizeToDivergeFromCoreSize(allowMaximumSizeToDivergeFromCoreSize);
		// The pool's own statistical window fields go to the same-named metrics settings on the
		// thread pool setter, separate from the command's metrics window set in getCommandSetter.
		if (threadPoolRollingNumberStatisticalWindowInMilliseconds != null)
			setter.withMetricsRollingStatisticalWindowInMilliseconds(threadPoolRollingNumberStatisticalWindowInMilliseconds);
		if (threadPoolRollingNumberStatisticalWindowBuckets != null)
			setter.withMetricsRollingStatisticalWindowBuckets(threadPoolRollingNumberStatisticalWindowBuckets);

		return setter;
	}

	/**
	 * Goes through the constructor, which points threadPoolKey at the group, then setThreadPoolKey
	 * overwrites it with the current key, so a key customised on the template carries over. This
	 * method takes a String, so it does not override Object.clone, and the class does not
	 * implement Cloneable.
	 */
	public AsrCommandOptions clone(String commandName) {

		AsrCommandOptions newCommandOptions = new AsrCommandOptions(commandName, commandGroupName);

		// Each setter returns the new instance, so the chain evaluates to newCommandOptions.
		// Fields are copied by reference, so the clone shares retryOnExceptions with this object.
		// A field added to the class must also be added to this chain, or the clone keeps that
		// field's default.
		return newCommandOptions.setThreadPoolKey(threadPoolKey).setNumOfTries(numOfTries)
				.setRetryOnExceptions(retryOnExceptions).setEnableExponetialBackOff(enableExponetialBackOff)
				.setInitialRetriesDelayInMiliSeconds(initialRetriesDelayInMiliSeconds)
				.setBackOffMultiplier(backOffMultiplier).setCircuitBreakerEnabled(circuitBreakerEnabled)
				.setCircuitBreakerErrorThresholdPercentage(circuitBreakerErrorThresholdPercentage)
				.setCircuitBreakerForceClosed(circuitBreakerForceClosed)
				.setCircuitBreakerForceOpen(circuitBreakerForceOpen)
				.setCircuitBreakerRequestVolumeThreshold(circuitBreakerRequestVolumeThreshold)
				.setCircuitBreakerSleepWindowInMilliseconds(circuitBreakerSleepWindowInMilliseconds)
				.setExecutionIsolationSemaphoreMaxConcurrentRequests(executionIsolationSemaphoreMaxConcurrentRequests)
				.setExecutionIsolationStrategy(executionIsolationStrategy)
				.setExecutionIsolationThreadInterruptOnTimeout(executionIsolationThreadInterruptOnTimeout)
				.setExecutionIsolationThreadInterruptOnFutureCancel(executionIsolationThreadInterruptOnFutureCancel)
				.setExecutionTimeoutInMilliseconds(executionTimeoutInMilliseconds)
				.setExecutionTimeoutEnabled(executionTimeoutEnabled)
				.setFallbackIsolationSemaphoreMaxConcurrentRequests(fallbackIsolationSemaphoreMaxConcurrentRequests)
				.setFallbackEnabled(fallbackEnabled)
				.setMetricsHealthSnapshotIntervalInMilliseconds(metricsHealthSnapshotIntervalInMilliseconds)
				.setMetricsRollingPercentileBucketSize(metricsRollingPercentileBucketSize)
				.setMetricsRollingPercentileEnabled(metricsRollingPercentileEnabled)
				.setMetricsRollingPercentileWindowInMilliseconds(metricsRollingPercentileWindowInMilliseconds)
				.setMetricsRollingPercentileWindowBuckets(metricsRollingPercentileWindowBuckets)
				.setMetricsRollingStatisticalWindowInMilliseconds(metricsRollingStatisticalWindowInMilliseconds)
				.setMetricsRollingStatisticalWindowBuckets(metricsRollingStatisticalWindowBuckets)
				.setRequestCacheEnabled(requestCacheEnabled).setRequestLogEnabled(requestLogEnabled)
				.setCorePoolSize(corePoolSize).setMaximumPoolSize(maximumPoolSize).setKeepAliveTime(keepAliveTime)
				.setMaxQueueSize(maxQueueSize).setQueueSizeRejectionThreshold(queueSizeRejectionThreshold)
				.setAllowMaximumSizeToDivergeFromCoreSize(allowMaximumSizeToDivergeFromCoreSize)
				.setThreadPoolRollingNumberStatisticalWindowInMilliseconds(
						threadPoolRollingNumberStatisticalWindowInMilliseconds)
				.setThreadPoolRollingNumberStatisticalWindowBuckets(threadPoolRollingNumberStatisticalWindowBuckets);
	}

	/**
	 * Snapshots the five retry fields as they are at call time. Later setter calls on this object
	 * do not change a snapshot already returned, but changes to the shared retryOnExceptions list
	 * do show through.
	 */
	public FallBackOptions getFallBackOptions() {

		return new FallBackOptions(numOfTries, retryOnExceptions, enableExponetialBackOff, initialRetriesDelayInMiliSeconds,
				backOffMultiplier);
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing AsrCommandOptions, as
	 * when getFallBackOptions creates it. Its fields have no setters and stay fixed after
	 * construction, though the list they point to can still change.
	 */
	public final class FallBackOptions {

		private Integer numOfTries;
		private List<Class<? extends Throwable>> retryOnExceptions;
		private Boolean enableExponetialBackOff;
		private Long initialRetriesDelayInMiliSeconds;
		private Integer backOffMultiplier;

		/**
		 * Stores every argument as given, null included, and applies no defaults, so values such
		 * as 100 ms come only from the enclosing object's fields.
		 */
		public FallBackOptions(Integer numOfTries, List<Class<? extends Throwable>> retryOnExceptions,
				Boolean enableExponetialBackOff, Long initialRetriesDelayInMiliSeconds, Integer backOffMultiplier) {
			super();
			this.numOfTries = numOfTries;
			this.retryOnExceptions = retryOnExceptions;
			this.enableExponetialBackOff = enableExponetialBackOff;
			this.initialRetriesDelayInMiliSeconds = initialRetriesDelayInMiliSeconds;
			this.backOffMultiplier = backOffMultiplier;
		}

		public Integer getNumOfTries() {
			return numOfTries;
		}

		public List<Class<? extends Throwable>> getRetryOnExceptions() {
			return retryOnExceptions;
		}

		/**
		 * Named get rather than is, unlike the outer isEnableExponetialBackOff. It can return null
		 * only when this class is constructed directly with null, since getFallBackOptions passes
		 * a field that is never null.
		 */
		public Boolean getEnableExponetialBackOff() {
			return enableExponetialBackOff;
		}

		/**
		 * Same millisecond value as the outer field at snapshot time: 100 unless it was changed
		 * before getFallBackOptions was called.
		 */
		public Long getInitialRetriesDelayInMiliSeconds() {
			return initialRetriesDelayInMiliSeconds;
		}

		/**
		 * Defaults to 2 from the outer field; this class only carries the multiplier and computes
		 * no delays from it.
		 */
		public Integer getBackOffMultiplier() {
			return backOffMultiplier;
		}

	}

}
