import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import app.pedometer.PedometerDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaffoldTest {
    @Test
    public void pedometerTableTakesADay() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new PedometerDbHelper(app, "p.db", null, 1).getWritableDatabase();
        db.execSQL("INSERT INTO pedometer (date, info) VALUES (?, ?)", new Object[]{20261215, "{}"});
        assertEquals(app.getString(running.tracker.gps.map.R.string.app_name), "Map Runner");
    }
}
