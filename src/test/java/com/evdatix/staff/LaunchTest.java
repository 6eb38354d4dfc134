package com.evdatix.staff;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.activity.MainActivity;
import com.evdatix.staff.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchAgreeOpensMainScreen() {
        Activity start = Phone.open(StartActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Phone.tap(dialog.getWindow().getDecorView(), "同意并继续");
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Activity main = Phone.follow(start);
        assertTrue(main instanceof MainActivity);
        System.out.println(Phone.texts(Phone.screen(main)));
    }
}
