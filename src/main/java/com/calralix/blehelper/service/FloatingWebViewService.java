/*
 * Runs a loopback HTTP server and a WebSocket host, and keeps a JavaScript-enabled WebView that
 * loads a page from that server. onCreate starts both servers and loads the page, onStartCommand
 * adds or removes the WebView as a full-screen overlay according to an int extra, and onDestroy
 * removes the view and stops both servers. The socket host is static so that other components,
 * such as PollingService, can reach it; it is null before onCreate and after onDestroy.
 */
package com.calralix.blehelper.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.IOException;

import app.bridge.JsBridge;
import app.bridge.PrefsStore;
import app.bridge.WebSocketHost;
import app.handler.HandlerRegistry;
import framework.HttpServer;
import strings.StringTable;

public class FloatingWebViewService extends Service {
    public static final String EXTRA = StringTable.decode("", "");
    public static final String HTTP_PORT = "httpPort";
    public static final String SOCKET_PORT = "socketPort";
    private static final int DEFAULT_HTTP_PORT = 8088;
    private static final int DEFAULT_SOCKET_PORT = 8089;
    private static volatile WebSocketHost socketHost;
    private HttpServer httpServer;
    private WindowManager windowManager;
    private WebView webView;
    /**
     * Records whether the WebView is attached to the window manager, so it is never added twice or
     * removed when absent.
     */
    private boolean shown;

    public static WebSocketHost getSocketHost() {
        return socketHost;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore prefs = PrefsStore.getInstance(this);
        int httpPort = prefs.getInt(HTTP_PORT, DEFAULT_HTTP_PORT);
        // The server binds to the loopback address, so only this device can reach it.
        httpServer = new HttpServer("127.0.0.1", httpPort, new HandlerRegistry());
        try {
            httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        socketHost = new WebSocketHost(prefs.getInt(SOCKET_PORT, DEFAULT_SOCKET_PORT));
        // Address reuse lets the port be bound again right away when the service is recreated.
        socketHost.setReuseAddr(true);
        socketHost.start();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), StringTable.decode("", ""));
        webView.loadUrl("http://127.0.0.1:" + httpPort + StringTable.decode("", ""));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or an extra of 0 means hide; any other value
        // means show.
        boolean show = intent != null && intent.getIntExtra(EXTRA, 0) != 0;
        if (show && !shown) {
            // From Android 8 on, app overlays must use TYPE_APPLICATION_OVERLAY, and older
            // versions take TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the windows
            // underneath.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            windowManager.addView(webView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        } else if (!show && shown) {
            windowManager.removeView(webView);
        }
        shown = show;
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (shown) windowManager.removeView(webView);
        webView.destroy();
        httpServer.stop();
        try {
            socketHost.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        socketHost = null;
        super.onDestroy();
    }
}
