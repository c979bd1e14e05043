/*
 * Checks MusicNotificationListenerService in three ways: the application starts it on launch; its
 * JsonMessageReceiver forwards a broadcast as JSON to a WebSocket client of
 * FloatingWebViewService; and destroying it after a failed start unregisters that receiver. The
 * WebSocket test borrows freePort and connect from ServicesTest, and stores the socket port in
 * PrefsStore before the web service is created.
 */
package com.calralix.blehelper.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.ble.JsonMessageReceiver;
import app.bridge.PrefsStore;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    @Test
    public void applicationStartsTheMusicService() {
        // The application's start request is read from the shadow's queue of started services.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MusicNotificationListenerService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aBroadcastToItsReceiverReachesTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = ServicesTest.freePort();
        // The port is stored before FloatingWebViewService is created, so its socket server
        // listens where the client connects.
        PrefsStore.getInstance(app).putInt(FloatingWebViewService.SOCKET_PORT, port);
        ServiceController<FloatingWebViewService> web = Robolectric.buildService(FloatingWebViewService.class).create();
        ServiceController<MusicNotificationListenerService> music = Robolectric.buildService(MusicNotificationListenerService.class).create();
        // Creating the music service registers a JsonMessageReceiver with the application.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof JsonMessageReceiver));
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketClient client = ServicesTest.connect(port, received);
        // the receiver's actions are hidden (""): a broadcast with the empty action reaches it
        app.sendBroadcast(new Intent("").putExtra("title", "Song"));
        // Delivers the broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to five seconds for the forwarded message.
        JSONObject message = new JSONObject(received.poll(5, SECONDS));
        // The message carries the broadcast's action, and its extras as a nested object.
        assertEquals("", message.getString("action"));
        assertEquals("Song", message.getJSONObject("extras").getString("title"));
        // The client is closed first, then both services are destroyed.
        client.closeBlocking();
        music.destroy();
        web.destroy();
    }

    @Test
    public void onStartCommandMeetsTheHiddenMediaSessionServiceNameAndTheServiceStillStops() {
        ServiceController<MusicNotificationListenerService> music = Robolectric.buildService(MusicNotificationListenerService.class).create();
        // getSystemService of the hidden name gives no MediaSessionManager: the session listener can't be added
        assertThrows(NullPointerException.class, () -> music.startCommand(0, 1));
        // no listener was added, so stopping removes none and unregisters the receiver
        music.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof JsonMessageReceiver));
    }
}
