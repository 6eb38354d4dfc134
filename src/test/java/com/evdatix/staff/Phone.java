package com.evdatix.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user would: run what the main thread has queued, open screens, read and
 * tap visible texts.
 */
public final class Phone {
    private Phone() {
    }

    /** Runs every queued main-thread task, including the stand-in server's replies. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The agreement of an earlier launch. */
    public static void agreed() {
        SPUtils.getInstance().put("ysxy", "1");
    }

    /**
     * Points the server stand-in at a copy of its data file changed by change, for this test only:
     * call serverData(null) after the test to go back to the bundled file.
     */
    public static void serverData(Consumer<JsonObject> change) throws IOException {
        if (change == null) {
            System.clearProperty("zsxf.data");
            return;
        }
        JsonObject data;
        try (Reader in = new InputStreamReader(Phone.class.getResourceAsStream("/zsxf-server.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        change.accept(data);
        File file = File.createTempFile("zsxf-server", ".json");
        file.deleteOnExit();
        try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
            out.write(data.toString());
        }
        System.setProperty("zsxf.data", file.getPath());
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null).get();
    }

    /** The fragment of type that activity holds, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** A time as the server writes dates. */
    public static String serverDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** Opens the screen that from started last, as the phone would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(screen, next).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible text (or the nearest clickable parent of it) and runs what follows. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no visible \"" + text + "\" in " + texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first view of type under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs the data file's account in on the login screen that from started and hands the token back to from. */
    public static Activity login(Activity from) {
        Activity login = follow(from);
        first(screen(login), EditText.class).setText("13800000000");
        tap(screen(login), "登录");
        back(from, login);
        return login;
    }

    /** Hands the result of screen (opened by follow) back to from, as the phone does when screen closes. */
    public static void back(Activity from, Activity screen) {
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** The image in the image viewer that lies over activity's content, once Glide has loaded it. */
    public static ImageView viewerImage(Activity activity) throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageView image = first(content.getChildAt(content.getChildCount() - 1), ImageView.class);
        images();
        return image;
    }

    /** Gives Glide's own threads time to decode what was asked for, and hands the images to the views. */
    public static void images() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
