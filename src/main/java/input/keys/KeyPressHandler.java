/*
 * Sorts raw key events into long, single and double presses using delayed Runnables on one
 * Handler, then acts on single and double presses. The first key down posts LongPressTask after
 * 1000 ms. Key up cancels it, then either posts SingleClickTask after 300 ms or, if a first press
 * is still waiting, fires a double press at once. The two static flags are shared between the
 * event methods and both tasks, and also across every instance of the class.
 */
package input.keys;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import app.bridge.MediaKeyController;
import app.bridge.RemoteCommandClient;
import app.command.CommandDispatcher;

/**
 * 按键处理
 *
 */
public class KeyPressHandler {
    private String tag = "KeyUtil";
    /**
     * Set when a long press fires, so the key up that ends that hold produces neither a single nor
     * a double press.
     */
    private static Boolean suppressNextPress = false;
    /**
     * True from a first key up until either the 300 ms single-click timeout runs or a second key
     * up turns it into a double press.
     */
    private static Boolean awaitingSecondPress = false;
    private int lastKeyCode = 0;
    /**
     * Both delays are in milliseconds and are passed straight to postDelayed.
     */
    private final int LONG_DELAY = 1000;
    private final int DOUBLE_TIME = 300;
    LongPressTask longPressTask = null;
    SingleClickTask singleClickTask = null;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this object must be
     * built on a looper thread, and all tasks run there.
     */
    Handler handler = new Handler();
    Context context = null;

    public KeyPressHandler(Context context) {
        this.context = context;
    }

    public void onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // A different key drops the pending long press, the old key's posted single click and the
        // double-press wait.
        if(lastKeyCode != keyCode) {
            cancelLongPress();
            if(singleClickTask != null) {
                handler.removeCallbacks(singleClickTask);
            }
            awaitingSecondPress = false;
        }
        // Actions other than down and up are ignored.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            handleKeyDown(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            handleKeyUp(event);
        }
    }

    private void handleKeyDown(KeyEvent event) {
        int repeatCount = event.getRepeatCount();
        int keyCode = event.getKeyCode();
        // Auto-repeat downs have repeatCount above 0 and do not repost, so the 1000 ms long-press
        // timer counts from the first down of a hold.
        if(repeatCount == 0) {
            lastKeyCode = keyCode;
            if(longPressTask == null) {
                longPressTask = new LongPressTask();
            }
            longPressTask.setKeyCode(event.getKeyCode());
            handler.postDelayed(longPressTask,LONG_DELAY);
        }
    }

    private void handleKeyUp(KeyEvent event) {
        cancelLongPress();
        // Example: a key held 1.2 s fires LongPressTask at 1000 ms, and the key up then only
        // clears the flag and returns.
        if(suppressNextPress) {
            suppressNextPress = false;
            return;
        }

        // Example: an up at t=0 posts the single click for t=300. A second up at t=200 clears the
        // flag and fires the double press. At t=300 the still-posted task sees false and does
        // nothing.
        if(!awaitingSecondPress) {
            awaitingSecondPress = true;
            if(singleClickTask == null) {
                singleClickTask  = new SingleClickTask();
            }
            singleClickTask.setKeyCode(event.getKeyCode());
            handler.postDelayed(singleClickTask,DOUBLE_TIME);
        } else {
            awaitingSecondPress = false;
            onDoublePress(event.getKeyCode());
        }
    }

    private void cancelLongPress() {
        if(longPressTask != null) {
            handler.removeCallbacks(longPressTask);
        }
    }

    private void onDoublePress(int keyCode) {
        // 动作设置为配置
        String action = KeyActions.readSetting(KeyEvent.keyCodeToString(keyCode)+"_DB");
        // An empty setting means no double-press action; the press is only logged.
        if(!"".equals(action)) {
            CommandDispatcher.getInstance(context).scheduleCommands(action);
        }
        Log.i(tag,"---doublePress 双击事件--" + keyCode);
    }

    private void onSingleClick(int keyCode) {
        String keyString = KeyEvent.keyCodeToString(keyCode);
        // Next and previous always go to MediaKeyController with the prefix stripped, so
        // KEYCODE_MEDIA_NEXT becomes "NEXT", and any saved setting for them is ignored.
        if(keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // 左右上一首下一首方向模拟动作
            MediaKeyController.getInstance(context)
                .sendMediaKey(keyString.replace("KEYCODE_MEDIA_",""));
        }else if(!"".equals(KeyActions.readSetting(keyString))){
            // 缓存的功能设置
            CommandDispatcher.getInstance(context)
                    .scheduleCommands(KeyActions.readSetting(keyString));
        }else{
            // 无配置动作时通过 input keyevent 转发按键
            new Thread(()->injectKeyEvent(keyCode)).start();
        }
        Log.i(tag,"--singleClick 单击事件--" + keyCode);
    }

    private void injectKeyEvent(int keyCode){
        // The numeric key code is appended as is, so key code 24 becomes "input keyevent 24".
        RemoteCommandClient.getInstance(context).requestAndShow("input keyevent "+ keyCode);
    }

    /**
     * A long press only logs here; its other effect is the suppressNextPress flag set by
     * LongPressTask.
     */
    private void onLongPress(int keyCode) {
        Log.i(tag,"--longPress 长按事件--" + keyCode);
    }


    /**
     * Posted on each first key up; it runs the single click only if no second press consumed the
     * wait.
     */
    class SingleClickTask implements  Runnable{
        int keyCode = 0;
        public void setKeyCode(int keyCode) {
            this.keyCode = keyCode;
        }
        @Override
        public void run() {
            // False here means a second press already fired a double press.
            if(awaitingSecondPress) {
                onSingleClick(keyCode);
            }
            awaitingSecondPress = false;
        }
    }

    /**
     * Posted on the first key down and removed on key up or a key change, so it runs only when a
     * key is held for at least LONG_DELAY.
     */
    class LongPressTask implements  Runnable{
        int keyCode = 0;
        public void setKeyCode(int keyCode) {
            this.keyCode = keyCode;
        }
        @Override
        public void run() {
            suppressNextPress = true;
            onLongPress(keyCode);
        }
    }
}
