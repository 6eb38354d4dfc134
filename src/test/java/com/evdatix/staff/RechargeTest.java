/*
 * Drives the membership purchase screen by tapping its visible texts, then checks what it shows,
 * which pages it opens and which orders reach StubServer. The tests cover unpaid orders on both
 * pay channels and the agreement and auto-renew links. They also cover the checkbox and login gate
 * before paying, and a paid flow that leaves counted days and then a permanent membership. Login
 * state is set through ResponseUtils before the screen is opened.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.activity.AutoActivity;
import com.evdatix.staff.activity.FrequentlyActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.activity.WebViewActivity;
import com.evdatix.staff.bean.ResponseUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.PayStandIn;
import com.zsxf.framework.server.StubServer;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * The tests expect this token to refresh to the user 琴友0000.
     */
    private static final String TOKEN = "staff-token-13800000000";
    /**
     * This is the agreement checkbox text. Tapping it toggles the box, and switching product
     * clears it again.
     */
    private static final String BOX = "我已阅读并同意";

    @Test
    public void buyingMembershipUnpaidShowsFailure() {
        ResponseUtils.setUserToken(TOKEN);
        ResponseUtils.setUserName("琴友0000");
        Activity recharge = Phone.open(RechargeActivity.class);
        View screen = Phone.screen(recharge);
        List<String> shown = Phone.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("琴友0000", "专享服务 会员特权",
                "年度会员", "连续包月", "永久会员", "¥(98.0)", "立即开通", "微信支付", "支付宝支付", "会员服务协议")));
        // The flipper is hidden on first open. The last test expects a purchase notice to show on
        // a reopened screen once an order is paid.
        assertEquals(View.GONE, recharge.findViewById(R.id.flipper).getVisibility());
        // The yearly plan starts selected, so its ¥98.0 shows in the highlight colour.
        assertEquals(Color.parseColor("#F8B551"), Phone.find(screen, "¥98.0").getCurrentTextColor());

        Phone.tap(screen, "永久会员");
        // Selecting 永久会员 turns the yearly price back to #333333, the unselected colour.
        assertEquals(Color.parseColor("#333333"), Phone.find(screen, "¥98.0").getCurrentTextColor());
        Phone.tap(screen, BOX);
        Phone.tap(screen, "开通永久会员");
        // The price label follows the chosen plan: 198.0 here, in the same bracketed form as the
        // ¥(98.0) shown on open.
        assertEquals("¥(198.0)", ((TextView) recharge.findViewById(R.id.pay_price)).getText().toString());
        // A failed payment opens no page, so the toast is the only feedback.
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion read the toast from the Alipay attempt, not the one
        // left over from the first.
        ShadowToast.reset();
        Phone.tap(screen, "支付宝支付");
        Phone.tap(screen, "开通永久会员");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Each pay tap leaves one unpaid order, in tap order. Both are for product 103: pay type 1
        // from the default channel, then 2 after choosing 支付宝支付.
        JsonArray orders = StubServer.getOrders();
        assertEquals(2, orders.size());
        assertOrder(orders.get(0).getAsJsonObject(), "103", 1);
        assertOrder(orders.get(1).getAsJsonObject(), "103", 2);
        // Unpaid orders leave the user's userType at 0.
        assertEquals("0", StubServer.getUser("13800000000").get("userType").getAsString());
    }

    /**
     * Checks one record from StubServer.getOrders(): its product, its pay channel, and that its
     * status is still unpaid.
     */
    private static void assertOrder(JsonObject order, String productId, int payType) {
        assertEquals(productId, order.get("productId").getAsString());
        assertEquals(payType, order.get("payType").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void autoRenewProductTakesAlipayAndItsAgreement() {
        ResponseUtils.setUserToken(TOKEN);
        // The service agreement link opens the address stored under this preference key.
        SPUtils.getInstance().put("app.vip.service.protocol", "https://example.com/staff/vip-service.html");
        Activity recharge = Phone.open(RechargeActivity.class);
        View screen = Phone.screen(recharge);
        Phone.tap(screen, "会员服务协议");
        // Each link opens a page whose WebView last loaded the matching address.
        assertEquals("https://example.com/staff/vip-service.html", webUrl(Phone.screen(Phone.follow(recharge))));
        Phone.tap(screen, "隐私政策");
        Activity page = Phone.follow(recharge);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("https://example.com/staff/privacy.html", webUrl(Phone.screen(page)));
        Phone.tap(screen, "用户协议");
        assertEquals("https://example.com/staff/protocol.html", webUrl(Phone.screen(Phone.follow(recharge))));

        // The monthly auto-renew plan offers Alipay only, drops the service agreement and shows a
        // trial note priced at 25 a month.
        Phone.tap(screen, "连续包月");
        List<String> shown = Phone.texts(screen);
        assertFalse(shown.contains("微信支付"));
        assertFalse(shown.contains("会员服务协议"));
        assertTrue(shown.contains("开通连续包月"));
        assertTrue(shown.stream().anyMatch(t -> t.startsWith("体验结束后25元/月")));
        // With app.renewal.agreement unset, the link opens AutoActivity with the built-in
        // agreement text, and its back button finishes it.
        Phone.tap(screen, "自动续费协议");
        Activity auto = Phone.follow(recharge);
        assertTrue(auto instanceof AutoActivity);
        assertTrue(Phone.texts(Phone.screen(auto)).contains(auto.getString(R.string.auto_agreement)));
        auto.findViewById(R.id.iv_back).performClick();
        assertTrue(auto.isFinishing());
        // The key is set after the screen opened, and the next tap uses it, so it is read at tap
        // time.
        SPUtils.getInstance().put("app.renewal.agreement", "https://example.com/staff/renewal.html");
        Phone.tap(screen, "自动续费协议");
        Activity renewal = Phone.follow(recharge);
        assertTrue(renewal instanceof FrequentlyActivity);
        assertNotNull(Phone.find(Phone.screen(renewal), "自动续订协议"));
        // FrequentlyActivity shows the 自动续订协议 title with its txtFrequently view hidden.
        assertEquals(View.GONE, renewal.findViewById(R.id.txtFrequently).getVisibility());
        assertEquals("https://example.com/staff/renewal.html", webUrl(Phone.screen(renewal)));
        Phone.tap(screen, BOX);
        Phone.tap(screen, "开通连续包月");
        // Auto-renew orders go out as product 102 on pay type 2, the only channel left.
        assertOrder(StubServer.getOrders().get(0).getAsJsonObject(), "102", 2);

        // Back on the permanent plan, WeChat and the service agreement return and every renewal
        // text goes.
        Phone.tap(screen, "永久会员");
        shown = Phone.texts(screen);
        assertTrue(shown.contains("微信支付"));
        assertTrue(shown.contains("会员服务协议"));
        assertFalse(shown.contains("自动续费协议"));
        assertFalse(shown.stream().anyMatch(t -> t.startsWith("体验结束后")));
    }

    /**
     * Returns the address last loaded by the first WebView under the given view.
     */
    private static String webUrl(View view) {
        return shadowOf(Phone.first(view, WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void payAsksForTheBoxThenLogsIn() {
        // The controller is kept so the same activity can be paused and resumed at the end. No
        // token is set, so the user starts logged out.
        ActivityController<RechargeActivity> controller = Phone.open(RechargeActivity.class, null);
        Activity recharge = controller.get();
        View screen = Phone.screen(recharge);
        Phone.tap(screen, "立即开通");
        assertEquals("请勾选相关协议", ShadowToast.getTextOfLatestToast());
        Phone.tap(screen, BOX);
        // Switching plan clears the ticked box, so the next pay tap asks for the agreement again.
        Phone.tap(screen, "连续包月");
        ShadowToast.reset();
        Phone.tap(screen, "开通连续包月");
        assertEquals("请勾选相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        Phone.tap(screen, BOX);
        Phone.tap(screen, "开通连续包月");
        // A logged-out pay tap opens the login page. After logging in, the token is stored, the
        // name shows and no order has been placed.
        assertTrue(Phone.login(recharge) instanceof LoginBaseActivity);
        assertEquals(TOKEN, ResponseUtils.getUserToken());
        assertTrue(Phone.texts(screen).contains("琴友0000"));
        assertEquals(0, StubServer.getOrders().size());

        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        // With the user logged out and the update flag at "1", a pause and resume redraws the
        // screen as logged out and clears the flag.
        controller.pause().resume();
        Phone.idle();
        assertTrue(Phone.texts(screen).contains("请登录账号"));
        assertFalse(ResponseUtils.isUserDataUpdate());
    }

    @Test
    public void paidMembershipShowsCountedDaysThenPermanent() {
        ResponseUtils.setUserToken(TOKEN);
        // With payments set to succeed, both purchases below pass. WX_H5_INIT_FLAG is static, so
        // the finally block resets it for later tests.
        PayStandIn.setPaidForTest(true);
        InitPayConfig.WX_H5_INIT_FLAG = true;
        try {
            Activity recharge = Phone.open(RechargeActivity.class);
            View screen = Phone.screen(recharge);
            Phone.tap(screen, BOX);
            Phone.tap(screen, "立即开通");
            // The default channel with the H5 flag on opens a PayWebBaseActivity. Backing out of
            // it leaves a yearly membership of 365 days.
            Activity page = Phone.follow(recharge);
            assertTrue(page instanceof PayWebBaseActivity);
            page.onBackPressed();
            Phone.back(recharge, page);
            assertTrue(Phone.texts(screen).contains("会员到期时间还剩365天"));

            Phone.tap(screen, "永久会员");
            Phone.tap(screen, BOX);
            Phone.tap(screen, "支付宝支付");
            // Alipay pays in place: a 支付成功 toast, then the header changes to the permanent member
            // greeting.
            Phone.tap(screen, "开通永久会员");
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(Phone.texts(screen).contains("尊敬的永久会员"));

            Activity again = Phone.open(RechargeActivity.class);
            // A fresh screen shows the masked account in its purchase notice.
            assertTrue(Phone.texts(Phone.screen(again)).contains("138****0000 开通了永久会员"));
        } finally {
            InitPayConfig.WX_H5_INIT_FLAG = false;
        }
    }
}
