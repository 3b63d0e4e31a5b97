/*
 * Welcome page for choosing a game mode. onCreateView inflates the layout, keeps the hosting
 * WelcomeActivity, gives each mode radio button a listener that also holds the other button, and
 * plays a looping video whose left or right half selects a mode when tapped. Each time the page's
 * visibility hint changes, setUserVisibleHint refreshes the activity's page indicator. Once ready
 * is true, it also enables the continue button and pager swiping and restores the saved mode
 * selection.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.sytetor.wordbreakerfull.R;

public class ModeFragment extends Fragment {
    /**
     * Set in onCreateView; listeners in this package reach the hosting activity and its pager
     * through this field.
     */
    WelcomeActivity activity;
    private VideoView videoView;
    private View rootView;
    /**
     * Starts false and is never set to true in this class; while it stays false, visibility
     * changes only refresh the indicator.
     */
    boolean ready = false;

    public ModeFragment() {}

    public static ModeFragment newInstance() {
        return new ModeFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // videoView is only set in onCreateView, so this expects it to have run.
        videoView.stopPlayback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // activity is only set in onCreateView; before then the indicator update is skipped.
        if(activity != null) {
            activity.updatePageIndicator(activity.pager.getCurrentItem());
        }
        // rootView is created in onCreateView, so this branch expects the view to exist whenever
        // ready is true.
        if(ready) {
            rootView.findViewById(R.id.welcome_mode_continue).setEnabled(true);
            activity.pager.setPagingEnabled(true);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // A missing preference falls back to "0", so a fresh install shows classic; any value
            // other than "0" selects the board button.
            boolean classicMode = prefs.getString("mode_select", "0").equals("0");
            if(classicMode) {
                ((RadioButton) rootView.findViewById(R.id.classic_rb)).setChecked(true);
            } else {
                ((RadioButton) rootView.findViewById(R.id.board_rb)).setChecked(true);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view itself.
        rootView = inflater.inflate(R.layout.welcome_layout_mode, container, false);
        // The cast requires the host to be a WelcomeActivity, or a ClassCastException is thrown
        // here.
        activity = (WelcomeActivity)getActivity();
        RadioButton classicButton = (RadioButton)rootView.findViewById(R.id.classic_rb);
        RadioButton boardButton = (RadioButton)rootView.findViewById(R.id.board_rb);
        classicButton.setOnCheckedChangeListener(new ModeZeroListener(this, boardButton));
        boardButton.setOnCheckedChangeListener(new ModeOneListener(this, classicButton));
        videoView = (VideoView)rootView.findViewById(R.id.welcome_vv);
        // The video is a raw resource addressed by its numeric id.
        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/2131689475");
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new LoopingVideoPreparedListener(this));
        videoView.setOnClickListener(new VideoClickListener(this));
        // Picks a mode from where the video is tapped, so the video itself acts as a second way to
        // make the choice.
        videoView.setOnTouchListener(new SideTouchListener(this, classicButton, boardButton));
        rootView.findViewById(R.id.welcome_mode_continue).setOnClickListener(new ModeContinueClickListener(this));
        rootView.findViewById(R.id.welcome_mode_cancel).setOnClickListener(new CancelClickListener(this));
        return rootView;
    }
}
