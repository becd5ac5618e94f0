// Stand-in for the ad SDK's full-screen video ad: a shown ad plays straight through to its close.
package com.zh.pocket.ads.fullscreen_video;

import android.app.Activity;

import com.zh.pocket.ads.VideoAD;
import com.zh.pocket.http.bean.ADError;

public class FullscreenVideoAD extends VideoAD {
    private FullscreenVideoADListener listener;

    public FullscreenVideoAD(Activity activity, String adId) {
        super(activity, adId);
    }

    public void setFullscreenVideoADListener(FullscreenVideoADListener listener) {
        this.listener = listener;
    }

    public void showAD(Activity activity) {
        play();
    }

    @Override
    protected void failed(ADError error) {
        listener.onError(error);
    }

    @Override
    protected void loaded() {
        listener.onSuccess();
        listener.onADLoaded();
        listener.onVideoCached();
    }

    @Override
    protected void played() {
        listener.onADShow();
        listener.onADExposure();
        listener.onVideoComplete();
        listener.onADClosed();
    }
}
