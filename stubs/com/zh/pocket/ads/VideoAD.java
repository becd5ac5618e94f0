// Stand-in for the ad SDK's video-ad plumbing: no ad network is reached. Loads and shows answer later on
// the main looper, as a network SDK does; an empty ad id fails to load; after destroy() nothing more is called.
package com.zh.pocket.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zh.pocket.http.bean.ADError;

public abstract class VideoAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean destroyed;

    protected VideoAD(Activity activity, String adId) {
        this.adId = adId;
    }

    public void loadAD() {
        post(() -> {
            if (adId == null || adId.isEmpty()) {
                failed(new ADError(4001, "empty ad id"));
            } else {
                loaded();
            }
        });
    }

    protected void play() {
        post(this::played);
    }

    public void destroy() {
        destroyed = true;
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.run();
            }
        });
    }

    protected abstract void failed(ADError error);

    protected abstract void loaded();

    protected abstract void played();
}
