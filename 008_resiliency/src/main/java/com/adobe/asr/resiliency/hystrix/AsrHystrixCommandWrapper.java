package com.adobe.asr.resiliency.hystrix;

import com.adobe.asr.resiliency.AsrCommand;
import com.adobe.asr.resiliency.function.AsrExecuteRoutine;
import com.adobe.asr.resiliency.function.AsrFallbackRoutine;
import com.adobe.asr.resiliency.properties.AsrCommandOptions;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixThreadPoolKey;

/**
 * Wraps your executable & fallbacks and makes them available for {@link AsrCommand} to work on [synchronously]
 *
 *
 * @param <R> data returned from this command
 */
public class AsrHystrixCommandWrapper<R> extends HystrixCommand<R> {

    /**
     * @param options configuration options used for this command
     * @param routine main execution instruction set for this command
     * @param fallback to be executed in case main execution fails or is unhealthy
     */
    public AsrHystrixCommandWrapper(AsrCommandOptions options, AsrExecuteRoutine<R> routine, AsrFallbackRoutine<R> fallback) {
        // The group, command and thread pool names from the options become Hystrix keys. The
        // command and thread pool setters are passed as property defaults, so commands sharing a
        // key share circuit and pool state.
        super(Setter
                    .withGroupKey(HystrixCommandGroupKey.Factory.asKey(options.getCommandGroupName()))
                    .andCommandKey(HystrixCommandKey.Factory.asKey(options.getCommandName()))
                    .andThreadPoolKey(HystrixThreadPoolKey.Factory.asKey(options.getThreadPoolKey()))
                    .andCommandPropertiesDefaults(options.getCommandSetter())
                    .andThreadPoolPropertiesDefaults(options.getThreadPoolSetter()));
        this.command = command;
        this.routine = routine;
        this.fallback = fallback;
    }

    private AsrCommand command;
    private AsrExecuteRoutine<R> routine;
    private AsrFallbackRoutine<R> fallback;

    @Override
    protected R run() throws Exception {
        // Hystrix calls this on its own thread pool keyed by the options' thread pool key, so the
        // routine runs off the caller's thread.
        return routine.run();
    }

    @Override
    protected R getFallback() {
        // Hystrix calls this after a failure, timeout, rejection or open circuit. The exception
        // recorded for this execution is passed on so the fallback can see why the main routine
        // did not produce a result.
        Throwable failedExecutionException = getExecutionException();
        return fallback.run(failedExecutionException);
    }
}
