package com.sytetor.wordbreakerfull.ui;

// Counts down once a second, then enables the continue button
class LicenseCountdownTask implements Runnable {

    final  LicenseErrorDialog dialog;

    LicenseCountdownTask(LicenseErrorDialog dialog)
    {
       this.dialog = dialog;
    }

    /**
     * Each run lowers dialog.countdown by one and reposts itself after 1000 ms until it reaches 0.
     * At 3 the label becomes continueText plus "(2)".
     */
    public void run()
    {
        String text = "";
        dialog.countdown -= 1;

        if (dialog.countdown <= 0) {

            // At zero the suffix is dropped, so the width is pinned first to keep the button from
            // shrinking.
            dialog.continueButton.setEnabled(true);

            // fix the width at its current size
            dialog.continueButton.setWidth(dialog.continueButton.getWidth());


        }
        else {
            text = String.format("(%d)", dialog.countdown);
            dialog.handler.postDelayed(dialog.countdownRunnable, 1000);
        }

        dialog.continueButton.setText(dialog.continueText + text);


    }
}
