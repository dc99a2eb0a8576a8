/*
 * Decorates a previously registered Hystrix concurrency strategy. Every overridden method forwards
 * to the wrapped instance, and wrapCallable is the only one that changes anything: it first wraps
 * the task in AsrTaskWrapper and then hands it on. Thread pools, queues and request variables
 * therefore come unchanged from the wrapped strategy.
 */
package com.adobe.asr.resiliency.hystrix.concurrency;

import com.adobe.asr.commons.threadutils.AsrTaskWrapper;
import com.netflix.hystrix.HystrixThreadPoolKey;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariable;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariableLifecycle;
import com.netflix.hystrix.strategy.properties.HystrixProperty;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hystrix concurrency strategy that carries the caller's MDC and ASR HTTP request context into the
 * Hystrix threads; everything else is handed to the strategy that was registered before it.
 */
public class AsrHystrixConcurrencyStrategy extends HystrixConcurrencyStrategy {

    /**
     * Receives every delegated call; the constructor does not check it, so a null here fails with
     * a NullPointerException on first use.
     */
    private final HystrixConcurrencyStrategy existingConcurrencyStrategy;

    public AsrHystrixConcurrencyStrategy(HystrixConcurrencyStrategy existingConcurrencyStrategy) {
        this.existingConcurrencyStrategy = existingConcurrencyStrategy;
    }

    @Override
    public <T> Callable<T> wrapCallable(Callable<T> callable) {
        // The ASR wrapper goes innermost. The existing strategy's own decoration therefore sits
        // outside it: its setup runs first, then AsrTaskWrapper's, and the original callable runs
        // last.
        return existingConcurrencyStrategy.wrapCallable(new AsrTaskWrapper<>(callable));
    }

    @Override
    public ThreadPoolExecutor getThreadPool(HystrixThreadPoolKey threadPoolKey, HystrixProperty<Integer> corePoolSize,
            HystrixProperty<Integer> maximumPoolSize, HystrixProperty<Integer> keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        // Pool creation passes every argument through unchanged, so pool sizing and queueing
        // follow the wrapped strategy.
        return existingConcurrencyStrategy.getThreadPool(threadPoolKey, corePoolSize, maximumPoolSize, keepAliveTime,
                unit, workQueue);
    }

    @Override
    public ThreadPoolExecutor getThreadPool(HystrixThreadPoolKey threadPoolKey,
            HystrixThreadPoolProperties threadPoolProperties) {
        return existingConcurrencyStrategy.getThreadPool(threadPoolKey, threadPoolProperties);
    }

    @Override
    public BlockingQueue<Runnable> getBlockingQueue(int maxQueueSize) {
        return existingConcurrencyStrategy.getBlockingQueue(maxQueueSize);
    }

    @Override
    public <T> HystrixRequestVariable<T> getRequestVariable(HystrixRequestVariableLifecycle<T> rv) {
        return existingConcurrencyStrategy.getRequestVariable(rv);
    }
}
