package com.garlevio.musictimer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

class ActivateOnCompleteListener implements OnCompleteListener<Void> {

    public final FirebaseRemoteConfig config;

    public ActivateOnCompleteListener(final FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // Activates the config only when the task is successful; otherwise returns leaving it
        // unchanged.
        if (!task.isSuccessful()) {
            return;
        }

        // 設定値生効
        config.activate();
    }

}
