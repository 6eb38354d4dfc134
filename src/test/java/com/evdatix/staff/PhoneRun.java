/*
 * Opens the launcher activity under Robolectric with native graphics and prints every text on its
 * screen. If a dialog is still showing, it prints that dialog's texts too and draws it on top,
 * centred over a dimmed screen. It then writes the composed picture to a PNG under target.
 */
package com.evdatix.staff;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evdatix.staff.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone does (the launcher activity, the stand-ins of stubs/), prints the texts
 * on the screen and saves it as target/phone.png. Run: mvn -B test -Dtest=PhoneRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRun {

    @Test
    public void start() throws Exception {
        View screen = Phone.screen(Phone.open(StartActivity.class));
        // The bitmap takes the root view's laid-out size, so a width or height of zero here would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Phone.texts(screen).forEach(text -> System.out.println("screen: " + text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            Phone.texts(window).forEach(text -> System.out.println("screen: " + text));
            // An alpha of 0x99 (153 of 255) dims the screen under the dialog with about 60 percent
            // black.
            canvas.drawColor(0x99000000);
            // This centres the dialog. For example, on a 1080-wide screen a 900-wide dialog shifts
            // right by (1080 - 900) / 2 = 90.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/phone.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
