package app.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.streams.IoUtils;

/**
 * Copies the app's assets out to external storage, and clears the app's cache.
 */
public class StorageManager {
	private static StorageManager instance;
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile SCopyListener listener;

	public interface SCopyListener {
		void onSuccess();

		void onError(String errorMsg);
	}

	private StorageManager(Context context) {
		this.context = context;
	}

	public static synchronized StorageManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// One per application: a new one only when the application itself is new.
		if (instance == null || instance.context != app) {
			instance = new StorageManager(app);
		}
		return instance;
	}

	/** Copies an asset file or folder to the path below external storage. */
	public void copyAssets(String from, String to) throws IOException {
		copy(context.getAssets(), from, new File(Environment.getExternalStorageDirectory(), to));
	}

	/** The same, on a thread. */
	public StorageManager copyAssetsAsync(final String from, final String to) {
		new Thread(() -> {
			try {
				copyAssets(from, to);
				mainHandler.post(() -> {
					if (listener != null) listener.onSuccess();
				});
			} catch (IOException e) {
				mainHandler.post(() -> {
					if (listener != null) listener.onError(e.toString());
				});
			}
		}).start();
		return this;
	}

	private static void copy(AssetManager assets, String from, File to) throws IOException {
		String[] children = assets.list(from);
		if (children != null && children.length > 0) {
			to.mkdirs();
			for (String child : children) {
				copy(assets, from.isEmpty() ? child : from + "/" + child, new File(to, child));
			}
		} else {
			to.getParentFile().mkdirs();
			IoUtils.copy(assets.open(from), new FileOutputStream(to), true);
		}
	}

	public void setListener(SCopyListener listener) {
		this.listener = listener;
	}

	public void clearCache() {
		delete(context.getCacheDir(), false);
		delete(context.getExternalCacheDir(), false);
	}

	private static void delete(File file, boolean self) {
		if (file == null) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, true);
			}
		}
		if (self) {
			file.delete();
		}
	}
}
