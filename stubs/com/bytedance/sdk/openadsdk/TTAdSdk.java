// Stand-in for the ad service's SDK, which is not rebuilt here: initialisation succeeds for any
// config that has an app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static final AdManager sAdManager = new AdManager();
    private static boolean sInitSuccess = false;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sInitSuccess = !TextUtils.isEmpty(config.getAppId());
        if (sInitSuccess) {
            callback.success();
        } else {
            callback.fail(4000, "app id is empty");
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static AdManager getAdManager() {
        return sAdManager;
    }

    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
