/*
 * Runs FloatingWebViewService and PollingService under Robolectric with BLEApplication. freePort
 * and connect are shared with MusicServiceTest: one picks a port the OS reports free, the other
 * opens a WebSocket client that queues every text it receives. The window test stores both ports
 * in PrefsStore before creating the service. It then checks the WebView added to the window
 * manager, both servers' sockets and a round trip over the socket, and confirms that everything is
 * torn down when the window is switched off and the service destroyed.
 */
package com.calralix.blehelper.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calralix.blehelper.utils.BLEApplication;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.bridge.JsBridge;
import app.bridge.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLEApplication.class)
public class ServicesTest {
    static int freePort() throws IOException {
        // Binding port 0 makes the OS choose a free port; the socket closes on return, leaving the
        // port free for the service to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static WebSocketClient connect(int port, BlockingQueue<String> received) throws Exception {
        // Only onMessage does anything: each text frame is added to the queue, so tests read
        // messages in arrival order with poll.
        WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + port)) {
            public void onOpen(ServerHandshake h) {}
            public void onMessage(String text) { received.add(text); }
            public void onClose(int code, String reason, boolean remote) {}
            public void onError(Exception e) {}
        };
        // The server may still be starting, so a failed first connect is retried up to 50 times,
        // 100 ms apart; the client is returned whether or not it opened.
        boolean open = client.connectBlocking(5, SECONDS);
        for (int i = 0; !open && i < 50; i++) {
            Thread.sleep(100);
            open = client.reconnectBlocking();
        }
        return client;
    }

    @Test
    public void floatingWindowRunsBothServersWhileItLives() throws Exception {
        int httpPort = freePort(), socketPort = freePort();
        PrefsStore prefs = PrefsStore.getInstance(null);
        prefs.putInt(FloatingWebViewService.HTTP_PORT, httpPort);
        prefs.putInt(FloatingWebViewService.SOCKET_PORT, socketPort);
        ServiceController<FloatingWebViewService> window = Robolectric.buildService(FloatingWebViewService.class,
                new Intent().putExtra(FloatingWebViewService.EXTRA, 1)).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(window.get().getSystemService(Context.WINDOW_SERVICE));
        // The first view the window manager holds is the page's WebView.
        WebView page = (WebView) windows.getViews().get(0);
        assertTrue(shadowOf(page).getJavascriptInterface("") instanceof JsBridge);
        // The page loads from the local HTTP server on httpPort.
        assertEquals("http://127.0.0.1:" + httpPort, shadowOf(page).getLastLoadedUrl());
        // A successful connect shows the HTTP server is accepting on its port.
        new Socket("127.0.0.1", httpPort).close();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketClient client = connect(socketPort, received);
        // Sending AC_ON must bring "sent" back over the same socket.
        client.send("AC_ON");
        assertEquals("sent", received.poll(5, SECONDS));
        // The service's static socket host broadcasts to every connected client.
        FloatingWebViewService.getSocketHost().broadcast("hello");
        assertEquals("hello", received.poll(5, SECONDS));
        // EXTRA 0 removes the window, leaving the window manager with no views.
        window.withIntent(new Intent().putExtra(FloatingWebViewService.EXTRA, 0)).startCommand(0, 2);
        assertTrue(windows.getViews().isEmpty());
        window.destroy();
        // After destroy the static socket host is null.
        assertNull(FloatingWebViewService.getSocketHost());
        // Both ports now refuse connections, so both servers have stopped.
        for (int port : new int[] {httpPort, socketPort}) assertThrows(IOException.class, () -> new Socket("127.0.0.1", port).close());
    }

    @Test
    public void pollingMeetsTheHiddenUsageServiceNameEachSecondUntilOff() {
        ServiceController<PollingService> polling = Robolectric.buildService(PollingService.class,
                new Intent().putExtra(PollingService.EXTRA, 1)).create();
        // UsageMonitor asks for the usage-stats service by a hidden name, gets none: the poll stops there.
        assertThrows(NullPointerException.class, () -> polling.startCommand(0, 1));
        // Advancing the main looper one second runs the next poll, which throws the same way.
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
        // EXTRA 0 turns polling off; five more seconds then pass with no exception, so no further
        // poll ran.
        polling.withIntent(new Intent().putExtra(PollingService.EXTRA, 0)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
