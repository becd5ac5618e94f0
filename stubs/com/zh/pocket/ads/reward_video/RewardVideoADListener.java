// Stand-in for the ad SDK's reward video callbacks.
package com.zh.pocket.ads.reward_video;

import com.zh.pocket.http.bean.ADError;

public interface RewardVideoADListener {
    void onADLoaded();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClicked();

    void onVideoComplete();

    void onADClosed();

    void onSuccess();

    void onFailed(ADError error);

    void onSkippedVideo();

    void onPreload();
}
