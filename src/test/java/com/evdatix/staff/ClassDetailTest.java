/*
 * Robolectric tests that drive the course detail screen through the Phone helper. The screen is
 * opened from a home row or straight from an intent. The tests check the episode list and title,
 * playback, the membership gate, buying, recreation and entitlement end dates. Each media source
 * the shadow player is asked about is recorded in played, so assertPlaying can check the last url
 * handed to the player. Tests that edit the server data restore it with serverData(null) in a
 * finally block, so later tests start from the default data.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.evdatix.staff.activity.ClassDetailActivity;
import com.evdatix.staff.activity.MainActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.bean.ResponseUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zsxf.framework.pay.PayStandIn;
import com.zsxf.framework.server.StubServer;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest {
    /**
     * Base of the expected video urls. The assertions append the source id, then "-" and the
     * episode number for courses with episodes, as in "178611-3.mp4" for the third lesson.
     */
    private static final String VIDEO = "https://example.com/staff/video/";
    /**
     * Tests find and tap the buy control by this exact text, so a change to the price or wording
     * must be made here too.
     */
    private static final String BUY = "￥99.0元/年立即购买";
    /**
     * Grows by one entry for each source the player is asked about. The last entry is the most
     * recent source.
     */
    private final List<DataSource> played = new ArrayList<>();
    private Activity detail;
    private View screen;
    private RecyclerView rows;
    private VideoView player;

    @Before
    public void media() {
        // Every source gets a 60000 ms clip with no preparation delay, so any url can be prepared
        // and played at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    /**
     * Caches the root view and the views the assertions read. It must be called again after each
     * open or recreate, because views of an older activity no longer belong to the shown screen.
     */
    private void shown(Activity activity) {
        detail = activity;
        screen = Phone.screen(detail);
        rows = detail.findViewById(R.id.assess_rv);
        player = detail.findViewById(R.id.dk_player);
    }

    /** The detail screen as a course's row opens it. */
    private void open(String videoId, String priceCode) {
        // The intent carries the same extras that
        // onlyCategories3490And2453PassTheCategoryAndThePosition sees a home row send. get() takes
        // the activity out of the returned controller.
        shown(Phone.open(ClassDetailActivity.class, new Intent().putExtra("sourceId", videoId)
                .putExtra("position", 0).putExtra("priceCode", priceCode).putExtra("getParams3", "poster01")
                .putExtra("coverImage", "https://example.com/staff/img/" + videoId + ".jpg")).get());
    }

    /**
     * Source 178611 with price code course_piano is the four-episode course most tests use.
     */
    private void openPiano() {
        open("178611", "course_piano");
    }

    private void tapRow(int position, String title) {
        // Scrolling first and letting the looper run makes sure the row is bound before it is
        // looked up by its text and tapped.
        rows.scrollToPosition(position);
        Phone.idle();
        Phone.tap(rows, title);
    }

    private void assertPlaying(String url) {
        // Three checks: the player is running, the last requested source equals url, and the cover
        // image is hidden.
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), played.get(played.size() - 1));
        assertEquals(View.GONE, detail.findViewById(R.id.curr_video_img).getVisibility());
    }

    @Test
    public void courseRowOpensItsEpisodesAndTapsPlay() throws Exception {
        Phone.agreed();
        Activity main = Phone.open(MainActivity.class);
        Phone.tap(Phone.screen(main), "钢琴全套课程");
        shown(Phone.follow(main));
        SlidingTabLayout tabs = detail.findViewById(R.id.tl_7);
        assertEquals(Arrays.asList("课程详情", "课程分集"), Phone.texts(tabs));
        // Opened from a course row, the pager starts on index 1, the episode tab.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(4, rows.getAdapter().getItemCount());
        // The start episode is shown and marked, not played.
        assertEquals(Arrays.asList("第一课 坐姿与手型", "时间：12:30", "学习中", "第二课 认识键盘", "时间：12:30", "去学习"),
                Phone.texts(rows).subList(0, 6));
        assertEquals("第一课 坐姿与手型", ((TextView) detail.findViewById(R.id.curr_video_title)).getText().toString());
        assertFalse(player.isPlaying());
        Phone.images();
        assertNotNull(((ImageView) detail.findViewById(R.id.curr_video_img)).getDrawable());

        // Play starts the marked start episode. Tapping row 2 then switches both the source and
        // the title.
        detail.findViewById(R.id.ic_play_btn).performClick();
        Phone.idle();
        assertPlaying(VIDEO + "178611-1.mp4");
        tapRow(2, "第三课 双手配合");
        assertPlaying(VIDEO + "178611-3.mp4");
        assertEquals("第三课 双手配合", ((TextView) detail.findViewById(R.id.curr_video_title)).getText().toString());

        // The first back press only leaves full screen and returns to portrait. The second one
        // finishes the screen.
        player.startFullScreen();
        detail.onBackPressed();
        assertFalse(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void videoWithoutEpisodesListsItsCategoryFromTheTappedPosition() {
        Phone.agreed();
        Activity main = Phone.open(MainActivity.class);
        Phone.tap(Phone.screen(main), "五线谱识读");
        shown(Phone.follow(main));
        // A video without episodes lists its whole category, five rows. The tapped video at
        // position 1 is marked as playing rather than the first row.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("钢琴基础入门", "时间：12:30", "去学习", "五线谱识读", "时间：12:30", "学习中"),
                Phone.texts(rows).subList(0, 6));
        assertEquals("五线谱识读", ((TextView) detail.findViewById(R.id.curr_video_title)).getText().toString());
        assertFalse(player.isPlaying());
        tapRow(0, "钢琴基础入门");
        assertPlaying(VIDEO + "178601.mp4");
    }

    @Test
    public void firstTwoRowsPlayForEveryoneLaterRowsNeedMembership() throws Exception {
        // With app.pay.switch at "0" the membership gate applies. Tests that leave it unset play
        // later rows freely, as courseRowOpensItsEpisodesAndTapsPlay does with row 2.
        SPUtils.getInstance().put("app.pay.switch", "0");
        openPiano();
        assertTrue(Phone.texts(rows).contains("会员专享"));
        tapRow(0, "第一课 坐姿与手型");
        assertPlaying(VIDEO + "178611-1.mp4");
        // Row 1 is a bilibili item: its page link is resolved to a stream before it plays.
        tapRow(1, "第二课 认识键盘");
        assertPlaying("https://example.com/staff/stream/BV1Staff00001.mp4");
        tapRow(2, "第三课 双手配合");
        // Row 2 is gated, so a non-member is sent to RechargeActivity. The title stays on the
        // episode played last.
        assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("第二课 认识键盘", ((TextView) detail.findViewById(R.id.curr_video_title)).getText().toString());

        // The promo entry shows the payment-offer image that the start screen stored.
        SPUtils.getInstance().put("app.pay.preferential", "android.resource://com.evdatix.staff/mipmap/ic_launcher");
        detail.findViewById(R.id.avd_pic).performClick();
        ImageView offer = Phone.viewerImage(detail);
        // The square offer image, not the 2:1 placeholder shown when nothing loads.
        assertEquals(offer.getDrawable().getIntrinsicWidth(), offer.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void restoredScreenKeepsItsEpisodesAndDetailImage() throws Exception {
        // Position 1 makes the second episode the start one. getParams3 here is a resource uri
        // rather than the name of a bundled image.
        ActivityController<ClassDetailActivity> controller = Phone.open(ClassDetailActivity.class, new Intent()
                .putExtra("sourceId", "178611").putExtra("position", 1).putExtra("priceCode", "course_piano")
                .putExtra("getParams3", "android.resource://com.evdatix.staff/mipmap/ic_launcher"));
        // recreate destroys the activity and builds a new one from saved state, so shown has to be
        // called on the new instance.
        controller.recreate();
        Phone.idle();
        shown(controller.get());
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("第二课 认识键盘", ((TextView) detail.findViewById(R.id.curr_video_title)).getText().toString());
        detail.findViewById(R.id.service_detail_img).performClick();
        ImageView image = Phone.viewerImage(detail);
        // the course image, not the error shape shown for an empty path
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void unknownStreamLeavesTheEpisodeUnplayed() throws Exception {
        try {
            // Dropping this mapping makes resolving row 1 fail. Nothing may reach the player, and
            // the cover stays visible.
            Phone.serverData(data -> data.getAsJsonObject("bilibili").remove("https://example.com/bilibili/BV1Staff00001"));
            openPiano();
            tapRow(1, "第二课 认识键盘");
            assertFalse(player.isPlaying());
            assertTrue(played.isEmpty());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.curr_video_img).getVisibility());
        } finally {
            // Restores the default data even when an assertion above fails.
            Phone.serverData(null);
        }
    }

    @Test
    public void buyingTheCourseLogsInPaysAndHidesTheBuyControlsUntilItsEndDate() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        openPiano();
        Phone.tap(screen, BUY);
        // With no token stored, the buy tap starts login for a result under LoginUtil's default
        // request code.
        assertEquals(1638, shadowOf(detail).peekNextStartedActivityForResult().requestCode);
        assertTrue(Phone.login(detail) instanceof LoginBaseActivity);
        assertEquals("staff-token-13800000000", ResponseUtils.getUserToken());
        assertEquals("琴友0000", ResponseUtils.getUserName());

        Phone.tap(screen, BUY);
        assertNotNull(Phone.find(screen, "总计：￥99.0/年"));
        Phone.tap(screen, "确认支付");
        // While unpaid, the payment fails. One order for product "202" is still recorded, and the
        // buy control stays.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonArray orders = StubServer.getOrders();
        assertEquals(1, orders.size());
        assertEquals("202", orders.get(0).getAsJsonObject().get("productId").getAsString());
        assertNotNull(Phone.find(screen, BUY));

        // Once payment succeeds, the buy control, the course offer text and every members-only
        // label are gone.
        PayStandIn.setPaidForTest(true);
        Phone.tap(screen, BUY);
        Phone.tap(screen, "    支付宝支付");
        Phone.tap(screen, "确认支付");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.find(screen, BUY));
        assertNull(Phone.find(screen, "购买本课程，畅学全部分集"));
        assertFalse(Phone.texts(rows).contains("会员专享"));
    }

    @Test
    public void entitlementCountsUntilItsEndDate() throws Exception {
        // One hour in milliseconds. The piano entitlement ended an hour ago and the guzheng one
        // ends in an hour, so only the piano course still offers the buy control.
        long hour = 3600 * 1000;
        try {
            Phone.serverData(data -> {
                JsonObject functions = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("functions");
                functions.addProperty("course_piano", Phone.serverDate(System.currentTimeMillis() - hour));
                functions.addProperty("course_guzheng", Phone.serverDate(System.currentTimeMillis() + hour));
            });
            SPUtils.getInstance().put("app.pay.switch", "0");
            // A stored token makes the user count as logged in without going through the login
            // screen.
            ResponseUtils.setUserToken("staff-token-13800000000");
            openPiano();
            assertNotNull(Phone.find(screen, BUY));
            // Opening again replaces detail, screen, rows and player with the second course's
            // screen.
            open("178621", "course_guzheng");
            assertNull(Phone.find(screen, BUY));
            assertNull(Phone.find(screen, "购买本课程，畅学全部分集"));
        } finally {
            Phone.serverData(null);
        }
    }
}
