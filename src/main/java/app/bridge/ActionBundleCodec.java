package app.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugin action's bundle: the chosen value and the text shown for it.
 */
public class ActionBundleCodec {
	public static final String KEY_VALUE = "com.calralix.blehelper.extra.VALUE";
	public static final String KEY_DISPLAY = "com.calralix.blehelper.extra.DISPLAY";

	public static Bundle createBundle(String value, String display) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString(KEY_VALUE, value);
		bundle.putString(KEY_DISPLAY, display);
		return bundle;
	}

	public static boolean isValid(Bundle bundle) {
		return bundle != null && !TextUtils.isEmpty(bundle.getString(KEY_VALUE));
	}

	public static String serialize(Bundle bundle) {
		JSONObject json = new JSONObject();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String) {
				try {
					json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json.toString();
	}
}
