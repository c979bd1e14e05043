package app.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.bridge.WebSocketHost;

import com.calralix.blehelper.service.FloatingWebViewService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each broadcast it receives to the web page, as a JSON object of its action and extras.
 */
public class JsonMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WebSocketHost host = FloatingWebViewService.getSocketHost();
        if (host == null) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            JSONObject message = new JSONObject().put("action", intent.getAction())
                    .put("extras", extras == null ? new JSONObject() : toJson(extras));
            host.broadcast(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static JSONObject toJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? toJson((Bundle) value) : JSONObject.wrap(value));
        }
        return json;
    }
}
