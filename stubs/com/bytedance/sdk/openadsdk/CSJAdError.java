// Stand-in for the ad service's SDK, which is not rebuilt here: why an ad failed.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final String mMsg;

    public CSJAdError(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
