// Stand-in for the ad SDK's configuration: the setting is only logged.
package com.zh.pocket.common.config;

import android.util.Log;

public class ADConfig {
    public static void setEnableLogger(boolean enable) {
        Log.i("PocketSdk", "setEnableLogger " + enable);
    }
}
