/*
 * Builds a course page with a tab strip and two pagers that move together. videoPager holds one
 * Class02Fragment video list per tab, and mImgPager holds one ClassImgFragment banner per tab. Tab
 * i pairs mTitles[i] with mCategoryId[i], mPosterImg[i] and mBannerImg[i]. Selecting a page in
 * either pager calls setTab, which restyles the titles and moves both pagers to that index.
 * initView must therefore assign tabLayout, videoPager and mImgPager before setTab first runs.
 */
package com.evdatix.staff.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.evdatix.staff.R;
import com.evdatix.staff.base.system.StatusBarUtil;

import java.util.ArrayList;

public class ClassFragment extends Fragment {
    private ViewPager videoPager,mImgPager;
    private SlidingTabLayout tabLayout;
    private String TAG = "ClassFragment";
    MyPagerAdapter mAdapter;

    /**
     * These fields are static, so one pair is shared by every instance. Each initView overwrites
     * them with the current host.
     */
    private static Context context;
    private static Activity activity;

    /**
     * mTitles, mCategoryId, mBannerImg and mPosterImg are parallel arrays indexed by tab. All loops
     * use mTitles.length, so every array must be at least that long.
     */
    private final String[] mTitles = {
            "钢琴","古筝","吉他"
    };
    /**
     * Category ids by tab index; each one is handed to that tab's Class02Fragment and sent with
     * its video request.
     */
    private final String[] mCategoryId = {"2455","2456","2457"};
    private final int[] mBannerImg = {
            R.mipmap.banner_curriculum1,R.mipmap.banner_curriculum2,R.mipmap.banner_curriculum3
    };

    private final int[] mPosterImg = {
            R.mipmap.poster01,R.mipmap.poster02,R.mipmap.poster03
    };

    /**
     * Rebuilt on every initView. Clearing them first stops a recreated view from doubling the page
     * count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<Fragment> mImgFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // against the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);
        initView(view);
        return view;

    }

    private void initView(@NonNull View view) {
        context = getContext();
        activity = getActivity();
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        videoPager = view.findViewById(R.id.vp01);
        tabLayout = view.findViewById(R.id.tl_7);
        mFragments.clear();
        mImgFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(Class02Fragment.getUrl(mPosterImg[i],mCategoryId[i]));
            mImgFragments.add(ClassImgFragment.getUrl(mBannerImg[i]));
        }
        // The child fragment manager nests the pages inside this fragment rather than in the
        // activity.
        mAdapter = new ClassFragment.MyPagerAdapter(getChildFragmentManager());
        videoPager.setAdapter(mAdapter);
        tabLayout.setViewPager(videoPager, mTitles);
        // The limit equals the tab count, so all three pages stay alive. Each Class02Fragment view
        // is therefore built, and its request sent, once rather than each time the page comes back
        // into range.
        videoPager.setOffscreenPageLimit(mTitles.length); //缓存
        videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setTab moves both pagers, which fires the other pager's listener once. ViewPager
                // reports onPageSelected only when the item changes, so the second setTab finds
                // both pagers already on that page and the chain ends.
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setViewPager, which creates the title views that getTitleView returns.
        for (int i = 0; i < mTitles.length; i++) {
            tabLayout.getTitleView(i).setPaddingRelative(25, 5, 25, 5);
        }

        mImgPager = view.findViewById(R.id.paper_img);
        // Uses the same child manager and the same tab count as videoPager, so page i of each
        // pager belongs to tab i.
        mImgPager.setAdapter(new ClassFragment.ImgPagerAdapter(getChildFragmentManager()));

        mImgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Styles tab 0 and aligns both pagers at start. mImgPager has to be assigned above first
        // because setTab uses it.
        setTab(0);

    }
    /**
     * Every title is reset to the flat #FAFAFA background at 16sp, then only the chosen one gets
     * but_bg at 18sp. For example, setTab(2) leaves titles 0 and 1 flat and highlights title 2.
     * position must lie in 0..mTitles.length-1.
     */
    private void setTab(int position) {
        tabLayout.setCurrentTab(position);
        for (int i = 0; i < mTitles.length; i++) {
            tabLayout.getTitleView(i).setBackgroundColor(Color.parseColor("#FAFAFA"));
            tabLayout.getTitleView(i).setTextSize(16);
        }
        tabLayout.getTitleView(position).setBackground(getResources().getDrawable(R.mipmap.but_bg));
        tabLayout.getTitleView(position).setTextSize(18);

        videoPager.setCurrentItem(position,true);
        mImgPager.setCurrentItem(position,true);

    }


    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter calls getItem only when the
     * manager does not already hold a fragment for that position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
    /**
     * Same pattern for the banners. It shares mTitles for page titles, so both pagers index the
     * same tabs.
     */
    private class ImgPagerAdapter extends FragmentPagerAdapter {
        public ImgPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mImgFragments.size();
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return mImgFragments.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " );
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: " );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
