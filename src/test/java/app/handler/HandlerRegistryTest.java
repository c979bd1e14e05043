/*
 * Tests each handler the registry builds by finding it in the registry's handler map and calling
 * its handle method directly with a GET Request, then reading the answer's data. One test instead
 * starts the HTTP server on a free port to see a real request answered 404. Files the handlers
 * should return are first written under external storage by a helper, so each assertion compares a
 * handler's File with one just created. Handlers that read shared singletons, such as FileCache's
 * context, PrefsStore and FileStore, are primed through those stores before the request is made.
 */
package app.handler;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.calralix.blehelper.utils.BLEApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bridge.CryptoUtils;
import app.bridge.FileStore;
import app.bridge.PrefsStore;
import app.http.HttpMethod;
import app.http.Request;
import app.http.Response;
import errors.MissingParamException;
import framework.HttpServer;
import framework.RequestHandler;
import response.DataResponse;

// The registry's mapping paths, methods and parameter names are hidden strings (""), so no real
// request routes to a handler: the server answers every path 404. Each handler is therefore called
// here as the server calls it, with a Request built from a URL whose parameter name is that hidden "".
@RunWith(RobolectricTestRunner.class)
@Config(application = BLEApplication.class)
public class HandlerRegistryTest {
    /**
     * External storage root under Robolectric; the file tests write here and compare the handlers'
     * File answers against paths under it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Builds a fresh HandlerRegistry on every call and uses the first handler of the given class,
     * so only singleton state carries between calls. Returns the Response's getData(), which may
     * be null; a class the map lacks fails with an AssertionError naming it.
     */
    private Object answer(Class<?> kind, String url) {
        for (RequestHandler handler : new HandlerRegistry().getHandlerMap().values()) {
            if (kind.isInstance(handler)) {
                return handler.handle(new Request(HttpMethod.GET, url, null), new Response()).getData();
            }
        }
        throw new AssertionError(kind);
    }

    /**
     * Creates the parent folders, then writes the file's own name as its content, so every file
     * exists and is non-empty before a handler is asked for it.
     */
    private File file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    @Test
    public void unknownPathIsA404OverRealHttp() throws IOException {
        // Port 0 lets the OS pick any free port; getListeningPort reports the one actually bound,
        // which the URL then uses.
        HttpServer server = new HttpServer("127.0.0.1", 0, new HandlerRegistry());
        server.start();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + "/any?=a").openConnection();
            assertEquals(404, conn.getResponseCode());
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop();
        }
    }

    @Test
    public void createCachedFileAnswersTheStoreFileAndRefusesAMissingParam() throws IOException {
        // The store's folder and separator are hidden: a name lands inside only when it brings its own separator.
        assertEquals(file(root, "a.txt"), ((DataResponse) answer(FileHandler.class, "/f?=%2Fa.txt")).getFile());
        assertNull(answer(FileHandler.class, "/f?=a.txt"));
        // The server answers this error with 400.
        assertThrows(MissingParamException.class, () -> answer(FileHandler.class, "/f?other=a"));
        // A missing file is copied from the assets before the answer; there are none, so no file.
        assertNull(answer(FileHandler.class, "/f?=%2Fnone.txt"));
    }

    @Test
    public void getStoredValueReadsTheHiddenKeyFile() {
        // The key file's name is hidden, so it is the storage folder itself: it reads as "".
        root.mkdirs();
        assertEquals("", answer(StatusHandler.class, "/s"));
    }

    @Test
    public void getStoredKeyFetchesTheHiddenUrl() {
        // The key's URL is hidden: NetworkHelper can't fetch it and answers "".
        assertEquals("", answer(TokenHandler.class, "/k"));
    }

    @Test
    public void fetchCachedLinkAnswersFromTheCacheAndFetchesOnAMiss() throws Exception {
        // FileCache keeps the context of the first application it met (the app has one), and its settings.
        Field first = FileCache.class.getDeclaredField("appContext");
        // The field is private and static, so it needs setAccessible, and get(null) reads it
        // without an instance.
        first.setAccessible(true);
        PrefsStore prefs = PrefsStore.getInstance((Context) first.get(null));
        // The link joins the store and the day, whose setting names are hidden: both read "", so "d" links "dd".
        prefs.putString("", "d");
        // Seeds the cache with "cached" under the hex digest of the joined link "dd", so a request
        // on day "d" hits this entry.
        FileStore.getInstance().writeFile("cached", "", CryptoUtils.digestHex("dd"));
        assertEquals("cached", answer(MapPairStringHandler.class, "/l?=x"));
        // Another day misses: NetworkHelper fetches the link, whose request method is hidden: "".
        prefs.putString("", "e");
        // With the day now "e" the link becomes "ee", whose digest has no entry, so the miss path
        // runs.
        assertEquals("", answer(MapPairStringHandler.class, "/l?=x"));
        // The content types are hidden: no type given matches, so there is no content.
        assertNull(answer(SingleKeyStringHandler.class, "/c?=x"));
    }

    @Test
    public void fileHandlersAnswerAFileInsideTheirFolderAndNoneOutside() throws IOException {
        // The app's pictures folder is the one SingleKeyRequestHandler serves; p.png is created
        // there first.
        File picture = file(BLEApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p.png");
        assertEquals(picture, ((DataResponse) answer(SingleKeyRequestHandler.class, "/p?=p.png")).getFile());
        // %2F decodes to a slash, so "../p.png" climbs out of the folder, and the handler gives no
        // data for it.
        assertNull(answer(SingleKeyRequestHandler.class, "/p?=..%2Fp.png"));
        // Folder and file share one hidden param name and hidden separators: both join as "aa".
        File joined = file(root, "aa");
        for (Class<?> kind : new Class<?>[] {SingleKeyHandler.class, MapPairRequestHandler.class, MapPairDataHandler.class}) {
            // MapPairDataHandler is sent "aa" and the other two "a"; all three must answer the
            // same root/aa file.
            assertEquals(joined, ((DataResponse) answer(kind, "/d?=" + (kind == MapPairDataHandler.class ? "aa" : "a"))).getFile());
            // Each of the three answers null when the value climbs out with "../".
            assertNull(answer(kind, "/d?=..%2Fx"));
        }
    }
}
