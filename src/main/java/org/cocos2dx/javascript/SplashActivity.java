/*
 * Runs the app's launch screen. On first start it shows a privacy agreement dialog whose two links
 * open bundled HTML pages in a WebView. Once consent is stored in SharedPreferences, it
 * initialises TTAdSdk, loads a splash ad into a full or half-size container, then starts
 * AppActivity and finishes. The static instance field, set in onCreate, is what the static helpers
 * and dialog callbacks use, so none of them may run before onCreate. Each ad failure, ad close,
 * countdown end or countdown tap calls a goToMainActivity variant, which returns early when
 * SplashCardManager or SplashClickEyeManager report they take over.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.mymahjongmovepop.egame.R;
import com.shanwan.virtual.zza;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
    private final static String TAG = "SplashActivity";
    private FrameLayout mSplashContainer;
    /**
     * Passed as the timeout argument of mTTAdNative.loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * File and key of the stored consent flag; it is read with a default of false, so renaming
     * either makes every existing user see the agreement dialog again.
     */
    private static final String PRIVACY_FILE = "MahjongNDDTap_file";
    private static final String PRIVACY_KEY = "MahjongNDDTap_key";
    /**
     * Read by buildConfig each time the SDK is initialised, so a new value must be set before
     * initSplashAd or doInit runs.
     */
    public static String appADID = "YOUR_APP_ID";
    private SharedPreferences mSharedPreferences;
    /**
     * Default ad slot code; getExtraInfo replaces it only when the launch intent carries a
     * non-empty splash_rit extra.
     */
    private String mCodeId = "YOUR_CODE_ID";
    private CSJSplashAd mSplashAd;
    /**
     * Set in onCreate and used by openUrl, showPopAlert and the ad callbacks; it points at the
     * latest created SplashActivity.
     */
    public static SplashActivity instance;
    private boolean mIsExpress = false; //是否请求模板广告
    private boolean mIsHalfSize = false;
    private FrameLayout mSplashHalfSizeContainer;
    private LinearLayout mSplashHalfSizeLayout;
    /**
     * Besides the click-eye finish logic, this flag also decides whether useCustomCountdownButton
     * replaces the SDK skip button.
     */
    private boolean mIsSplashClickEye = false;
    private CSJSplashAd.SplashClickEyeListener mSplashClickEyeListener;
    /**
     * Set in onStop and never cleared, so every onResume after the first stop takes the forced
     * branch.
     */
    private boolean mForceGoMain;
    private TTAdNative mTTAdNative;
    private WebView webview;
    /**
     * The span offsets passed with this text in onCreate (61, 67, 68, 74) must cover the two
     * bracketed titles; offsets past the text length make setSpan throw.
     */
    private String showDesString = "欢迎您使用我们的游戏！\n我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读《用户协议》和《隐私政策》的全部内容。同意并接受全部条款后开始使用我们的产品和服务。\n若选择不同意并退出，将无法使用我们的产品和服务，并会退出游戏";
    /**
     * Shown by the second dialog with its own offsets (58, 64, 65, 71), which must be kept in step
     * with this text.
     */
    private String showDesString2 = "您需要同意本隐私保护政策，才能继续使用该游戏。\n如果您不同意，很遗憾我们无法为您继续提供服务。\n您可以通过阅读完整的《用户协议》和《隐私政策》来了解详细的信息。";
    private AlertDialog privacyDialog = null;
    /**
     * Boxed Boolean that mirrors the stored preference; it is set to true in the agree handler
     * together with the stored value.
     */
    private Boolean isUserAgreePrivacy = false;

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(appADID)
                .useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //是否输出调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }

    /**
     * Initialises the SDK without loading an ad; it is used right after consent, and its outcome
     * is only logged.
     */
    private static void doInit(Context context) {
        TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            }

            @Override
            public void success() {
                Log.e(TAG, "doInit success: " + TTAdSdk.isInitSuccess());

            }
        });
    }


    private void getExtraInfo() {

        Intent intent = getIntent();
        // A missing intent leaves mCodeId and all three mode flags at their defaults; absent
        // boolean extras also default to false.
        if (intent == null) {
            return;
        }
        String codeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(codeId)) {
            mCodeId = codeId;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);
        mIsHalfSize = intent.getBooleanExtra("is_half_size", false);
        mIsSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);
    }

    //跳转到主页面
    private void goToMainActivity() {
        //已拿到广告，跳转至开屏广告activity,显示半屏卡片
        if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
            // Returns without finishing, so the splash activity stays alive while the half-screen
            // card is shown.
            return;
        }
        boolean isSupportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
        //当设置开屏闪屏点睛时，如果拿到点睛资源则由点睛后的页面来finish，没有拿到则走这里
        if (mIsSplashClickEye) {
            // With click-eye on, the click-eye page finishes this activity when resources exist;
            // otherwise the static click-eye data is cleared and navigation continues.
            if (isSupportSplashClickEye) {
                return;
            } else {
                SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
            }
        }
        //跳转主页面
        Intent intent = new Intent(instance, AppActivity.class);
        // The ad container is emptied after the start and before finish so the ad view is detached
        // from this activity.
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        //结束当前页面
        finish();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //创建广告请求参数AdSlot,注意其中的setImageAcceptedSize方法会影响开屏广告的图片宽高,具体参见api文档
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getRealMetrics(dm);
        // Width is taken in dp, while height is taken in pixels and converted, because the express
        // size is in dp and the image size is in pixels.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int screenWidthPx = UIUtils.getScreenWidthInPx(this);
        int screenHeightPx = UIUtils.getScreenHeight(this);
        float expressViewHeight = UIUtils.px2dip(this, screenHeightPx);
        // Half-size mode requests four fifths of the height. For example, a 2400 px screen asks
        // for a 1920 px image height and four fifths of its dp height.
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 4 / 5.f;
            screenHeightPx = (int) (screenHeightPx * 4 / 5.f);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回来的开屏广告进行展示
        CSJSplashAd.SplashAdListener splashAdListener = new SplashAdListener(this, mIsSplashClickEye);

        // Results arrive through the callbacks below; a load or render failure toasts the SDK
        // message and leaves for the main activity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                showToast(csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad returns without showing anything or navigating.
                if (csjSplashAd == null) {
                    return;
                }
                mSplashAd = csjSplashAd;
                // Only one container stays visible: half-size mode shows the ad in the half-size
                // layout and hides the full container, and the other mode does the reverse.
                if (mIsHalfSize) {
                    mSplashHalfSizeLayout.setVisibility(View.VISIBLE);
                    mSplashAd.showSplashView(mSplashHalfSizeContainer);
                    mSplashContainer.setVisibility(View.GONE);
                } else {
                    mSplashAd.showSplashView(mSplashContainer);
                    mSplashHalfSizeLayout.setVisibility(View.GONE);
                }
                //设置SplashView的交互监听器
                mSplashAd.setSplashAdListener(splashAdListener);

                //下载类型广告需要监听下载状态
                if (mSplashAd.getInteractionType() == 4) {
                    SplashDownloadListener downloadListener = new SplashDownloadListener();
                    mSplashAd.setDownloadListener(downloadListener);
                }
                // Adds the custom countdown only in click-eye mode; otherwise the SDK's own skip
                // button stays.
                useCustomCountdownButton(mIsSplashClickEye, mSplashAd);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                showToast(csjAdError.getMsg());
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Static callers rely on instance, which onCreate sets. The intent names the stock browser
     * component, and lets the system choose where that browser is missing.
     */
    public static void openUrl(final String url) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");

                try {
                    instance.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    i.setComponent(null);
                    // This retry is not wrapped, so it throws if no app handles ACTION_VIEW for
                    // the URL.
                    instance.startActivity(i);
                }
            }
        });

    }

    //加载广告事件监听
    public static class SplashAdListener implements CSJSplashAd.SplashAdListener {
        /**
         * A weak reference keeps the SDK-held listener from pinning the activity; each use calls
         * get() again, which returns null once the activity is collected.
         */
        public WeakReference<Activity> mContextRef;
        private boolean mIsSplashClickEye;

        public SplashAdListener(Activity activity, boolean isSplashClickEye) {
            mContextRef = new WeakReference<Activity>(activity);
            mIsSplashClickEye = isSplashClickEye;
        }

        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            Log.d(TAG, "onAdShow");
            showToast(mContextRef.get(), "开屏广告展示");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            Log.d(TAG, "onAdClicked");
            showToast(mContextRef.get(), "开屏广告点击");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
            // Close types 1, 2 and 3 are labelled skip, countdown end and click-through;
            // navigation happens for every close type.
            if (closeType == 1) {
                showToast(mContextRef.get(), "开屏广告点击跳过 ");
            } else if (closeType == 2) {
                showToast(mContextRef.get(), "开屏广告点击倒计时结束");
            } else if (closeType == 3) {
                showToast(mContextRef.get(), "点击跳转");
            }
            goToMainActivity(mIsSplashClickEye);

        }

        /**
         * Mirrors the outer goToMainActivity through the weak reference and does nothing once the
         * activity is gone; unlike the outer one, it does not clear the splash container.
         */
        private void goToMainActivity(boolean isSplashClickEye) {
            if (mContextRef.get() == null) {
                return;
            }
            //已拿到广告，跳转至开屏广告activity,显示半屏卡片
            if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
                return;
            }

            boolean isSupportSplashClickEye = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
            //当设置开屏闪屏点睛时，如果拿到点睛资源则由点睛后的页面来finish，没有拿到则走这里
            if (isSplashClickEye) {
                if (isSupportSplashClickEye) {
                    return;
                } else {
                    SplashClickEyeManager.getInstance().clearCSJSplashStaticData();
                }
            }
            //跳转主页面

            Intent intent = new Intent(mContextRef.get(), AppActivity.class);
            mContextRef.get().startActivity(intent);
            mContextRef.get().finish();

        }

        // 不显示提示
        private void showToast(Context context, String text) {
            if (context != null && TextUtils.isEmpty(text)) {
            }
        }

    }

    /**
     * 使用自定义倒计时按钮替换跳过按钮
     *
     * @param useCustom 是否使用自定义倒计时
     */
    private void useCustomCountdownButton(boolean useCustom, final CSJSplashAd splashAd) {
        // Only the click-eye mode gets the custom countdown.
        if (!useCustom) {
            return;
        }

        // The SDK skip button is hidden because the countdown view takes its place and its
        // handlers close the splash.
        splashAd.hideSkipButton();
        final CountdownView countdownView = new CountdownView(SplashActivity.instance);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the top-end corner with 20 px margins.
        params.gravity = Gravity.END | Gravity.TOP;
        params.topMargin = 20;
        params.rightMargin = 20;
        countdownView.setLayoutParams(params);
        countdownView.startCountDown();
        // A tap and the countdown end take the same path: startClickEye hands the ad to the
        // click-eye flow, then goToMainActivity decides whether this activity finishes.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splashAd.startClickEye();
                goToMainActivity();
            }
        });

        countdownView.setCountdownListener(new CountdownView.CountdownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onEnd() {
                splashAd.startClickEye();
                goToMainActivity();
            }
        });
        // The countdown is always added to the full-size container, whichever container shows the
        // ad.
        if (mSplashContainer != null) {
            mSplashContainer.addView(countdownView);
        }
    }

    //下载消息回调
    public static class SplashDownloadListener implements TTAppDownloadListener {

        /**
         * Keeps the downloading log to one line per listener; a new listener is made for each
         * rendered download-type ad.
         */
        private boolean hasShow = false;

        public SplashDownloadListener() {
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                Log.d(TAG, "下载中...");
                hasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "安装完成...");
        }
    }

    private void showToast(String msg) {
        // Uses the application context so the toast can outlive this activity finishing right
        // after.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


    // 加载应用协议和隐私政策
    public void InitWebView(String fileName) {
        // A previous WebView is removed and destroyed first, so at most one exists at a time.
        if (webview != null) {
            removeWebView();
        }

        webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/" + fileName);
        // Replaces the whole content view. The back key and onResume then remove the WebView and
        // show the dialog again.
        setContentView(webview);
    }

    public void agreePravicy(Boolean isLogSDK) {
        // Posts to the UI thread because goToMainActivity starts an activity and touches views.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        });
    }

    // 禁用back键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before consent, a back press is not passed to super. An open WebView is closed and the
        // dialog reopened; otherwise the press is dropped, and onKeyDown never sees it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (!isUserAgreePrivacy) {
                    if (webview != null) {
                        removeWebView();
                        reShowDialog();
                        return false;
                    } else {
                        //最后一个Activity禁止全屏退出
                        return false;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void initSplashAd() {
        // On failure the app goes straight to the main activity. On success, mTTAdNative must be
        // created and the intent extras read before loadSplashAd, which uses the slot code,
        // half-size flag and click-eye flag.
        TTAdSdk.init(this, buildConfig(instance), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                goToMainActivity();
            }

            @Override
            public void success() {
                Log.e(TAG, "initSplashAd success: " + TTAdSdk.isInitSuccess());
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(SplashActivity.instance);
                getExtraInfo();
                loadSplashAd();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        zza.zzaa(this);
        super.onCreate(savedInstanceState);
        // Set before any other step, since the dialog and ad callbacks reach this activity through
        // instance.
        instance = this;
        setContentView(R.layout.activity_splash);
        // The layout must be set before these lookups, or they return null.
        mSplashContainer = findViewById(R.id.splash_container);
        mSplashHalfSizeLayout = findViewById(R.id.splash_half_size_layout);
        mSplashHalfSizeContainer = findViewById(R.id.splash_container_half_size);

        mSharedPreferences = getSharedPreferences(PRIVACY_FILE, Context.MODE_PRIVATE);
        isUserAgreePrivacy = mSharedPreferences.getBoolean(PRIVACY_KEY, false);

        if (!isUserAgreePrivacy) {
            // Step 0 marks the first dialog, whose refusal opens the second one.
            showPopAlert(showDesString, 0, 61, 67, 68, 74);
        } else {
            initSplashAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the same back-key case as dispatchKeyEvent, returning true to consume it, for
        // key events that reach this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isUserAgreePrivacy) {
                if (webview != null) {
                    removeWebView();
                    reShowDialog();
                    return true;
                } else {
                    //最后一个Activity禁止全屏退出
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The flag is set only after a stop, for example when an ad click or the agreement page
        // leaves the app. On return after consent the app moves to the main activity; before
        // consent the WebView is closed and the dialog shown again.
        if (mForceGoMain) {
            if (isUserAgreePrivacy) {
                goToMainActivity();
            } else {
                removeWebView();
                reShowDialog();
            }

        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    public void reShowDialog() {
        if (privacyDialog != null) {
            privacyDialog.show();
        }
    }

    public void removeWebView() {
        // Detaches the view from its parent before destroy, and nulls the field so later checks
        // see no WebView.
        if (webview != null) {
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
    }

    /**
     * The four offsets give the start and end of the agreement link and of the policy link in
     * desc. step 0 marks the first dialog; any other value makes refusal end the process.
     */
    public void showPopAlert(final String desc, final int step, final int srcStart1, final int srcEnd1, final int srcStart2, final int srcEnd2) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance, android.R.style.Theme_Holo_Light_Dialog);
                //设置标题
                TextView title = new TextView(instance);
                title.setText("用户协议与隐私政策");
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(20);
                alert.setCustomTitle(title);
                TextView effectTxt = new TextView(instance);
                effectTxt.setTextSize(16);
                effectTxt.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);

                SpannableString spanString = new SpannableString(desc);
                // Each link gets an underline, blue colour and a click handler over the same
                // range.
                spanString.setSpan(new UnderlineSpan(), srcStart1, srcEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(Color.BLUE), srcStart1, srcEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The dialog is only dismissed, not discarded, so reShowDialog can show it
                        // again after the page is closed.
                        if (privacyDialog != null) {
                            privacyDialog.dismiss();
                        }
                        instance.InitWebView("myxieyi.html");
                    }
                }, srcStart1, srcEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanString.setSpan(new UnderlineSpan(), srcStart2, srcEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(Color.BLUE), srcStart2, srcEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (privacyDialog != null) {
                            privacyDialog.dismiss();
                        }
                        instance.InitWebView("mypravicy.html");
                    }
                }, srcStart2, srcEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without LinkMovementMethod the TextView does not pass taps to the
                // ClickableSpans.
                effectTxt.setMovementMethod(LinkMovementMethod.getInstance());
                effectTxt.setText(spanString);
                alert.setView(effectTxt);//在 AlertDialog中显示自定义View

                // Not cancelable, so only the two buttons close the dialog.
                alert.setCancelable(false);
                //添加"Yes"按钮
                alert.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // apply writes asynchronously; the in-memory flag below is what the
                        // back-key and resume logic read.
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putBoolean(PRIVACY_KEY, true);
                        editor.apply();

                        dialog.dismiss();
                        // The flag must be set before agreePravicy, because onResume and the key
                        // handlers read it. After first consent the SDK is only initialised and
                        // goToMainActivity runs without loading an ad.
                        instance.isUserAgreePrivacy = true;
                        doInit(instance);
                        instance.agreePravicy(false);
                    }
                });
                //添加"No"按钮
                alert.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The first refusal opens the second dialog with step 1; refusing that one
                        // kills the app's process.
                        if (step == 0) {
                            instance.showPopAlert(instance.showDesString2, 1, 58, 64, 65, 71);
                        } else {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
                // Each call replaces privacyDialog, so reShowDialog shows the most recently built
                // dialog.
                privacyDialog = alert.create();
                Window dialogWindow = privacyDialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                //背景置为透明
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

                //设置宽度填充屏幕
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams dialogParams = privacyDialog.getWindow().getAttributes();
                // Sets the dialog width to the display width, so the text spans the whole screen.
                dialogParams.width = display.getWidth();
                privacyDialog.getWindow().setAttributes(dialogParams);
                privacyDialog.show();
            }
        });
    }
}
