/*
 * Runs storage classes under Robolectric: DatabaseCopier against the application context, and the
 * PageDao from the AppDatabase singleton, first on the main thread and then on a worker thread.
 * offMainThread turns whatever a worker call throws into a returned cause, so every DAO call can
 * be checked for its failure type in one loop.
 */
package app.storage;

import static org.junit.Assert.*;

import android.content.Context;

import com.calralix.blehelper.db.AppDatabase;
import com.calralix.blehelper.utils.BLEApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BLEApplication.class)
public class StorageTest {
    /**
     * Submits the call to a new single-thread executor and blocks on get(). ExecutionException
     * wraps what the callable threw, so its cause is returned; null means the call completed.
     */
    private static Throwable offMainThread(Callable<?> call) throws InterruptedException {
        try {
            Executors.newSingleThreadExecutor().submit(call).get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    public void databaseCopierStopsAtTheHiddenDatabaseNameForEveryKey() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseCopier copier = new DatabaseCopier(context);
        // The database names are hidden strings (""), which getDatabasePath refuses before any
        // key is looked at: neither the backup key nor an unknown one gets further.
        for (String key : new String[] {"", "unknown"}) {
            try {
                // Both keys must end in StringIndexOutOfBoundsException; reaching fail() means the
                // call returned normally.
                copier.copyDatabases(key);
                fail();
            } catch (StringIndexOutOfBoundsException expected) {
            }
        }
    }

    @Test
    public void pageDaoRefusesTheMainThreadAndMeetsHiddenSqlOffIt() throws Exception {
        PageDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao();
        // A second getInstance yields the very same DAO object.
        assertSame(dao, AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao());
        try {
            // On the main thread the DAO refuses the query with IllegalStateException, which is
            // why the remaining calls run through offMainThread.
            dao.getAll();
            fail();
        } catch (IllegalStateException expected) {
        }
        // Every statement's SQL and column name is a hidden string (""): an empty statement has no
        // parameter to bind, and an empty query no column to read.
        Callable<?>[] calls = {
            () -> dao.insertPage(new Page(0, "t", "a", "l", "c", 1, 0)),
            () -> { dao.updatePage(new Page()); return null; },
            () -> { dao.deleteById(1); return null; },
            () -> { dao.updateSlot(new Slot(1, 0)); return null; },
            () -> dao.getTitleById(1),
            () -> dao.findByName("t"),
            () -> dao.getAll(),
        };
        for (Callable<?> call : calls) {
            Throwable error = offMainThread(call);
            // String.valueOf(error) is the failure message, so a null (a call that succeeded) or
            // an unexpected exception type shows in the report.
            assertTrue(String.valueOf(error), error instanceof IllegalArgumentException);
        }
    }
}
