/*
 * Adapts a JAX-RS asynchronous HTTP call to an RxJava Subscriber and retries failed calls. A
 * success pushes the Response to the subscriber and then completes it. A failure either re-sends
 * the same request after an optional backoff delay, or ends the subscriber with an
 * AsrCommandRetryException. Each retry gets a new callback with the attempt counter raised by one.
 * That callback shares the chain's exception queue and backoff execution, so the delays follow one
 * sequence and the final error lists every failure.
 */
package com.adobe.asr.connector.core.async;

import com.adobe.asr.commons.backoff.AsrExponentialBackoff;
import com.adobe.asr.commons.backoff.AsrExponentialBackoff.AsrBackOffExecution;
import com.adobe.asr.connector.core.AsrHttpRequest;
import com.adobe.asr.resiliency.exception.AsrCommandRetryException;
import com.adobe.asr.resiliency.properties.AsrCommandOptions.FallBackOptions;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.ws.rs.client.AsyncInvoker;
import javax.ws.rs.client.InvocationCallback;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscriber;

public class AsrAsyncInvocationCallback implements InvocationCallback<Response> {

	private static final Logger logger = LoggerFactory.getLogger(AsrAsyncInvocationCallback.class);
	private final Subscriber<? super Response> observer;
	private final AsrHttpRequest request;
	private final FallBackOptions options;
	private final Integer counter;
	private final List<Class<? extends Throwable>> listOfAllowedExceptions;
	/**
	 * Null in the first callback of a chain; the first failure creates the queue.
	 */
	private final Queue<Throwable> allExceptions;
	/**
	 * One backoff sequence per chain, so each retry advances the same sequence instead of
	 * restarting it.
	 */
	private final AsrBackOffExecution backOffExecution;

	public AsrAsyncInvocationCallback(Subscriber<? super Response> observer, AsrHttpRequest request, FallBackOptions options,
		List<Class<? extends Throwable>> listOfAllowedExceptions) {
		// Starts the counter at 2, with no queue or backoff yet. With getNumOfTries() of 3, the
		// callbacks at 2 and 3 retry and the one at 4 reports the error, so the request is sent
		// three times counting the first send.
		this(observer, request, options, listOfAllowedExceptions, 2, null, null);
	}

	private AsrAsyncInvocationCallback(Subscriber<? super Response> observer, AsrHttpRequest request, FallBackOptions options,
		List<Class<? extends Throwable>> listOfAllowedExceptions,
		Integer counter, Queue<Throwable> allExceptions, AsrBackOffExecution backOffExecution) {
		this.observer = observer;
		this.request = request;
		this.options = options;
		this.listOfAllowedExceptions = listOfAllowedExceptions;
		this.counter = counter;
		this.allExceptions = allExceptions;
		// Reuses a backoff execution passed in from an earlier callback, so only the first
		// callback of a chain starts a new one.
		this.backOffExecution = buildBackOffExecution(backOffExecution);
	}

	@Override
	public void completed(Response response) {
		// The value is emitted before completion, so the subscriber gets exactly one Response per
		// successful chain.
		observer.onNext(response);
		observer.onCompleted();
	}

	@Override
	public void failed(Throwable throwable) {
		// Null options end the chain at the first failure; otherwise the counter is unboxed and
		// compared with the configured try count.
		boolean isAnyRetryLeft = options != null && counter <= options.getNumOfTries();
		// The first failure creates the queue, and later callbacks share and extend that same
		// queue, so it holds every attempt's exception.
		Queue<Throwable> allExceptions = this.allExceptions != null ? this.allExceptions : new LinkedList<>();
		allExceptions.add(throwable);

		// Both conditions must hold, so a failure whose cause is null or not allowed ends the
		// chain even when tries remain.
		if (isAnyRetryLeft && isAllowed(throwable)) {
			long backoffDelay = computeExponentialBackoff(backOffExecution);
			// The delay blocks the thread that delivered this failure before the next send.
			sleep(backoffDelay);
			// A fresh invocation is built from the request for every retry.
			AsyncInvoker invoker = request.build().async();

			// Each branch re-sends with the same HTTP method, passes the entity for POST and PUT,
			// and hands over a callback one step further along.
			switch (request.getMethod()) {
				case GET:
					invoker.get(new AsrAsyncInvocationCallback(observer, request, options, listOfAllowedExceptions,
							counter + 1,
							allExceptions, backOffExecution));
					break;

				case POST:
					invoker.post(request.getEntity(), new AsrAsyncInvocationCallback(observer, request, options, listOfAllowedExceptions,
						counter + 1,
						allExceptions, backOffExecution));
					break;

				case PUT:
					invoker.put(request.getEntity(), new AsrAsyncInvocationCallback(observer, request, options, listOfAllowedExceptions,
						counter + 1,
						allExceptions, backOffExecution));
					break;

				case DELETE:
					invoker.delete(new AsrAsyncInvocationCallback(observer, request, options, listOfAllowedExceptions,
							counter + 1,
							allExceptions, backOffExecution));
					break;

				case HEAD:
					invoker.head(new AsrAsyncInvocationCallback(observer, request, options, listOfAllowedExceptions,
							counter + 1,
							allExceptions, backOffExecution));
					break;
			}

		} else {
			// The last failure becomes the cause, and the queue carries every failure in the
			// chain, including this one.
			observer.onError(new AsrCommandRetryException("Could not retrieve result in all allowed attempts at executing the routine.",
				throwable, allExceptions));
		}
	}

	private long computeExponentialBackoff(AsrBackOffExecution backOffExecution) {
		// With backoff disabled, retries go out at once and the shared backoff execution is not
		// advanced.
		if (!options.getEnableExponetialBackOff()) {
			return 0L;
		}
		return backOffExecution.nextBackOff();
	}

	private AsrBackOffExecution buildBackOffExecution(AsrBackOffExecution backOffExecution) {
		// Null options mean no retry, so no backoff is needed.
		if (backOffExecution != null || options == null) {
			return backOffExecution;
		}
		return new AsrExponentialBackoff(options.getInitialRetriesDelayInMiliSeconds(),
			options.getBackOffMultiplier()).start();
	}

	private void sleep(Long timeInMillis) {
		try {
			// A zero or negative delay skips the sleep.
			if (timeInMillis > 0L) {
				Thread.sleep(timeInMillis);
			}
		} catch (InterruptedException e) {
			// An interrupt cuts the delay short and restores the interrupt flag, and the retry
			// still goes ahead.
			Thread.currentThread().interrupt();
		} catch (Exception ex) {
			logger.error("Error introducing delays between executions.", ex);
		}
	}

	private boolean isAllowed(Throwable ex) {
		// Matches only the exact class of the direct cause, because List.contains compares Class
		// objects by equality. Subclasses of an allowed type do not match, and the throwable's own
		// class is never checked.
		return (ex.getCause() != null && listOfAllowedExceptions.contains(ex.getCause().getClass()));
	}
}
