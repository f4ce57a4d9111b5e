/*
 * Robolectric tests drive SplashActivity from launcher intents: the first-launch consent dialog
 * and its two links, the pages those links open, refusal and agreement, returning to the activity,
 * opening URLs in a browser, and the splash ad shown full or half-size with each way it closes.
 * Helpers set up state before a launch. saveAgreement writes the consent flag into shared
 * preferences so a launch goes straight to the ad, adLaunch adds a splash code id, and waitSeconds
 * advances the paused main looper so posted countdowns run. Assertions read Robolectric shadows:
 * the latest alert dialog, started activities, toasts, log entries and killed processes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mymahjongmovepop.egame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    /**
     * setup() takes the activity from create through resume and makes it visible, so any dialog
     * shown during startup is already showing when this returns.
     */
    private ActivityController<SplashActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    private ActivityController<SplashActivity> launch() {
        return launch(new Intent());
    }

    private static void saveAgreement() {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("MahjongNDDTap_file", Context.MODE_PRIVATE)
                .edit().putBoolean("MahjongNDDTap_key", true).commit();
    }

    private static Intent adLaunch() {
        // Any non-empty splash_rit serves here; the empty case is tested on its own to make the ad
        // load fail.
        return new Intent().putExtra("splash_rit", "887654321");
    }

    private static void waitSeconds(int seconds) {
        // Runs every main-looper task that falls due within the given span, so six seconds cover a
        // five-second countdown and its last tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Depth-first search that skips invisible subtrees and returns the first visible TextView
     * whose text starts with the prefix, or null. For example, 跳过 matches a view reading 跳过 5.
     */
    private static TextView findText(View view, String prefix) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts only entries under the SplashActivity tag whose message matches exactly.
     */
    private static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplashActivity")) {
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Spanned consentText(AlertDialog dialog) {
        // The dialog's content view is expected to be a TextView holding styled text; the casts
        // fail the test otherwise.
        return (Spanned) ((TextView) shadowOf(dialog).getView()).getText();
    }

    /**
     * Asserts that the word carries exactly one link spanning exactly the word, underlined and
     * blue, and returns that link so a test can click it.
     */
    private static ClickableSpan link(AlertDialog dialog, String word) {
        Spanned text = consentText(dialog);
        int start = text.toString().indexOf(word);
        ClickableSpan[] spans = text.getSpans(start, start + word.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + word.length(), text.getSpanEnd(spans[0]));
        assertEquals(1, text.getSpans(start, start + word.length(), UnderlineSpan.class).length);
        ForegroundColorSpan[] colors = text.getSpans(start, start + word.length(), ForegroundColorSpan.class);
        assertEquals(Color.BLUE, colors[0].getForegroundColor());
        return spans[0];
    }

    private static void assertLinksCoverTitles(AlertDialog dialog) {
        Spanned text = consentText(dialog);
        // Exactly two links in the whole text, so neither title leaves a stray link elsewhere.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        link(dialog, USER_AGREEMENT);
        link(dialog, PRIVACY_POLICY);
    }

    /**
     * Idling after the click runs what the click posted, such as a dismissal, a follow-up dialog
     * or a started activity, before the test asserts.
     */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressBack(SplashActivity activity) {
        // Sends a full press, down then up, as a device does; the platform's default back handling
        // acts on the up that follows a tracked down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static View content(Activity activity) {
        // The first child of the content frame is whatever setContentView last installed, either
        // the splash layout or a page's WebView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertWentToGame(SplashActivity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is checked once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchAsksForConsentWithTwoLinks() {
        launch();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("用户协议与隐私政策", ((TextView) shadowOf(dialog).getCustomTitleView()).getText());
        assertTrue(consentText(dialog).toString().startsWith("欢迎您使用我们的游戏！"));
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertLinksCoverTitles(dialog);
    }

    @Test
    public void linksOpenTheirPagesAndBackBringsTheDialogBack() throws Exception {
        SplashActivity activity = launch().get();
        String[][] pages = {{USER_AGREEMENT, "myxieyi.html"}, {PRIVACY_POLICY, "mypravicy.html"}};
        for (String[] page : pages) {
            AlertDialog dialog = dialog();
            link(dialog, page[0]).onClick(null);
            assertFalse(dialog.isShowing());
            WebView webView = (WebView) content(activity);
            assertEquals("file:///android_asset/" + page[1], shadowOf(webView).getLastLoadedUrl());
            // Opening the asset fails with an exception if the page named by the URL is missing
            // from the assets.
            activity.getAssets().open(page[1]).close();

            pressBack(activity);
            assertFalse(content(activity) instanceof WebView);
            assertTrue(dialog.isShowing());
        }
        // Without a page open, back does nothing.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void refusingTwiceKillsTheProcess() {
        launch();
        tap(dialog(), AlertDialog.BUTTON_NEGATIVE);
        AlertDialog second = dialog();
        assertTrue(second.isShowing());
        assertTrue(consentText(second).toString().startsWith("您需要同意本隐私保护政策"));
        assertLinksCoverTitles(second);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        tap(second, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void agreeingSavesItAndOpensTheGame() {
        SplashActivity activity = launch().get();
        tap(dialog(), AlertDialog.BUTTON_POSITIVE);

        assertTrue(activity.getSharedPreferences("MahjongNDDTap_file", Context.MODE_PRIVATE)
                .getBoolean("MahjongNDDTap_key", false));
        // Agreement is expected both to persist the flag and to initialize the ad SDK before the
        // game starts.
        assertTrue(TTAdSdk.isInitSuccess());
        assertWentToGame(activity);

        Intent next = new Intent(activity, AppActivity.class);
        // Building the game activity from the very intent SplashActivity sent checks that the
        // intent actually starts it.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertEquals("游戏", ((TextView) content(game)).getText());
    }

    @Test
    public void comingBackWithoutAgreementClosesThePageAndAsksAgain() {
        ActivityController<SplashActivity> controller = launch();
        link(dialog(), PRIVACY_POLICY).onClick(null);
        // The lifecycle calls stand for leaving the app and coming back while the privacy page is
        // open.
        controller.pause().stop().restart().start().resume();

        assertFalse(content(controller.get()) instanceof WebView);
        assertTrue(dialog().isShowing());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void comingBackAfterAgreementGoesToTheGame() {
        saveAgreement();
        // With consent saved, the ad launch keeps the activity open while the ad shows; the return
        // from the background is what sends it on.
        ActivityController<SplashActivity> controller = launch(adLaunch());
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().restart().start().resume();
        assertWentToGame(controller.get());
    }

    @Test
    public void openUrlOpensTheStockBrowserOrElseAnyBrowser() {
        SplashActivity activity = launch().get();
        // With activity checking on, startActivity throws when no installed activity resolves the
        // intent, so every openUrl call below must find a browser.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName otherBrowser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addActivityIfNotPresent(otherBrowser);
        packages.addIntentFilterForActivity(otherBrowser, filter);
        ComponentName stock = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        // Without the stock browser, then with it.
        for (ComponentName expected : new ComponentName[]{null, stock}) {
            if (expected != null) {
                packages.addActivityIfNotPresent(stock);
                packages.addIntentFilterForActivity(stock, filter);
            }
            SplashActivity.openUrl("https://example.com/page");

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.com/page", intent.getDataString());
            // A null component means the intent is left for whichever browser resolves it; once
            // the stock browser is installed, the intent names it explicitly.
            assertEquals(expected, intent.getComponent());
        }
    }

    @Test
    public void laterLaunchShowsTheAdFullScreenOrInTheHalfSizeContainer() {
        saveAgreement();
        SplashActivity full = launch(adLaunch()).get();
        assertNotNull(findText(full.findViewById(R.id.splash_container), "广告"));
        assertEquals(View.GONE, full.findViewById(R.id.splash_half_size_layout).getVisibility());
        assertFalse(full.isFinishing());

        SplashActivity half = launch(adLaunch().putExtra("is_half_size", true)).get();
        View halfContainer = half.findViewById(R.id.splash_container_half_size);
        assertNotNull(findText(halfContainer, "广告"));
        assertEquals(View.GONE, half.findViewById(R.id.splash_container).getVisibility());
        assertEquals(View.VISIBLE, half.findViewById(R.id.splash_half_size_layout).getVisibility());
        // The half-size container is expected to take about four fifths of its layout's height,
        // within one pixel; a 1000 px layout gives 800 px.
        assertEquals(half.findViewById(R.id.splash_half_size_layout).getHeight() * 4 / 5f,
                halfContainer.getHeight(), 1);
    }

    @Test
    public void eachWayTheAdClosesGoesToTheGame() {
        saveAgreement();
        // Skip, a tap on the ad, and the end of the countdown.
        for (String way : new String[]{"跳过", "广告", null}) {
            // Each way of closing gets a fresh activity, since a closed ad has already sent the
            // previous one to the game.
            SplashActivity activity = launch(adLaunch()).get();
            if (way == null) {
                waitSeconds(6);
            } else {
                findText(content(activity), way).performClick();
            }
            assertWentToGame(activity);
        }
        // The tap started the download-type ad's download, heard by its SplashDownloadListener.
        assertEquals(1, logged("下载失败..."));
    }

    @Test
    public void failedLoadWithAnEmptyCodeIdToastsTheErrorAndGoesToTheGame() {
        saveAgreement();
        // An empty splash_rit makes the ad load fail; the error toast must name YOUR_CODE_ID.
        SplashActivity activity = launch(new Intent().putExtra("splash_rit", "")).get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("YOUR_CODE_ID"));
        assertWentToGame(activity);
    }

    @Test
    public void failedSdkInitGoesToTheGame() {
        saveAgreement();
        SplashActivity.appADID = "";
        try {
            assertWentToGame(launch(adLaunch()).get());
        } finally {
            // Restored in finally so that a failing assertion does not leave the static app id
            // empty.
            SplashActivity.appADID = "YOUR_APP_ID";
        }
    }

    @Test
    public void clickEyeCountdownReplacesTheSkipButtonAndLeavesOnTapOrEnd() {
        saveAgreement();
        for (boolean tap : new boolean[]{true, false}) {
            SplashActivity activity = launch(adLaunch().putExtra("is_splash_click_eye", true)).get();
            TextView skip = findText(content(activity), "跳过");
            // With click-eye requested, the skip control found is the app's own CountdownView
            // instead of the ad's skip text.
            assertTrue(skip instanceof CountdownView);
            assertFalse(activity.isFinishing());
            if (tap) {
                skip.performClick();
            } else {
                waitSeconds(6);
            }
            assertWentToGame(activity);
        }
    }

    @Test
    public void downloadListenerLogsDownloadingOnce() {
        // Three progress reports with growing byte counts must still give only one 下载中... entry.
        SplashActivity.SplashDownloadListener listener = new SplashActivity.SplashDownloadListener();
        for (long bytes = 10; bytes <= 30; bytes += 10) {
            listener.onDownloadActive(100, bytes, "game.apk", "game");
        }
        assertEquals(1, logged("下载中..."));
    }
}
