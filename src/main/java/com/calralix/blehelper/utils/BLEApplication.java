package com.calralix.blehelper.utils;

import android.app.Application;
import android.content.Context;

import app.bridge.ActivityTracker;

public class BLEApplication extends Application {
    private static Context context;
    private static long position;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static Context getContext() {
        return context;
    }

    public static long getPosition() {
        return position;
    }

    public static void updatePosition(long newPosition) {
        position = newPosition;
    }
}
