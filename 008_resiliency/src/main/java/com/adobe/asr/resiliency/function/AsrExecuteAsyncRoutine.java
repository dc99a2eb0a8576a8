package com.adobe.asr.resiliency.function;

import rx.Subscriber;

/**
 * Function/Lambda definition to execute asynchronously with ASR resiliency
 *
 * @param <O> type to be returned by this executable
 */
@FunctionalInterface
public interface AsrExecuteAsyncRoutine<O> {

    /**
     * Specify your set of instructions to be executed when doing this command execution
     *
     * NOTE: you can throw any exception here which will be handled by resiliency handler. Either returns data by
     * invoking `subscriber.onNext(data)` multiple times and followed by one time `subscriber.onCompleted()` invocation
     *
     * @param  subscriber subscriber
     */
    public void run(Subscriber<? super O> subscriber) throws Exception;

    /**
     * More than one executable block being added is considered to be one executable block for statistically purposes,
     * but there are two differences at operation level:
     * <ul>
     * <li>execution of subsequent executables will happen only when there's not exception in first or previous executable
     * and the value returned by the first executable is used in subsequent execution as an argument. So 2nd executable
     * should return data as per its fields being used by 3rd executable and so on. The first executable uses data passed
     * on as command invocation in the first place</li>
     * <li>execution of first executable should be sync, and rest of executables async</li>
     * </ul>
     *
     * @return true if there has more executable blocks which needs to be asynchronously executed
     */
    public default boolean hasNext() {
        // Returning false keeps a plain lambda to a single block, so next is only relevant when
        // this method is overridden.
        return false;
    }

    /**
     * Should implement the behavior if `hasNext` method returns true.
     * @param lastop operation executed in previous block
     * @param observable to send operation result to next observer
     */
    public default void next(O lastop, Subscriber<? super O> observable) throws Exception {
        // By default the previous result is ignored and run is invoked again on the given
        // subscriber. An override that chains blocks must read lastop itself, and any exception
        // thrown here propagates to the caller.
        run(observable);
    }

}
