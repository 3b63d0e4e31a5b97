/*
 * Once the mode page's video is prepared, sets it to loop and starts playback, so the clip repeats
 * until the fragment's onStop stops it.
 */
package com.sytetor.wordbreakerfull.welcome;

import android.media.MediaPlayer;

class LoopingVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final ModeFragment fragment;

    LoopingVideoPreparedListener(ModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }
}
