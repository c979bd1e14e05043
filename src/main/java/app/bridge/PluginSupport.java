package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.command.CarEvents;

import java.util.UUID;

/**
 * The plugin host's side of the talk: the extras it sends the plugin's screens, and those they send back.
 */
public class PluginSupport {
	public static final String EXTRA_BUNDLE = "com.calralix.blehelper.extra.BUNDLE";
	public static final String EXTRA_VARIABLE_KEYS_SUPPORTED = "com.calralix.blehelper.extra.VARIABLE_KEYS_SUPPORTED";
	public static final String EXTRA_VARIABLE_KEYS = "com.calralix.blehelper.extra.VARIABLE_KEYS";
	public static final String EXTRA_WAITS_FOR_RESULT = "com.calralix.blehelper.extra.WAITS_FOR_RESULT";
	public static final String EXTRA_TIMEOUT = "com.calralix.blehelper.extra.TIMEOUT";
	public static final String EXTRA_PASS_THROUGH = "com.calralix.blehelper.extra.PASS_THROUGH";
	public static final String EXTRA_MESSAGE_ID = "com.calralix.blehelper.extra.MESSAGE_ID";

	public static class PluginIntentHelper {
		public static boolean isEnabled(Context context) {
			return context instanceof Activity && ((Activity) context).getIntent().getBooleanExtra(EXTRA_VARIABLE_KEYS_SUPPORTED, false);
		}

		public static void addExtras(Bundle bundle, String[] keys) {
			bundle.putString(EXTRA_VARIABLE_KEYS, TextUtils.join(" ", keys));
		}

		public static boolean hasExtras(Bundle extras) {
			return extras != null && extras.getBoolean(EXTRA_WAITS_FOR_RESULT);
		}

		public static void startForResult(Intent data, int timeout) {
			data.putExtra(EXTRA_TIMEOUT, timeout);
		}
	}

	public static class Broadcaster {
		public static void attachBundle(Intent intent, Bundle bundle) {
			intent.putExtra(EXTRA_PASS_THROUGH, bundle);
			CarEvents.record(intent.getAction(), bundle);
		}

		public static void prepare(Intent intent) {
			intent.putExtra(EXTRA_MESSAGE_ID, UUID.randomUUID().toString());
		}
	}
}
