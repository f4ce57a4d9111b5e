/*
 * Launches the app under Robolectric from system properties and prints what each step leaves on
 * screen. start launches through the activity that the manifest marks as the launcher, then
 * handles each comma-separated entry of taps in order: launch again, back, wait, or a word to tap.
 * After each step, show idles the main looper, prints any new toast, follows a started activity
 * (building AppActivity when it is the target), reports a killed process, and otherwise prints the
 * showing dialog or the activity's views. mActivity holds the screen that steps act on, and
 * mToasts counts the toasts already printed.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app under Robolectric the way a launcher does and prints what the user sees. It is
 * not a test and asserts nothing; the default test run leaves it out. Run it with
 * {@code mvn -q test -Dtest=Start}. {@code -Dextras=splash_rit=123,is_half_size=true} adds launch
 * options; {@code -Dtaps=...} taps, in order, what shows each word (a button, a link, 广告, 跳过),
 * or: back, wait (six seconds pass), launch (the launcher icon again).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private Activity mActivity;
    private int mToasts = 0;

    @Test
    public void start() throws Exception {
        launch();
        // An empty property splits into one empty entry, which is skipped, so with no taps only
        // the launch is printed.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            if (tap.equals("launch")) {
                launch();
                continue;
            }
            System.out.println("\n> " + tap);
            // Taken before acting so that back and taps go to a showing dialog instead of the
            // activity beneath it.
            Dialog dialog = shownDialog();
            if (tap.equals("back")) {
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(event);
                    } else {
                        mActivity.dispatchKeyEvent(event);
                    }
                }
            } else if (tap.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            } else if (!tapOn(dialog != null ? dialog.getWindow().getDecorView() : decorView(), tap)) {
                System.out.println("nothing shows " + tap);
            }
            show();
        }
    }

    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving MAIN/LAUNCHER within this package finds the manifest's launcher activity, as a
        // home screen would.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Each entry is key=value; the value true becomes a boolean extra and any other value a
        // string, and entries without = are skipped. The limit of 2 keeps later = signs in the
        // value, so splash_rit=123,is_half_size=true gives the string 123 and the boolean true.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2 && pair[1].equals("true")) {
                intent.putExtra(pair[0], true);
            } else if (pair.length == 2) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        System.out.println("\n> launch " + info.activityInfo.name + " " + intent.getExtras());
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        mActivity = Robolectric.buildActivity(launcher, intent).setup().get();
        show();
    }

    private void show() {
        shadowOf(Looper.getMainLooper()).idle();
        // The toast count only grows during a run, so comparing it with mToasts prints each step's
        // new toast once; if several appear in one step, only the latest is printed.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Only one started activity is followed per step, and only AppActivity is built; any other
        // target, such as a browser, is just printed.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        if (next != null) {
            System.out.println("opens " + next.getComponent().getClassName()
                    + (next.getData() != null ? " " + next.getData() : ""));
            if (next.getComponent().getClassName().equals(AppActivity.class.getName())) {
                mActivity = Robolectric.buildActivity(AppActivity.class, next).setup().get();
            }
        }
        // Once the process is killed, no screen is printed for the step.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("the process is killed");
            return;
        }
        Dialog dialog = shownDialog();
        System.out.println(dialog != null ? "dialog:" : mActivity.getClass().getSimpleName() + ":");
        print(dialog != null ? dialog.getWindow().getDecorView() : decorView());
    }

    private View decorView() {
        return mActivity.getWindow().getDecorView();
    }

    private static Dialog shownDialog() {
        // A dismissed dialog counts as none, so it is neither printed nor tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Prints visible views only: a WebView as the URL it last loaded, a TextView with text in
     * brackets (buttons included), and any other group through its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A link covering the word is clicked first, which is how the consent dialog's titles are
     * tapped. Otherwise a TextView is clicked only when its text starts with the word, so 跳过
     * matches 跳过 4. The search is depth-first and stops at the first tap that succeeds.
     */
    private static boolean tapOn(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            int start = text.toString().indexOf(word);
            if (start >= 0 && text instanceof Spanned) {
                ClickableSpan[] links = ((Spanned) text).getSpans(start, start + word.length(), ClickableSpan.class);
                if (links.length > 0) {
                    links[0].onClick(view);
                    return true;
                }
            }
            return start == 0 && view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapOn(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }
}
