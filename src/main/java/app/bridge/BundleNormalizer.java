package app.bridge;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Turns a bundle's values into their String form, as the plugin screens read them.
 */
public class BundleNormalizer {
	public static void normalize(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		for (String key : new ArrayList<>(bundle.keySet())) {
			Object value = bundle.get(key);
			if (value != null && !(value instanceof String)) {
				bundle.putString(key, String.valueOf(value));
			}
		}
	}
}
