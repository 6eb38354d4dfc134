// Stand-in for kongzue dialog v2: a two-button confirm dialog shown as an AppCompat AlertDialog.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class SelectDialog {
    private final AlertDialog dialog;

    private SelectDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static SelectDialog show(Context context, String title, String msg,
                                    String okText, DialogInterface.OnClickListener onOk,
                                    String cancelText, DialogInterface.OnClickListener onCancel) {
        // A plain AlertDialog, so the DialogSettings style and theme values have no effect here,
        // unlike kongzue dialog, which draws its own styled dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, onOk)
                .setNegativeButton(cancelText, onCancel)
                .create();
        dialog.show();
        return new SelectDialog(dialog);
    }

    public SelectDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }
}
