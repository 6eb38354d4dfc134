/*
 * Robolectric tests of the main screen's home and courses tabs. They cover list contents and
 * order, banner and poster taps, and the linked tab and pager indexes. They also check rebuilt
 * fragment views, the membership gate and the extras sent to ClassDetailActivity. started and
 * tapped tap a view found by its text, then read the next intent main started. Each call consumes
 * one recorded start, so a tap that starts nothing reads as null.
 */
package com.evdatix.staff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.activity.ClassDetailActivity;
import com.evdatix.staff.activity.FeedBackResultActivity;
import com.evdatix.staff.activity.MainActivity;
import com.evdatix.staff.activity.RechargeActivity;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.fragment.IndexFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.youth.banner.Banner;
import com.zsxf.framework.pay.PayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeCoursesTest {
    private Activity main;

    /**
     * Sets main, which started, tapped and the page helpers all read.
     */
    private View openMain() {
        Phone.agreed();
        main = Phone.open(MainActivity.class);
        return Phone.screen(main);
    }

    private Intent started(View root, String text) {
        Phone.tap(root, text);
        // getNextStartedActivity removes the intent it returns, so consecutive taps are checked
        // one start at a time.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The screen class the tap on text started. */
    private String tapped(View root, String text) {
        Intent next = started(root, text);
        // Returns null when nothing was started, so the assertion shows the mismatch instead of
        // throwing a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    private Fragment pageFragment(int id, int index) {
        // Goes through the pager's adapter rather than searching the screen, because each page has
        // views with the same ids.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(id)).getAdapter()).getItem(index);
    }

    private View page(int id, int index) {
        return pageFragment(id, index).getView();
    }

    /** The image viewer is over the screen with an image (the error image when a link does not load); a tap closes it. */
    private void viewerShowsAndCloses() throws InterruptedException {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The viewer is expected as the newest child of the content view.
        View viewer = content.getChildAt(content.getChildCount() - 1);
        assertTrue(viewer instanceof ImageViewerPopupView);
        Phone.images();
        ImageView image = Phone.first(viewer, ImageView.class);
        assertNotNull(image.getDrawable());
        // A tap on the image dismisses the viewer, and it must then be detached from the screen.
        image.performClick();
        assertNull(viewer.getParent());
    }

    @Test
    public void homeAndCoursesTabsShowTheirListsAndOpenWhatIsTapped() throws Exception {
        View screen = openMain();
        RecyclerView courses = main.findViewById(R.id.class_rv);
        assertEquals(Arrays.asList("钢琴基础入门", "五线谱识读", "古筝指法练习", "吉他和弦入门"), Phone.texts(courses));
        // The courses grid shows two items per row.
        assertEquals(2, ((GridLayoutManager) courses.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("乐理小知识", "听音练耳"), Phone.texts(main.findViewById(R.id.free_rv)));
        assertEquals(Arrays.asList("C大调音阶", "播放", "琶音练习", "播放", "小步舞曲", "播放"),
                Phone.texts(main.findViewById(R.id.music_rv)));
        Phone.images();
        // params3 "banner1" is a bundled image; the third row has none and asks for its cover url.
        assertNotNull(((ImageView) courses.getChildAt(0).findViewById(R.id.item_class_img)).getDrawable());
        assertNull(((ImageView) courses.getChildAt(2).findViewById(R.id.item_class_img)).getDrawable());

        Banner banner = main.findViewById(R.id.banner1);
        ViewPager2 ads = banner.getViewPager2();
        RecyclerView.LayoutManager shown = ((RecyclerView) ads.getChildAt(0)).getLayoutManager();
        // getRealCount counts the ads without any loop copies, so there are two.
        assertEquals(2, banner.getRealCount());
        // The ad shown first opens FeedBackResultActivity. Moving the pager to item 2 shows the
        // other ad, which opens the image viewer instead.
        shown.findViewByPosition(ads.getCurrentItem()).performClick();
        assertEquals(FeedBackResultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        banner.setCurrentItem(2, false);
        Phone.idle();
        shown.findViewByPosition(ads.getCurrentItem()).performClick();
        viewerShowsAndCloses();
        assertEquals(ClassDetailActivity.class.getName(), tapped(screen, "五线谱识读"));

        // The second bottom navigation entry switches to the courses tab.
        Phone.tap(((ViewGroup) main.findViewById(R.id.EasyNavigationBar)).getChildAt(1), "综合课程");
        SlidingTabLayout tabs = main.findViewById(R.id.tl_7);
        ViewPager lists = main.findViewById(R.id.vp01);
        ViewPager posters = main.findViewById(R.id.paper_img);
        assertEquals(Arrays.asList("钢琴", "古筝", "吉他"), Phone.texts(tabs));
        // The selected tab title is 18 and the others 16. Switching tabs must swap these sizes.
        assertEquals(18f, tabs.getTitleView(0).getTextSize(), 0f);
        Phone.tap(tabs, "古筝");
        assertEquals(1, lists.getCurrentItem());
        assertEquals(1, posters.getCurrentItem());
        assertEquals(18f, tabs.getTitleView(1).getTextSize(), 0f);
        assertEquals(16f, tabs.getTitleView(0).getTextSize(), 0f);
        // Paging the posters moves the tabs and the list pager too, so all three stay on the same
        // index.
        posters.setCurrentItem(2);
        Phone.idle();
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(2, lists.getCurrentItem());
        View guitar = page(R.id.vp01, 2);
        assertEquals(Arrays.asList("全部课程", "吉他全套课程", "吉他弹唱入门"), Phone.texts(guitar));
        assertNotNull(((ImageView) guitar.findViewById(R.id.service_detail_img)).getDrawable());
        // Tapping the guitar poster opens the image viewer.
        page(R.id.paper_img, 2).findViewById(R.id.class01_img).performClick();
        viewerShowsAndCloses();
        assertEquals(ClassDetailActivity.class.getName(), tapped(guitar, "吉他弹唱入门"));
    }

    /** Detaches and attaches fragment, as a back stack does: its view is built anew. */
    private static void rebuildView(Fragment fragment) {
        // commitNow runs each transaction at once, so the detach is complete before the attach
        // creates the view again.
        FragmentManager manager = fragment.getParentFragmentManager();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        Phone.idle();
    }

    @Test
    public void rebuiltTabViewsListEachRowOnce() throws Exception {
        Phone.agreed();
        ActivityController<MainActivity> controller = Phone.open(MainActivity.class, null);
        main = controller.get();
        Fragment home = Phone.fragment((FragmentActivity) main, IndexFragment.class);
        // After the rebuild, each list must hold its rows exactly once. A duplicate would appear
        // as extra texts.
        rebuildView(home);
        assertEquals(Arrays.asList("钢琴基础入门", "五线谱识读", "古筝指法练习", "吉他和弦入门"), Phone.texts(home.getView().findViewById(R.id.class_rv)));
        assertEquals(Arrays.asList("乐理小知识", "听音练耳"), Phone.texts(home.getView().findViewById(R.id.free_rv)));
        // Three music rows, each with a title and a play label, give six texts.
        assertEquals(6, Phone.texts(home.getView().findViewById(R.id.music_rv)).size());
        Fragment guitar = pageFragment(R.id.vp01, 2);
        rebuildView(guitar);
        assertEquals(Arrays.asList("全部课程", "吉他全套课程", "吉他弹唱入门"), Phone.texts(guitar.getView()));

        // the system rebuilds the screen: the courses tab's pages keep their category and images
        controller.recreate();
        Phone.idle();
        main = controller.get();
        assertTrue(Phone.texts(main.findViewById(R.id.vp01)).containsAll(Arrays.asList("钢琴全套课程", "吉他弹唱入门")));
        Phone.images();
        // The detail image and the poster must both load again in the rebuilt activity.
        assertNotNull(((ImageView) main.findViewById(R.id.service_detail_img)).getDrawable());
        main.findViewById(R.id.class01_img).performClick();
        ImageView poster = Phone.viewerImage(main);
        assertTrue(poster.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void payGateSendsNonMembersToPurchaseUntilTheyBuyMembership() {
        SPUtils.getInstance().put("app.pay.switch", "0");
        View screen = openMain();
        // Items behind the membership gate: one from each home list, plus the courses tab's course
        // row.
        String[] gated = {"五线谱识读", "琶音练习", "系统进阶课程", "钢琴全套课程"};
        for (String item : gated) {
            assertEquals(item, RechargeActivity.class.getName(), tapped(screen, item));
        }
        // The free item opens the detail screen even for a non-member.
        assertEquals(ClassDetailActivity.class.getName(), tapped(screen, "听音练耳"));

        // A logged-in user buys membership through the recharge screen by ticking the agreement,
        // picking a payment method and confirming. After that, every gated item opens the detail
        // screen.
        ResponseUtils.setUserToken("staff-token-13800000000");
        PayStandIn.setPaidForTest(true);
        Phone.tap(screen, "五线谱识读");
        View recharge = Phone.screen(Phone.follow(main));
        Phone.tap(recharge, "我已阅读并同意");
        Phone.tap(recharge, "支付宝支付");
        Phone.tap(recharge, "立即开通");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        for (String item : gated) {
            assertEquals(item, ClassDetailActivity.class.getName(), tapped(screen, item));
        }
    }

    private static void assertStart(Intent start, String sourceId, int position) {
        assertEquals(sourceId, start.getStringExtra("sourceId"));
        assertEquals(position, start.getIntExtra("position", -1));
    }

    @Test
    public void onlyCategories3490And2453PassTheCategoryAndThePosition() {
        View screen = openMain();
        Intent course = started(screen, "五线谱识读");
        // Category 2453 passes its own id and the tapped position 1, together with title, price
        // code, image name and cover url.
        assertStart(course, "2453", 1);
        assertEquals("五线谱识读", course.getStringExtra("sourceTitle"));
        assertEquals("course_basic", course.getStringExtra("priceCode"));
        assertEquals("banner2", course.getStringExtra("getParams3"));
        assertEquals("https://example.com/staff/img/178602.jpg", course.getStringExtra("coverImage"));
        // Category 3490 also passes its id and the row's position.
        assertStart(started(screen, "听音练耳"), "3490", 1);
        // Every music row and the container start the first item of category 2454.
        assertStart(started(screen, "小步舞曲"), "178668", 0);
        assertStart(started(screen, "系统进阶课程"), "178668", 0);
        // The other rows pass a single video id with position 0.
        assertStart(started(screen, "钢琴名曲赏析"), "178612", 0);
    }

    @Test
    public void musicListShowsAtMostTheFirstThreeEpisodes() throws Exception {
        try {
            Phone.serverData(data -> {
                // Cuts category 178668's episodes to two. The music list must then show just those
                // two, so it is capped at three rather than filled to three.
                JsonArray episodes = data.getAsJsonObject("episodes").getAsJsonArray("178668");
                while (episodes.size() > 2) {
                    episodes.remove(2);
                }
            });
            openMain();
            assertEquals(Arrays.asList("C大调音阶", "播放", "琶音练习", "播放"), Phone.texts(main.findViewById(R.id.music_rv)));
        } finally {
            Phone.serverData(null);
        }
    }
}
