package com.evdatix.staff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application. Only what every screen needs before consent is set up here; the rest waits for
 * initConfig, which StartActivity calls once the user has agreed.
 */
public class App extends Application {
    /**
     * The main screen, stored by MainActivity so that exitAPP can close it.
     */
    public static Activity instance;
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
    }

    public static Context getContext() {
        return app;
    }

    /**
     * Runs after the agreement: the log output that the screens write through Logger.
     */
    public static void initConfig() {
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static void exitAPP() {
        if (instance != null) {
            instance.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
