// Stand-in for the ad SDK's full-screen video callbacks.
package com.zh.pocket.ads.fullscreen_video;

import com.zh.pocket.http.bean.ADError;

public interface FullscreenVideoADListener {
    void onADLoaded();

    void onVideoCached();

    void onADShow();

    void onADExposure();

    void onADClicked();

    void onVideoComplete();

    void onADClosed();

    void onSuccess();

    void onError(ADError error);

    void onSkippedVideo();

    void onPreload();
}
