/*
 * Runs the SecondPage activity, which saves an order row through DbUtils and reads it back while
 * logging each field. The tests open the same xUtils.db file directly to count rows and read
 * ShadowLog's messages under the empty tag to see what was read back.
 */
package com.talrenex.secondpage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The demo database page: saves an order row through xUtils 2's DbUtils and reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecondPageTest {

    /**
     * Messages logged under the empty tag, in the order they were logged.
     */
    private static List<String> readBack() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Opens the same database file DbUtils writes, checks that the first row's id and address are
     * both "123", and returns the row count.
     */
    private static int rows() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xUtils.db", 0, null);
        // The table name is quoted because it contains "$".
        try (Cursor c = db.rawQuery("SELECT id, city, no, address FROM \"com_talrenex_secondpage_SecondPage$order\"", null)) {
            assertEquals(true, c.moveToFirst());
            assertEquals("123", c.getString(0));
            assertEquals("123", c.getString(3));
            return c.getCount();
        }
    }

    @Test
    public void savesTheOrderAndReadsItBack() {
        Robolectric.buildActivity(SecondPage.class).setup();
        assertEquals(1, rows());
        // Four read-back lines, each "test=123".
        assertEquals(List.of("test=123", "test=123", "test=123", "test=123"), readBack());
    }

    @Test
    public void aSecondStartFailsToSaveTheSameIdButStillReadsTheRow() {
        Robolectric.buildActivity(SecondPage.class).setup();
        // Clears the first start's log lines, so only the second start's read-back is counted.
        ShadowLog.clear();
        Robolectric.buildActivity(SecondPage.class).setup();
        // Still one row, because the second save of the same id adds nothing, yet the read-back
        // logs the same four lines.
        assertEquals(1, rows());
        assertEquals(4, readBack().size());
    }
}
