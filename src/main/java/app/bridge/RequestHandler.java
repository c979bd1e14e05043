package app.bridge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calralix.blehelper.utils.BLEApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.command.CommandDispatcher;
import strings.StringTable;

public class RequestHandler {
    public static final String APP_INFOS = StringTable.decode("", "");

    public String handle(String request) {
        if (!APP_INFOS.equals(request)) return CommandDispatcher.dispatch(request);
        PackageManager pm = BLEApplication.getContext().getPackageManager();
        JSONArray apps = new JSONArray();
        try {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
                apps.put(new JSONObject().put("label", String.valueOf(info.loadLabel(pm))).put("package", info.activityInfo.packageName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps.toString();
    }
}
