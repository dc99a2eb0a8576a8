package com.adobe.asr.resiliency;

import com.adobe.asr.commons.backoff.AsrExponentialBackoff;
import com.adobe.asr.resiliency.exception.AsrCommandBadRequestException;
import com.adobe.asr.resiliency.exception.AsrCommandException;
import com.adobe.asr.resiliency.exception.AsrCommandRetryException;
import com.adobe.asr.resiliency.function.AsrExecuteAsyncRoutine;
import com.adobe.asr.resiliency.function.AsrExecuteRoutine;
import com.adobe.asr.resiliency.function.AsrFallbackAsyncRoutine;
import com.adobe.asr.resiliency.function.AsrFallbackRoutine;
import com.adobe.asr.resiliency.hystrix.AsrHystrixCommandWrapper;
import com.adobe.asr.resiliency.hystrix.AsrHystrixObservableCommandWrapper;
import com.adobe.asr.resiliency.hystrix.concurrency.AsrHystrixConcurrencyStrategy;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.netflix.hystrix.strategy.HystrixPlugins;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.netflix.hystrix.strategy.eventnotifier.HystrixEventNotifier;
import com.netflix.hystrix.strategy.executionhook.HystrixCommandExecutionHook;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisher;
import com.netflix.hystrix.strategy.properties.HystrixPropertiesStrategy;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The AsrCommand class implemented the *Command* pattern. All the
 * external/routine invocations are done via a AsrCommand instance. This
 * provides an abstraction over underlying retries /
 * circuit-breaking/bulkheading.
 *
 * @param <R>
 *            The result of the execution
 */
public class AsrCommand<R> {

    private static final Logger logger = LoggerFactory.getLogger(AsrCommand.class);
    /**
     * Used as the retry time budget in milliseconds when the options set no execution timeout.
     */
    private static final int DEFAULT_HYSTRIX_TIMEOUT = 1000;
    /**
     * Shared by every instance, so the group name for a command name is built once and reused.
     */
    private static final Map<String, String> commandGroupNameMap = new ConcurrentHashMap<>();

    /**
     * All properties for running the command derived from
     * {@link AsrCommandOptions}
     */
    private final AsrCommandOptions options;

    /**
     * Initialize the plugin. Registers the ASR concurrency strategy and
     * re-registers the existing event notifier, metrics publisher, properties
     * strategy and execution hook.
     *
     */
    static void init() {
        // Idempotent: once the ASR concurrency strategy is in place, later calls return early
        // without resetting the plugins.
        try {
            // Fetch the original configs
            HystrixConcurrencyStrategy existingConcurrencyStrategy = HystrixPlugins
                    .getInstance()
                    .getConcurrencyStrategy();

            // if the plugin is already enabled, don't need to do anything
            if (existingConcurrencyStrategy instanceof AsrHystrixConcurrencyStrategy) {
                return;
            }

            // All current plugins are read before reset, because reset would otherwise drop them
            // and fall back to Hystrix defaults.
            HystrixEventNotifier eventNotifier = HystrixPlugins.getInstance().getEventNotifier();
            HystrixMetricsPublisher metricsPublisher = HystrixPlugins.getInstance().getMetricsPublisher();
            HystrixPropertiesStrategy propertiesStrategy = HystrixPlugins.getInstance().getPropertiesStrategy();
            HystrixCommandExecutionHook commandExecutionHook = HystrixPlugins.getInstance().getCommandExecutionHook();

            // Only the first four plugins are logged; the execution hook is read and re-registered
            // but not printed.
            logPluginInfo(existingConcurrencyStrategy, eventNotifier, metricsPublisher, propertiesStrategy);

            // Reset/reregister the plugins
            HystrixPlugins.reset();
            // The previous strategy is handed to the new one, so it can sit on top of it rather
            // than replace it.
            HystrixPlugins.getInstance().registerConcurrencyStrategy(
                    new AsrHystrixConcurrencyStrategy(existingConcurrencyStrategy));
            HystrixPlugins.getInstance().registerEventNotifier(eventNotifier);
            HystrixPlugins.getInstance().registerMetricsPublisher(metricsPublisher);
            HystrixPlugins.getInstance().registerPropertiesStrategy(propertiesStrategy);
            HystrixPlugins.getInstance().registerCommandExecutionHook(commandExecutionHook);

        } catch (IllegalStateException ie) {
            // This can only occur if a plugin is already registered
            logger.warn("Cannot register hystrix concurrency strategy. Already registered strategy:"
                    + HystrixPlugins.getInstance().getConcurrencyStrategy());
        }
    }

    private static void logPluginInfo(HystrixConcurrencyStrategy cs, HystrixEventNotifier en,
            HystrixMetricsPublisher mp, HystrixPropertiesStrategy ps) {
        if (logger.isDebugEnabled()) {
            logger.debug("Current Hystrix plugins configuration is [" +
                    "concurrencyStrategy [" + cs + "]," +
                    "eventNotifier [" + en + "]," +
                    "metricPublisher [" + mp + "]," +
                    "propertiesStrategy [" + ps + "]," +
                    "]");
        }
    }

    static {
        // Runs once per class load, so the strategy is in place before any command built by this
        // class executes.
        init();
    }

    public AsrCommand(String commandName) {
        // A command built from a name alone gets a derived group name, so commands with equal
        // names share one group.
        this(commandName, getCommandGroupName(commandName));
    }

    public AsrCommand(AsrCommandOptions options) {
        this.options = options;
    }

    public AsrCommand(String commandName, String commandGroupName) {
        this(new AsrCommandOptions(commandName, commandGroupName));
    }

    /**
     * Creates and memoizes a default hystrix group name. This group name is
     * used to get a threadpool in case the {@code commandGroupName} is not
     * configured in particular in the AsrCommandOptions
     *
     * @param commandName
     *            name of the command
     *
     * @return computed default command group name
     */
    protected static String getCommandGroupName(String commandName) {

        // For a null command name this throws a NullPointerException, since ConcurrentHashMap
        // rejects null keys.
        return commandGroupNameMap.computeIfAbsent(commandName, AsrCommand::buildCommandGroupName);
    }

    /**
     * Create the default computed commandGroupName appended with a default
     * hystrix group name. This group name is used to get a threadpool in case
     * the {@code commandGroupName} is not configured in particular in the
     * AsrCommandOptions
     *
     * @param commandName
     *            name of the command (lower-cased in the result)
     *
     * @return computed default command group name
     */
    protected static String buildCommandGroupName(String commandName) {
        // Lower-casing uses the default locale, so names that differ only in case map to the same
        // group. Example: "Fetch" gives "fetch-asr-hystrix-cmd-grp".
        StringBuilder builder = new StringBuilder(commandName.toLowerCase());
        builder.append("-").append("asr-hystrix-cmd-grp");
        return String.valueOf(builder);
    }

    /**
     * default implementation of the fallback routine
     */
    private final AsrFallbackRoutine<R> defaultFallBackRoutine = this::fallback;

    /**
     * default implementation of the asynchronous fallback routine
     */
    private final AsrFallbackAsyncRoutine<R> defaultAsyncFallBackRoutine = (
            observer,
            exception) -> {
        // Any exception from fallback goes to the observer; a Throwable that is not an Exception
        // propagates instead.
        try {
            fallback(exception);
        } catch (Exception ex) {
            observer.onError(ex);
        }
    };

    /**
     * Default fallback implementation which throws the exception. This method
     * is used as the fallback of the hystrix commands when no fallback
     * routine is passed.
     *
     * @param exception
     *            {@link AsrCommandException} or other exception.
     *
     * @return never returns; always throws an {@link AsrCommandException}.
     */
    private R fallback(Throwable exception) {
        // An existing AsrCommandException is rethrown as is, so its type and message survive
        // without an extra wrapping layer.
        AsrCommandException asrCommandException;
        if (exception instanceof AsrCommandException) {
            asrCommandException = (AsrCommandException) exception;
        } else {
            asrCommandException = new AsrCommandException(exception);
        }

        throw asrCommandException;
    }

    /**
     * Internal routine that provides the underlying retry/backoff implementation. Decoupled from invoking the routines.
     * @param routine execute routine provided by client
     * @return wrapped execute routine
     */
    private AsrExecuteRoutine<R> wrappedRoutine(AsrExecuteRoutine<R> routine) {
        //Default case:
        if (options.getNumOfTries() == 1) {
            // With one try, the routine runs unwrapped, with no retry loop and no time-budget
            // check.
            return  routine;
        }

        // The backoff is built inside the lambda, so each execution starts a fresh delay sequence.
        if (options.isEnableExponetialBackOff()) {
            return () -> {
                    AsrExponentialBackoff backoff =
                            new AsrExponentialBackoff(
                                    options.getInitialRetriesDelayInMiliSeconds(),
                                    options.getBackOffMultiplier());

                    return executeRoutine(routine, backoff);
            };
        }

        // Without backoff, retries run back to back, but the time budget is still checked between
        // them.
        return () -> executeRoutine(routine, null);
    }

    /**
     * Routine that runs with retries. Depending on the number number provided in AsrCommandOptions {@link AsrCommandOptions}
     * @param routine the routine provided by user to be run
     * @param backoff instance of type AsrExponentialBackoff for delays between retries
     * @return result computed by the routine
     */
    private R executeRoutine(AsrExecuteRoutine<R> routine, AsrExponentialBackoff backoff) {
             // count is 1-based and runs up to getNumOfTries() inclusive.
             int count = 1;
             R r = null;
             Throwable currentException = null;
             Queue<Throwable> listOfException = new LinkedList<>();
             // A null backoff means retries never sleep.
             AsrExponentialBackoff.AsrBackOffExecution backOffExecution = backoff != null ? backoff.start() : null;
             int hystrixCommandTimeout = options.getExecutionTimeoutInMilliseconds() == null ? DEFAULT_HYSTRIX_TIMEOUT :
                     options.getExecutionTimeoutInMilliseconds();
            // The budget is measured from here, so all attempts and sleeps together must fit in
            // the Hystrix timeout.
            long startTime = System.currentTimeMillis();

            while (count <= options.getNumOfTries()) {
                try {
                    r = routine.run();
                    // A null result also ends the loop; it then falls through to the final "should
                    // not happen" exception, not to a retry.
                    break;
                } catch (AsrCommandBadRequestException badRequest) {
                    // A bad request is not retried, and Hystrix passes it on without the fallback.
                    throw badRequest;
                } catch (Throwable throwable) {
                    // Each failure is recorded before the retryable check, so the exception thrown
                    // there carries the full history.
                    listOfException.add(throwable);
                    throwIfNotRetryable(throwable, listOfException);
                    currentException = throwable;
                }

                // Runs after the last failed try as well, so the loop can end with the timeout
                // exception instead of the retries-exhausted one.
                validateNextExecution(count, backOffExecution, listOfException, startTime, hystrixCommandTimeout);
                count++;
            }

            // A routine that returns null is treated as no result, even on success.
            if (r != null) {
                return r;
            } else if (currentException != null) {
                //all tries to run the command failed
                throw new AsrCommandRetryException("Could not retrieve result in all allowed attempts at executing the routine.", currentException, listOfException);
            } else {
                throw new AsrCommandException("Something went wrong in retries. This scenario should not happen. Ideally there should be an exception or an result.");
            }
        }

    private void throwIfNotRetryable(Throwable currentException, Queue<Throwable> listOfException) {
        // A null list means every exception is retried. Matching uses the exact class, so
        // subclasses of a listed type are not retried.
        if (options.getRetryOnExceptions() != null && !options.getRetryOnExceptions().contains(currentException.getClass())) {
            // if the exception is not in RetryOnException list throw AsrCommandRetryException with previous exception info
            StringBuilder msg = new StringBuilder("Failed while retrying. ");
            // The message is taken only when a cause exists; otherwise a fixed text is used.
            if (currentException.getCause() != null) {
                msg.append(currentException.getMessage());
            } else {
                msg.append("Exception not available in RetryOnExceptions list");
            }
            throw new AsrCommandRetryException(msg.toString(), currentException, listOfException);
        }
    }

    private void validateNextExecution(int count, AsrExponentialBackoff.AsrBackOffExecution backOffExecution,
            Queue<Throwable> listOfException, long startTime, long hystrixCommandTimeout) {
        // Elapsed time covers all earlier attempts and sleeps, not only the latest one.
        long executionTime = System.currentTimeMillis() - startTime;
        // nextBackOff() is called even on the final try, so the sequence advances without
        // sleeping.
        long timeToSleep = backOffExecution != null ? backOffExecution.nextBackOff() : 0;

        // keeps a 100 ms margin before the hystrix timeout
        if (executionTime + timeToSleep + 100L > hystrixCommandTimeout) {
            throw new AsrCommandRetryException(
                    "Not enough time available for executing retry number:" + count
                            + ", try adjusting the asr command timeout. For assured retries, add time bounds on your routine.",
                    listOfException);
        }

        // The last try never sleeps, because no attempt follows it.
        if (backOffExecution == null || count == options.getNumOfTries()) {
            return;
        }

        try {
            Thread.sleep(timeToSleep);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the loop goes on to the next try without the
            // remaining delay.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Invokes a method and wraps any caught exception with an {@code
     * AsrCommandException}
     *
     * @param routine
     *            to be executed
     *
     * @return the result {@code <R> }
     */
    public final R invoke(AsrExecuteRoutine<R> routine) {
        // Runs the routine directly on the caller's thread, with no Hystrix command, retry or
        // fallback.
        try {
            return routine.run();
        } catch (Exception ex) {
            throw new AsrCommandException("Exception while invoking the routine", ex);
        }
    }

    /**
     * Executes a routine abstracted by an {@code AsrExecuteRoutine}. This
     * method uses the default fallback implementation for circuit-breaking.
     * See {@link #executeAsAsync}, {@link #executeSync(AsrExecuteRoutine, AsrFallbackRoutine)}
     *
     * @param routine
     *            to be executed
     *
     * @return the result {@code <R>}
     */
    public final R executeSync(AsrExecuteRoutine<R> routine) {
        return executeSync(routine, defaultFallBackRoutine);
    }

    /**
     * Executes a routine abstracted by an {@code AsrExecuteRoutine}. This
     * method is a combination of the AsrExecuteRoutine and a fallback
     * routine. See {@link #executeAsAsync}
     *
     * @param routine
     *            to be executed
     * @param fallback
     *            to be executed in case the circuit tripps
     *
     * @return the result {@code <R> }
     */
    public final R executeSync(AsrExecuteRoutine<R> routine, AsrFallbackRoutine<R> fallback) {
        // A new Hystrix command is built per call, since a Hystrix command instance can run only
        // once.
        AsrHystrixCommandWrapper<R> hystrixCommand = new AsrHystrixCommandWrapper<R>(options, wrappedRoutine(routine), fallback);
        try {
            return hystrixCommand.execute();
        } catch (Exception ex) {
            // Hystrix wraps failures in its own exceptions; this unwraps them so callers see ASR
            // exception types.
            throw transformedException(ex);
        }
    }

    /**
     * Only causes are searched, never ex itself. Returns null when the chain holds no
     * AsrCommandException.
     */
    public AsrCommandException returnFirstAsrCommandExceptionInChain(Throwable ex) {
        if (ex.getCause() == null) {
            return null;
        }

        if (ex.getCause() instanceof AsrCommandException) {
            return (AsrCommandException) ex.getCause();
        }

        return returnFirstAsrCommandExceptionInChain(ex.getCause());
    }

    public RuntimeException transformedException(Throwable ex) {
        // Bad-request exceptions are passed through unchanged, because Hystrix does not count them
        // as failures or route them to fallback.
        if (ex instanceof AsrCommandBadRequestException) {
            return (AsrCommandBadRequestException) ex;
        }

        if (ex instanceof AsrCommandException) {
            return (AsrCommandException) ex;
        }

        AsrCommandException asrCommandException = returnFirstAsrCommandExceptionInChain(ex);
        if (asrCommandException != null) {
            return asrCommandException;
        } else if (ex.getCause() != null) {
            // Only the direct cause is wrapped; the outer Hystrix exception is dropped.
            return new AsrCommandException(ex.getCause().getMessage(), ex.getCause());
        }

        return new AsrCommandException(ex.getMessage());
    }

    /**
     * Executes a routine abstracted by an {@code AsrExecuteRoutine} asynchronously from a thread pool.
     * This method uses the default fallback implementation for circuit-breaking.
     * See {@link #executeAsAsync}
     *
     * @param routine
     *            to be executed
     *
     * @return {@code Observable<R>}
     */
    public final Observable<R> executeAsAsync(AsrExecuteRoutine<R> routine) {
        return executeAsAsync(routine, defaultFallBackRoutine);
    }

    /**
     * Executes a routine abstracted by an {@code AsrExecuteRoutine} asynchronously.
     * This routine will execute in {@link java.util.concurrent.ExecutorService}
     *
     * @param routine routine to execute
     * @param fallback routine to execute if the circuit is open or an exception occurs.
     * @return {@code Observable<R>}
     */
    public final Observable<R> executeAsAsync(AsrExecuteRoutine<R> routine, AsrFallbackRoutine<R> fallback){
        Future<R> response = executeAsAsyncAndReturnFuture(routine, fallback);
        // Observable.from on a Future waits for the result on an io scheduler thread, not on the
        // caller.
        return Observable.from(response, Schedulers.io());
    }

    /**
     * Executes a routine abstracted by an {@code AsrExecuteRoutine} asynchronously. This
     * method uses the default fallback implementation for circuit-breaking.
     * See {@link #executeAsAsync}
     *
     * @param routine
     *            to be executed
     *
     * @return {@code Future<R>}
     */
    public final Future<R> executeAsAsyncAndReturnFuture(AsrExecuteRoutine<R> routine) {
        return executeAsAsyncAndReturnFuture(routine, defaultFallBackRoutine);
    }

    /**
     * Executes a routine abstracted by an {@code AsrExecuteRoutine} asynchronously. This
     * method is a combination of the AsrExecuteRoutine and a fallback
     * routine. See {@link #executeAsAsync}, {@link #executeAsAsync(AsrExecuteRoutine, AsrFallbackRoutine)}
     *
     * @param routine
     *            to be executed
     * @param fallback
     *            to be executed in case the circuit tripps
     *
     * @return {@code Future<R>}
     */
    public final Future<R> executeAsAsyncAndReturnFuture(AsrExecuteRoutine<R> routine,
            AsrFallbackRoutine<R> fallback) {
        AsrHystrixCommandWrapper<R> hystrixCommand = new AsrHystrixCommandWrapper<R>(options, wrappedRoutine(routine), fallback);
        try {
            // queue() returns at once; routine failures appear later through Future.get, not
            // through this catch.
            return hystrixCommand.queue();
        } catch (Exception ex) {
            throw transformedException(ex);
        }
    }

    /**
     * Executes an Asynchronous routine abstracted by an
     * {@code AsrExecuteAsyncRoutine}. This routine will not execute from a
     * pool, but will get run from the invoking thread. The routine MUST not
     * have any blocking code.
     *
     * @param routine
     *            to be executed
     *
     * @return {@code Observable<R>}
     */
    public final Observable<R> executeNonBlocking(AsrExecuteAsyncRoutine<R> routine) {
        return executeNonBlocking(routine, defaultAsyncFallBackRoutine);
    }

    /**
     * Executes an Asynchronous routine abstracted by an
     * {@code AsrExecuteAsyncRoutine}. This routine will not execute from a
     * pool, but will get run from the invoking thread. The routine MUST not
     * have any blocking code.
     *
     * @param routine
     *            to be executed
     * @param fallback
     *            to be executed in case the circuit tripps
     *
     * @return {@code Observable<R>}
     */
    public final Observable<R> executeNonBlocking(AsrExecuteAsyncRoutine<R> routine,
            AsrFallbackAsyncRoutine<R> fallback) {

        // Options go to the observable wrapper, but the routine is not wrapped, so retries and
        // backoff never apply here.
        AsrHystrixObservableCommandWrapper<R> hystrixCommand =
                new AsrHystrixObservableCommandWrapper<R>(options, routine, fallback);

        return hystrixCommand.toObservable();
    }
}
