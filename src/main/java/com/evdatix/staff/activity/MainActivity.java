/*
 * Home screen that hosts three tab fragments in a bottom navigation bar over a swipeable
 * ViewPager. onCreate records itself in App.instance, sets the global dialog style and builds the
 * tabs. It then reports device info if the agreement is accepted, refreshes login info and checks
 * for updates. onResume reassigns App.instance and reports to analytics. onActivityResult forwards
 * results to the share SDK and stores a token from login. Back asks for confirmation before the
 * process exits.
 */
package com.evdatix.staff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.next.easynavigation.view.EasyNavigationBar;
import com.evdatix.staff.App;
import com.evdatix.staff.R;
import com.evdatix.staff.base.DeviceUtils;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.fragment.ClassFragment;
import com.evdatix.staff.fragment.IndexFragment;
import com.evdatix.staff.fragment.MyFragment;
import com.evdatix.staff.util.LoginUtil;
import com.evdatix.staff.util.PlatFormAdUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "MainActivity";

    private EasyNavigationBar mEasyNavigationBar;
    /**
     * The text and icon arrays are index-aligned with the fragments list, so all four must keep
     * the same length and order.
     */
    private final String[] tabText = {"首页", "综合课程", "我的"};
    private final int[] normalIcon = {R.mipmap.tab_ic_home_n, R.mipmap.tab_ic_zonghe_n, R.mipmap.tab_ic_me_n};
    private final int[] selectIcon = {R.mipmap.tab_ic_home_s, R.mipmap.tab_ic_zonghe_s, R.mipmap.tab_ic_me_s};
    private List<Fragment> fragments = new ArrayList<>();

    private Activity activity;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so App.instance points at this activity after it returns
        // to the front.
        App.instance = MainActivity.this;
        setContentView(R.layout.activity_main);
        // These are static library settings, so they apply to every dialog that library shows
        // afterwards, not only this screen's.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;
        context = MainActivity.this;
        activity = this;
        initView();
        StatusBarUtil.setNavbarColor(activity);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000, true);
        // Called on the main thread in onCreate, so the block runs at once. Any exception from the
        // three calls is caught, so onCreate still completes.
        runOnUiThread(() -> {
            try {
                /**
                 * 上报设备信息
                 */
                if (ResponseUtils.isAgreement()) {
                    DeviceUtils.addDevice(MainActivity.this);
                }
                /**
                 * 获取信息
                 */
                ResponseUtils.updateLogin();
                /**
                 * 版本更新
                 */
                checkUpdate();
            } catch (Exception e) {
            }
        });
        PlatFormAdUtil.getScreenAd(MainActivity.this, "", false);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        App.instance = MainActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mEasyNavigationBar = findViewById(R.id.EasyNavigationBar);
        fragments = new ArrayList<>();
        if (fragments.isEmpty()) {
            fragments.add(new IndexFragment());
            fragments.add(new ClassFragment());
            fragments.add(new MyFragment());
        }
        mEasyNavigationBar.defaultSetting()
                .titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(22)
                .tabTextSize(10)
                .tabTextTop(2)
                .normalTextColor(Color.parseColor("#AAAAAA"))
                .selectTextColor(Color.parseColor("#162839"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .smoothScroll(true)
                .canScroll(true)
                .mode(0)
                .build();

        // A limit of 3 covers all three tabs, so none of the fragments is torn down when another
        // tab is selected.
        mEasyNavigationBar.getViewPager().setOffscreenPageLimit(3);

        mEasyNavigationBar.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three fragments, this is index 2. That tab calls setStatusBar with false
                // and the others with true, the same value onCreate uses for the first tab.
                if (position == fragments.size() - 1) {
                    StatusBarUtil.setStatusBar(activity, R.color.color_00000000, false);
                } else {
                    StatusBarUtil.setStatusBar(activity, R.color.color_00000000, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 退出APP
     */
    @Override
    public void onBackPressed() {
        // Nothing happens on back until the user confirms. Cancel and an outside tap only close
        // the dialog.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After the normal back handling, System.exit(0) ends the whole process, not just
                // this activity.
                MainActivity.super.onBackPressed();
                System.exit(0);
            }
        }
                , "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setCanCancel(true);

    }

    private void checkUpdate() {
        // The request sends the app id "staff", the stored channel from "app_channel_no" with
        // "Umeng" as the default, a fixed app code and a fixed package name.
        ReqVersion reqVersion = new ReqVersion();
        reqVersion.setAppId("staff");
        reqVersion.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        reqVersion.setAppCode("2.5.2");
        reqVersion.setPackageName("com.kongzue.dialog");
        UpdateChecker.getInstance(this, reqVersion).checkForUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the login check, so the share SDK sees every result, whatever its
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The login request code returns a token in the "resultKey" extra. A missing or empty key
        // is ignored; otherwise the token is stored before user info is fetched, since that fetch
        // needs it.
        if (requestCode == LoginUtil.LOGIN_REQUEST_CODE && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    ResponseUtils.updateLogin();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
