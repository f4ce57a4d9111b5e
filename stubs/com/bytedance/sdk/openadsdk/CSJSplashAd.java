// Stand-in for the ad service's SDK, which is not rebuilt here: a plain splash ad, a solid block
// with the word 广告 and a 跳过 control counting down. It offers an app download, which with no
// network here fails, and has no click-eye resource.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CSJSplashAd {
    private static final int SKIP_SECONDS = 5;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SplashAdListener mSplashAdListener;
    private TTAppDownloadListener mDownloadListener;
    private FrameLayout mView;
    private TextView mSkipView;
    private int mSecondsLeft;
    private boolean mClosed = false;

    private final Runnable mShown = new Runnable() {
        @Override
        public void run() {
            if (canReport()) {
                mSplashAdListener.onSplashAdShow(CSJSplashAd.this);
            }
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            mSkipView.setText("跳过 " + mSecondsLeft);
            if (mSecondsLeft > 0) {
                mHandler.postDelayed(this, 1000);
            } else if (canReport()) {
                close(2);
            }
        }
    };

    CSJSplashAd(Context context) {
        mContext = context;
    }

    public void showSplashView(ViewGroup container) {
        mView = new FrameLayout(mContext);
        TextView ad = new TextView(mContext);
        ad.setText("广告");
        ad.setTextSize(40);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(30, 60, 150));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canReport()) {
                    return;
                }
                mSplashAdListener.onSplashAdClick(CSJSplashAd.this);
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadFailed(0, 0, null, null);
                }
                close(3);
            }
        });
        mView.addView(ad, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mSkipView = new TextView(mContext);
        mSkipView.setTextColor(Color.BLACK);
        mSkipView.setBackgroundColor(Color.rgb(230, 230, 230));
        mSkipView.setPadding(20, 10, 20, 10);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canReport()) {
                    close(1);
                }
            }
        });
        mView.addView(mSkipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        container.addView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSecondsLeft = SKIP_SECONDS;
        mSkipView.setText("跳过 " + mSecondsLeft);
        // View.post runs once the view is in the window, when the app has set its listener.
        mView.post(mShown);
        mHandler.postDelayed(mTick, 1000);
    }

    // Nothing is reported once the ad has closed or its view has left the window.
    private boolean canReport() {
        return !mClosed && mSplashAdListener != null && mView.isAttachedToWindow();
    }

    private void close(int closeType) {
        mClosed = true;
        mHandler.removeCallbacks(mTick);
        mSplashAdListener.onSplashAdClose(this, closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mSplashAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Fixed in this stub whatever the ad; in the SDK the value depends on the ad served.
     */
    public int getInteractionType() {
        return 4;
    }

    public void hideSkipButton() {
        mSkipView.setVisibility(View.GONE);
        mHandler.removeCallbacks(mTick);
    }

    public void startClickEye() {
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd csjSplashAd);

        void onSplashAdClick(CSJSplashAd csjSplashAd);

        void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType);
    }

    public interface SplashClickEyeListener {
    }
}
