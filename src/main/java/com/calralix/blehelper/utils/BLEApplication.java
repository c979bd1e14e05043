/*
 * Sets up process-wide state when the application starts. It keeps the application context for
 * static access, registers ActivityTracker for every activity's lifecycle and starts
 * MusicNotificationListenerService. position is a static long that updatePosition sets and
 * getPosition reads, and it stays zero until set.
 */
package com.calralix.blehelper.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.bridge.ActivityTracker;

import com.calralix.blehelper.service.MusicNotificationListenerService;

public class BLEApplication extends Application {
    private static Context context;
    private static long position;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        startService(new Intent(this, MusicNotificationListenerService.class));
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
