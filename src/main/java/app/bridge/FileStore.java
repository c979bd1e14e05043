package app.bridge;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Text files under external storage, named by their path below it.
 */
public class FileStore {
	private static final FileStore instance = new FileStore();

	public static FileStore getInstance() {
		return instance;
	}

	private static File root() {
		return Environment.getExternalStorageDirectory();
	}

	public void writeFile(String data, String dir, String name) {
		File file = new File(root(), dir + name);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String readFile(String path) {
		File file = new File(root(), path);
		try {
			return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public long getLastModified(String path) {
		return new File(root(), path).lastModified();
	}

	/** Media-scans the store's files on a thread, so that other apps see them. */
	public void scanInBackground(final Context context) {
		new Thread(() -> {
			List<String> paths = new ArrayList<>();
			collect(root(), paths);
			MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
		}).start();
	}

	private static void collect(File dir, List<String> paths) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, paths);
			} else {
				paths.add(file.getAbsolutePath());
			}
		}
	}
}
