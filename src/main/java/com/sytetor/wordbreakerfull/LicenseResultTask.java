/*
 * When run, calls WordBreaker.showLicenseError with the stored status; WordBreaker posts it to its
 * Handler from both dontAllow and applicationError.
 */
package com.sytetor.wordbreakerfull;

/**
 * Carries a refused licence check to the main thread.
 */
class LicenseResultTask implements Runnable {

    final WordBreaker breaker;
    final LicenseStatus status;

    LicenseResultTask(WordBreaker breaker, LicenseStatus status) {
        this.breaker = breaker;
        this.status = status;
    }

    @Override
    public void run() {
        breaker.showLicenseError(status);
    }
}
