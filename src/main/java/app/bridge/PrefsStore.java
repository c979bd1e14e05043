package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.calralix.blehelper.utils.BLEApplication;

import java.util.Map;

/**
 * The app's settings: a main store and a backup store.
 */
public class PrefsStore {
	private static PrefsStore instance;
	private final Context context;
	private final SharedPreferences main;
	private final SharedPreferences backup;

	private PrefsStore(Context context) {
		this.context = context;
		main = context.getSharedPreferences("main", Context.MODE_PRIVATE);
		backup = context.getSharedPreferences("backup", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsStore getInstance(Context context) {
		Context app = (context != null ? context : BLEApplication.getContext()).getApplicationContext();
		// One per application: a new one only when the application itself is new.
		if (instance == null || instance.context != app) {
			instance = new PrefsStore(app);
		}
		return instance;
	}

	public void putString(String name, String value) {
		main.edit().putString(name, value).apply();
	}

	public String getMainString(String name) {
		return main.getString(name, "");
	}

	public int getInt(String name, int def) {
		return main.getInt(name, def);
	}

	public int getIntValue(String name) {
		return main.getInt(name, 0);
	}

	public void putInt(String name, int value) {
		main.edit().putInt(name, value).apply();
	}

	public void remove(String name) {
		main.edit().remove(name).apply();
	}

	public void putBackupString(String name, String value) {
		backup.edit().putString(name, value).apply();
	}

	public String getBackupString(String name) {
		return backup.getString(name, "");
	}

	public Map<String, ?> getMainValues() {
		return main.getAll();
	}

	public Map<String, ?> getBackupValues() {
		return backup.getAll();
	}
}
