// Stand-in for the ad SDK's entry point: no ad network is reached; initialisation is only logged.
package com.zh.pocket;

import android.content.Context;
import android.util.Log;

public class PocketSdk {
    public static void initSDK(Context context, String channel, String appId) {
        Log.i("PocketSdk", "initSDK channel=" + channel + " appId=" + appId);
    }
}
