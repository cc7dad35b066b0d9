/*
 * Round-trips WaterStore.WaterInfo through the store and through JSON. The first test saves a
 * drink, reads it back, then back-dates goalTime by a day and saves again. The next read returns
 * an emptied drink list with goalTime reset to about now, so the day is judged by goalTime. The
 * second test writes a filled WaterInfo to JSON, reparses the text, and checks each field
 * survives.
 */
package app.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The water store: the day's drinks, kept for today only, and its JSON form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterStoreTest {

    @Test
    public void drinksLoggedTodayAreKeptAndYesterdaysAreCleared() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so the first read starts empty; otherwise the comparison with [250] would also
        // see earlier drinks.
        WaterStore.clearAll(app);
        WaterStore.WaterInfo today = WaterStore.getWaterInfo(app);
        today.drinkList.add(250);
        WaterStore.saveWaterInfo(app, today);
        assertEquals(Arrays.asList(250), WaterStore.getWaterInfo(app).drinkList);

        // 24 × 3600 × 1000 = 86_400_000 ms, so the saved record's time lies a full day back.
        today.goalTime = System.currentTimeMillis() - 24L * 3600 * 1000;
        WaterStore.saveWaterInfo(app, today);
        WaterStore.WaterInfo next = WaterStore.getWaterInfo(app);
        assertTrue(next.drinkList.isEmpty());
        // Within a minute of now shows that goalTime was reset on read rather than kept from the
        // back-dated save.
        assertTrue(System.currentTimeMillis() - next.goalTime < 60_000);
    }

    @Test
    public void jsonKeepsEveryField() throws Exception {
        WaterStore.WaterInfo info = new WaterStore.WaterInfo();
        info.drinkList.addAll(Arrays.asList(200, 300));
        info.goalPosition = 7;
        info.unitType = 0;
        info.unitString = "ml";
        // Going through the string and reparsing checks the text form, not just the same
        // JSONObject instance.
        WaterStore.WaterInfo back = WaterStore.WaterInfo.fromJson(new JSONObject(WaterStore.WaterInfo.toJson(info).toString()));
        assertEquals(info.drinkList, back.drinkList);
        assertEquals(7, back.goalPosition);
        assertEquals(0, back.unitType);
        assertEquals("ml", back.unitString);
        // goalTime is left at its default value and must still come back unchanged.
        assertEquals(info.goalTime, back.goalTime);
    }
}
