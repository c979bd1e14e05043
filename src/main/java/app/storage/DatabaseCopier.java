/*
 * Backs up and restores three of the app's database files by copying them to or from a folder on
 * external storage. copyDatabases resolves each database through the Context held since
 * construction, makes sure the backup folder exists under getExternalDirectory, and then copies in
 * the direction chosen by comparing keyType with the two key constants. copyFile does each byte
 * transfer through FileChannels. The outcome is reported by return value: copiedPath on success,
 * null otherwise.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import strings.StringTable;

public class DatabaseCopier {

    /**
     * copyDatabases compares keyType with this to choose database-to-backup copying.
     */
    private static final String BACKUP_KEY = StringTable.decode("", "");
    /**
     * copyDatabases compares keyType with this to choose backup-to-database copying.
     */
    private static final String RESTORE_KEY = StringTable.decode("", "");

    private final String TAG = StringTable.decode("", "");

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Handed back by copyDatabases on success; nothing in this class reassigns it.
     */
    public String copiedPath = StringTable.decode("", "");

    public DatabaseCopier(Context context) {
        this.context = context;
    }

    /**
     * Sends the whole source, from position 0 for size() bytes, into the target; FileOutputStream
     * truncates an existing target first. An IOException is printed and rethrown so the caller's
     * catch still sees it, and the finally block closes both channels, checking outChannel for
     * null because its stream may never have opened.
     */
    private void copyFile(File fromFile, File toFile) throws IOException {

        FileChannel inChannel = new FileInputStream(fromFile).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(toFile).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * The folder lives under the external storage root; mkdirs only runs when it is missing, and
     * its result is not checked.
     */
    private static File getExternalDirectory() {
        String path = Environment.getExternalStorageDirectory() + StringTable.decode("", "");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    // Returns copiedPath on success, null on failure or an unknown key
    public String copyDatabases(String keyType) {
        File dbReaderWordsFile = context.getDatabasePath(StringTable.decode("", ""));
        File dbWordsFile = context.getDatabasePath(StringTable.decode("", ""));
        File dbEXWords = context.getDatabasePath(StringTable.decode("", ""));


        File backupDir = new File(getExternalDirectory(), StringTable.decode("", ""));
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        // Backup files reuse each database's file name, so a restore maps each one back to its
        // database by name.
        File dbSharedPreferenceBackupFile = new File(backupDir, dbReaderWordsFile.getName());
        File dbSearchBackupFile = new File(backupDir, dbWordsFile.getName());
        File dbEXWordsBackupFile = new File(backupDir, dbEXWords.getName());

        // keyType must be non-null, since equals is called on it.
        if (keyType.equals(BACKUP_KEY)) {
            try {
                // Creates empty targets where none exist; existing backups stay and copyFile then
                // overwrites them.
                dbSharedPreferenceBackupFile.createNewFile();
                dbSearchBackupFile.createNewFile();
                dbEXWordsBackupFile.createNewFile();
                copyFile(dbReaderWordsFile, dbSharedPreferenceBackupFile);
                copyFile(dbWordsFile, dbSearchBackupFile);
                copyFile(dbEXWords, dbEXWordsBackupFile);
                Log.d(TAG, StringTable.decode("", ""));
                return copiedPath;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, StringTable.decode("", ""));
            }
        } else if (keyType.equals(RESTORE_KEY)) {
            try {
                // Overwrites the live databases; a missing backup file makes copyFile throw, after
                // any earlier files have already been restored.
                copyFile(dbSharedPreferenceBackupFile, dbReaderWordsFile);
                copyFile(dbSearchBackupFile, dbWordsFile);
                copyFile(dbEXWordsBackupFile, dbEXWords);
                Log.d(TAG, StringTable.decode("", ""));
                return copiedPath;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, StringTable.decode("", ""));
            }
        }
        // Reached on an unmatched key or after a caught failure.
        return null;
    }
}
