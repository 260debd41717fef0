package com.garlevio.musictimer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import y2.i_2;

class ActivateOnCompleteListener implements y2.d_2<Void> {

    public final FirebaseRemoteConfig config;

    public ActivateOnCompleteListener(final FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public final void onComplete(i_2<Void> task) {
        // Activates the config only when task.m() is true; otherwise returns leaving it unchanged.
        if (!task.m()) {
            return;
        }

        // 設定値生効
        config.activate();
    }

}
