package com.adobe.asr.resiliency.function;

/**
 *
 * Function/Lambda definition to execute synchronously with ASR resiliency
 *
 * @param <O> type to be returned by this executable
 *
 */
@FunctionalInterface
public interface AsrExecuteRoutine<O> {

    /**
     * Specify your set of instructions to be executed when doing this command execution
     *
     * NOTE: you can throw any exception here which will be handled by resiliency handler
     *
     * @return data to be returned from this command execution
     */
    public O run() throws Exception;

    /**
     * More than one executable block being added is not considered statistically for the 1st block, but
     * there still are two differences at operation level:
     * <ul>
     * <li>execution of subsequent executables will happen only when there's not exception in first or previous executable
     * and the value returned by the first executable is used in subsequent execution as an argument. So 2nd executable
     * should return data as per its fields being used by 3rd executable and so on. The first executable uses data passed
     * on as command invocation in the first place</li>
     * <li>execution of subsequent executables will happen in the same thread pool</li>
     * </ul>
     *
     * @return true if there has more executable blocks which needs to be executed
     */
    public default boolean hasNext() {
        // Returning false keeps a plain lambda to a single block, so next is only relevant when
        // this method is overridden.
        return false;
    }

    /**
     *
     * if there are more than one executable specified in the command, should implement the operation performed in
     * subsequent blocks based on output of previous executions.
     *
     * @param lastop operation executed in previous block
     *
     */
    public default O next(O lastop) throws Exception {
        // By default lastop is ignored and run executes again, returning a fresh value. Chaining
        // overrides must use lastop themselves, and checked exceptions from run propagate
        // unchanged.
        return run();
    }

}
