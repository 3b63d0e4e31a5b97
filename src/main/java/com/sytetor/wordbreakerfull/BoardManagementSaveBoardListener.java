/*
 * Click handler for the save view's save button. It attaches a name validator and runs it once on
 * the current text, passes the entered name to the board manager and rebuilds the board list from
 * the manager's saved names. It then clears the modified flag and closes the save view with the
 * configured action, or CLOSE if none was given.
 */
package com.sytetor.wordbreakerfull;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.sytetor.wordbreakerfull.ui.CustomInputValidator;

class BoardManagementSaveBoardListener implements View.OnClickListener {
    final BoardManagementActivity activity;
    final EditText nameField;
    final BoardManagementActivity.SaveViewAction action;
    BoardManagementSaveBoardListener(BoardManagementActivity activity, EditText nameField,
                                     BoardManagementActivity.SaveViewAction action) {
        this.activity = activity;
        this.nameField = nameField;
        this.action = action;
    }

    @Override public void onClick(View v) {
        // Ensure input is valid.
        CustomInputValidator validator = new CustomInputValidator(activity, "[a-z|A-Z|0-9|\\.]", "Only letters, numbers or a period can be used in a board name.");
        // Attaching the validator checks later edits, while the direct afterTextChanged call
        // checks the text already in the field.
        nameField.addTextChangedListener(validator);
        validator.afterTextChanged(nameField.getText());

        activity.boardManager.announceBoardName(nameField.getText().toString());

        // A fresh adapter over the saved names makes a newly saved name appear in the list.
        activity.boardListView.setAdapter(new ArrayAdapter(activity, R.layout.board_listview_row, activity.boardManager.getSavedBoardNames()));

        // Once cleared, the load and new board buttons skip their save-first prompt until the
        // board is modified again.
        activity.boardManager.setModified(false);
        if (action != null) {
            activity.hideSaveView(action);
        } else {
            activity.hideSaveView(BoardManagementActivity.SaveViewAction.CLOSE);
        }

    }
}
