package org.cocos2dx.javascript;

/**
 * Holds whether a splash click-eye resource was obtained. Nothing in this app obtains one, so
 * click-eye is never supported and clearing leaves it so.
 */
public class SplashClickEyeManager {
    private static final SplashClickEyeManager sInstance = new SplashClickEyeManager();
    private boolean mSupportSplashClickEye = false;

    public static SplashClickEyeManager getInstance() {
        return sInstance;
    }

    public boolean isSupportSplashClickEye() {
        return mSupportSplashClickEye;
    }

    public void clearCSJSplashStaticData() {
        mSupportSplashClickEye = false;
    }
}
