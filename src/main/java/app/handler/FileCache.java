/*
 * Serves files and text to the request handlers from external storage, the app's Pictures folder,
 * a key-value FileStore and the network. The file lookups build a path from looked-up strings and
 * caller-supplied names. isWithin rejects any path whose canonical form leaves its base folder,
 * and a hit is wrapped in a DataResponse, while a miss gives null. The two text fetchers build a
 * URL and read a cache entry keyed by a hex digest of that URL. On a miss they fetch from the
 * network and write only some results back. Methods draw on the static application context and on
 * the FileStore, PrefsStore and StorageManager instances.
 */
package app.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.calralix.blehelper.utils.BLEApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.bridge.CryptoUtils;
import app.bridge.FileStore;
import app.bridge.NetworkHelper;
import app.bridge.PrefsStore;
import app.bridge.StorageManager;
import app.http.Response;
import response.DataResponse;
import strings.StringTable;

public class FileCache {
    private static final String cacheDirName = StringTable.get("", "");

    /**
     * Context taken once at class load from BLEApplication and shared by the StorageManager,
     * Pictures-folder and PrefsStore calls; the annotation silences the lint warning about a
     * Context held in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Context appContext = BLEApplication.getContext();

    /**
     * Returns the named file from a folder under external storage, first copying it out of the
     * app's assets when it is not there yet. The folder is created on demand. A name that climbs
     * out through parent-directory segments yields null, and so does a failed asset copy.
     */
    DataResponse createCachedFile(String fileName, Response response) {

        String storagePath = Environment.getExternalStorageDirectory()
                + StringTable.get("", "");
        File storageDir = new File(storagePath);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File target = new File(storagePath + StringTable.get("", "") + fileName);
        // Checked before the asset copy, so a name rejected here never reaches copyAssets.
        if (!isWithin(storageDir, target)) {
            return null;
        }
        // Only a missing file triggers the copy; a file that already exists is served as it is and
        // is not refreshed here.
        if (!target.exists()) {
            try {
                // The source and destination are both built from the same file name, each with its
                // own prefix; an IOException from the copy maps to a null response.
                StorageManager.getInstance(appContext).copyAssets(StringTable.get("", "") + fileName, StringTable.get("", "") + fileName);
            } catch (IOException e) {
                return null;
            }
        }
        return new DataResponse(target);
    }

    /**
     * Returns the FileStore text for a fixed key, but only when a fixed file under external
     * storage exists; otherwise it returns null without touching the store.
     */
    String getStoredValue() {
        File storedFile = new File(Environment.getExternalStorageDirectory(), StringTable.get("", ""));
        FileStore fileStore;
        if (!storedFile.exists()) {
            return null;
        }
        fileStore = FileStore.getInstance();
        return fileStore.readFile(StringTable.get("", ""));
    }

    /**
     * Fetches text from a fixed address through NetworkHelper on every call, with no caching.
     */
    String getStoredKey() {
        return NetworkHelper.fetchText(StringTable.get("", ""));
    }

    /**
     * Resolves a prefix, folderName, a separator and fileName under the external storage root, and
     * returns the file only if it exists and its canonical path stays inside the root; otherwise
     * it returns null.
     */
    DataResponse getCachedFileInFolder(String folderName, String fileName, Response response) {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, StringTable.get("", "") + folderName + StringTable.get("", "") + fileName);
        if (!isWithin(root, file) || !file.exists()) {
            return null;
        }
        return new DataResponse(file);
    }

    /**
     * Same checks as getCachedFileInFolder, but with a single prefix and the file name only.
     */
    DataResponse findCachedFile(String fileName, Response response) {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, StringTable.get("", "") + fileName);
        if (!isWithin(root, file) || !file.exists()) {
            return null;
        }
        return new DataResponse(file);
    }

    /**
     * Same lookup shape and the same containment and existence checks as getCachedFileInFolder.
     */
    DataResponse getCachedFileInSubfolder(String folderName, String fileName, Response response) {
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root, StringTable.get("", "") + folderName + StringTable.get("", "") + fileName);
        if (!isWithin(root, file) || !file.exists()) {
            return null;
        }
        return new DataResponse(file);
    }

    DataResponse findPictureFile(String pictureName, Response response) {
        // Every match of a looked-up regex in the name is replaced and a suffix is appended; a
        // null pictureName throws NullPointerException here.
        String safeName = pictureName.replaceAll(StringTable.get("", ""), StringTable.get("", "")) + StringTable.get("", "");
        File targetFolder = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), StringTable.get("", ""));
        File target = new File(targetFolder, safeName);
        // The containment check runs after the rewrite, so it tests the name that is actually
        // used.
        if (!isWithin(targetFolder, target) || !target.exists()) {
            return null;
        }
        return new DataResponse(target);
    }

    /**
     * Maps a type to a URL built around id, then serves that URL from the file cache or from the
     * network. Each type test is a separate if, so a later match overwrites an earlier target, and
     * an unknown type returns null before any I/O.
     */
    String fetchCachedContent(String type, String id) {
        String target = null;
        if (type.equals(StringTable.get("", ""))) {
            target = StringTable.get("", "") + id;
        }

        if (type.equals(StringTable.get("", ""))) {
            target = StringTable.get("", "") + id;
        }

        if (type.equals(StringTable.get("", ""))) {
            target = StringTable.get("", "") + id + StringTable.get("", "") + id + StringTable.get("", "");
        }

        if (type.equals(StringTable.get("", ""))) {
            target = StringTable.get("", "") + id + StringTable.get("", "");
        }

        if (type.equals(StringTable.get("", ""))) {
            target = StringTable.get("", "") + id;
        }
        if (target == null) {
            return null;
        }

        // Read from the local cache first; fetch and store on a miss.
        String dirName = StringTable.get("", "");
        // The cache file name is the hex digest of the whole URL plus a suffix, so each type and
        // id pair gets its own entry.
        String fileKey = CryptoUtils.digestHex(target) + StringTable.get("", "");
        String cacheKey = dirName + fileKey;
        FileStore fileStore = FileStore.getInstance();
        String cached = fileStore.readFile(cacheKey);
        // An empty cached string counts as a miss, the same as null.
        if (cached == null || cached.equals("")) {
            String result = NetworkHelper.fetchText(target);
            // For one type, the fetched page is searched with a regex, and on a match its first
            // capture group is URL-decoded into the result. With no match, or if decoding fails,
            // the fetched text is kept.
            if (type.equals(StringTable.get("", ""))) {
                String pattern = StringTable.get("", "");
                Pattern regex = Pattern.compile(pattern);

                Matcher match = regex.matcher(result);
                if (match.find()) {

                    try {
                        result = URLDecoder.decode(match.group(1), StringTable.get("", ""));
                    } catch (UnsupportedEncodingException ignored) {

                    }
                }
            }
            // Written back only when the result starts with a given prefix and the type is one of
            // three; other results are returned but fetched again on the next call.
            if (result.startsWith(StringTable.get("", "")) && (type.equals(StringTable.get("", "")) || type.equals(StringTable.get("", "")) || type.equals(StringTable.get("", "")))) {
                fileStore.writeFile(result, dirName, fileKey);
            }
            return result;
        } else {

            return cached;
        }

    }

    /**
     * Builds a URL from two values in the main prefs. For one type, store comes before day; for
     * any other type, day comes first. It then uses the same digest-keyed cache as
     * fetchCachedContent, so this method never returns null because of the type.
     */
    String fetchCachedLink(String type) {
        String store = PrefsStore.getInstance(appContext).getMainString(StringTable.get("", ""));
        String day = PrefsStore.getInstance(appContext).getMainString(StringTable.get("", ""));
        String url;
        if (type.equals(StringTable.get("", ""))) {
            url = StringTable.get("", "") + store + StringTable.get("", "") + day + StringTable.get("", "");
        } else {
            url = StringTable.get("", "") + day + StringTable.get("", "") + store + StringTable.get("", "");
        }
        String dirName = StringTable.get("", "");
        String fileKey = CryptoUtils.digestHex(url) + StringTable.get("", "");
        String cacheKey = dirName + fileKey;
        FileStore fileStore = FileStore.getInstance();
        String cached = fileStore.readFile(cacheKey);
        System.currentTimeMillis();
        fileStore.getLastModified(cacheKey);

        if (cached == null || cached.equals("")) {
            String fetched = NetworkHelper.fetchText(url);

            // Only text that starts with the looked-up prefix is cached; anything else is returned
            // and fetched again next time.
            if (fetched.startsWith(StringTable.get("", ""))) {
                FileStore.getInstance().writeFile(fetched, dirName, fileKey);
            }
            return fetched;
        } else {
            return cached;
        }
    }

    /**
     * True when file's canonical path equals base's or lies under it. The appended separator stops
     * a sibling such as /sdcard2 from matching a base of /sdcard. Canonical paths resolve ".."
     * segments and symbolic links, and an IOException counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
