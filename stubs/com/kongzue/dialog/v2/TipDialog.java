// Stand-in for kongzue dialog v2: a short tip shown as a Toast (howLong > 0 shows it longer; type is the icon kind, not drawn).
package com.kongzue.dialog.v2;

import android.content.Context;
import android.widget.Toast;

public class TipDialog {

    public static void show(Context context, String msg, int howLong, int type) {
        Toast.makeText(context, msg, howLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
