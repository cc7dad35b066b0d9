/*
 * Selects cup size index 4 on the WaterGoalStore singleton and records the current ml and oz
 * totals. It then fills one more cup and checks that each total rose by the index-4 amount for its
 * unit. It also checks that the ml history holds exactly one day carrying the new total. Reading
 * the totals first lets the test compare increases, whatever was already drunk.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.home.WaterGoalProgressFragment;

/** The water goal's rules: a cup tapped on the water screens counts the selected cup size in the unit of the day's goal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterGoalStoreTest {

    @Test
    public void aTappedCupAddsTheSelectedSizeInEitherUnit() {
        Application app = RuntimeEnvironment.getApplication();
        WaterGoalStore store = WaterGoalStore.getInstance();
        store.setSelectedIndex(app, 4);
        int drunkMl = store.getTotalVolume(app, 0);
        int drunkOz = store.getTotalVolume(app, 1);
        // The cup index equals the current cup count, which is one past the last filled cup.
        store.updateCupCount(app, 0, store.getCups(app).size()); // the cup after the filled ones

        // The arrays are read across: ozValues gives the amount added to the ml total, and
        // mlValues the amount added to the oz total, for the same index.
        int cupMl = WaterGoalProgressFragment.ozValues[4]; // unit 0 counts ml, as its goal does
        assertEquals(drunkMl + cupMl, store.getTotalVolume(app, 0));
        assertEquals(drunkOz + WaterGoalProgressFragment.mlValues[4], store.getTotalVolume(app, 1));
        // The unit 0 history must hold a single day, the one just updated.
        HashMap<Long, Float> days = store.getHistoryMap(app, 0);
        assertEquals(1, days.size());
        // A 0.01 tolerance is used because the history holds Float values.
        assertEquals(drunkMl + cupMl, days.values().iterator().next(), 0.01f);
    }
}
