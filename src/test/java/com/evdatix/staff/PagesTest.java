/*
 * Tests of three pages: the about page, the web page with its back handling, and the feedback
 * list, which loads in pages of ten. Feedback rows are added to StubServer under this device's
 * UUID, because the list shows only that device's rows. Setting zsxf.data to a missing file makes
 * the next request fail. Phone.serverData(null) then clears the property so later requests
 * succeed, which lets a test check how a failed page load is retried.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.staff.activity.FeedBackResultActivity;
import com.evdatix.staff.activity.SetActivity;
import com.evdatix.staff.activity.WebViewActivity;
import com.evdatix.staff.base.DeviceUuidFactory;
import com.google.gson.JsonArray;
import com.zsxf.framework.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void aboutShowsVersionAndContacts() {
        Activity set = Phone.open(SetActivity.class);
        Phone.tap(Phone.screen(set), "关于我们");
        // The about page lists the version and both contact links among its visible texts.
        List<String> about = Phone.texts(Phone.screen(Phone.follow(set)));
        assertTrue(about.toString(), about.containsAll(Arrays.asList("1.0.5",
                "https://example.com/staff/contact", "https://example.com/staff/qq-group")));
    }

    @Test
    public void webBackGoesThroughTheHistoryBeforeClosing() {
        Activity set = Phone.open(SetActivity.class);
        Phone.tap(Phone.screen(set), "用户协议");
        Activity web = Phone.follow(set);
        WebView page = Phone.first(Phone.screen(web), WebView.class);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://example.com/staff/protocol.html", shadow.getLastLoadedUrl());
        // the user follows two links in the page
        shadow.pushEntryToHistory("https://example.com/staff/protocol.html");
        shadow.pushEntryToHistory("https://example.com/staff/a.html");
        shadow.pushEntryToHistory("https://example.com/staff/b.html");
        web.onBackPressed();
        assertEquals("https://example.com/staff/a.html", page.getUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertEquals("https://example.com/staff/protocol.html", page.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // an url extra is loaded as it is; with nothing loaded the back icon closes the page
        Activity direct = Phone.open(WebViewActivity.class, new Intent().putExtra("url", "https://example.com/x.html")).get();
        assertEquals("https://example.com/x.html", shadowOf(Phone.first(Phone.screen(direct), WebView.class)).getLastLoadedUrl());
        // An unknown configKey leaves the screen with no WebView at all.
        Activity none = Phone.open(WebViewActivity.class, new Intent().putExtra("configKey", "no.such.key")).get();
        assertNull(Phone.first(Phone.screen(none), WebView.class));
        none.findViewById(R.id.iv_back).performClick();
        assertTrue(none.isFinishing());
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last adapter position, then runs 3 seconds of the main looper so the
        // scroll ends and any load it triggers is delivered.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void feedbackPagesTenAtATimeWithMaskedPhonesAndReplies() throws Exception {
        // Rows are filed under this device's UUID so that this device's list shows them.
        String me = String.valueOf(DeviceUuidFactory.getInstance(RuntimeEnvironment.getApplication()).getDeviceUuid());
        for (int i = 0; i < 6; i++) {
            StubServer.addFeedBack(me, "1370000000" + i, "意见" + i);
        }
        StubServer.addFeedBack(me, "123456", "六位号码");
        // Together with the data file's own rows, these eight make the 20 counted later.
        StubServer.addFeedBack(me, "12345", "五位号码");
        Activity feedback = Phone.open(FeedBackResultActivity.class);
        View screen = Phone.screen(feedback);
        RecyclerView list = Phone.first(screen, RecyclerView.class);
        // Only the first page of 10 is loaded when the screen opens.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> first = Phone.texts(screen);
        // Phones are masked as the first 3 digits, six stars and the last 2, so an 11-digit number
        // gives 139******01 and a 6-digit one gives 123******56. The 5-digit 12345 is shown
        // unmasked.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("139******01", "曲谱能否下载", "官方回复", "感谢反馈，我们会尽快处理。")));
        assertEquals("139******01 has no reply", "视频加载有点慢", first.get(first.indexOf("139******01") + 2));
        assertNull(Phone.find(screen, "暂无反馈"));

        // the next page fails once (no network): the list asks for it again when next scrolled at its end
        System.setProperty("zsxf.data", "/no/such/zsxf-server.json");
        scrollToEnd(list);
        Phone.serverData(null);
        assertEquals(10, list.getAdapter().getItemCount());
        // A later scroll, here back to the top, retries the failed page now that the data file is
        // restored. The failure itself shows no toast.
        list.smoothScrollToPosition(0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(20, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
        // 20 rows are exactly two pages: the end of the list shows the prompt, once
        scrollToEnd(list);
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        List<String> last = Phone.texts(screen);
        assertTrue(last.toString(), last.containsAll(Arrays.asList("123******56", "12345")));
        // Another scroll to the end adds no rows and shows no second toast.
        scrollToEnd(list);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void feedbackOfOtherDevicesLeavesTheEmptyState() throws Exception {
        // Clearing the feedback array leaves only the row added for another device, and this
        // device's list must not show it.
        Phone.serverData(data -> data.add("feedback", new JsonArray()));
        try {
            StubServer.addFeedBack("another-device", "13900000000", "别人的反馈");
            Activity feedback = Phone.open(FeedBackResultActivity.class);
            assertNotNull(Phone.find(Phone.screen(feedback), "暂无反馈"));
            // The empty-state text shows while the data_message view stays gone.
            assertEquals(View.GONE, feedback.findViewById(R.id.data_message).getVisibility());
        } finally {
            Phone.serverData(null);
        }
    }
}
