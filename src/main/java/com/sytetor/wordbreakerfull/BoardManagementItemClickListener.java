/*
 * Handles a tap on a board list row by enabling the load and delete buttons, which then act on the
 * checked row.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;
import android.widget.AdapterView;

class BoardManagementItemClickListener implements AdapterView.OnItemClickListener {
    final BoardManagementActivity activity;
    BoardManagementItemClickListener(BoardManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * The tapped position is not used here; the load and delete paths read the checked position
     * from the list view themselves.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.loadButton.setEnabled(true);
        activity.deleteButton.setEnabled(true);
    }
}
