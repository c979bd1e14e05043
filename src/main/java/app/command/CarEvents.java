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
            for (Map.Entry<String, Bundle> e : latest.entrySet()) {
                JSONObject values = new JSONObject();
                for (String key : e.getValue().keySet()) values.put(key, e.getValue().get(key));
                json.put(e.getKey(), values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
