package com.sytetor.wordbreakerfull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote config fetch listener
 */
class RemoteConfigFetchListener implements OnCompleteListener<Void> {

    final WordBreaker breaker;
    final FirebaseRemoteConfig remoteConfig;

    RemoteConfigFetchListener(WordBreaker breaker, FirebaseRemoteConfig remoteConfig) {
        this.breaker = breaker;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Acts on the remote config only when the fetch succeeded; otherwise the completed fetch is
        // ignored.
        if (task.isSuccessful()) {
            remoteConfig.activateFetched();
        }
    }
}
