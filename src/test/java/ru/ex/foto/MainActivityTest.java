/*
 * Plays the gallery's part for MainActivity. pick launches the activity, takes the pick request it
 * sent and answers it with a given result, and jpeg writes a real picture file to hand back. The
 * tests check three things: a readable picture lands in AppController.cropped and opens Stars; a
 * cancel or an unreadable file starts nothing; and Stars' gallery button starts MainActivity
 * again.
 */
package ru.ex.foto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Launches the app as the launcher does and answers its gallery pick.
     */
    static MainActivity pick(int resultCode, Intent data) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // onCreate asked with startActivityForResult; popping that request gives the intent to
        // answer.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The same request also sits among the started activities. Popping it here leaves
        // getNextStartedActivity with only what the result starts, such as Stars.
        shadow.getNextStartedActivity();
        // receiveResult calls onActivityResult with the request code this intent was sent with.
        shadow.receiveResult(pick.intent, resultCode, data);
        return main;
    }

    static Uri jpeg(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A blank bitmap is enough, since the tests read back only the width and height.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPictureOpensInStars() throws Exception {
        // 60 by 40 differs in each side, so a swapped or scaled decode would fail the checks
        // below.
        MainActivity main = pick(Activity.RESULT_OK, new Intent().setData(jpeg(60, 40)));

        Bitmap cropped = ((AppController) main.getApplication()).cropped;
        assertEquals(60, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Stars.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelledPickOrNoPictureStartsNothing() throws Exception {
        MainActivity cancelled = pick(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // An empty file decodes to null in BitmapFactory, so MainActivity must start nothing.
        new FileOutputStream(text).close();
        MainActivity notPicture = pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertNull(shadowOf(notPicture).getNextStartedActivity());
        // cropped stays unset because MainActivity stores only a decoded picture.
        assertNull(((AppController) notPicture.getApplication()).cropped);
    }

    @Test
    public void galleryButtonOfStarsPicksAgain() throws Exception {
        MainActivity main = pick(Activity.RESULT_OK, new Intent().setData(jpeg(30, 20)));
        Stars stars = Robolectric.buildActivity(Stars.class, shadowOf(main).getNextStartedActivity()).setup().get();

        StarsTest.click(stars, "Gallery");

        assertEquals(MainActivity.class.getName(), shadowOf(stars).getNextStartedActivity().getComponent().getClassName());
        // Stars finishing as it starts the picker means only the new MainActivity stays open.
        assertTrue(stars.isFinishing());
    }
}
