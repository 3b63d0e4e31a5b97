/*
 * Dialog-styled activity for starting, saving, loading and deleting the boards held by a
 * BoardManager, and for importing a board from a screenshot. onCreate fills a single-choice list
 * from getSavedBoardNames, checks the current board's row, and wires each button to a listener
 * object. Confirmation dialogs report back through onButtonClicked, which maps each dialog tag to
 * an action. A save view can replace the main view, and its SaveViewAction records what
 * hideSaveView does once that view closes, so a save prompt can be followed by a new board, a
 * load, or closing. Loading or starting a board marks the manager unmodified and then finishes the
 * activity.
 */
package com.sytetor.wordbreakerfull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.wordgame.AnalyticsHelper;
import app.wordgame.PreferencesHelper;
import app.game.board.BoardManager;
import app.game.board.SavedBoard;
import com.sytetor.wordbreakerfull.screenshot.ScreenParserActivity;
import com.sytetor.wordbreakerfull.ui.GenericDialog;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.util.GameUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardManagementActivity extends FragmentActivity implements GenericFragmentDialog.GenericFragmentDialogListener {

    ListView boardListView;
    BoardManager boardManager;
    Button loadButton;
    Button deleteButton;
    /**
     * Row index of the checked board, or -1 when none is checked; it is read again from the list
     * view before each use rather than kept in step with it.
     */
    int selectedPosition;
    /**
     * Name picked in the load dialog, held while the save view is open so that hideSaveView can
     * load it for a LOAD action.
     */
    private String pendingBoardName;
    InputMethodManager inputMethodManager;
    /**
     * Drawable resource id resolved from the theme's errorDrawable attribute in onCreate and used
     * as the icon of both permission dialogs.
     */
    int errorDrawable;

    /**
     * Loads the board at the checked row. The row index is used directly as an index into
     * getSavedBoardNames, which works because the adapter was built from that same array in the
     * same order.
     */
    final void loadSelectedBoard() {
        this.selectedPosition = boardListView.getCheckedItemPosition();

        // Nothing to load without a selected board
        if (selectedPosition < 0) {
            return;
        }

        String selectedBoard = boardManager.getSavedBoardNames()[selectedPosition];

        boardManager.selectBoard(selectedBoard);
        boardManager.setModified(false);

        finish();
    }

    /**
     * Resets the manager to a fresh board, clears the save field and finishes; reached directly or
     * after the save view closes with NEW.
     */
    final void newBoard() {
        boardManager.resetBoard();
        boardManager.setModified(false);
        selectedPosition = -1;
        ((EditText)findViewById(R.id.save_view_edit)).setText("");

        finish();
    }

    /**
     * Starts ScreenParserActivity for a result once write access to external storage is held.
     * Below API 23 the permission is granted at install time, so no check runs there. When the
     * permission is missing, it either shows a rationale dialog, whose button comes back through
     * onButtonClicked, or asks the system directly with request code 100, which
     * onRequestPermissionsResult answers by calling this method again.
     */
    private void checkStoragePermission() {
        // Check that we may write to storage before taking the screenshot.
        boolean permissionRequired = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionRequired = true;

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    GenericFragmentDialog.Builder fragmentBuilder = new GenericFragmentDialog.Builder(this);
                    fragmentBuilder.setTitleImage(errorDrawable);
                    fragmentBuilder.setTitle(R.string.permission_required);
                    fragmentBuilder.setMessage(R.string.storage_permission_required_message);
                    fragmentBuilder.setCancelable(true);
                    fragmentBuilder.setNeutralButton(getString(R.string.close));
                    GenericFragmentDialog dialog = fragmentBuilder.create();
                    dialog.show(getSupportFragmentManager(), "storage_permissions_dialog");
                } else {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                }
            }
        }

        // permissionRequired stays false both on old API levels and when access is already
        // granted, so in either case the screenshot starts at once; otherwise the permission
        // callback resumes the flow.
        if (!permissionRequired) {
            // If we have permission (or if we don't need permission), run the screenshot activity
            Intent intent = new Intent(getApplicationContext(), ScreenParserActivity.class);
            // An empty board string is sent, and the parsed board comes back under the same key in
            // onActivityResult.
            intent.putExtra("BoardBundleString", "");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Layers the dialog style for the saved theme onto the base theme each time the theme is
     * requested; a value outside the three cases returns the base theme unchanged.
     */
    @Override
    public Resources.Theme getTheme() {
        // Apply the dialog style matching the chosen theme.
        Resources.Theme theme = super.getTheme();
        switch(PreferencesHelper.getTheme(this))
        {
            case CLASSIC:
                theme.applyStyle(R.style.Classic_Dialog, true);
                break;
            case LIGHT:
                theme.applyStyle(R.style.Light_Dialog, true);
                break;
            case DARK:
                theme.applyStyle(R.style.Dark_Dialog, true);
                break;
        }
        return theme;
    }

    /**
     * Copies a board returned by the screenshot parser into the manager, treating every request
     * code the same way. Null data returns without finishing. Every other outcome finishes the
     * activity, including a cancelled result or JSON that could not be parsed, and the board is
     * copied only when a SavedBoard was built.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        SavedBoard newSavedBoard = null;

        if (resultCode == Activity.RESULT_OK)
        {
            Bundle extras = data.getExtras();

            if (extras != null) {
                String boardJson = extras.getString("BoardBundleString");

                if (boardJson != null) {
                    try {
                        // Parse the board bundle JSON
                        JSONObject serializedBoard = new JSONObject(boardJson);
                        newSavedBoard = SavedBoard.fromJson(serializedBoard);
                    } catch (JSONException je) {
                        // Leave the board unset when the JSON can't be parsed
                    }
                }
            }
        }

        if (newSavedBoard != null) {
            boardManager.copyBoard(newSavedBoard);
        }

        finish();
    }

    /**
     * Builds the list and buttons, then checks the current board's row; requestWindowFeature has
     * to run before setContentView, as Android requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // All board state is read and changed through this manager rather than stored in the
        // activity.
        boardManager = ((WordBreakerFullApplication) getApplicationContext()).getDictionaryHelper();

        setContentView(R.layout.board_management_v2);
        setFinishOnTouchOutside(true);

        boardListView = (ListView)findViewById(R.id.load_board_listview);

        // Rows appear in the order of the names array, so a checked position indexes straight into
        // getSavedBoardNames.
        boardListView.setAdapter(new ArrayAdapter(this, R.layout.board_listview_row, boardManager.getSavedBoardNames()));

        String currentBoard = boardManager.getCurrentBoardName();

        // For example, with saved names [a, b, c] and current board b, the scan checks row 1 and
        // stops there; a name with no match leaves no row checked.
        if (currentBoard != null)
        {
            // Loop through the saved boards and determine which is the active one
            for (int i = 0; i < boardManager.getSavedBoardNames().length; i++) {
                if (boardManager.getSavedBoardNames()[i].equals(currentBoard)) {
                    boardListView.setItemChecked(i, true);
                    break;
                }
            }
        }

        errorDrawable = GameUtils.resolveThemeAttribute(this, R.attr.errorDrawable);

        Button newBoardButton = (Button)findViewById(R.id.new_board_button);
        newBoardButton.setOnClickListener(new BoardManagementNewBoardListener(this));

        Button saveBoardButton = (Button)findViewById(R.id.save_board_button);
        saveBoardButton.setOnClickListener(new BoardNameClickListener(this, currentBoard));

        loadButton = ((Button) findViewById(R.id.load_board_button));
        loadButton.setOnClickListener(new BoardManagementLoadBoardListener(this));

        deleteButton = ((Button) findViewById(R.id.delete_board_button));
        deleteButton.setOnClickListener(new BoardManagementDeleteBoardListener(this));

        Button closeButton = (Button) findViewById(R.id.close_board_management_button);
        closeButton.setOnClickListener(new BoardManagementFinishListener(this));

        if (currentBoard == null || currentBoard.isEmpty()) {
            loadButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }

        boardListView.setOnItemClickListener(new BoardManagementItemClickListener(this));

        // Records the row checked above, or -1 when no saved name matched the current board.
        selectedPosition = boardListView.getCheckedItemPosition();

        inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Drop the reference to the board manager
        boardManager = null;

        super.onDestroy();
    }

    /**
     * A grant for request code 100 re-enters checkStoragePermission, which now passes the check
     * and starts the parser. Any other result, including an empty grant array from an interrupted
     * request or a different request code, shows a dialog whose yes button goes to
     * BoardManagementAppSettingsListener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        // This callback is only set up for the storage permission needed by the screenshot
        if ((requestCode == 100) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // If the user has granted us permission, continue with the screen capture.
            checkStoragePermission();
        } else {
            // The user denied the permission; explain why it is needed.
            GenericDialog.Builder dialogBuilder = new GenericDialog.Builder(this);
            dialogBuilder.setTitle(R.string.permission_required)
                    .setMessage(R.string.storage_permission_required_message)
                    .setPositiveButton(getString(android.R.string.yes), new BoardManagementAppSettingsListener(this))
                    .setNegativeButton(getString(android.R.string.no), null)
                    .setTitleIcon(errorDrawable)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is Class.toString(), e.g. "class
        // com.sytetor.wordbreakerfull.BoardManagementActivity".
        AnalyticsHelper.trackScreen(this, BoardManagementActivity.class.toString());
    }

    android.support.v4.app.FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    // Lets the save view listeners reach the private helpers below
    static void openSaveView(BoardManagementActivity activity, SaveViewAction action, String defaultBoardName) {
        activity.showSaveView(action, defaultBoardName);
    }

    /**
     * Counterpart of openSaveView: closes the save view and then carries out the given action.
     */
    static void closeSaveView(BoardManagementActivity activity, SaveViewAction action) {
        activity.hideSaveView(action);
    }

    /**
     * With a null name, as when no load dialog has set pendingBoardName, both the board and the
     * activity stay as they are.
     */
    private void loadBoardNamed(String pendingBoardName) {
        if (pendingBoardName != null) {
            boardManager.selectBoard(pendingBoardName);
            boardManager.setModified(false);

            finish();
        }
    }

    /**
     * What hideSaveView does after the save view closes: finish, start a new board, load
     * pendingBoardName, or stay on the main view.
     */
    enum SaveViewAction {
        NOTHING,
        CLOSE,
        NEW,
        LOAD
    }

    /**
     * Swaps the main view for the save view, fills in the default name, and binds cancel and save
     * to listeners that are given the same action.
     */
    void showSaveView(final SaveViewAction action, String defaultBoardName) {
        // Touching outside is turned off while a name is being typed, so the dialog stays open
        // during the edit; hideSaveView turns it back on.
        setFinishOnTouchOutside(false);

        View mainView = findViewById(R.id.board_management_main_view);
        mainView.setVisibility(View.GONE);
        View saveView = findViewById(R.id.board_management_save_view);
        saveView.setVisibility(View.VISIBLE);

        EditText textInput = (EditText)findViewById(R.id.save_view_edit);
        // A null default keeps whatever text the field already holds.
        if (defaultBoardName != null) {
            textInput.setText(defaultBoardName);
        }

        View saveViewButton = findViewById(R.id.save_view_cancel);
        saveViewButton.setOnClickListener(new BoardManagementDismissListener(this, action));

        saveViewButton = findViewById(R.id.save_view_save);
        saveViewButton.setOnClickListener(new BoardManagementSaveBoardListener(this, textInput, action));

        textInput.requestFocus();
        // Brings up the soft keyboard for the name field that has just taken focus.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Restores the main view, clears the name, and hides the keyboard before running the action.
     * The action comes last because CLOSE, NEW and a LOAD with a pending name all finish the
     * activity.
     */
    void hideSaveView(SaveViewAction action) {
        setFinishOnTouchOutside(true);
        ((EditText)findViewById(R.id.save_view_edit)).setText("");

        View saveView = findViewById(R.id.board_management_save_view);
        saveView.setVisibility(View.GONE);

        View mainView = findViewById(R.id.board_management_main_view);
        mainView.setVisibility(View.VISIBLE);

        // hideSoftInputFromWindow needs a window token. When nothing has focus, a new View is used
        // instead; since it is not attached to a window, its token is null.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        switch(action) {
            case CLOSE:
                finish();
                return;

            case NEW:
                newBoard();
                return;

            case LOAD:
                loadBoardNamed(pendingBoardName);
                return;

            case NOTHING:
            default:
                return;
        }
    }

    /**
     * Handles buttons from the fragment dialogs by tag, first mapping each tag to a number from 0
     * to 3; an unknown tag keeps -1 and does nothing. For the new and load dialogs, the positive
     * button opens the save view first, with the current board name as default. Any other button
     * acts at once without saving. For example, a positive click in load_board_dialog stores the
     * checked name in pendingBoardName, and closing the save view with LOAD then loads it.
     */
    @Override
    public void onButtonClicked(String tag, GenericFragmentDialog.GenericFragmentDialogButton whichButton) {
        int pendingTag = -1;
        android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment)getSupportFragmentManager().findFragmentByTag(tag);

        switch(tag) {
            case "new_board_dialog": pendingTag = 0; break;
            case "load_board_dialog": pendingTag = 1; break;
            case "delete_board_dialog": pendingTag = 2; break;
            case "storage_permissions_dialog": pendingTag = 3; break;
        }

        switch(pendingTag) {
            case 0: {
                if (whichButton == GenericFragmentDialog.GenericFragmentDialogButton.POSITIVE_BUTTON) {
                    showSaveView(SaveViewAction.NEW, boardManager.getCurrentBoardName());
                } else {
                    newBoard();
                }
                break;
            }

            case 1: {
                if (whichButton == GenericFragmentDialog.GenericFragmentDialogButton.POSITIVE_BUTTON) {
                    selectedPosition = boardListView.getCheckedItemPosition();
                    pendingBoardName = boardManager.getSavedBoardNames()[selectedPosition];
                    showSaveView(BoardManagementActivity.SaveViewAction.LOAD, boardManager.getCurrentBoardName());
                } else {
                    loadSelectedBoard();
                }
                break;
            }
            case 2: {
                // Handle the delete dialog
                if (whichButton == GenericFragmentDialog.GenericFragmentDialogButton.POSITIVE_BUTTON) {
                    // This local shadows the field, which is read again once the list has been
                    // rebuilt.
                    int selectedPosition = boardListView.getCheckedItemPosition();
                    if (selectedPosition >= 0) {
                        String boardName = boardManager.getSavedBoardNames()[selectedPosition];

                        if (boardName.equals(boardManager.getCurrentBoardName())) {
                            // Deleting the current board clears it first
                            boardManager.clearCurrentBoard();
                        }

                        boardManager.removeBoard(boardName);

                        // A new adapter makes the list show the names left after removal, and
                        // selectedPosition is then read again from the rebuilt list.
                        boardListView.setAdapter(new ArrayAdapter(this, R.layout.board_listview_row, boardManager.getSavedBoardNames()));
                        this.selectedPosition = boardListView.getCheckedItemPosition();

                        String currentBoard = boardManager.getCurrentBoardName();

                        if (currentBoard == null || currentBoard.isEmpty()) {
                            loadButton.setEnabled(false);
                            deleteButton.setEnabled(false);
                        }
                    }
                }
                break;
            }

            case 3: {
                // Request the storage permission again
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
                break;
            }
        }
    }
}
