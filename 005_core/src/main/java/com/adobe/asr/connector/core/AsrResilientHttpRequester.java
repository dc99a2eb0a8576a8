/*
 * Runs Jersey requests through AsrCommand, passing a fallback routine on every call. Each verb
 * method first stamps the verb on the request, then picks a command: the shared one built from the
 * constructor options, or a new one when the request carries its own options. Synchronous verbs
 * build and invoke the request inside executeSync, returning a listed retry exception in place of
 * its wrapper and closing the response when the thread is interrupted. Async verbs start the
 * Jersey call inside executeNonBlocking with an AsrAsyncInvocationCallback and return an
 * Observable. A null retry-exception list is filled with socket and general timeouts.
 */
package com.adobe.asr.connector.core;

import com.adobe.asr.connector.core.async.AsrAsyncInvocationCallback;
import com.adobe.asr.connector.core.exception.ConnectorRuntimeException;
import com.adobe.asr.resiliency.AsrCommand;
import com.adobe.asr.resiliency.function.AsrFallbackAsyncRoutine;
import com.adobe.asr.resiliency.function.AsrFallbackRoutine;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.ws.rs.core.Response;

import rx.Observable;

public class AsrResilientHttpRequester {

    /**
     * Used for any request that carries no options of its own; the constructor fills in its retry
     * list.
     */
    private final AsrCommandOptions options;
    private final AsrCommand<Response> command;
    private final AsrFallbackRoutine<Response> fallbackRoutine;
    private final AsrFallbackAsyncRoutine<Response> fallbackAsyncRoutine;

    /**
     * Reports the failure to the observer wrapped in ConnectorRuntimeException instead of emitting
     * a response.
     */
    private static final AsrFallbackAsyncRoutine<Response> defaultAsyncFallbackRoutine = (observer, exception) -> {
        observer.onError(new ConnectorRuntimeException(exception));
    };

    /**
     * Rethrows the failure wrapped in ConnectorRuntimeException, so the caller gets no substitute
     * response.
     */
    private static final AsrFallbackRoutine<Response> defaultFallbackRoutine = (exception) -> {
        throw new ConnectorRuntimeException(exception);
    };

    public AsrResilientHttpRequester(AsrCommandOptions options) {
        this(options, defaultFallbackRoutine, defaultAsyncFallbackRoutine);
    }

    public AsrResilientHttpRequester(AsrCommandOptions options, AsrFallbackAsyncRoutine<Response> fallbackAsyncRoutine) {
        this(options, defaultFallbackRoutine, fallbackAsyncRoutine);
    }

    public AsrResilientHttpRequester(AsrCommandOptions options, AsrFallbackRoutine<Response> fallbackRoutine) {
        this(options, fallbackRoutine, defaultAsyncFallbackRoutine);
    }

    public AsrResilientHttpRequester(AsrCommandOptions options, AsrFallbackRoutine<Response> fallbackRoutine, AsrFallbackAsyncRoutine<Response> fallbackAsyncRoutine) {
        this.options = options;
        // Runs before the AsrCommand is built so the command is created from options whose retry
        // list is already set; null options fail here with a NullPointerException.
        setRetryOptions(options);
        this.command = new AsrCommand<Response>(options);
        this.fallbackRoutine = fallbackRoutine;
        this.fallbackAsyncRoutine = fallbackAsyncRoutine;
    }

    public Response get(AsrHttpRequest request) {
        // The verb is written onto the caller's request object, so a request reused for several
        // verbs keeps the last one set.
        request.setMethod(AsrHttpRequest.HttpMethod.GET);
        return getCommand(request).executeSync(() -> {
            Response response = null;
            try {
                response = request.build().get();
                return response;
            } catch (Exception ex) {
                // handleException returns, not throws, so the lambda throws either the listed
                // cause or the original exception.
                throw handleException(ex, request);
            } finally {
                // Runs after success and failure alike; after a failure the response is null and
                // nothing is closed.
                verifyThreadState(response);
            }
        }, fallbackRoutine);
    }

    public Response delete(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.DELETE);
        return getCommand(request).executeSync(() -> {
            Response response = null;
            try {
                // A DELETE with an entity goes through the generic method call
                if (request.getEntity() == null) {
                    response = request.build().delete();
                } else {
                    // Uses the generic method call because SyncInvoker.delete() accepts no entity.
                    response = request.build().method(AsrHttpRequest.HttpMethod.DELETE.name(), request.getEntity());
                }
                return response;
            } catch (Exception ex) {
                throw handleException(ex, request);
            } finally {
                verifyThreadState(response);
            }
        }, fallbackRoutine);
    }

    public Response head(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.HEAD);
        return getCommand(request).executeSync(() -> {
            Response response = null;
            try {
                response = request.build().head();
                return response;
            } catch (Exception ex) {
                throw handleException(ex, request);
            } finally {
                verifyThreadState(response);
            }
        }, fallbackRoutine);
    }

    public Response post(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.POST);
        return getCommand(request).executeSync(() -> {
            Response response = null;
            try {
                response = request.build().post(request.getEntity());
                return response;
            } catch (Exception ex) {
                throw handleException(ex, request);
            } finally {
                verifyThreadState(response);
            }
        }, fallbackRoutine);
    }

    public Response put(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.PUT);
        return getCommand(request).executeSync(() -> {
            Response response = null;
            try {
                response = request.build().put(request.getEntity());
                return response;
            } catch (Exception ex) {
                throw handleException(ex, request);
            } finally {
                verifyThreadState(response);
            }
        }, fallbackRoutine);
    }

    public Observable<Response> asyncGet(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.GET);
        // The lambda only starts the call; the callback is given the subscriber and the fallback
        // options and retry exceptions resolved for this request.
        return getCommand(request).executeNonBlocking(subscriber -> {
            request.build().async().get(new AsrAsyncInvocationCallback(subscriber, request,
                    getFallBackOptions(request), getAllowedException(request)));
        }, fallbackAsyncRoutine);
    }

    public Observable<Response> asyncDelete(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.DELETE);
        return getCommand(request).executeNonBlocking(subscriber -> {
            request.build().async()
                    .delete(new AsrAsyncInvocationCallback(subscriber, request, getFallBackOptions(request),
                            getAllowedException(request)));
        }, fallbackAsyncRoutine);
    }

    public Observable<Response> asyncHead(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.HEAD);
        return getCommand(request).executeNonBlocking((subscriber) -> {
            request.build().async().head(
                    new AsrAsyncInvocationCallback(subscriber, request, getFallBackOptions(request), getAllowedException(request)));
        }, fallbackAsyncRoutine);
    }

    public Observable<Response> asyncPost(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.POST);
        return getCommand(request).executeNonBlocking(subscriber -> {
            request.build().async()
                    .post(request.getEntity(), new AsrAsyncInvocationCallback(subscriber, request,
                    		getFallBackOptions(request), getAllowedException(request)));
        }, fallbackAsyncRoutine);
    }

    public Observable<Response> asyncPut(AsrHttpRequest request) {
        request.setMethod(AsrHttpRequest.HttpMethod.PUT);
        return getCommand(request).executeNonBlocking(subscriber -> {
            request.build().async()
                    .put(request.getEntity(), new AsrAsyncInvocationCallback(subscriber, request,
                    		getFallBackOptions(request), getAllowedException(request)));
        }, fallbackAsyncRoutine);
    }
    
	/**
	 * Per-request options win over the constructor options, the same rule getCommand and
	 * getAllowedException follow.
	 */
	private AsrCommandOptions.FallBackOptions getFallBackOptions(AsrHttpRequest request){
		if(request.getCommandOptions() != null){
			return request.getCommandOptions().getFallBackOptions();
		}
		return options.getFallBackOptions();
	}

	private List<Class<? extends Throwable>> getAllowedException(AsrHttpRequest request){
		if(request.getCommandOptions() != null){
			return request.getCommandOptions().getRetryOnExceptions();
		}
		return options.getRetryOnExceptions();
	}

	/**
	 * A request with its own options gets a fresh AsrCommand on every call, after its retry list
	 * is defaulted; requests without options share one command.
	 */
	private AsrCommand<Response> getCommand(AsrHttpRequest request) {
		if (request.getCommandOptions() != null) {
			setRetryOptions(request.getCommandOptions());
			return new AsrCommand<>(request.getCommandOptions());
		}
		return command;
	}

	/**
	 * Only a null list is replaced: an empty list stays empty, so handleException then returns
	 * every exception unchanged. The caller's options object is modified in place.
	 */
	private void setRetryOptions(AsrCommandOptions options) {
		if (options.getRetryOnExceptions() == null) {
			options.setRetryOnExceptions(
					Arrays.asList(SocketTimeoutException.class, TimeoutException.class));
		}
	}

    /**
     * Only the direct cause is checked, by exact class rather than subclass. Example: with the
     * default list, an exception whose cause is a SocketTimeoutException yields that
     * SocketTimeoutException, while a cause that is a subclass of it leaves the wrapper as is.
     */
    private Exception handleException(Exception ex, AsrHttpRequest request) throws Exception {
        if (ex.getCause() != null) {
            // Unwrap the cause when it is one of the retryable exceptions
            if (getAllowedException(request).contains(ex.getCause().getClass())) {
                return (Exception) ex.getCause();
            }
        }
        return ex;
    }

    // Closes the response if the current thread has been interrupted
    private void verifyThreadState( Response response) {
        // isInterrupted reads the flag without clearing it, so the interrupt stays set for the
        // caller.
        if (Thread.currentThread().isInterrupted()) {
            if (response != null) {
                // Exceptions in closing the response should be handled by the
                // caller
                response.close();
            }
        }
    }

}
