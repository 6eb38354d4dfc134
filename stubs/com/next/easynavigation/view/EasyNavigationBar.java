// Stand-in for EasyNavigationBar: a ViewPager of fragments above a row of icon+title tabs that follow the selected page.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int iconSize, tabTextSize, tabTextTop, normalTextColor, selectTextColor;
    private ImageView.ScaleType scaleType;
    private boolean smoothScroll, canScroll;
    private SwipeViewPager viewPager;
    private final List<ImageView> tabIcons = new ArrayList<>();
    private final List<TextView> tabTexts = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        defaultSetting();
    }

    public EasyNavigationBar defaultSetting() {
        iconSize = 20;
        tabTextSize = 12;
        tabTextTop = 2;
        normalTextColor = 0xFF666666;
        selectTextColor = 0xFF333333;
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
        smoothScroll = false;
        canScroll = false;
        return this;
    }

    public EasyNavigationBar titleItems(String[] items) { titleItems = items; return this; }

    public EasyNavigationBar normalIconItems(int[] items) { normalIconItems = items; return this; }

    public EasyNavigationBar selectIconItems(int[] items) { selectIconItems = items; return this; }

    public EasyNavigationBar fragmentList(List<Fragment> list) { fragmentList = list; return this; }

    public EasyNavigationBar fragmentManager(FragmentManager manager) { fragmentManager = manager; return this; }

    public EasyNavigationBar iconSize(int dp) { iconSize = dp; return this; }

    public EasyNavigationBar tabTextSize(int sp) { tabTextSize = sp; return this; }

    public EasyNavigationBar tabTextTop(int dp) { tabTextTop = dp; return this; }

    public EasyNavigationBar normalTextColor(int color) { normalTextColor = color; return this; }

    public EasyNavigationBar selectTextColor(int color) { selectTextColor = color; return this; }

    public EasyNavigationBar scaleType(ImageView.ScaleType type) { scaleType = type; return this; }

    public EasyNavigationBar smoothScroll(boolean smooth) { smoothScroll = smooth; return this; }

    public EasyNavigationBar canScroll(boolean scroll) { canScroll = scroll; return this; }

    /** Only the plain tab row (mode 0) exists here; the value is not used. */
    public EasyNavigationBar mode(int m) { return this; }

    public EasyNavigationBar build() {
        removeAllViews();
        tabIcons.clear();
        tabTexts.clear();
        viewPager = new SwipeViewPager(getContext());
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // No divider line is drawn above the tabs here, whereas EasyNavigationBar draws a thin top
        // line by default.
        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setBackgroundColor(0xFFFFFFFF);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < titleItems.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(5), 0, dp(5));
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(scaleType);
            tab.addView(icon, new LayoutParams(dp(iconSize), dp(iconSize)));
            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = dp(tabTextTop);
            tab.addView(text, textParams);
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index, smoothScroll));
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabIcons.add(icon);
            tabTexts.add(text);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabIcons.size(); i++) {
            boolean selected = i == position;
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                tabIcons.get(i).setImageResource(icons[i]);
            }
            tabTexts.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A ViewPager that follows swipes only when canScroll(true) was set. */
    private class SwipeViewPager extends ViewPager {
        SwipeViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
