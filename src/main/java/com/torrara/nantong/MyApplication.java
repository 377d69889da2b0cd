/*
 * Runs once when the process starts. It stores itself and the application context in static
 * fields, caches the screen's pixel size, and owns one HttpUtils that callers reach through
 * getInstance().getHttpUtils().
 */
package com.torrara.nantong;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.lidroid.xutils.HttpUtils;

/**
 * 应用：屏幕尺寸、字体与共用的 HttpUtils
 */
public class MyApplication extends Application {
    public static Context context;
    /**
     * These are filled from the display metrics in onCreate and stay zero until then.
     */
    public static int screenWidth, screenHeight;
    public static Typeface typeface = Typeface.DEFAULT;
    private static MyApplication instance;
    /**
     * One shared instance, so every request made through getHttpUtils() goes through the same
     * client object.
     */
    private final HttpUtils httpUtils = new HttpUtils();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public HttpUtils getHttpUtils() {
        return httpUtils;
    }
}
