/*
 * Checks the state of the app after its first start. Four tables read through AppDatabaseHelper
 * must already hold their rows from the assets, and MainActivity must show its start button and
 * save a screenshot. A second Controller.onCreate must leave the row counts unchanged, so no rows
 * are added twice.
 */
package ir.elmevel.mcmi3exam;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppDatabaseHelper;

import ir.elmevel.mcmi3exam.activity.MainActivity;
import ir.elmevel.mcmi3exam.utils.Controller;

import static ir.elmevel.mcmi3exam.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the Application fills the database from the assets on
 * the first run, and MainActivity shows (its screenshot goes to target/screenshots/main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Counts all rows of the named table through a new readable connection.
     */
    private static long rows(String table) {
        SQLiteDatabase db = new AppDatabaseHelper(context()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void startFillsTheTablesAndShowsMainActivity() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        assertEquals(175, rows("tbl_Question"));
        assertEquals(68, rows("tbl_ScoreConversion"));
        assertEquals(4, rows("tbl_CorrectionXScore"));
        assertEquals(4, rows("tbl_HalfCorrectionXScore"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.butt_StartExam).isShown());
        assertTrue(AppTestSupport.screenshot(activity.getWindow().getDecorView(), "main").length() > 0);
    }

    @Test
    public void aSecondStartDoesNotLoadTheTablesAgain() {
        ((Controller) context()).onCreate();
        assertEquals(175, rows("tbl_Question"));
        assertEquals(68, rows("tbl_ScoreConversion"));
    }
}
