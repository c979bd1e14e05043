/*
 * Follows active media sessions and reports the current track and playback state to the rest of
 * the app. onStartCommand fetches the active controllers, listens for session changes, and hooks
 * one shared MediaController.Callback onto each controller. Playback-state and metadata callbacks
 * store the latest PlaybackState and MediaMetadata. publishState publishes them only when both are
 * present and the built bundle differs from the last one: it posts to EventBus, saves, broadcasts
 * through EVENT_EDIT_MUSIC_INTENT and may dispatch commands. While playing, ProgressTicker
 * advances position each second and hands it to BLEApplication.
 */
package com.calralix.blehelper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.calralix.blehelper.adapter.EventEditMusicActivity;
import com.calralix.blehelper.utils.BLEApplication;

import java.util.List;

import strings.StringTable;

import app.bridge.AppUtils;
import app.command.CommandDispatcher;
import app.bridge.CryptoUtils;
import app.bridge.MediaKeyController;
import app.bridge.PluginSupport;
import app.bridge.PrefsStore;

import app.ble.JsonMessageReceiver;

import artwork.CoverStore;

import org.greenrobot.eventbus.EventBus;

public class MusicNotificationListenerService extends Service {


    /**
     * A shared broadcast intent whose extra names EventEditMusicActivity. publishState attaches
     * each new bundle to this one instance.
     */
    public static final Intent EVENT_EDIT_MUSIC_INTENT = new Intent(StringTable.decode("", "")).putExtra(StringTable.decode("", ""), EventEditMusicActivity.class.getName());
    private static final String TAG = StringTable.decode("", "");
    private MediaMetadata metadata;
    private PlaybackState playbackState;
    /**
     * playing and playbackStateCode are only written in publishState, from the stored
     * playbackState.
     */
    private boolean playing = false;
    private int playbackStateCode;
    private Context context;
    private String packageName;
    /**
     * The bundle last sent. A new bundle is published only when it differs from this one, and the
     * field is null until the first publish.
     */
    private Bundle lastBundle;
    /**
     * Created lazily and reused, so every controller gets the same callback instance. onDestroy
     * unregisters it from the controllers currently in the list.
     */
    private MediaController.Callback callback;
    private List<MediaController> controllers;
    private MediaSessionManager mediaManager;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionListener;
    private BroadcastReceiver receiver;
    private MediaKeyController helper;
    /**
     * Playback position in ms. It is reset from each playback state and advanced by ProgressTicker
     * while playing.
     */
    private long position = 0;
    /**
     * Bound to the looper of the thread that constructs the service, so ticker runs happen on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable progressTicker;
    /**
     * Result of cacheCover for the latest metadata. It is added to a bundle only after the change
     * check in publishState.
     */
    private String coverKey;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        helper = MediaKeyController.getInstance(this);
        // The receiver is registered for two decoded actions here and unregistered in onDestroy,
        // so it lives exactly as long as the service.
        receiver = new JsonMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.decode("", ""));
        filter.addAction(StringTable.decode("", ""));
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Stops the ticker and detaches the session listener and callbacks so no updates arrive
        // after the service is gone.
        handler.removeCallbacks(progressTicker);
        if (sessionListener != null) {
            mediaManager.removeOnActiveSessionsChangedListener(sessionListener);
        }
        if (callback != null) {
            for (MediaController controller : controllers) {
                controller.unregisterCallback(callback);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mediaManager = (MediaSessionManager) getSystemService(StringTable.decode("", ""));

        ComponentName cn = new ComponentName(this, MusicNotificationListenerService.class);
        // Start commands can repeat, so the previous session listener is removed first to keep
        // only one listener attached.
        if (sessionListener != null) {
            mediaManager.removeOnActiveSessionsChangedListener(sessionListener);
        }
        MediaSessionManager.OnActiveSessionsChangedListener listener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(List<MediaController> controllers) {
                for (MediaController mediaController : controllers) {
                    synchronized (this) {
                        MusicNotificationListenerService.this.controllers = controllers;
                        registerControllerCallbacks();
                    }
                }
            }
        };
        mediaManager.addOnActiveSessionsChangedListener(listener, cn);
        sessionListener = listener;
        // The listener reports only later changes, so the sessions already active are fetched and
        // hooked here once.
        synchronized (this) {
            controllers = mediaManager.getActiveSessions(cn);
            registerControllerCallbacks();
        }
        Log.i(TAG, StringTable.decode("", ""));
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerControllerCallbacks() {
        // Below API 21 nothing is registered, and the callbacks never fire.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        for (MediaController controller : controllers) {
            // Reassigned on each pass, so packageName ends up as the package of the last
            // controller in the list.
            packageName = controller.getPackageName();
            if (callback == null) {
                callback = new MediaController.Callback() {
                    @Override
                    public void onPlaybackStateChanged(PlaybackState playbackState) {
                        if (playbackState != null) {
                            MusicNotificationListenerService.this.playbackState = playbackState;
                            publishState();
                            // Publishing happens before position is reset, but the bundle takes
                            // its position from playbackState, not from this field.
                            position = playbackState.getPosition();
                            if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
                                // A ticker is started only when none exists, so repeated playing
                                // states do not add a second one-second loop.
                                if (progressTicker == null) {
                                    progressTicker = new ProgressTicker();
                                    handler.postDelayed(progressTicker, 0);
                                }
                            } else {
                                // Any non-playing state cancels pending ticks and clears the field
                                // so the next playing state starts a fresh ticker.
                                handler.removeCallbacks(progressTicker);
                                progressTicker = null;
                            }
                            Log.i(StringTable.decode("", ""), StringTable.decode("", "") + playbackState.getState());
                        }
                    }

                    @Override
                    public void onMetadataChanged(MediaMetadata metadata) {
                        if (metadata != null) {
                            coverKey = cacheCover(metadata);
                            MusicNotificationListenerService.this.metadata = metadata;
                            publishState();
                            Log.i(StringTable.decode("", ""), StringTable.decode("", "") + metadata.getString(
                                    StringTable.decode("", ""))
                                    + metadata.getString(StringTable.decode("", "")));
                        }
                    }
                };
            }
            controller.registerCallback(callback);
        }
    }

    private String cacheCover(MediaMetadata metadata) {
        // Three decoded bitmap keys are tried in order, and the first non-null bitmap wins.
        Bitmap cover = metadata.getBitmap(StringTable.decode("", ""));
        if (cover == null) {
            cover = metadata.getBitmap(StringTable.decode("", ""));
        }
        if (cover == null) {
            cover = metadata.getBitmap(StringTable.decode("", ""));
        }
        if (cover != null) {
            CoverStore.setCover(cover);
            // The key joins decoded parts, a hex digest of a metadata string plus a random number,
            // and another random number. Each call therefore returns a different key, even for the
            // same track.
            return StringTable.decode("", "") + CryptoUtils.digestHex(metadata.getString(StringTable.decode("", "")) + Math.random()) + StringTable.decode("", "") + Math.random();
        } else {
            //发布一个空图标
            CoverStore.setCover(null);
            // With no bitmap, the stored cover is cleared and three decoded string keys are tried
            // in turn. The result is null when all are missing.
            String url = metadata.getString(StringTable.decode("", ""));
            if (url == null) {
                url = metadata.getString(StringTable.decode("", ""));
            }
            if (url == null) {
                url = metadata.getString(StringTable.decode("", ""));
            }
            return url;
        }
    }

    private void publishState() {
        // Both a metadata and a playback callback must have arrived first; until then nothing is
        // published.
        if (metadata != null && playbackState != null) {
            playbackStateCode = playbackState.getState();
            playing = playbackStateCode == PlaybackState.STATE_PLAYING;
            long playbackPosition = playbackState.getPosition();
            String title = metadata.getString(StringTable.decode("", ""));
            String artist = metadata.getString(StringTable.decode("", ""));
            String source = helper.getReflectedString();
            // The value from MediaKeyController takes priority, with the last controller's package
            // used when it returns null.
            if (source == null) {
                source = packageName;
            }
            Bundle b = new Bundle();
            b.putString(StringTable.decode("", ""), source);
            b.putString(StringTable.decode("", ""), title);
            b.putString(StringTable.decode("", ""), String.valueOf(playing));
            b.putString(StringTable.decode("", ""), artist);
            b.putString(StringTable.decode("", ""), String.valueOf(metadata.getLong(StringTable.decode("", ""))));
            String album = metadata.getString(StringTable.decode("", ""));
            b.putString(StringTable.decode("", ""), album);
            b.putString(StringTable.decode("", ""), String.valueOf(playbackStateCode));
            b.putString(StringTable.decode("", ""), String.valueOf(playbackPosition));
            String lastMainMusic = PrefsStore.getInstance(context).getMainString(StringTable.decode("", ""));
            // When the source contains the decoded marker and a bundle field equals the stored
            // main string, publishing stops here and lastBundle is left unchanged.
            if ((source.contains(StringTable.decode("", "")) && b.getString(StringTable.decode("", "")).equals(lastMainMusic))) {
                return;
            }
            // 只有状态变化时才发布
            if (!AppUtils.bundlesEqual(b, lastBundle)) {
                // The cover key is added only after the comparison, so it has no part in deciding
                // whether a change occurred.
                b.putString(StringTable.decode("", ""), coverKey);
                EventBus.getDefault().post(b);
                AppUtils.saveBundle(b);
                Intent intent = EVENT_EDIT_MUSIC_INTENT;
                PluginSupport.Broadcaster.attachBundle(intent, b);
                PluginSupport.Broadcaster.prepare(intent);
                sendBroadcast(intent);
                lastBundle = b;
                // When the stored int equals 1, three commands are dispatched in fixed order: a
                // leading command, the play state, then title and artist joined by a decoded
                // separator.
                if (PrefsStore.getInstance(context).getIntValue(StringTable.decode("", "")) == 1) {
                    String leadingCommand = StringTable.decode("", "");
                    String cmdPlayingState;
                    if (playing) {
                        cmdPlayingState = StringTable.decode("", "");
                    } else {
                        cmdPlayingState = StringTable.decode("", "");
                    }
                    String cmdUpdatePlayingState = StringTable.decode("", "") + cmdPlayingState;
                    String cmdUpdateSongInfo = StringTable.decode("", "") + title + StringTable.decode("", "") + artist;
                    CommandDispatcher.dispatch(leadingCommand);
                    CommandDispatcher.dispatch(cmdUpdatePlayingState);
                    CommandDispatcher.dispatch(cmdUpdateSongInfo);
                }


                // The log calls cacheCover again, which stores the cover once more and produces a
                // value different from coverKey.
                Log.i(TAG, StringTable.decode("", "") + packageName + title + StringTable.decode("", "") + cacheCover(metadata) + StringTable.decode("", "") + metadata.getString(StringTable.decode("", "")) + metadata.getString(StringTable.decode("", "")) + StringTable.decode("", "") + playbackStateCode + StringTable.decode("", "") + playbackPosition + StringTable.decode("", "") + position + StringTable.decode("", "") + source);
            }
        }
    }

    // 播放中每秒推进一次播放进度
    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            // Example: a playing state reported at 30000 resets position to 30000, and after three
            // ticks BLEApplication receives 33000. Each run reposts itself until removeCallbacks
            // stops it.
            position += 1000;
            BLEApplication.updatePosition(position);
            handler.postDelayed(this, 1000);
        }
    }
}
