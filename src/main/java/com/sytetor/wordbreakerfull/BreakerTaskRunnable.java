/*
 * Runnable whose only work is to call initAnalytics on its WordBreaker, on whichever thread runs
 * it.
 */
package com.sytetor.wordbreakerfull;

/**
 * Runnable for initializing analytics
 */
class BreakerTaskRunnable implements Runnable {

    final WordBreaker breaker;

    BreakerTaskRunnable(WordBreaker breaker) {
        this.breaker = breaker;
    }

    @Override
    public void run() {
        breaker.initAnalytics();
    }
}
