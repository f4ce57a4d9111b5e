package org.cocos2dx.javascript;

/**
 * Holds whether a splash card can be shown inside the activity. Nothing in this app obtains a
 * splash card, so it never can.
 */
public class SplashCardManager {
    private static final SplashCardManager sInstance = new SplashCardManager();
    private boolean mCanShowInnerActivityCard = false;

    public static SplashCardManager getInstance() {
        return sInstance;
    }

    public boolean canShowInnerActivityCard() {
        return mCanShowInnerActivityCard;
    }
}
