package app.bridge;

import android.os.Bundle;

import java.util.Objects;

public class AppUtils {
	public static boolean containsAny(String text, String[] parts) {
		if (text != null) {
			for (String part : parts) {
				if (text.contains(part)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean bundlesEqual(Bundle a, Bundle b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (!a.keySet().equals(b.keySet())) {
			return false;
		}
		for (String key : a.keySet()) {
			if (!Objects.equals(a.getString(key), b.getString(key))) {
				return false;
			}
		}
		return true;
	}

	public static void saveBundle(Bundle bundle) {
		for (String key : bundle.keySet()) {
			PrefsStore.getInstance(null).putString(key, bundle.getString(key));
		}
	}
}
