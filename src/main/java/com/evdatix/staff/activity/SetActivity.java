/*
 * Handles every tap of the settings screen in one onClick keyed by view id. About opens its own
 * screen. The two policy rows open WebViewActivity, passing a title and a configKey extra. Logout
 * clears the stored session, sets the update flag and closes the screen. Any other id, here only
 * the back arrow, just closes the screen.
 */
package com.evdatix.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatix.staff.R;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;

/**
 * 设置: about, privacy policy, user agreement and logout.
 */
public class SetActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        // The back arrow has no case of its own and is handled by the default branch, so a newly
        // wired id needs its own case or its tap will only close the screen.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.set_about).setOnClickListener(this);
        findViewById(R.id.set_privacy).setOnClickListener(this);
        findViewById(R.id.set_protocol).setOnClickListener(this);
        findViewById(R.id.set_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.set_privacy:
                // The two policy rows differ only in their title and configKey extras, so another
                // web page needs just another case like these.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("configKey", "app.privacy.url"));
                break;
            case R.id.set_protocol:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("configKey", "app.protocol.url"));
                break;
            case R.id.set_logout:
                // The purchase screen reads the update flag in onResume and shows the logged-out
                // header.
                ResponseUtils.loginOut();
                ResponseUtils.setUserDataUpdate("1");
                supportFinishAfterTransition();
                break;
            default:
                supportFinishAfterTransition();
                break;
        }
    }
}
