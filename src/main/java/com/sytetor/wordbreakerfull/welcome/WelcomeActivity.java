/*
 * Hosts the three-page welcome flow (mode, game and dictionary, theme) in a PagingViewPager and
 * owns the dictionary state the pages share. GameSelectFragment sets currentDictionary and
 * pendingDictionary. A yes to the "download_required_dialog" prompt starts DictionaryDownloader
 * with the shared listener, which makes the pending dictionary current on success. The pager
 * adapter tracks the primary page so that dialog and download callbacks can reach the game-select
 * fragment.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import app.wordgame.PreferencesHelper;
import app.scoring.CharSets;
import app.scoring.GameType;
import app.solver.search.DictionaryDownloader;
import app.solver.search.DownloadListener;
import app.solver.search.WordBreaker2.DictionaryType;

import com.sytetor.wordbreakerfull.R;
import com.sytetor.wordbreakerfull.util.GameUtils;
import com.sytetor.wordbreakerfull.util.ThemeHelper;
import com.sytetor.wordbreakerfull.ui.GenericFragmentDialog;

public class WelcomeActivity extends FragmentActivity implements GenericFragmentDialog.GenericFragmentDialogListener {

    protected DictionaryType currentDictionary;
    /**
     * Differs from currentDictionary while a chosen dictionary awaits download, or after a choice
     * was turned down.
     */
    protected DictionaryType pendingDictionary;
    /**
     * A single listener for the activity's lifetime, created with the field so it exists before
     * any download starts.
     */
    protected DownloadListener downloadListener = new DictionaryDownloadListener(this);
    protected PagingViewPager pager;
    WelcomePagerAdapter pagerAdapter;
    private View lightPageNumber;
    private View lightPageNumberOne;
    private View lightPageNumberTwo;
    private View lightPageNumberThree;
    private View darkPageNumber;
    private View darkPageNumberOne;
    private View darkPageNumberTwo;
    private View darkPageNumberThree;

    /**
     * Shows the light or dark indicator group according to the theme and hides the other; within
     * the shown group, only the dot for pageNum stays visible. A pageNum outside 0 to 2 still
     * switches the group but leaves the dots as they were.
     */
    protected void updatePageIndicator(int pageNum) {
        boolean darkTheme = PreferencesHelper.isDarkTheme(this);

        if (darkTheme) {
            darkPageNumber.setVisibility(View.VISIBLE);
            lightPageNumber.setVisibility(View.GONE);
        } else {
            lightPageNumber.setVisibility(View.VISIBLE);
            darkPageNumber.setVisibility(View.GONE);
        }

        switch (pageNum) {
            case 0:
                if (darkTheme) {
                    darkPageNumberOne.setVisibility(View.VISIBLE);
                    darkPageNumberTwo.setVisibility(View.GONE);
                    darkPageNumberThree.setVisibility(View.GONE);
                } else {
                    lightPageNumberOne.setVisibility(View.VISIBLE);
                    lightPageNumberTwo.setVisibility(View.GONE);
                    lightPageNumberThree.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (darkTheme) {
                    darkPageNumberOne.setVisibility(View.GONE);
                    darkPageNumberTwo.setVisibility(View.VISIBLE);
                    darkPageNumberThree.setVisibility(View.GONE);
                } else {
                    lightPageNumberOne.setVisibility(View.GONE);
                    lightPageNumberTwo.setVisibility(View.VISIBLE);
                    lightPageNumberThree.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (darkTheme) {
                    darkPageNumberOne.setVisibility(View.GONE);
                    darkPageNumberTwo.setVisibility(View.GONE);
                    darkPageNumberThree.setVisibility(View.VISIBLE);
                } else {
                    lightPageNumberOne.setVisibility(View.GONE);
                    lightPageNumberTwo.setVisibility(View.GONE);
                    lightPageNumberThree.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();

        ThemeHelper.applyTheme(this, theme);

        return theme;
    }

    @Override
    public void onBackPressed() {

        // Back steps to the previous page and only leaves the activity from the first page.
        if (pager.getCurrentItem() == 0)
            super.onBackPressed();
        else
            pager.setCurrentItem(pager.getCurrentItem() - 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_layout);

        // lock to portrait orientation unless the screen is extra large
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        pager = (PagingViewPager)findViewById(R.id.welcome_pager);

        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());

        pager.setAdapter(pagerAdapter);

        lightPageNumber = findViewById(R.id.light_page_number);
        lightPageNumberOne = findViewById(R.id.light_page_number_one);
        lightPageNumberTwo = findViewById(R.id.light_page_number_two);
        lightPageNumberThree = findViewById(R.id.light_page_number_three);
        darkPageNumber = findViewById(R.id.dark_page_number);
        darkPageNumberOne = findViewById(R.id.dark_page_number_one);
        darkPageNumberTwo = findViewById(R.id.dark_page_number_two);
        darkPageNumberThree = findViewById(R.id.dark_page_number_three);
    }

    @Override
    public void onButtonClicked(String tag, GenericFragmentDialog.GenericFragmentDialogButton button) {
        // Only the download prompt gets handled here.
        if (tag.equals("download_required_dialog")) {
            // The prompt is looked up before the progress dialog opens, so the dismissal at the
            // end closes the prompt and not the new dialog.
            DialogFragment progressDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);

            if (button == GenericFragmentDialog.GenericFragmentDialogButton.POSITIVE_BUTTON) {

                int downloadDrawable = GameUtils.resolveThemeAttribute(this, R.attr.downloadDrawable);
                String msg = String.format(getString(R.string.dictionary_download_progress_msg), 0);
                // Starts at 0 percent, cannot be cancelled by the user, and is tagged
                // "progress_dialog" so that DictionaryDownloadListener can find, update and
                // dismiss it.
                final GenericFragmentDialog dialog = new GenericFragmentDialog.Builder(this).setTitle(getString(R.string.dictionary_download_progress_title)).setTitleImage(downloadDrawable).setMessage(msg).setProgressBar(true, false).setCancelable(false).create();
                // Keeps the same dialog fragment across configuration changes while the download
                // keeps reporting to it.
                dialog.setRetainInstance(true);
                dialog.show(getSupportFragmentManager(), "progress_dialog");

                // Downloads pendingDictionary; the active dictionary only changes in the
                // listener's onComplete.
                DictionaryDownloader.getInstance().download(this, pendingDictionary, downloadListener);

            } else { // user cancelled dialog, reset selection value
                // The primary page is cast to GameSelectFragment, the page this prompt comes from;
                // null means no primary page has been recorded yet.
                GameSelectFragment fragment = (GameSelectFragment)pagerAdapter.getCurrentFragment();
                if (fragment != null) {
                    fragment.selectDictionary(currentDictionary);
                }
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Spinner adapter that greys out dictionaries the current game cannot use, yet keeps every
     * entry selectable so that DictionarySelectedListener can reject a choice with a notice.
     */
    protected static class DictionaryAdapter extends ArrayAdapter<String> {

        Activity activity;
        String[] entries;
        /**
         * Null until setGameType runs; GameSelectFragment sets it right after creating the
         * adapter.
         */
        GameType gameType;

        public DictionaryAdapter(Activity activity, int resource, String[] objects) {
            super(activity, resource, objects);
            this.activity = activity;
            this.entries = objects;
        }

        public void setGameType(GameType gameType) {
            this.gameType = gameType;
            notifyDataSetChanged();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();
            // A fresh row is inflated on each call instead of reusing convertView, so the grey
            // colour of an earlier row cannot carry over to this one.
            View row = inflater.inflate(R.layout.game_select_spinner_row, parent, false);
            CheckedTextView textView = (CheckedTextView)row.findViewById(R.id.text1);

            textView.setText(entries[position]);

            // The position indexes DictionaryType.values(), the same mapping the selection
            // listener uses.
            if (!CharSets.isSupported(gameType, DictionaryType.values()[position]))
                textView.setTextColor(Color.argb(64, 127, 127, 127)); // semi-transparent gray

            return row;
        }
    }

    /**
     * Supplies the three welcome pages and remembers the primary one for callbacks that need the
     * game-select page.
     */
    class WelcomePagerAdapter extends FragmentPagerAdapter {

        private Fragment currentFragment;

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {

            // Pages 0, 1 and 2 are the mode, game-select and theme fragments; getCount keeps
            // requests within that range.
            switch (page) {
                case 0:
                    return ModeFragment.newInstance();
                case 1:
                    return GameSelectFragment.newInstance();
                case 2:
                    return ThemeFragment.newInstance();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this as the primary page changes; the stored fragment is what
            // getCurrentFragment returns, and it stays null until the first call.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment)object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
