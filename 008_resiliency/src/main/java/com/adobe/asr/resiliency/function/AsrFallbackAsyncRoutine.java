package com.adobe.asr.resiliency.function;

import rx.Subscriber;

/**
 * fallback function definition that needs to implemented in case the main routine [{@link AsrExecuteAsyncRoutine}]
 * fails or unhealthy because of failure threshold limit breach etc
 *
 *
 * @param <O> type to be returned by this fallback [generally the same type as main execution to achieve some sort of parity]
 */
@FunctionalInterface
public interface AsrFallbackAsyncRoutine<O> {

    /**
     * Specify your set of instructions to be executed when doing this fallback execution
     *
     * NOTE: if main executable throws an exception, by default it will be passed to this routine, else it is expected to
     * pass this error parameter manually wherever you want based on your command usage
     *
     * @param  subscriber subscriber
     * @param  error error occurred from previous operation
     */
    public void run(Subscriber<? super O> subscriber, Throwable error);

    /**
     * More than one fallback block being added is not considered statistically for the 1st block, but
     * there still are two differences at operation level:
     * <ul>
     * <li>execution of subsequent executables will happen only when there's not exception in first or previous fallback
     * and the value returned by the first fallback is used in subsequent execution as an argument. So 2nd fallback executable
     * should return data as per its fields being used by 3rd fallback executable and so on. The first fallback uses data passed
     * on as command invocation in the first place</li>
     * <li>execution of first fallback executable should be sync, and rest of fallback executables async</li>
     * </ul>
     *
     * @return true if there has more fallback blocks which needs to be executed
     */
    public default boolean hasNext() {
        // Returning false keeps a plain fallback lambda to a single block, so next is only
        // relevant when this method is overridden.
        return false;
    }

    /**
     * Should implement the behavior if `hasNext` method returns true.
     * @param lastop operation executed in previous block
     * @param observable to send operation result to next observer
     * @param error error occurred from previous operation
     */
    public default void next(O lastop, Subscriber<? super O> observable, Throwable error) {
        // By default lastop is ignored, and run is invoked with the same subscriber and the same
        // error. Neither run nor next declares checked exceptions, so an implementation must
        // signal failure through the subscriber or with an unchecked exception.
        run(observable, error);
    }

}
