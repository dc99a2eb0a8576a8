package com.adobe.asr.resiliency.hystrix;

import com.adobe.asr.resiliency.AsrCommand;
import com.adobe.asr.resiliency.function.AsrExecuteAsyncRoutine;
import com.adobe.asr.resiliency.function.AsrFallbackAsyncRoutine;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixObservableCommand;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps your executable & fallbacks and makes them available for {@link AsrCommand} to work on [asynchronously]
 *
 *
 * @param <R> data returned from this command
 */
public class AsrHystrixObservableCommandWrapper<R> extends HystrixObservableCommand<R> {

    /**
     * @param options configuration options used for this command
     * @param routine main execution instruction set for this command
     * @param fallback to be executed in case main execution fails or is unhealthy
     */
    public AsrHystrixObservableCommandWrapper(AsrCommandOptions options, AsrExecuteAsyncRoutine<R> routine, AsrFallbackAsyncRoutine<R> fallback) {
        // Only the group key, command key and command property defaults are set here; no thread
        // pool key or pool properties are given, unlike the synchronous wrapper.
        super(Setter
                    .withGroupKey(HystrixCommandGroupKey.Factory.asKey(options.getCommandGroupName()))
                    .andCommandPropertiesDefaults(options.getCommandSetter())
                    .andCommandKey(HystrixCommandKey.Factory.asKey(options.getCommandName())));
        this.command = command;
        this.routine = routine;
        this.fallback = fallback;
    }

    private AsrCommand command;
    private AsrExecuteAsyncRoutine<R> routine;
    private AsrFallbackAsyncRoutine<R> fallback;

    @Override
    protected Observable<R> construct() {
        // unsafeCreate adds no safe-subscriber protection, so the routine itself must emit onNext
        // any number of times followed by exactly one onCompleted or onError. Skipping work for an
        // unsubscribed subscriber avoids running the routine when nobody will receive its values.
        return Observable.unsafeCreate(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                try {
                    routine.run(subscriber);
                } catch (Exception e) {
                    // An exception thrown synchronously by the routine is turned into onError,
                    // which Hystrix counts as a failure and answers by calling resumeWithFallback.
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    protected Observable<R> resumeWithFallback() {
        // This is read when the fallback observable is built, before anyone subscribes, and the
        // lambda captures that value for later use.
        Throwable failedExecutionException = getExecutionException();
        return Observable.unsafeCreate(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                try {
                    fallback.run(subscriber, failedExecutionException);
                } catch (Exception e) {
                    // A fallback that throws is reported through onError, so the subscriber
                    // receives the failure rather than having it escape the subscription.
                    subscriber.onError(e);
                }
            }
        });
    }
}
