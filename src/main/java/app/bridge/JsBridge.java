/*
 * Exposes native operations to JavaScript in a WebView: each method marked @JavascriptInterface
 * can be called from the page, while switchLauncher and switchIcon are reached here through
 * setConfig. Most calls read or write PrefsStore values and then react to particular key names by
 * posting EventBus messages, starting services, toggling app components or handing a command
 * string to RemoteCommandClient on a new thread. Automation tasks are created, listed, changed and
 * deleted through the PageDao taken in the constructor. Data returned to the page is a plain
 * string, a number or JSON text built with org.json.
 */
package app.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.calralix.blehelper.db.AppDatabase;
import com.calralix.blehelper.service.FloatingWebViewService;
import com.calralix.blehelper.service.MijiaBLEDataService;
import com.calralix.blehelper.service.PollingService;
import com.calralix.blehelper.utils.BLEApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.codec.Encoder;
import app.command.CarEvents;
import app.command.CommandDispatcher;
import app.command.EngineManager;
import app.storage.DatabaseCopier;
import app.storage.Page;
import app.storage.PageDao;
import app.storage.Slot;
import app.wallpaper.WallpaperStore;
import artwork.CoverStore;
import strings.StringTable;

public class JsBridge {
    private Context context;
    /**
     * Log tag used by switchLauncher and autoNaviMask.
     */
    private String tag = StringTable.decode("", "");
    /**
     * Shared handler reused by getAppInfos and by sysBtnEvent action 6; sendCommand builds its own
     * instance instead.
     */
    private RequestHandler requestHandler = new RequestHandler();
    /**
     * Fetched once from the app database in the constructor; every task method below goes through
     * it.
     */
    private PageDao taskDao;
    @JavascriptInterface
    public void openFileChooser(String value) {
    }

    public JsBridge(Context context) {
        this.context = context;
        taskDao = AppDatabase.getInstance(context).getDao();
    }

    @JavascriptInterface
    public String getWallpapers() {
        // Lists 0, 1 and 2 from WallpaperStore are each joined into one string and saved to
        // preferences, so their saved copies are refreshed on every call.
        String lockscreen = TextUtils.join(StringTable.decode("", ""), WallpaperStore.list(0));
        PrefsStore.getInstance(context).putString(StringTable.decode("", ""), lockscreen);
        String desktop = TextUtils.join(StringTable.decode("", ""), WallpaperStore.list(1));
        PrefsStore.getInstance(context).putString(StringTable.decode("", ""), desktop);
        String carlogo = TextUtils.join(StringTable.decode("", ""), WallpaperStore.list(2));
        PrefsStore.getInstance(context).putString(StringTable.decode("", ""), carlogo);
        // Only the list-0 string is posted on the EventBus and returned; lists 1 and 2 are stored
        // but not sent back to the page.
        Bundle bundle = new Bundle();
        bundle.putString(StringTable.decode("", ""), lockscreen);
        EventBus.getDefault().post(bundle);
        return lockscreen;
    }

    @JavascriptInterface
    public void runAdbCmd(int type) {
        // A type outside 1 to 6 leaves ret null, and the method returns before any thread is
        // started.
        String ret = null;
        switch (type) {
            case 1:
                ret = StringTable.decode("", "");
                break;
            case 2:
                ret = StringTable.decode("", "");
                break;
            case 3:
                ret = StringTable.decode("", "");
                break;
            case 4:
                int display = DisplayHelper.getExternalDisplayId(context);
                // The display id is kept at 1 or above before it is appended: an id of 0 or 1
                // gives 1, and an id of 3 gives 3.
                ret = StringTable.decode("", "") + (display > 1 ? display : 1);
                break;
            case 5:
                ret = StringTable.decode("", "");
                break;
            case 6:
                ret = StringTable.decode("", "");
                break;
        }
        if (ret == null) return;
        // The lambda needs an effectively final copy, because ret is reassigned inside the switch.
        String finalRet = ret;
        // The request runs on its own thread, so the page's call returns at once instead of
        // waiting for the remote command.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RemoteCommandClient.getInstance(context).requestAndShow(finalRet);
            }
        }).start();
    }

    /**
     * Called by setConfig with the stored int. A value of 1 disables the first component and
     * enables the second; any other value does the reverse. A matching toast is shown in both
     * cases.
     */
    public void switchLauncher(int on) {
        String tips;
        PackageManager pm = context.getPackageManager();
        ComponentName main = new ComponentName(StringTable.decode("", ""), StringTable.decode("", ""));
        ComponentName def = new ComponentName(StringTable.decode("", ""), StringTable.decode("", ""));
        int mainState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED, defState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        if (on == 1) {
            mainState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            defState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            tips = StringTable.decode("", "");
        } else {
            tips = StringTable.decode("", "");
        }
        Log.i(tag, StringTable.decode("", "") + mainState);
        // DONT_KILL_APP asks the package manager to keep the running process alive while the
        // component state changes, so the bridge is still usable after the switch.
        pm.setComponentEnabledSetting(main, mainState, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(def, defState, PackageManager.DONT_KILL_APP);
        Toast.makeText(context,tips,Toast.LENGTH_SHORT).show();
    }

    /**
     * on picks one of the two messages by index, so it must be 0 or 1. Any nonzero value enables
     * the component, and zero disables it.
     */
    public void switchIcon(int on) {
        String[] msg = {StringTable.decode("", ""), StringTable.decode("", "")};
        PackageManager pm = context.getPackageManager();
        ComponentName hac = new ComponentName(StringTable.decode("", ""), StringTable.decode("", ""));
        pm.setComponentEnabledSetting(hac, on != 0 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Toast.makeText(context, msg[on],Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public int config(String name) {
        // Passes -1 as the default, so the page gets -1 for a key it never set through setConfig.
        return PrefsStore.getInstance(context).getInt(name, -1);
    }

    @JavascriptInterface
    public String local(String name) {
        return PrefsStore.getInstance(context).getMainString(name);
    }

    @JavascriptInterface
    public void delLocal(String name) {
        PrefsStore.getInstance(context).remove(name);
    }

    @JavascriptInterface
    public void setLocal(String name, String value) {
        // The value is saved before dispatch, so any EventBus subscriber or engine reload below
        // already sees it in preferences.
        PrefsStore.getInstance(context).putString(name, value);
        // 按配置名的哈希值匹配分支
        int action;
        // The hash is only a quick first filter; each case still calls equals, so a different name
        // with the same hash ends up as -1 and only gets saved.
        switch (name.hashCode()) {
            case -1730523696:
                action = name.equals(StringTable.decode("", "")) ? 1 : -1;
                break;
            case -1327645979:
                action = name.equals(StringTable.decode("", "")) ? 2 : -1;
                break;
            case -621368545:
                action = name.equals(StringTable.decode("", "")) ? 0 : -1;
                break;
            case 2028103658:
                action = name.equals(StringTable.decode("", "")) ? 3 : -1;
                break;
            default:
                action = -1;
                break;
        }
        // Names mapped to 0, 1 or 2 are broadcast as a one-entry name-to-value map, which lets
        // subscribers tell the settings apart by key.
        if (action == 0 || action == 1 || action == 2) {
            Map<String, String> map = new HashMap<>();
            map.put(name, value);
            EventBus.getDefault().post(map);
        } else if (action == 3) {
            // The engine list is cleared before a fixed engine name is selected, so the selection
            // starts from an empty state.
            EngineManager.getInstance(context).clear();
            EngineManager.getInstance(context).select(StringTable.decode("", ""));
        }
    }

    @JavascriptInterface
    public void setKeyData(String key, String value) {
        // Goes to the backup store in PrefsStore, separate from the main store that setLocal
        // writes.
        PrefsStore.getInstance(context).putBackupString(key, value);
        // For one key, an empty value runs command 5 and any other value runs command 6 through
        // runAdbCmd.
        if (key.equals(StringTable.decode("", ""))) runAdbCmd(!"".equals(value) ? 6 : 5);
    }

    @JavascriptInterface
    public String getKeyData(String key) {
        return PrefsStore.getInstance(context).getBackupString(key);
    }

    @JavascriptInterface
    public void backupConfig(String data) {
        // Both preference stores are snapshotted as maps and wrapped into JSON objects, then
        // nested under two keys inside the page-supplied object.
        Map<String, ?> mainValues = PrefsStore.getInstance(context).getMainValues();
        Map<String, ?> backupValues = PrefsStore.getInstance(context).getBackupValues();
        try {
            // If data is not a JSON object, the constructor throws, the catch block absorbs it,
            // and nothing is written, copied or shown.
            JSONObject json = new JSONObject(data);
            JSONObject mainJson = new JSONObject(mainValues);
            JSONObject backupJson = new JSONObject(backupValues);
            // Two keys are dropped from the main-store snapshot only, so the backup-store snapshot
            // is written in full.
            mainJson.remove(StringTable.decode("", ""));
            mainJson.remove(StringTable.decode("", ""));
            json.put(StringTable.decode("", ""),mainJson);
            json.put(StringTable.decode("", ""),backupJson);
            FileStore.getInstance().writeFile(json.toString(), "" , StringTable.decode("", ""));
            // The databases are copied after the JSON file is written, in the same try block, so a
            // failed write also skips the copy.
            new DatabaseCopier(context).copyDatabases(StringTable.decode("", ""));
            Toast.makeText(context, StringTable.decode("", ""), Toast.LENGTH_SHORT).show();
        } catch (Exception e) { }
    }

    @JavascriptInterface
    public void restoreDB() {
        // Copies the databases using a different decoded argument from the one backupConfig
        // passes.
        new DatabaseCopier(context).copyDatabases(StringTable.decode("", ""));
    }

    @JavascriptInterface
    public String getVerName() {
        return UpdateChecker.getVersionName(context);
    }

    @JavascriptInterface
    public String getEngines() {
        return EngineManager.getInstance(context).engines();
    }

    @JavascriptInterface
    public String getCarEventLists() {
        return CarEvents.all();
    }

    @JavascriptInterface
    public String getAppInfos() {
        // Sends a fixed request string through the shared handler and returns its reply to the
        // page.
        return requestHandler.handle(StringTable.decode("", ""));
    }

    @JavascriptInterface
    public void saveImage(String url, String name) {
        NetworkHelper.downloadImage(url, name);
    }

    @JavascriptInterface
    public void sendCommand(String request) {
        // The request text from the page goes to a new handler unchanged; its reply is thrown
        // away.
        new RequestHandler().handle(request);
    }

    @JavascriptInterface
    public String getMediaLocalCover() {
        Bitmap bmp = CoverStore.getCover();
        // With no cover available the page gets null rather than an empty string.
        if (bmp == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // NO_WRAP keeps the Base64 text on one line, so it can be joined straight onto the decoded
        // prefix.
        String encodedCoverImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        return StringTable.decode("", "") + encodedCoverImage;
    }
    @JavascriptInterface
    public String getMtPosition() {
        return String.valueOf(BLEApplication.getPosition());
    }
    @JavascriptInterface
    public void showAppDetails(String pkgName)  {
        // The package name becomes the scheme-specific part of the URI, with no fragment.
        Intent intent = new Intent(StringTable.decode("", ""), Uri.fromParts(StringTable.decode("", ""), pkgName, null));
        // NEW_TASK is required because the context may not be an Activity; CLEAR_TASK and
        // EXCLUDE_FROM_RECENTS keep the launched screen out of any older task and out of the
        // recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent,null);
    }
    @JavascriptInterface
    public String getToken(String url) {
        // Returns the hex digest of the given URL, worked out by CryptoUtils.
        return CryptoUtils.digestHex(url);
    }

    @JavascriptInterface
    public String getCustomVariables() {
        Map<String,?> allEntries = PrefsStore.getInstance(context).getMainValues();
        List<String> custom = new ArrayList<>();
        // Only keys of the main store that start with a fixed prefix are collected; the keys
        // themselves are returned, not their values.
        for (String key : allEntries.keySet()) {
            if (key.startsWith(StringTable.decode("", ""))) custom.add(key);
        }
        return String.join(StringTable.decode("", ""), custom);
    }
    @JavascriptInterface
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void startNegActivity() {
        Intent intent = new Intent();
        // Sets both an explicit component and a package, so the intent resolves to that one target
        // with the given data URI.
        intent.setComponent(new ComponentName(StringTable.decode("", ""), StringTable.decode("", "")));
        intent.setData(Uri.parse(StringTable.decode("", "")));
        intent.setPackage(StringTable.decode("", ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public String getBindData() {
        JSONObject value = new JSONObject();
        // All puts share one try block, so a failure at one key logs the error and skips the keys
        // after it, while the fields already added stay.
        try {
            value.put(StringTable.decode("", ""),SystemProp.get(StringTable.decode("", "")));
            value.put(StringTable.decode("", ""),SystemProp.get(StringTable.decode("", "")));
            value.put(StringTable.decode("", ""),SystemProp.get(StringTable.decode("", "")));
            value.put(StringTable.decode("", ""),UpdateChecker.getVersionName(context));
            value.put(StringTable.decode("", ""),UpdateChecker.getVersionCode(context));
            value.put(StringTable.decode("", ""),PrefsStore.getInstance(context).getMainString(StringTable.decode("", "")));
            value.put(StringTable.decode("", ""),PrefsStore.getInstance(context).getMainString(StringTable.decode("", "")));
        } catch (Exception e) { e.printStackTrace(); }
        // The JSON text is passed through Encoder before it reaches the page, so the page gets the
        // encoded form, not raw JSON.
        return Encoder.encode(value.toString());
    }
    @JavascriptInterface
    public long getTaskId() {
        // Inserts an empty page and returns the long value given back by insertPage, which the
        // page then uses as the id for later update calls.
        Page task = new Page();
        return taskDao.insertPage(task);
    }

    @JavascriptInterface
    public void testActionGroup(String taskIds) {
        // The id string goes to the dispatcher unparsed, and the dispatcher schedules the
        // commands.
        CommandDispatcher.getInstance(context).scheduleCommands(taskIds);
    }


    @JavascriptInterface
    public void deleteAutoTask(int taskId) {
        taskDao.deleteById(taskId);
    }
    @JavascriptInterface
    public void updateTaskEnable(int taskId, int status) {
        // Only the enabled status is changed, through a Slot carrying the id and status, so the
        // page's other fields are left alone.
        Slot task = new Slot(taskId, status);
        taskDao.updateSlot(task);
    }

    @JavascriptInterface
    public void updateAutoTask(int taskId, String name, String type, String desc, String cmd, int day, int time) {
        // Builds a full Page from the arguments and updates it by id, so each field is overwritten
        // with what the page sends.
        Page task = new Page(taskId, name, type, desc, cmd, day, time);
        taskDao.updatePage(task);
    }
    @JavascriptInterface
    public String getAllTasks() {
        List<Page> tasks = taskDao.getAll();
        String result = "";
        // Each task becomes a JSON object with seven fields, and each object is followed by a
        // fixed separator string.
        for (Page task : tasks) {
            JSONObject taskJson = new JSONObject();
            try {
                taskJson.put(StringTable.decode("", ""), task.id);
                taskJson.put(StringTable.decode("", ""), task.title);
                taskJson.put(StringTable.decode("", ""), task.author);
                taskJson.put(StringTable.decode("", ""), task.lang);
                taskJson.put(StringTable.decode("", ""), task.category);
                taskJson.put(StringTable.decode("", ""), task.level);
                taskJson.put(StringTable.decode("", ""), task.translated);
            } catch (Exception e) { e.printStackTrace(); }
            result += taskJson.toString() + StringTable.decode("", "");
        }
        // When at least one task exists, the final character is cut off and the text is wrapped in
        // decoded start and end strings; with no tasks a third decoded string is returned.
        return result.length() > 0 ? StringTable.decode("", "") + result.substring(0, result.length() - 1) + StringTable.decode("", "") : StringTable.decode("", "");
    }

    @JavascriptInterface
    public void sysBtnEvent(String type) {
        // 按按钮事件名的哈希值匹配分支
        int action;
        // Same hash-then-equals matching as setLocal; a null type would throw at hashCode.
        switch (type.hashCode()) {
            case -2143213577:
                action = type.equals(StringTable.decode("", "")) ? 6 : -1;
                break;
            case -1969960369:
                action = type.equals(StringTable.decode("", "")) ? 12 : -1;
                break;
            case -1387225082:
                action = type.equals(StringTable.decode("", "")) ? 3 : -1;
                break;
            case -925180581:
                action = type.equals(StringTable.decode("", "")) ? 5 : -1;
                break;
            case -729685675:
                action = type.equals(StringTable.decode("", "")) ? 10 : -1;
                break;
            case 3015911:
                action = type.equals(StringTable.decode("", "")) ? 0 : -1;
                break;
            case 3208415:
                action = type.equals(StringTable.decode("", "")) ? 1 : -1;
                break;
            case 94207983:
                action = type.equals(StringTable.decode("", "")) ? 7 : -1;
                break;
            case 340735308:
                action = type.equals(StringTable.decode("", "")) ? 8 : -1;
                break;
            case 953524645:
                action = type.equals(StringTable.decode("", "")) ? 11 : -1;
                break;
            case 1082295672:
                action = type.equals(StringTable.decode("", "")) ? 2 : -1;
                break;
            case 1682389219:
                action = type.equals(StringTable.decode("", "")) ? 9 : -1;
                break;
            case 1943955894:
                action = type.equals(StringTable.decode("", "")) ? 4 : -1;
                break;
            default:
                action = -1;
                break;
        }
        // Declared once here because actions 7 and 8 both assign it inside the switch.
        UsageMonitor runner;
        switch (action) {
            case 0:
                // Actions 0 to 4 differ only in the mode passed to the floating service: 1, 2, 3,
                // 7 and 100.
                CommandDispatcher.getInstance(context).startFloatingService(1);
                break;
            case 1:
                CommandDispatcher.getInstance(context).startFloatingService(2);
                break;
            case 2:
                CommandDispatcher.getInstance(context).startFloatingService(3);
                break;
            case 3:
                CommandDispatcher.getInstance(context).startFloatingService(7);
                break;
            case 4:
                CommandDispatcher.getInstance(context).startFloatingService(100);
                break;
            case 5:
                // Reuses the command path of runAdbCmd with type 2, which again runs on its own
                // thread.
                runAdbCmd(2);
                break;
            case 6:
                requestHandler.handle(StringTable.decode("", ""));
                break;
            case 7:
                runner = UsageMonitor.getInstance(context);
                runner.startComponent(StringTable.decode("", ""), StringTable.decode("", ""));
                break;
            case 8:
                runner = UsageMonitor.getInstance(context);
                runner.startComponent(StringTable.decode("", ""), StringTable.decode("", ""));
                break;
            case 9:
                context.sendBroadcast(new Intent(StringTable.decode("", "")));
                break;
            case 10:
                StorageManager.getInstance(context).clearCache();
                break;
            // Action 11 has no case here, so that event name is matched but does nothing.
            case 12:
                // The display command runs only when the stored preference differs from a fixed
                // string; runAdbCmd type 4 then appends the display id.
                if (!PrefsStore.getInstance(context).getMainString(StringTable.decode("", "")).equals(StringTable.decode("", ""))) {
                    runAdbCmd(4);
                }
                break;
        }
    }

    @JavascriptInterface
    public void setConfig(String name, int value) {
        // The int is stored before any side effect, so services and subscribers started below read
        // the new value.
        PrefsStore.getInstance(context).putInt(name, value);
        // Extra setup runs only when a setting is turned on (value 1); turning it off skips it and
        // goes straight to the dispatch below.
        if (value == 1){
            if (name.equals(StringTable.decode("", ""))) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + StringTable.decode("", "");
                File directory = new File(path);
                // The two subfolders are created only if the base folder exists or could be made;
                // WallpaperStore.init and the toast run either way.
                if (directory.exists() || directory.mkdirs()) {
                    String lockscreenPath = path + StringTable.decode("", "");
                    File lockscreenDirectory = new File(lockscreenPath);
                    if (!lockscreenDirectory.exists()) lockscreenDirectory.mkdirs();
                    String desktopPath = path + StringTable.decode("", "");
                    File desktopDirectory = new File(desktopPath);
                    if (!desktopDirectory.exists()) desktopDirectory.mkdirs();
                }
                WallpaperStore.init(context);
                Toast.makeText(context,StringTable.decode("", ""), Toast.LENGTH_SHORT).show();
            }
            if (name.equals(StringTable.decode("", ""))){
                // Asset copying is asynchronous; the listener reports success or failure with a
                // toast once the copy ends.
                StorageManager.getInstance(context).copyAssetsAsync(StringTable.decode("", ""), StringTable.decode("", ""))
                        .setListener(new StorageManager.SCopyListener() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(context, StringTable.decode("", ""), Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onError(String errorMsg) {
                                Toast.makeText(context, StringTable.decode("", ""), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
        // 按配置名的哈希值匹配分支
        int action;
        // Second dispatch on the same name, separate from the value-1 setup above, so one name can
        // trigger both.
        switch (name.hashCode()) {
            case -1662974693:
                action = name.equals(StringTable.decode("", "")) ? 6 : -1;
                break;
            case -1247637567:
                action = name.equals(StringTable.decode("", "")) ? 7 : -1;
                break;
            case -1245005263:
                action = name.equals(StringTable.decode("", "")) ? 0 : -1;
                break;
            case -294982446:
                action = name.equals(StringTable.decode("", "")) ? 1 : -1;
                break;
            case -60319866:
                action = name.equals(StringTable.decode("", "")) ? 5 : -1;
                break;
            case 434316260:
                action = name.equals(StringTable.decode("", "")) ? 8 : -1;
                break;
            case 651124611:
                action = name.equals(StringTable.decode("", "")) ? 4 : -1;
                break;
            case 1379775081:
                action = name.equals(StringTable.decode("", "")) ? 3 : -1;
                break;
            case 1394707699:
                action = name.equals(StringTable.decode("", "")) ? 2 : -1;
                break;
            default:
                action = -1;
                break;
        }
        switch (action) {
            case 0:
                Intent serviceIntent = new Intent(context, value == 1 ? MijiaBLEDataService.class : MijiaBLEDataService.class);
                // Value 1 starts the BLE data service and any other value stops it.
                if (value == 1) context.startService(serviceIntent);
                else context.stopService(serviceIntent);
                break;
            case 1:
                switchLauncher(value);
                break;
            case 2:
                switchIcon(value);
                break;
            case 3:
                // The value is posted under a fixed key so EventBus subscribers can read it from
                // the map.
                Map<String, Integer> map = new HashMap<>();
                map.put(StringTable.decode("", ""), value);
                EventBus.getDefault().post(map);
                break;
            case 4:
                Intent intent = new Intent(context, PollingService.class);
                intent.putExtra(StringTable.decode("", ""),value);
                // The value travels as an intent extra, so each call, on or off, is delivered to
                // the polling service.
                context.startService(intent);
                break;
            case 5:
                // The first secure setting is always set to 1 before the second one gets the
                // chosen value.
                SettingsAccessor.putSecureInt(StringTable.decode("", ""), 1);
                SettingsAccessor.putSecureInt(StringTable.decode("", ""), value);
                break;
            case 6:
                Intent winIntent = new Intent(context, FloatingWebViewService.class);
                winIntent.putExtra(StringTable.decode("", ""),value);
                context.startService(winIntent);
                break;
            case 7:
            // Both names share the reset, so changing either one reloads the engines.
            case 8:
                EngineManager.getInstance(context).reset();
                break;
        }
    }

    @JavascriptInterface
    public void autoNaviMask() {
        Intent maskIntent = new Intent(context, FloatingWebViewService.class);
        // Sends a fixed 1 under the same extra key that autoNaviShow fills with the caller's mode.
        maskIntent.putExtra(StringTable.decode("", ""), 1);
        context.startService(maskIntent);
        Log.i(tag, StringTable.decode("", ""));
    }

    @JavascriptInterface
    public void autoNaviShow(int mode) {
        // 显示与隐藏状态传递
        Intent startMaskService = new Intent(context, FloatingWebViewService.class);
        // The mode goes to the floating service through the intent extra, and a new start request
        // is sent on every call.
        startMaskService.putExtra(StringTable.decode("", ""), mode);
        context.startService(startMaskService);
    }

    @JavascriptInterface
    public void updateThemeData() {
        // Theme files are rescanned in the background, so the method returns before the scan is
        // done.
        FileStore.getInstance().scanInBackground(context);
    }
}
