package com.sytetor.wordbreakerfull.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * Handler that holds back messages while paused and replays them on resume. shouldQueue picks
 * which ones are kept.
 */
public abstract class PauseHandler extends Handler {
    final Vector<Message> queue = new Vector<>();

    /**
     * Called for each message that arrives while the handler is not paused.
     * 
     * @param msg
     *            message to process
     */
    protected abstract void processMessage(Message msg);

    private boolean mPaused;

    /**
     * Starts holding back messages instead of processing them
     */
    public final void pause() {
        mPaused = true;
    }

    /**
     * Stops holding back messages and sends the queued ones again
     */
    public final void resume() {
        mPaused = false;
        // We have a queue of messages that we did nothing with
        // when paused
        // Now send them to ourself for processing
        while (queue.size() > 0) {
            // Taking from the head keeps arrival order. sendMessage puts each one at the end of
            // the looper queue, so a pause() before it arrives queues it again.
            Message m = queue.elementAt(0);
            queue.removeElementAt(0);
            sendMessage(m);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.mPaused) {
            // While paused, messages for which shouldQueue returns false are dropped.
            if (shouldQueue(msg)) {
                // We'll process this message when unpaused
                // Clone the message so the original can be freed
                Message m = new Message();
                // The Looper recycles msg once handleMessage returns. copyFrom keeps what, args,
                // obj and data but not the target, which sendMessage sets again.
                m.copyFrom(msg);
                queue.add(m);
            }
        } else {
            // Process it now
            processMessage(msg);
        }
    }
    /**
     * Determine if the message should be queued when the handler is paused
     * 
     * @param msg
     * @return true if the message should be queued
     */
    protected abstract boolean shouldQueue(Message msg);
}
