/*
 * Passes on only the end of a tile animation: the owning click listener's view goes to its
 * fragment's onTileAnimationEnd, and start and repeat do nothing.
 */
package com.sytetor.wordbreakerfull.screenshot;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final UnknownTileClickListener owner;

    AnimationEndListener(UnknownTileClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.fragment.onTileAnimationEnd(owner.view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
