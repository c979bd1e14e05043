package app.command;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CarEvents {
    private static final Map<String, Bundle> latest = new LinkedHashMap<>();

    public static synchronized void record(String event, Bundle bundle) {
        latest.put(event, new Bundle(bundle));
    }

    public static synchronized String all() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Bundle> entry : latest.entrySet()) {
                JSONObject values = new JSONObject();
                for (String key : entry.getValue().keySet()) values.put(key, entry.getValue().get(key));
                json.put(entry.getKey(), values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
