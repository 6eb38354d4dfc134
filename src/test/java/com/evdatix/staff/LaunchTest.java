/*
 * Robolectric tests of the start screen and the main screen. Each test opens an activity through
 * Phone, drives it by tapping visible texts or running the main looper, and then checks what ended
 * up in SPUtils, ResponseUtils, StubServer, the shadow logs and the next started intent. Server
 * replies come from the data file named by the zsxf.data property. Tests that change that file
 * through Phone.serverData depend on the @After method to clear the property. Values put into
 * SPUtils before an activity opens are what that launch reads, so each put must come before its
 * open.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.activity.MainActivity;
import com.evdatix.staff.activity.StartActivity;
import com.evdatix.staff.bean.ResponseUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.zsxf.framework.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs after every test, failed ones included, so a data file changed by one test is never
     * seen by the next.
     */
    @After
    public void bundledData() throws Exception {
        Phone.serverData(null);
    }

    /**
     * Advances the main looper's clock by 1.5 seconds and runs every task due by then, such as the
     * start screen's delayed move to the main screen.
     */
    private static void wait1500() {
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void firstLaunchAgreeStoresConfigAndOpensMainAfterDelay() {
        // With no stored agreement, the start screen shows its dialog and starts nothing until the
        // dialog is answered.
        Activity start = Phone.open(StartActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(start).peekNextStartedActivity());
        // Agreeing stores the agreement and the config values. The asserts below pin what the full
        // data file yields for each key.
        Phone.tap(dialog.getWindow().getDecorView(), "同意并继续");
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        assertEquals("1", SPUtils.getInstance().getString("app.ad.switch"));
        assertEquals("csjad", SPUtils.getInstance().getString("app.ad.type"));
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        assertEquals("0", SPUtils.getInstance().getString("app.frequently.switch"));
        assertEquals("https://example.com/staff/faq.html", SPUtils.getInstance().getString("frequently"));
        assertEquals("huawei", SPUtils.getInstance().getString("app_channel_no"));
        // Agreeing alone opens nothing. The main screen starts only once the delay has run.
        assertNull(shadowOf(start).peekNextStartedActivity());
        wait1500();
        assertTrue(Phone.follow(start) instanceof MainActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void declineExitsAndLaterLaunchSkipsDialog() {
        Activity start = Phone.open(StartActivity.class);
        // Declining kills the process, and the agreement stays unset.
        Phone.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(ResponseUtils.isAgreement());
        assertNull(shadowOf(start).peekNextStartedActivity());

        // Storing the agreement the way an earlier launch would makes the next start screen skip
        // the dialog. ShadowDialog.reset drops the first launch's dialog, so the null check sees
        // only dialogs from the new launch.
        Phone.agreed();
        ShadowDialog.reset();
        start = Phone.open(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        wait1500();
        assertTrue(Phone.follow(start) instanceof MainActivity);
    }

    @Test
    public void adSwitchZeroGoesThroughSplashAd() throws Exception {
        // An ad switch of 0 in the reply sends the start screen through the splash ad instead of
        // the timed delay.
        Phone.serverData(data -> data.getAsJsonObject("config").getAsJsonObject("app.ad.switch").addProperty("configValue", "0"));
        Phone.agreed();
        Activity start = Phone.open(StartActivity.class);
        assertEquals("0", SPUtils.getInstance().getString("app.ad.switch"));
        // The ad stand-in has no fill, so the splash gives way to the main screen without the delay.
        assertTrue(ShadowLog.getLogsForTag("ATSplashAd").size() > 0);
        // No looper wait is needed on this path, unlike the delayed ones.
        assertTrue(Phone.follow(start) instanceof MainActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void missingConfigStoresFallbacksAndFailedRequestStillOpensMain() throws Exception {
        // With these two keys missing from the reply, the start screen stores its fallbacks: -1
        // for the ad switch and a fixed value for the filing switch.
        Phone.serverData(data -> {
            data.getAsJsonObject("config").remove("app.ad.switch");
            data.getAsJsonObject("config").remove("app.filing.switch");
        });
        Phone.agreed();
        // The 0 stored here is replaced with -1 by this launch. The first test, which used the
        // full data file, got 0.
        SPUtils.getInstance().put("app.pay.switch", "0");
        Activity start = Phone.open(StartActivity.class);
        assertEquals("-1", SPUtils.getInstance().getString("app.ad.switch"));
        assertEquals("csjad", SPUtils.getInstance().getString("app.ad.type"));
        assertEquals("-1", SPUtils.getInstance().getString("app.pay.switch"));
        assertEquals("jIpJeOd8X160KXJZaLxDjBGn509gEuAK", SPUtils.getInstance().getString("app.filing.switch"));
        wait1500();
        assertTrue(Phone.follow(start) instanceof MainActivity);

        // An unknown appId makes the request fail. The stored ad switch of 0 is then left alone,
        // and the main screen still opens after the delay instead of at once.
        Phone.serverData(data -> data.addProperty("appId", "another"));
        SPUtils.getInstance().put("app.ad.switch", "0");
        start = Phone.open(StartActivity.class);
        assertEquals("0", SPUtils.getInstance().getString("app.ad.switch"));
        assertNull(shadowOf(start).peekNextStartedActivity());
        wait1500();
        assertTrue(Phone.follow(start) instanceof MainActivity);
    }

    @Test
    public void mainScreenTabsReportsAndExitDialog() {
        Phone.agreed();
        // A token that StubServer knows makes opening the main screen register one device and load
        // the user's name.
        ResponseUtils.setUserToken("staff-token-13800000000");
        MainActivity main = Phone.open(MainActivity.class);
        View screen = Phone.screen(main);
        assertEquals(1, StubServer.getDevices().size());
        assertEquals("琴友0000", ResponseUtils.getUserName());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("ATInterstitial").isEmpty());

        ViewPager pager = ((EasyNavigationBar) main.findViewById(R.id.EasyNavigationBar)).getViewPager();
        ((View) lastText(screen, "综合课程").getParent()).performClick();
        Phone.idle();
        assertEquals(1, pager.getCurrentItem());
        // Setting the page directly checks that the label's colour follows the pager and not only
        // tab clicks.
        pager.setCurrentItem(2);
        Phone.idle();
        TextView my = lastText(screen, "我的");
        assertEquals(Color.parseColor("#162839"), my.getCurrentTextColor());

        // Back opens an exit confirmation instead of closing. Cancelling it dismisses the dialog
        // and keeps the activity alive.
        main.onBackPressed();
        Phone.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(exit.getWindow().getDecorView()).contains("您确定退出应用吗？"));
        Phone.tap(exit.getWindow().getDecorView(), "取消");
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void unknownTokenLoggedOutNewerVersionAskedAndAdsOnlyWhenOn() throws Exception {
        // A staff version of 9.0.0 in the reply makes the main screen show the update dialog. The
        // unknown token logs the user out and registers no device, and the stored ad switch of 0
        // brings up the interstitial.
        Phone.serverData(data -> data.getAsJsonObject("versions").getAsJsonObject("staff").addProperty("version", "9.0.0"));
        SPUtils.getInstance().put("app.ad.switch", "0");
        ResponseUtils.setUserToken("unknown-token");
        Phone.open(MainActivity.class);
        assertFalse(ResponseUtils.isLogin());
        assertTrue(StubServer.getDevices().isEmpty());
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
        assertFalse(ShadowLog.getLogsForTag("ATInterstitial").isEmpty());
    }

    /** The bottom-most visible view with the text: the tab label rather than a page title. */
    private static TextView lastText(View root, String text) {
        // found is overwritten on every match, so the last match in depth-first order wins. With
        // no match the result is null.
        TextView found = null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found = (TextView) root;
        }
        // Unlike Phone.find, this also searches hidden views.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView inner = lastText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }
}
