// Stand-in for the ad SDK's reward video ad: a shown ad plays straight through, grants its reward, then closes.
package com.zh.pocket.ads.reward_video;

import android.app.Activity;

import com.zh.pocket.ads.VideoAD;
import com.zh.pocket.http.bean.ADError;

public class RewardVideoAD extends VideoAD {
    private RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String adId) {
        super(activity, adId);
    }

    public void setRewardVideoADListener(RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void showAD() {
        play();
    }

    @Override
    protected void failed(ADError error) {
        listener.onFailed(error);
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
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward();
        listener.onADClosed();
    }
}
