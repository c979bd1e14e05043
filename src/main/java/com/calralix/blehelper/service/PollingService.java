/*
 * Once a second, on the main looper, asks UsageMonitor for the foreground package and broadcasts
 * it over FloatingWebViewService's socket host whenever it changes. An extra of 1 starts polling,
 * any other start stops the service, and onDestroy removes the pending poll.
 */
package com.calralix.blehelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.bridge.UsageMonitor;
import app.bridge.WebSocketHost;
import strings.StringTable;

public class PollingService extends Service {
    public static final String EXTRA = StringTable.decode("", "");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String last;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes before the work, so polls start one second apart.
            handler.postDelayed(this, 1000);
            String current = UsageMonitor.getInstance(PollingService.this).getForegroundPackage();
            WebSocketHost host = FloatingWebViewService.getSocketHost();
            if (current != null && !current.equals(last) && host != null) {
                host.broadcast(current);
                // last changes only after a broadcast, so a change seen while no host exists is
                // still sent once a host appears.
                last = current;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the poll first means repeated start commands never run two loops.
        handler.removeCallbacks(poll);
        if (intent != null && intent.getIntExtra(EXTRA, 0) == 1) {
            handler.post(poll);
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }
}
