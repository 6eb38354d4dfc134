/*
 * Tests of the "我的" tab of MainActivity and of the screens it opens. Each test reaches the tab
 * through main(), which replays a later launch: the agreement is stored, the start screen is run
 * past its delay, and the intent it started is opened as the main screen. login() goes through the
 * login screen and hands its result back. After that, the tests change StubServer or SPUtils state
 * and pause and resume the controller, so the tab shows the new state.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.activity.AboutUsActivity;
import com.evdatix.staff.activity.FeedBackResultActivity;
import com.evdatix.staff.activity.MainActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.activity.SetActivity;
import com.evdatix.staff.activity.StartActivity;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.fragment.MyFragment;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.server.StubServer;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /** A later launch (agreed): the start screen fetches the config, then the main screen, tab "我的". */
    private static ActivityController<MainActivity> main() {
        Phone.agreed();
        Activity start = Phone.open(StartActivity.class);
        // After 1.5 seconds the start screen has started the main screen. Its intent is then
        // opened with whatever extras it carries.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ActivityController<MainActivity> main = Phone.open(MainActivity.class, shadowOf(start).getNextStartedActivity());
        Phone.tap(Phone.screen(main.get()), "我的");
        return main;
    }

    private static View my(MainActivity main) {
        // Looks the fragment up again on each call, so callers always get the fragment the
        // activity holds now.
        return Phone.fragment(main, MyFragment.class).getView();
    }

    /** Taps the header, logs in on the login screen and comes back to the main screen. */
    private static void login(ActivityController<MainActivity> main) {
        Phone.tap(my(main.get()), "登录/注册");
        assertTrue(Phone.login(main.get()) instanceof LoginBaseActivity);
        // Pausing and resuming lets the main screen take in the login result. After that, the
        // token of the data file's account is stored.
        main.pause().resume();
        Phone.idle();
        assertEquals("staff-token-13800000000", ResponseUtils.getUserToken());
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null screen skips the class check, for intents that open outside the app.
        if (screen != null) assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void myTabShowsContactsOpensRowsAndLogsIn() {
        ActivityController<MainActivity> main = main();
        View my = my(main.get());
        assertNotNull(Phone.find(my, "请点击图像登录注册"));
        assertNotNull(Phone.find(my, "https://example.com/staff/qq-group"));
        assertNotNull(Phone.find(my, "https://example.com/staff/contact"));
        // Before login, both "开通会员" and "联系客服" lead to RechargeActivity. Once the user is a
        // member, "联系客服" opens a link instead, as the next test shows.
        Phone.tap(my, "开通会员");
        next(main.get(), RechargeActivity.class);
        Phone.tap(my, "联系客服");
        next(main.get(), RechargeActivity.class);
        Phone.tap(my, "官方QQ群");
        // The group link leaves the app, so only the encoded k= parameter at its end is checked.
        assertTrue(next(main.get(), null).getDataString().endsWith("k%3DjIpJeOd8X160KXJZaLxDjBGn509gEuAK"));
        Phone.tap(my, "意见反馈");
        next(main.get(), FeedBackResultActivity.class);

        login(main);
        assertNotNull(Phone.find(my, "琴友0000"));
        assertNotNull(Phone.find(my, "成为会员享受更多特权"));
        // Logging in also stores 7 under cube.
        assertEquals(7, SPUtils.getInstance().getLong("cube"));
    }

    @Test
    public void memberSeesExpiryAndTheServiceLink() {
        ActivityController<MainActivity> main = main();
        login(main);
        // Creates an order for product 101 and pays it directly on StubServer. Resuming the main
        // screen then shows the membership.
        ReqOrderBean order = new ReqOrderBean();
        order.setAppId("staff");
        order.setToken(ResponseUtils.getUserToken());
        order.setProductId("101");
        assertTrue(StubServer.pay(StubServer.order(order).getAsJsonObject("data").get("outTradeNo").getAsString()));
        main.pause().resume();
        Phone.idle();
        View my = my(main.get());
        // The first 10 characters of endDate are the date part of the yyyy-MM-dd HH:mm:ss form
        // that Phone.serverDate writes.
        String end = StubServer.getUser("13800000000").get("endDate").getAsString().substring(0, 10);
        assertNotNull(Phone.texts(my).toString(), Phone.find(my, "会员有效期至：" + end));
        assertEquals(View.VISIBLE, my.findViewById(R.id.vip_img).getVisibility());
        Phone.tap(my, "联系客服");
        Intent link = next(main.get(), null);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/staff/service", link.getDataString());
    }

    @Test
    public void userInfoFailureOrLateReplyKeepsTheLogin() throws Exception {
        ActivityController<MainActivity> main = main();
        login(main);
        try {
            // A missing data file makes the user-info request fail. The finally block restores the
            // data file even if resuming throws.
            System.setProperty("zsxf.data", "/no/such/zsxf-server.json");
            main.pause().resume();
            Phone.idle();
        } finally {
            Phone.serverData(null);
        }
        // A failed refresh leaves both the login and the shown name in place.
        assertTrue(ResponseUtils.isLogin());
        assertNotNull(Phone.find(my(main.get()), "琴友0000"));
        // the user closes the app before the reply to onResume's request arrives
        main.pause().resume().pause().stop().destroy();
        // Idling after destroy delivers the late reply to an activity that is gone, and the login
        // must survive that.
        Phone.idle();
        assertTrue(ResponseUtils.isLogin());
    }

    @Test
    public void settingsOpensPagesAndLogsOut() {
        ActivityController<MainActivity> main = main();
        login(main);
        Phone.tap(my(main.get()), "设置");
        Activity set = Phone.follow(main.get());
        assertTrue(set instanceof SetActivity);
        Phone.tap(Phone.screen(set), "隐私政策");
        Activity web = Phone.follow(set);
        assertNotNull(Phone.find(Phone.screen(web), "隐私政策"));
        // Each settings entry opens the shared web screen with its own page and title.
        assertEquals("https://example.com/staff/privacy.html", shadowOf(Phone.first(Phone.screen(web), WebView.class)).getLastLoadedUrl());
        Phone.tap(Phone.screen(set), "用户协议");
        web = Phone.follow(set);
        assertEquals("https://example.com/staff/protocol.html", shadowOf(Phone.first(Phone.screen(web), WebView.class)).getLastLoadedUrl());
        Phone.tap(Phone.screen(set), "关于我们");
        next(set, AboutUsActivity.class);

        // Logging out finishes the settings screen, clears the login and flags the user data for
        // an update. Resuming the main screen then shows the logged-out header again.
        Phone.tap(Phone.screen(set), "退出登录");
        assertTrue(set.isFinishing());
        assertFalse(ResponseUtils.isLogin());
        assertTrue(ResponseUtils.isUserDataUpdate());
        main.pause().resume();
        Phone.idle();
        assertNotNull(Phone.find(my(main.get()), "请点击图像登录注册"));
        assertNull(Phone.find(my(main.get()), "琴友0000"));
    }

    @Test
    public void faqEntryFollowsItsSwitchAndStoredUrl() {
        ActivityController<MainActivity> main = main();
        View my = my(main.get());
        Phone.tap(my, "常见问题");
        Activity faq = Phone.follow(main.get());
        assertNotNull(Phone.find(Phone.screen(faq), "常见问题"));
        // With a stored URL, the FAQ screen hides its text fallback and loads that URL.
        assertEquals(View.GONE, faq.findViewById(R.id.txtFrequently).getVisibility());
        assertEquals("https://example.com/staff/faq.html", shadowOf((WebView) faq.findViewById(R.id.web_common_view)).getLastLoadedUrl());

        // With no stored URL, the page view is hidden and the fallback string is shown instead.
        SPUtils.getInstance().remove("frequently");
        Phone.tap(my, "常见问题");
        faq = Phone.follow(main.get());
        assertEquals(View.GONE, faq.findViewById(R.id.smoothRefreshLayout_test_scale_effect).getVisibility());
        assertTrue(Phone.texts(Phone.screen(faq)).contains(faq.getString(R.string.frequently_text)));

        // A switch value of "1" removes the FAQ row from a newly opened main screen, while "意见反馈"
        // still shows.
        SPUtils.getInstance().put("app.frequently.switch", "1");
        MainActivity again = Phone.open(MainActivity.class);
        Phone.tap(Phone.screen(again), "我的");
        assertNull(Phone.find(my(again), "常见问题"));
        assertNotNull(Phone.find(my(again), "意见反馈"));
    }
}
