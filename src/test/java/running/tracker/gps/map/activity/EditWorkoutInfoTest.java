package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.InputDialogs;

import running.tracker.gps.map.R;

/** The workout editor opens, from the details screen's link, on the workout it was given. */
@RunWith(RobolectricTestRunner.class)
public class EditWorkoutInfoTest {

    @Test
    public void editorShowsTheGivenWorkoutAndHidesDelete() {
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        EditWorkoutInfoActivity.WorkoutInfo info = new EditWorkoutInfoActivity.WorkoutInfo();
        info.imageName = "w1";
        info.note = "windy";
        info.distance = 5000;
        info.duration = 25 * 60 * 1000;
        info.dateMillis = System.currentTimeMillis();
        EditWorkoutInfoActivity.startEditor(details, info); // as DetailsActivity.editWorkoutInfo() does
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(99, started.requestCode);

        EditWorkoutInfoActivity editor = Robolectric.buildActivity(EditWorkoutInfoActivity.class, started.intent).setup().get();
        assertFalse(editor.isFinishing());
        assertEquals("25:00", ((TextView) editor.findViewById(R.id.min_number_tv)).getText().toString());
        assertEquals("windy", ((TextView) editor.findViewById(R.id.et_add_a_note)).getText().toString());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, // the note field stays above the keyboard
                editor.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void renameDialogOpensOnALongNameCutToThirtyCharacters() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialogs.showInputDialog(host, 1, "a route name of more than thirty letters", text -> { });
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editTextWeight);
        assertEquals("a route name of more than thir", name.getText().toString());
        assertEquals(30, name.getSelectionStart());
    }
}
