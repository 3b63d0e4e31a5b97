/*
 * Shows a word's definitions in a dialog. newInstance stores the word in the arguments, and
 * onCreateView reads it and calls fetchDefinition, which shows a progress dialog and restarts
 * loader 10; the DefinitionLoader's result reaches onLoadFinished. That result is wrapped in a
 * Message for a pausable handler, which calls displayDefinitions only while the fragment is
 * attached and resumed. Clicking a cross-reference span runs the same path for another word. The
 * host activity must implement DefinitionCloseListener, which both dismiss and onCancel notify.
 */
package com.sytetor.wordbreakerfull.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.wordgame.AnalyticsHelper;
import app.dictionary.Definition;
import app.dictionary.DefinitionLoader;
import app.dictionary.SourceAttribution;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;
import com.sytetor.wordbreakerfull.ui.PauseHandler;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefinitionDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<ArrayList<Definition>> {

    /**
     * The lowercased word of the latest lookup, set by fetchDefinition and shown by
     * displayDefinitions; a cross-reference click replaces it before that lookup's result arrives.
     */
    String word;

    /**
     * Created with the fragment, attached in onResume and detached in onDestroy, so a result
     * posted while paused never touches a view that may be gone.
     */
    private DefinitionHandler handler = new DefinitionHandler();

    /**
     * Set in onAttach; dismiss and onCancel call it without a null check, so both rely on onAttach
     * having run.
     */
    private DefinitionCloseListener listener;

    /**
     * Every message is queued because shouldQueue always returns true. onPause() pauses the handler, and
     * onResume() re-attaches the fragment and resumes it. With no fragment attached, a message is
     * ignored.
     */
    private static class DefinitionHandler extends PauseHandler {
        private DefinitionDialogFragment fragment;

        final void setFragment(DefinitionDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        protected void processMessage(Message msg) {
            // Code 11 is the one onLoadFinished sends; any other code is dropped, as is a result
            // arriving after onDestroy cleared the fragment.
            if (msg.what == 11 && fragment != null) {
                Bundle data = msg.getData();
                ArrayList<Definition> definitions = data.getParcelableArrayList("definition_key");
                fragment.displayDefinitions(definitions);
            }
        }
    }

    /**
     * The word travels in the arguments under "word_key". The view-creation method reads it back
     * with getArguments() and starts the first lookup.
     */
    public static DefinitionDialogFragment newInstance(String word) {
        DefinitionDialogFragment fragment = new DefinitionDialogFragment();

        Bundle args = new Bundle();
        args.putString("word_key", word);
        fragment.setArguments(args);

        return fragment;
    }

    void fetchDefinition(String word) {
        // Launch spinner dialog
        GenericFragmentDialog.Builder builder = new GenericFragmentDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.retrieving_definition));
        builder.setProgressBar(true, true);
        GenericFragmentDialog fragment = builder.create();
        // Tagged so displayDefinitions can find and dismiss this spinner through the same fragment
        // manager.
        fragment.show(getFragmentManager(), "progress_dialog_key");

        // Start the lookup task
        this.word = word.toLowerCase(Locale.getDefault());
        // this.word was lowercased in the default locale just before, so the loader and the
        // heading both see that form; restartLoader then discards any earlier loader with id 10,
        // so a cross-reference lookup replaces one still running.
        Bundle args = new Bundle();
        args.putString("word_key", this.word);
        // Loader id 10 with this fragment as callback. Results arrive in onLoadFinished.
        getLoaderManager().restartLoader(10, args, this).forceLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.setFragment(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is set before resume() so any message released by resuming finds it.
        handler.setFragment(this);
        handler.resume();
    }

    @Override
    public void dismiss() {
        // listener is set in onAttach(Activity). Both closing and cancelling tell the activity before the
        // base class runs.
        listener.onDefinitionClosed();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onDefinitionClosed();
        super.onCancel(dialog);
    }

    @Override
    public Loader<ArrayList<Definition>> onCreateLoader(int loaderId, Bundle args) {
        final String word = args.getString("word_key");
        return new DefinitionLoader(getActivity(), word);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_definition, container, false);

        ImageButton button = (ImageButton) view.findViewById(R.id.imagebutton_wordnik);
        button.setOnClickListener(new WordnikClickListener(this));
        Button closeButton = (Button) view.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        Bundle args = getArguments();
        String word = args.getString("word_key");
        fetchDefinition(word);

        // A touch outside the dialog cancels it, which goes through onCancel and so still notifies
        // the close listener.
        getDialog().setCanceledOnTouchOutside(true);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.trackScreen(getActivity(), "DefinitionDialogFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement DefinitionCloseListener the cast fails and a new
            // ClassCastException naming the activity is thrown.
            listener = (DefinitionCloseListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    protected void displayDefinitions(ArrayList<Definition> definitions) {
        View root = getView();

        // Dismiss the spinner dialog
        DialogFragment progressDialog =
                (DialogFragment) getFragmentManager().findFragmentByTag("progress_dialog_key");
        if (progressDialog != null)
            progressDialog.dismiss();

        // Set the word
        TextView text = (TextView) root.findViewById(R.id.textview_word);
        SpannableString spanText = new SpannableString(word);
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);
        text.setText(spanText);
        text.setOnClickListener(new WordClickListener(this));

        text = (TextView) root.findViewById(R.id.textview_definition);
        // Null means the loader delivered no list and is shown as a timeout; an empty list means
        // the word was not found.
        if (definitions == null) {
            GenericFragmentDialog errorDialog = GenericFragmentDialog.newMessageDialog(getActivity(), getString(R.string.error_definition_timeout_msg));
            errorDialog.show(getFragmentManager(), "error_dialog_key");
            AnalyticsHelper.trackEvent(getContext(), "definition", "timeout", word);
        } else if (definitions.size() > 0) {
            // Build definition string
            ArrayList<String> partsOfSpeech = new ArrayList<String>();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Definitions are grouped by part of speech in order of first appearance: the outer
            // loop picks each new part of speech and the inner loop appends every definition
            // sharing it, numbered from 1 within the group. Parts noun, verb, noun give a noun
            // heading with items 1 and 2, then a verb heading with item 1.
            for (Definition definition : definitions) {
                if (definition.partOfSpeech == null) {
                    // A missing part of speech is replaced in the Definition itself with the
                    // unknown label, so all such entries fall into one group.
                    definition.partOfSpeech = getString(R.string.unknown);
                }
                if (!partsOfSpeech.contains(definition.partOfSpeech)) {
                    Matcher matcher;
                    partsOfSpeech.add(definition.partOfSpeech);

                    String pos = String.format("%s-\n\n", definition.partOfSpeech);
                    ssb.append(pos);
                    // The italic span covers the heading up to its first newline: "noun-\n\n" has
                    // length 7, so after appending at length L it spans L-7 to L-1.
                    ssb.setSpan(new StyleSpan(Typeface.ITALIC), ssb.length() - pos.length(), ssb.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    int count = 1;
                    for (Definition definition2 : definitions) {
                        // Repeated because the inner loop reaches later definitions before the
                        // outer loop has normalized them.
                        if (definition2.partOfSpeech == null) {
                            definition2.partOfSpeech = getString(R.string.unknown);
                        }
                        if (definition2.partOfSpeech.equals(definition.partOfSpeech)) {
                            String s = definition2.text;

                            String xref = definition2.crossReference;
                            if (xref != null) {
                                // Word boundaries around the cross-reference make only whole-word
                                // occurrences in the text into links.
                                Pattern pattern = Pattern.compile("\\b" + xref + "\\b");
                                matcher = pattern.matcher(s);

                                ssb.append(String.format(Locale.getDefault(), "%d. %s\n", count, s));
                                while (matcher.find()) {
                                    // The text s sits just before the trailing newline, so it
                                    // starts at ssb.length() - s.length() - 1 and the match
                                    // offsets are added to that. With s = "see run", a match at 4
                                    // to 7 and builder length 30, s starts at 22 and the link
                                    // covers 26 to 29.
                                    ssb.setSpan(new WordLinkSpan(this, xref), ssb.length() - s.length() + matcher.start()
                                            - 1, ssb.length() - s.length() + matcher.end() - 1,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            } else {
                                ssb.append(String.format(Locale.getDefault(), "%d. %s\n", count, s));
                            }
                            String source =
                                    SourceAttribution.getAttribution(definition2.attribution, getContext());
                            ssb.append(String.format(Locale.getDefault(), "%s\n\n", source));
                            // Italic and 0.75 size cover the attribution plus the first of its two
                            // newlines: from source.length() + 2 before the end to one before it.
                            ssb.setSpan(new StyleSpan(Typeface.ITALIC), ssb.length() - source.length() - 2,
                                    ssb.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new RelativeSizeSpan(0.75f), ssb.length() - source.length() - 2, ssb.length()
                                    - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            count++;
                        }
                    }

                    ssb.append("\n");
                }
            }

            text.setText(ssb);
            text.setLinksClickable(true);
            // LinkMovementMethod is what lets clicks on the WordLinkSpan ranges reach their
            // onClick.
            text.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            text.setText(getString(R.string.word_not_found_msg));
            AnalyticsHelper.trackEvent(getContext(), "definition", "not_found", word);
        }

        // Scroll to the top
        ScrollView sv = (ScrollView) root.findViewById(R.id.scrollview_definition);
        sv.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Definition>> loader, ArrayList<Definition> definitions) {
        // Posted rather than displayed directly so the pausable handler can hold it while the
        // fragment is paused; the code 11 and the key must match processMessage.
        Message msg = new Message();
        msg.what = 11;
        Bundle data = new Bundle();
        data.putParcelableArrayList("definition_key", definitions);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Definition>> loader) {
    }
}
