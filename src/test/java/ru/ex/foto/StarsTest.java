/*
 * Exercises the Stars screen with a 160x120 noise picture placed in AppController.cropped before
 * each setup. Buttons are found by the words they show and clicked with the main looper idled
 * afterwards. The slider moves through its own listener, and touches are built as one- or
 * two-finger MotionEvents. Results are read from toasts, the shown bitmap, the media scan
 * broadcast of a saved file, the started share chooser and the preview's image matrix.
 */
package ru.ex.foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StarsTest {

    Bitmap picture;
    Stars stars;

    /**
     * Hands a noisy picture to Stars the way MainActivity does, and runs its tasks inline.
     */
    @Before
    public void open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        picture = noise(160, 120);
        ((AppController) RuntimeEnvironment.getApplication()).cropped = picture;
        stars = Robolectric.buildActivity(Stars.class).setup().get();
    }

    static Bitmap noise(int width, int height) {
        int[] pixels = new int[width * height];
        // A fixed seed gives the same pixels on every run. Noise compresses poorly, so JPEG sizes
        // change clearly with quality.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is forced to 0xFF so every pixel is opaque, while nextInt(0x1000000)
            // fills the 24 colour bits.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The layout's button that shows this word.
     */
    static View button(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches ignoring case and inside longer text, so the first match wins;
        // get(0) throws if nothing shows the word.
        return found.get(0);
    }

    static void click(Activity activity, String word) {
        button(activity, word).performClick();
        // Idling runs what the click posted, such as toasts and dialogs, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int toastKb() {
        // Takes the number after Kb: in the latest toast, such as 75 from the info toast; \s+
        // allows the spaces the toast puts there.
        Matcher m = Pattern.compile("Kb:\\s+(\\d+)").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Moves the slider to progress and lets go of it, as the user does.
     */
    void slide(int progress) {
        SeekBar seek = (SeekBar) stars.findViewById(R.id.seek);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        // Start, set, stop is the order a real drag gives; setProgress alone would fire only
        // onProgressChanged.
        listener.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        listener.onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap shown() {
        // Read through the static Stars.myImageView field, not through the activity's views.
        return ((BitmapDrawable) Stars.myImageView.getDrawable()).getBitmap();
    }

    @Test
    public void openAndInfoToastTheSize() {
        // 75 equals 160 x 120 x 4 bytes / 1024. The toast comes at open with no tap, and reset
        // clears it so the Info tap must show its own.
        assertEquals("Size:  160x120\n Kb:  75 ", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(stars, "Info");
        assertEquals("Size:  160x120\n Kb:  75 ", ShadowToast.getTextOfLatestToast());

        // The device turns: a new Stars shows the same picture.
        Robolectric.buildActivity(Stars.class).setup().recreate();
        assertFalse(picture.isRecycled());
    }

    @Test
    public void zipPanelTogglesAndHidesItself() {
        View panel = stars.findViewById(R.id.linearLayout);
        click(stars, "Zip");
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(stars, "Zip");
        assertEquals(View.INVISIBLE, panel.getVisibility());

        click(stars, "Zip");
        // Visible at 4.5 s and gone by 5.1 s: the panel hides itself in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void compressionFollowsTheSlider() {
        click(stars, "Zip");
        slide(10);
        int light = toastKb();
        assertEquals("Compression: 10%", ((TextView) stars.findViewById(R.id.countSeek)).getText().toString());
        slide(90);
        // 90% gives a smaller file than 10%, so the size falls as the slider rises.
        assertTrue(toastKb() < light);
        // Compression leaves the shown picture at its 160 pixel width.
        assertEquals(160, shown().getWidth());
    }

    /**
     * Opens the save dialog and taps its row; returns the dialog.
     */
    Dialog save(int row) {
        click(stars, "Save");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.seting);
        // performItemClick needs the row's view, so the adapter builds one; the position and the
        // id are both the row number.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void saveWritesJpegAndPng() throws Exception {
        // The checks below expect row 0 to save a .jpg file and row 1 a .png file.
        for (int row = 0; row < 2; row++) {
            Dialog dialog = save(row);
            assertEquals("Save as", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The last broadcast must be the media scan of the newest file, whose data URI carries
            // the saved path.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            File file = new File(scan.getData().getPath());
            assertEquals("PicturesCrope", file.getParentFile().getName());
            assertTrue(file.getName().endsWith(row == 0 ? ".jpg" : ".png"));
            assertEquals(160, BitmapFactory.decodeFile(file.getPath()).getWidth());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
        }

        // The folder can't be written: the save ends without a "Saved" toast.
        ShadowToast.reset();
        // The folder is emptied first, because delete fails on a folder that still has files.
        for (File saved : stars.root.listFiles()) {
            saved.delete();
        }
        // A plain file with the folder's name makes writing into it fail.
        assertTrue(stars.root.delete() && stars.root.createNewFile());
        save(0);
        // The progress dialog must close even when the save fails, and no toast at all may show.
        assertFalse(stars.pDialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void shareAfterSliderSendsTheFile() throws Exception {
        slide(30);
        click(stars, "Share");

        Intent chooser = shadowOf(stars).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send picture", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The app's private file goes out through its FileProvider, with a read grant.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith(".jpg"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the resolver shows the shared file is readable and still 120 pixels
        // high.
        InputStream in = stars.getContentResolver().openInputStream(uri);
        assertEquals(120, BitmapFactory.decodeStream(in).getHeight());
    }

    @Test
    public void rotateTurnsAQuarterPerTap() {
        click(stars, "Rotate");
        assertEquals(120, shown().getWidth());
        assertEquals(160, shown().getHeight());
        click(stars, "Rotate");
        click(stars, "Rotate");
        click(stars, "Rotate");
        // Four quarter turns must restore the exact pixels, which sameAs compares.
        assertTrue(shown().sameAs(picture));
    }

    @Test
    public void previewPinchZoomsAndDragMoves() {
        View preview = stars.findViewById(R.id.CropImageView);
        // MSCALE_X is the fit scale times the zoom scale, so before any gesture it is the fit
        // alone.
        float fitted = values(preview)[Matrix.MSCALE_X];
        int y = preview.getHeight() / 2;

        touch(preview, MotionEvent.ACTION_DOWN, 70, y);
        // The index shifted into the action bits says finger 1 went down.
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, y, 250, y);
        for (int step = 1; step <= 6; step++) {
            // The fingers spread from 180 px apart to 300 px, 10 px a side per step, so the
            // detector sees a growing span. Since onScale caps the scale at MAX_SCALE, the test
            // asks only for more than 1.2 times.
            touch(preview, MotionEvent.ACTION_MOVE, 70 - 10 * step, y, 250 + 10 * step, y);
        }
        touch(preview, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, y, 310, y);
        touch(preview, MotionEvent.ACTION_UP, 10, y);
        float zoomed = values(preview)[Matrix.MSCALE_X];
        assertTrue(zoomed > fitted * 1.2f);

        // After the zoom the picture overhangs the left edge, so a 30 px drag right stays within
        // fit's clamp and moves it the whole 30 px.
        float x = values(preview)[Matrix.MTRANS_X];
        touch(preview, MotionEvent.ACTION_DOWN, 160, y);
        touch(preview, MotionEvent.ACTION_MOVE, 190, y);
        touch(preview, MotionEvent.ACTION_UP, 190, y);
        assertEquals(x + 30, values(preview)[Matrix.MTRANS_X], 0.01f);
    }

    static float[] values(View view) {
        float[] values = new float[9];
        ((TouchImageView) view).getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Sends the view a touch of one or more fingers, given as x, y pairs.
     */
    static void touch(View view, int action, float... xy) {
        // Each finger takes an x and a y, so count is half the array; the fingers get ids 0, 1 and
        // so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now. The trailing arguments set meta state and buttons to
        // 0, x and y precision to 1, and device, edge flags, source and flags to 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
