/*
 * Builds simple dialogs in two stages: GenericFragmentDialog.Builder records title, message, icon,
 * buttons, progress and cancel settings as keys in the fragment's argument Bundle, and
 * onCreateDialog later reads those keys back to configure a GenericDialog.Builder. Keeping the
 * content in arguments lets the framework recreate the fragment with the same content. The dismiss
 * button only closes the dialog, while the positive, neutral and negative buttons cast the host
 * activity to GenericFragmentDialogListener and report this fragment's tag with the button type.
 * newErrorDialog and newMessageDialog are preset builds with one OK button.
 */
package com.sytetor.wordbreakerfull.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;

public class GenericFragmentDialog extends DialogFragment {

    /**
     * Tells GenericFragmentDialogListener which of the three reporting buttons was pressed; the
     * dismiss button reports nothing.
     */
    public enum GenericFragmentDialogButton {
        POSITIVE_BUTTON,
        NEGATIVE_BUTTON,
        NEUTRAL_BUTTON,
    }

    /**
     * A host activity must implement this whenever a positive, neutral or negative button is set,
     * because those button listeners cast getActivity() to it.
     */
    public interface GenericFragmentDialogListener {
        public void onButtonClicked(String tag, GenericFragmentDialogButton buttonType);
    }

    /**
     * Error preset: the R.string.error title, the icon GameUtils resolves for the theme attribute
     * errorDrawable, the given message, and an OK button that only closes.
     */
    public static GenericFragmentDialog newErrorDialog(Context applicationContext, String message) {
        GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(applicationContext);

        builder.setTitle(R.string.error);
        int errorDrawable = GameUtils.resolveThemeAttribute(applicationContext, R.attr.errorDrawable);
        builder.setTitleImage(errorDrawable);
        builder.setMessage(message);
        builder.setDismissButton(applicationContext.getString(R.string.ok));

        return builder.create();
    }

    /**
     * Message preset with no title or icon; only the message and a closing OK button are stored.
     */
    public static GenericFragmentDialog newMessageDialog(Context applicationContext, String message) {
        GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(applicationContext);
        builder.setMessage(message);
        builder.setDismissButton(applicationContext.getString(R.string.ok));
        return builder.create();
    }


    /**
     * Applies only when retain instance is on, which this class never turns on itself; with the
     * dismiss message cleared, tearing down the view does not deliver a dismiss callback to the
     * retained fragment.
     */
    @Override
    public void onDestroyView() {
        // Clear the dialog's dismiss message before the base class runs
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Requires an argument Bundle, as set by Builder.create(); a dialog made with new
     * GenericFragmentDialog() alone has none and fails at the first containsKey.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        GenericDialog.Builder builder = new GenericDialog.Builder(getActivity());

        // A literal title wins over a resource id: with setTitle("Hi") and
        // setTitle(R.string.error) both called, "Hi" is shown.
        if (bundle.containsKey("title")) {
            builder.setTitle(bundle.getString("title"));
        } else if (bundle.containsKey("title_res")) {
            builder.setTitle(bundle.getInt("title_res"));
        }

        if (bundle.containsKey("title_image")) {
            builder.setTitleIcon(bundle.getInt("title_image"));
        }

        // Same rule as the title: a stored string message hides any message_res.
        if (bundle.containsKey("message")) {
            builder.setMessage(bundle.getString("message"));
        } else if (bundle.containsKey("message_res")) {
            builder.setMessage(bundle.getInt("message_res"));
        }

        // Passed to setCancelable only when the builder set it; otherwise nothing is changed here.
        if (bundle.containsKey("cancelable")) {
            setCancelable(bundle.getBoolean("cancelable"));
        }

        if (bundle.containsKey("progress_bar_visible")) {
            // Builder.setProgressBar always stores both booleans together; a missing indeterminate
            // key would read as false.
            builder.setProgressVisible(
                    bundle.getBoolean("progress_bar_visible"),
                    bundle.getBoolean("progress_bar_indeterminate"));
        }

        // Both dismiss_button and neutral_button go to setNeutralButton, and neutral_button is
        // applied after it; the dismiss variant closes silently, while the neutral variant reports
        // to the activity.
        if (bundle.containsKey("dismiss_button")) {
            builder.setNeutralButton(bundle.getString("dismiss_button"), new DismissClickListener(this));
        }

        if (bundle.containsKey("positive_button")) {
            builder.setPositiveButton(bundle.getString("positive_button"), new PositiveButtonListener(this));
        }

        if (bundle.containsKey("neutral_button")) {
            builder.setNeutralButton(bundle.getString("neutral_button"), new NeutralButtonListener(this));
        }

        if (bundle.containsKey("negative_button")) {
            builder.setNegativeButton(bundle.getString("negative_button"), new NegativeButtonListener(this));
        }

        return builder.create();
    }

    /**
     * Each Builder owns one new fragment; every setter writes one key into args, and create()
     * attaches that Bundle and returns the same instance each time.
     */
    public static class Builder {

        private GenericFragmentDialog dialog;
        private Bundle args;

        public Builder(Context context) {
            dialog = new GenericFragmentDialog();
            args = new Bundle();
        }

        public GenericFragmentDialog create() {
            dialog.setArguments(args);
            return dialog;
        }

        /**
         * Stores a resource id; if setMessage(String) is also called, the string is shown no
         * matter the call order.
         */
        public GenericFragmentDialog.Builder setMessage(int i) {
            args.putInt("message_res", i);
            return this;
        }

        public GenericFragmentDialog.Builder setTitle(int i) {
            args.putInt("title_res", i);
            return this;
        }

        public GenericFragmentDialog.Builder setTitleImage(int image) {
            args.putInt("title_image", image);
            return this;
        }

        public GenericFragmentDialog.Builder setNeutralButton(String s) {
            args.putString("neutral_button", s);
            return this;
        }

        public GenericFragmentDialog.Builder setPositiveButton(String s) {
            args.putString("positive_button", s);
            return this;
        }

        public GenericFragmentDialog.Builder setTitle(String s) {
            args.putString("title", s);
            return this;
        }

        /**
         * Read back in onCreateDialog and passed to GenericDialog.Builder.setProgressVisible.
         */
        public GenericFragmentDialog.Builder setProgressBar(
                boolean barVisible,
                boolean barIndeterminate) {

            args.putBoolean("progress_bar_visible", barVisible);
            args.putBoolean("progress_bar_indeterminate", barIndeterminate);

            return this;
        }

        public GenericFragmentDialog.Builder setMessage(String s) {
            args.putString("message", s);
            return this;
        }

        public GenericFragmentDialog.Builder setNegativeButton(String s) {
            args.putString("negative_button", s);
            return this;
        }

        /**
         * Without this call the key is absent, and onCreateDialog leaves the fragment's cancelable
         * setting as it is.
         */
        public GenericFragmentDialog.Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        /**
         * Label for a button that closes the dialog without calling GenericFragmentDialogListener,
         * so the host activity need not implement it for this button alone.
         */
        public GenericFragmentDialog.Builder setDismissButton(String s) {
            args.putString("dismiss_button", s);
            return this;
        }
    }
}
