package app.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineManager {
    private static EngineManager instance;
    private final Context context;
    private TextToSpeech tts;
    private String engine;

    private EngineManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EngineManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new EngineManager(context);
        return instance;
    }

    public String engines() {
        JSONArray list = new JSONArray();
        PackageManager pm = context.getPackageManager();
        try {
            for (ResolveInfo info : pm.queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0)) {
                list.put(new JSONObject().put("name", info.serviceInfo.packageName).put("label", String.valueOf(info.loadLabel(pm))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list.toString();
    }

    public void select(String name) {
        clear();
        engine = name;
        tts = new TextToSpeech(context, null, name);
    }

    public void clear() {
        if (tts != null) tts.shutdown();
        tts = null;
    }

    public void reset() {
        select(engine);
    }
}
