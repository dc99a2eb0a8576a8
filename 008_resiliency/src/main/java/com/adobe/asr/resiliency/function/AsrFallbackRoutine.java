package com.adobe.asr.resiliency.function;

/**
 * fallback function definition that needs to implemented in case the main routine [{@link AsrExecuteRoutine}]
 * fails or unhealthy because of failure threshold limit breach etc
 *
 *
 * @param <O> type to be returned by this fallback [generally the same type as main execution to achieve some sort of parity]
 */
@FunctionalInterface
public interface AsrFallbackRoutine<O> {

    /**
     * Specify your set of instructions to be executed when doing this fallback execution
     *
     * NOTE: if main executable throws an exception, by default it will be passed to this routine, else it is expected to
     * pass this error parameter manually wherever you want based on your command usage
     *
     * @param  error error occurred from previous operation
     * @return data to be returned from this command execution
     */
    public O run(Throwable error);

    /**
     * More than one fallback block being added is not considered statistically for the 1st block, but
     * there still are two differences at operation level:
     * <ul>
     * <li>execution of subsequent fallback executables will happen only when there's not exception in first or previous fallback
     * and the value returned by the first fallback is used in subsequent execution as an argument. So 2nd fallback executable
     * should return data as per its fields being used by 3rd fallback executable and so on. The first fallback uses data passed
     * on as command invocation in the first place</li>
     * <li>execution of subsequent fallback executables will happen in the same thread pool</li>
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
     * if there are more than one fallback specified in the command, should implement the operation performed in
     * subsequent blocks based on output of previous executions.
     * @param lastop operation executed in previous block
     * @param error error occurred from previous operation
     *
     */
    public default O next(O lastop, Throwable error) {
        // By default lastop is ignored and run is called again with the same error. Because no
        // checked exceptions are declared, a failing fallback must throw an unchecked exception.
        // Chaining overrides have to combine lastop and error themselves.
        return run(error);
    }

}
