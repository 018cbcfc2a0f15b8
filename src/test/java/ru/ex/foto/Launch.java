package ru.ex.foto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test (the default test run skips it): runs the app from its launcher with
 * Robolectric as the host, plays the gallery's part with the picture given as -Dpicture, and
 * writes the Stars screen to target/stars.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        File picture = new File(System.getProperty("picture", "")).getAbsoluteFile();
        MainActivity main = MainActivityTest.pick(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            System.out.println("No picture could be read from " + picture);
            return;
        }
        Stars stars = Robolectric.buildActivity(Stars.class, next).setup().get();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        View screen = stars.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File out = new File("target/stars.png").getAbsoluteFile();
        FileOutputStream fos = new FileOutputStream(out);
        shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        System.out.println("Screen: " + out);
    }
}
