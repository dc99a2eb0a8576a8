/*
 * Produces a growing sequence of wait times in milliseconds for retry loops. AsrExponentialBackoff
 * holds the settings (initial interval, multiplier, cap), which are set only in the constructor;
 * start() hands out an inner AsrBackOffExecution that keeps its own current interval and reads
 * those settings through the outer getters. Each nextBackOff() call returns the initial interval
 * first, then the previous value times the multiplier, clamped to the cap, after which the cap
 * repeats.
 */
package com.adobe.asr.commons.backoff;

// ExponentialBackOff implementation of BackOff supporting intervals along with multiplier and maximum interval
public class AsrExponentialBackoff {


    /**
     * Defaults start at 2000 ms, grow by half each step and stop at 30000 ms.
     */
    private static final long DEFAULT_INTERVAL = 2000;
    private static final double DEFAULT_MULTIPLIER = 1.5;
    private static final long DEFAULT_MAX_INTERVAL = 30000;

    private long interval;
    private double multiplier;
    private long maxInterval;

    public AsrExponentialBackoff() {
        this(DEFAULT_INTERVAL, DEFAULT_MULTIPLIER, DEFAULT_MAX_INTERVAL);
    }

    public AsrExponentialBackoff(long interval, double multiplier) {
        this(interval, multiplier, DEFAULT_MAX_INTERVAL);
    }

    /**
     * A multiplier below 1 throws AsrBackOffException, so intervals never shrink; interval and
     * maxInterval are stored without checks.
     */
    public AsrExponentialBackoff(long interval, double multiplier, long maxInterval) {
        if(multiplier < 1) {
            throw new AsrBackOffException("Multiplier Cannot be less than 1");
        }
        this.interval = interval;
        this.multiplier = multiplier;
        this.maxInterval = maxInterval;
    }

    public long getInterval() {
        return this.interval;
    }

    public double getMultiplier() {
        return this.multiplier;
    }

    public long getMaxInterval() {
        return this.maxInterval;
    }

    /**
     * Each call returns a new execution, so separate retry loops get independent sequences
     * starting from the initial interval.
     */
    public AsrBackOffExecution start() {
        return new AsrBackOffExecution();
    }

    public class AsrBackOffExecution {

        /**
         * -1 marks that nextBackOff has not been called yet.
         */
        private long currentInterval = -1;

        public long nextBackOff() {
            return computeNextInterval();
        }

        /**
         * With defaults the calls return 2000, 3000, 4500, 6750, 10125, 15187, 22780, then 30000
         * (34170 clamped), and 30000 on every later call.
         */
        private long computeNextInterval() {
            long maximumInterval = getMaxInterval();
            // Once at the cap the state is left unchanged and the cap is returned directly.
            if (this.currentInterval >= maximumInterval) {
                return maximumInterval;
            }
            if (this.currentInterval < 0) {
                long initialInterval = getInterval();
                // An initial interval above the cap is clamped, so the first result never exceeds
                // maxInterval.
                this.currentInterval = (initialInterval < maximumInterval ? initialInterval : maximumInterval);
            }
            else {
                this.currentInterval = multiplyInterval(maximumInterval);
            }
            return this.currentInterval;
        }

        private long multiplyInterval(long maxInterval) {
            long i = this.currentInterval;
            // The compound assignment casts the double product back to long, dropping the fraction
            // (15187.5 becomes 15187).
            i *= getMultiplier();
            return (i > maxInterval ? maxInterval : i);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("AsrBackOffExecution{");
            // Shows n/a until the first nextBackOff call has set an interval.
            sb.append("currentInterval=").append(this.currentInterval < 0 ? "n/a" : this.currentInterval + "ms");
            sb.append(", multiplier=").append(getMultiplier());
            sb.append('}');
            return sb.toString();
        }

    }
}
