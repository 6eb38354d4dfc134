package com.evdatix.staff.view;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.staff.R;
import com.evdatix.staff.bean.ResponseUtils;

/**
 * The user agreement and privacy policy dialog of the first launch. Once agreed ("ysxy" = "1") it
 * is not shown again and success is reported at once.
 */
public class YsDialog {

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        if (ResponseUtils.isAgreement()) {
            listener.success();
            return;
        }
        AppCompatDialog dialog = new AppCompatDialog(activity);
        dialog.setContentView(R.layout.dialog_ys);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.ys_agree).setOnClickListener(v -> {
            SPUtils.getInstance().put("ysxy", "1");
            dialog.dismiss();
            listener.success();
        });
        dialog.findViewById(R.id.ys_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.error();
        });
        dialog.show();
    }

    public interface YsDialogListener {
        void success();

        void error();
    }
}
