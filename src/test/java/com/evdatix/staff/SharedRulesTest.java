/*
 * Checks the app's shared helpers under Robolectric, one area per test. ResponseUtils covers
 * response parsing, login, VIP and expiry state, the login refresh by token, and the profile built
 * from a third-party login map. The other tests cover preference flags and ad switches, the
 * analytics channel read from the package, random colours, navigation-bar handling, and two list
 * adapters. Each test relies on TestApp clearing the preferences, so defaults such as logged out
 * and "-1" switches hold when it starts.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.adapter.NewsAdapter;
import com.evdatix.staff.adapter.TouchFishAdapter;
import com.evdatix.staff.base.system.AndroidWorkaround;
import com.evdatix.staff.bean.DataBean;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitAdConfig;
import com.evdatix.staff.config.InitUmConfig;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqLoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /**
     * Milliseconds in one day, used to place an expiry a whole number of days ahead.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void responsesLoginVipAndExpiry() {
        // isSuccess rejects null, empty text, non-JSON, a code other than "0" and a body with no
        // code.
        for (String bad : new String[]{null, "", "not json", "{\"code\":\"1\"}", "{\"msg\":\"ok\"}"}) {
            assertFalse(bad, ResponseUtils.isSuccess(bad));
        }
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"msg\":\"success\"}"));

        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setUserToken("t");
        ResponseUtils.setUserType("2");
        // A token alone makes the user logged in, but only userType "1" counts as VIP; "2" does
        // not.
        assertTrue(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        ResponseUtils.setUserType("1");
        assertTrue(ResponseUtils.isVipUser());

        // With no expiry stored, the day count is "0".
        assertEquals("0", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setExpiresDate("2030-01-02 03:04:05");
        // The expiry is stored as 2030-01-02 03:04:05, and getExpiresDate reformats it to the
        // pattern asked for.
        assertEquals("2030-01-02", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        ResponseUtils.setExpiresDate(Phone.serverDate(System.currentTimeMillis() + 10 * DAY));
        // The expiry is now plus 10 days, and some milliseconds pass before counting, yet it still
        // gives "10", not "9".
        assertEquals("10", ResponseUtils.getExpiresDateDays());
        ResponseUtils.setExpiresDate("2030/01/02");
        // A date in another format gives empty text and a count of "0" rather than an error.
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("0", ResponseUtils.getExpiresDateDays());

        ResponseUtils.setUserName("琴友");
        // loginOut clears the token, the VIP type and the expiry, but keeps the user name.
        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("琴友", ResponseUtils.getUserName());
    }

    @Test
    public void updateLoginRefreshesKnownTokenAndLogsOutUnknown() {
        ResponseUtils.setUserToken("staff-token-13800000000");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2030-01-02 03:04:05");
        ResponseUtils.updateLogin();
        // The refresh has not landed yet, so the old VIP state still holds until the looper runs.
        assertTrue(ResponseUtils.isVipUser());
        Phone.idle();
        assertTrue(ResponseUtils.isLogin());
        // After the refresh the known token stays logged in and takes the name 琴友0000. It loses
        // VIP and expiry because the refreshed type is not "1".
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("琴友0000", ResponseUtils.getUserName());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));

        ResponseUtils.setUserToken("staff-token-unknown");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2030-01-02 03:04:05");
        ResponseUtils.updateLogin();
        Phone.idle();
        // An unknown token ends logged out with VIP and expiry cleared. The name from the earlier
        // refresh stays.
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertEquals("", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
        assertEquals("琴友0000", ResponseUtils.getUserName());
    }

    @Test
    public void thirdPartyUserInfoAndSexCodes() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", "u1");
        map.put("gender", "男");
        map.put("iconurl", "https://example.com/a.png");
        map.put("screen_name", "小明");
        // The map fills the profile: uid becomes the login account, iconurl the avatar and
        // screen_name the nickname, and the account type passes through.
        ReqLoginBean info = ResponseUtils.getUserInfo(map, "QQ");
        assertEquals("QQ", info.getAccountType());
        assertEquals("u1", info.getLoginAccount());
        assertEquals("https://example.com/a.png", info.getAvatar());
        assertEquals("小明", info.getNickName());
        // Gender 男 maps to sex "0", 女 to "1", and a missing gender to "2"; a missing uid leaves
        // the login account null.
        assertEquals("0", info.getSex());
        map.put("gender", "女");
        assertEquals("1", ResponseUtils.getUserInfo(map, "QQ").getSex());
        info = ResponseUtils.getUserInfo(new HashMap<>(), "WEIXIN");
        assertEquals("2", info.getSex());
        assertNull(info.getLoginAccount());
    }

    @Test
    public void updateAgreementAndAdFlags() {
        assertFalse(ResponseUtils.isUserDataUpdate());
        ResponseUtils.setUserDataUpdate("1");
        assertTrue(ResponseUtils.isUserDataUpdate());
        ResponseUtils.clearUserDataUpdate();
        assertFalse(ResponseUtils.isUserDataUpdate());
        assertFalse(ResponseUtils.isAgreement());
        Phone.agreed();
        assertTrue(ResponseUtils.isAgreement());

        // With nothing stored, both switches read "-1", so ads, pay and games are off while
        // recommendations default to on.
        assertEquals("-1", InitAdConfig.getAppAdSwitch());
        assertEquals("-1", InitAdConfig.getAppPaySwitch());
        assertFalse(InitAdConfig.isOpenFlag());
        assertFalse(InitAdConfig.isOpenPayFlag());
        assertFalse(InitAdConfig.isOpenGameFlag());
        assertTrue(InitAdConfig.isOpenRecommendFlag());
        SPUtils.getInstance().put("app.ad.switch", "0");
        SPUtils.getInstance().put("app.pay.switch", "1");
        SPUtils.getInstance().put("app.recommend.switch", "1");
        // Each flag reads its value differently: an ad switch of "0" turns ads on, a pay switch of
        // "1" leaves pay off, and a recommend switch of "1" turns recommendations off.
        assertTrue(InitAdConfig.isOpenFlag());
        assertFalse(InitAdConfig.isOpenPayFlag());
        assertFalse(InitAdConfig.isOpenRecommendFlag());
    }

    @Test
    public void umengChannelFromManifestElseFallback() {
        Context app = RuntimeEnvironment.getApplication();
        InitUmConfig.init(app);
        // For the app's own package, init stores the channel huawei under app_channel_no.
        assertEquals("huawei", SPUtils.getInstance().getString("app_channel_no"));

        PackageInfo plain = new PackageInfo();
        plain.packageName = "com.example.plain";
        plain.applicationInfo = new ApplicationInfo();
        plain.applicationInfo.packageName = plain.packageName;
        // This package is installed with no application metadata. The wrapper changes only
        // getPackageName, so init looks it up and falls back to Umeng.
        shadowOf(app.getPackageManager()).installPackage(plain);
        InitUmConfig.init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.plain";
            }
        });
        assertEquals("Umeng", SPUtils.getInstance().getString("app_channel_no"));
    }

    @Test
    public void randColorIsSevenCharHex() {
        // Each of 300 draws must be # plus exactly six uppercase hex digits. For example, #0A0B0C
        // passes, while #A0B0C and #0a0b0c fail.
        for (int i = 0; i < 300; i++) {
            String color = DataBean.getRandColor();
            assertTrue(color, color.matches("#[0-9A-F]{6}"));
        }
    }

    @Test
    public void navbarResizeOnlyWithNavigationBar() {
        // qemu.hw.mainkeys "1" reports hardware keys and so no navigation bar, which leaves the
        // content at MATCH_PARENT height.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidWorkaround.setNavbarColor(plain);
        layout(plain.findViewById(android.R.id.content));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, plain.findViewById(android.R.id.content).getLayoutParams().height);

        // With "0" a navigation bar is reported. The content height becomes the bottom of the
        // visible frame, the window draws bar backgrounds, and the decor view lays out stable,
        // full screen and under the navigation bar.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidWorkaround.setNavbarColor(activity);
        View content = activity.findViewById(android.R.id.content);
        layout(content);
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        assertTrue(frame.bottom > 0);
        assertEquals(frame.bottom, content.getLayoutParams().height);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * requestLayout only schedules a pass, so Phone.idle is called to run it before any height is
     * read.
     */
    private static void layout(View view) {
        view.requestLayout();
        Phone.idle();
    }

    @Test
    public void newsAndTouchFishRowsBind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoInfoBean news1 = new VideoInfoBean();
        news1.setTitle("钢琴入门");
        VideoInfoBean news2 = new VideoInfoBean();
        news2.setTitle("古筝指法");
        RecyclerView list = rows(activity, new NewsAdapter(Arrays.asList(news1, news2)));
        // News rows show only their titles, in list order.
        assertEquals(Arrays.asList("钢琴入门", "古筝指法"), Phone.texts(list));

        AdMaterialBean fish1 = new AdMaterialBean();
        fish1.setTitle("摸鱼一");
        fish1.setMaterialDesc("说明一");
        AdMaterialBean fish2 = new AdMaterialBean();
        fish2.setTitle("摸鱼二");
        fish2.setMaterialDesc("说明二");
        list = rows(activity, new TouchFishAdapter(Arrays.asList(fish1, fish2)));
        // Each fish row shows its title, then its description, then a fixed 推荐 tag.
        assertEquals(Arrays.asList("摸鱼一", "说明一", "推荐", "摸鱼二", "说明二", "推荐"), Phone.texts(list));
        // Tag backgrounds differ by row: #FCE4EC for row 0 and #D2FCFB for row 1.
        assertEquals(Color.parseColor("#FCE4EC"), tagColor(list, 0));
        assertEquals(Color.parseColor("#D2FCFB"), tagColor(list, 1));
    }

    /**
     * The list is measured and laid out by hand at 320 by 800, so its rows are created and bound
     * without waiting for a frame.
     */
    private static RecyclerView rows(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
        return list;
    }

    private static int tagColor(RecyclerView list, int row) {
        // Only rows laid out by rows() have holders here. The cast needs the tag background to be
        // a GradientDrawable.
        View tag = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_touchfish_tag);
        return ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor();
    }
}
