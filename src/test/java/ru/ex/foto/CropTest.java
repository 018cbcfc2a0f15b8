/*
 * Drives the Crop screen as a user would. Each test puts a 200x100 noise picture in
 * AppController.cropped, opens Stars, taps its crop button and builds Crop from the intent Stars
 * started. click idles the main looper after each tap, dragCorner works out where FIT_CENTER puts
 * the picture's bottom right corner, and done checks that the crop reached both AppController and
 * Stars' view. The tests then check the result's size, shape and alpha for each crop mode and
 * after a rotation.
 */
package ru.ex.foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    Stars stars;
    Crop crop;

    @Before
    public void open() {
        // Any AsyncTask runs at once on the calling thread, so its work is done before the next
        // line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((AppController) RuntimeEnvironment.getApplication()).cropped = StarsTest.noise(200, 100);
        // The picture must be in place before setup, just as MainActivity sets it before it starts
        // Stars.
        stars = Robolectric.buildActivity(Stars.class).setup().get();
        openCrop();
    }

    /**
     * Stars' crop button, then the Crop screen it starts.
     */
    void openCrop() {
        StarsTest.click(stars, "Crop");
        // getNextStartedActivity pops the intent Stars sent, so a second openCrop builds a new
        // Crop from the second tap.
        crop = Robolectric.buildActivity(Crop.class, shadowOf(stars).getNextStartedActivity()).setup().get();
    }

    void click(int id) {
        crop.findViewById(id).performClick();
        // Idling runs whatever the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Done: the crop goes back into AppController and Stars' view, and Crop closes.
     */
    Bitmap done() {
        click(R.id.buttonDone);
        assertTrue(crop.isFinishing());
        Bitmap result = ((AppController) crop.getApplication()).cropped;
        // assertSame, not equals: the crop must be the very same bitmap object in both places.
        assertSame(result, ((BitmapDrawable) Stars.myImageView.getDrawable()).getBitmap());
        return result;
    }

    /**
     * Drags the bottom right corner of a frame that covers the whole picture by dx, dy view
     * pixels; returns how many view pixels a picture pixel takes.
     */
    float dragCorner(float dx, float dy) {
        View view = crop.findViewById(R.id.cropImageView);
        // FIT_CENTER scales by the smaller of the two ratios; a 400x600 view gives min(2, 6) = 2.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        // The picture is centred, so its right edge is at (400 + 200 * 2) / 2 = 400 for that view.
        float x = (view.getWidth() + 200 * scale) / 2;
        float y = (view.getHeight() + 100 * scale) / 2;
        // A touch on the corner is within slop of both the right and bottom sides, so handle
        // becomes 2 + 8 = 10, a corner and not a move.
        StarsTest.touch(view, MotionEvent.ACTION_DOWN, x, y);
        StarsTest.touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        StarsTest.touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        return scale;
    }

    @Test
    public void doneUntouchedGivesTheWholePicture() {
        Bitmap result = done();
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
    }

    @Test
    public void draggedCornerGivesASmallerCrop() {
        // With scale 2 this asks for a frame 200 - 24 by 100 - 12, so the crop is 176x88.
        float scale = dragCorner(-48, -24);
        Bitmap result = done();
        assertEquals(Math.round(200 - 48 / scale), result.getWidth());
        assertEquals(Math.round(100 - 24 / scale), result.getHeight());
    }

    @Test
    public void fitImageAndCircleKeepTheirShape() {
        click(R.id.buttonFitImage);
        // The assertions expect a 2:1 shape. With scale 2 the drag asks for 170x96; 170 / 96 is
        // under 2, so resize cuts the height to 85, giving 170x85.
        dragCorner(-60, -8);
        Bitmap fit = done();
        assertTrue(fit.getWidth() < 200);
        // The delta of 1 allows for the rounding of width and height in getCroppedBitmap.
        assertEquals(fit.getWidth(), 2 * fit.getHeight(), 1);

        openCrop();
        click(R.id.buttonCircle);
        Bitmap circle = done();
        // The assertions expect the circle to be the largest square in the last crop, so it is as
        // tall as that crop.
        assertEquals(fit.getHeight(), circle.getWidth());
        assertEquals(fit.getHeight(), circle.getHeight());
        // The corner lies outside the oval and stays transparent. The centre is inside and keeps
        // the noise pixels' alpha of 255.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(255, Color.alpha(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2)));
    }

    @Test
    public void rotateSwapsWidthAndHeight() {
        // A quarter turn swaps the sides, and the untouched frame covers the whole turned picture.
        click(R.id.buttonRotateImage);
        Bitmap result = done();
        assertEquals(100, result.getWidth());
        assertEquals(200, result.getHeight());
    }
}
