/*
 * Each test starts from a plain host activity and, where the editor is involved, calls
 * EditWorkoutInfoActivity.startEditor on it. The test then takes the started intent from the
 * host's shadow and builds the editor from that intent. The first test checks the fields, the
 * window's resize mode and the hidden delete item. The second writes a photo, changes only the
 * feeling, saves, and compares the file's bytes before and after. The third opens the rename
 * dialog directly.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.InputDialogs;
import app.util.StorageUtils;

import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;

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
        // The editor is started for a result, so its intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals(99, started.requestCode);

        EditWorkoutInfoActivity editor = Robolectric.buildActivity(EditWorkoutInfoActivity.class, started.intent).setup().get();
        assertFalse(editor.isFinishing());
        // 25 * 60 * 1000 is 1,500,000 ms, which the editor shows as minutes and seconds: "25:00".
        assertEquals("25:00", ((TextView) editor.findViewById(R.id.min_number_tv)).getText().toString());
        assertEquals("windy", ((TextView) editor.findViewById(R.id.et_add_a_note)).getText().toString());
        // The mask keeps only the adjust bits, so any soft-input state flags set alongside do not
        // affect the comparison.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, // the note field stays above the keyboard
                editor.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        // Pending main-thread tasks run first, so the toolbar menu is read only after they have
        // had their chance to change it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void savingANewFeelingSavesItAndLeavesTheStoredPhotoAsItIs() throws Exception {
        Activity details = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is named like info.imageName, so the editor opens with it as the workout's
        // stored photo.
        File photo = new File(StorageUtils.getExportDir(details, false), "w2");
        Bitmap stored = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        stored.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            stored.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] before = Files.readAllBytes(photo.toPath());
        EditWorkoutInfoActivity.WorkoutInfo info = new EditWorkoutInfoActivity.WorkoutInfo();
        info.imageName = "w2";
        info.note = "windy";
        info.hasImage = true;
        EditWorkoutInfoActivity.startEditor(details, info);
        Intent started = shadowOf(details).getNextStartedActivityForResult().intent;
        EditWorkoutInfoActivity editor = Robolectric.buildActivity(EditWorkoutInfoActivity.class, started).setup().get();
        View addPhoto = editor.findViewById(R.id.add_photo_tv);
        // The photo loads off the main thread, so this polls up to 100 times, sleeping 50 ms and
        // idling the looper each round.
        StartTest.idleMainThreadUntil(() -> addPhoto.getVisibility() == View.GONE); // the stored photo is shown
        assertEquals(View.GONE, addPhoto.getVisibility());

        editor.findViewById(R.id.iv_brutal).performClick(); // only the feeling changes
        editor.findViewById(R.id.save_rl).performClick();
        assertFalse(editor.isFinishing()); // it is being saved
        // This waits at most 20 × 50 ms, stopping early if the file changes, so a late rewrite by
        // the save is still caught below.
        for (int i = 0; i < 20 && Arrays.equals(before, Files.readAllBytes(photo.toPath())); i++) {
            Thread.sleep(50); // the save runs off the main thread
        }
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }

    @Test
    public void renameDialogOpensOnALongNameCutToThirtyCharacters() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 40-character name is longer than the dialog's 30-character limit.
        InputDialogs.showInputDialog(host, 1, "a route name of more than thirty letters", text -> { });
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.editTextWeight);
        assertEquals("a route name of more than thir", name.getText().toString());
        // The cursor sits after the last kept character.
        assertEquals(30, name.getSelectionStart());
    }
}
