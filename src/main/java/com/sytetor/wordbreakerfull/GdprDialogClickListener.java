/*
 * Click handler that builds and shows a GDPR consent dialog with the privacy policy address and
 * one card for each recognised key in selections. Keys other than app_analytics and
 * personalized_advertising add no card. Cards appear in the HashMap's key iteration order, which
 * need not match insertion order. A GdprDismissListener is attached so that closing the dialog
 * updates the activity's consent state.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;

import app.consent.dialog.GdprConsentDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class GdprDialogClickListener implements View.OnClickListener {
    final PrivacyCenterActivity activity;
    /**
     * Only the keys are read, and they must be Strings because the iterator is typed to String for
     * the switch.
     */
    final HashMap selections;
    GdprDialogClickListener(PrivacyCenterActivity activity, HashMap selections) {
        this.activity = activity;
        this.selections = selections;
    }

    @Override
    public void onClick(View view) {
        GdprConsentDialog dialog = new GdprConsentDialog();
        String appPrivacyPolicy = "https://www.vendor.example/privacy/apps-may-2019";
        dialog.setPolicyUrl(appPrivacyPolicy);
        Set selectionSet = selections.keySet();

        Iterator<String> iterator = selectionSet.iterator();
        String currentSelection;

        while(iterator.hasNext()) {
            currentSelection = iterator.next();

            switch(currentSelection) {
                case "app_analytics":
                    dialog.addCard(activity.getResources().getStringArray(R.array.app_analytics));
                    break;

                case "personalized_advertising":
                    dialog.addCard(activity.getResources().getStringArray(R.array.personalized_advertising));
            }
        }
        dialog.setDismissListener(new GdprDismissListener(this));
        dialog.show(activity.getFragmentManager(), "gdprDialog");
    }
}
