/*
 * Shows a fixed agreement page. The layout is set first because setMyBarHeight needs the inflated
 * top bar, which it pushes below the status bar.
 */
package com.evdatix.staff.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatix.staff.R;
import com.evdatix.staff.base.system.StatusBarUtil;

/**
 * 自动续费服务协议: the built-in auto-renew agreement, shown when no agreement url is configured.
 */
public class AutoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // supportFinishAfterTransition plays any shared-element exit transition before the screen
        // finishes.
        findViewById(R.id.iv_back).setOnClickListener(v -> supportFinishAfterTransition());
    }
}
