/*
 * Keeps a set of folders below external storage. A type from 0 to 2 picks one of three folder
 * names, init creates every folder, and list returns one folder's file names sorted.
 */
package app.wallpaper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import strings.StringTable;

public class WallpaperStore {
    private static final String[] FOLDERS = {StringTable.decode("", ""), StringTable.decode("", ""), StringTable.decode("", "")};

    private static File folder(int type) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StringTable.decode("", "") + FOLDERS[type]);
    }

    public static void init(Context context) {
        for (int type = 0; type < FOLDERS.length; type++) folder(type).mkdirs();
    }

    public static String[] list(int type) {
        String[] names = folder(type).list();
        // File.list gives null for a missing or unreadable folder; the empty array spares callers
        // a null check.
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }
}
