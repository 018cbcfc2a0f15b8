package ru.ex.foto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks the gallery for a picture, hands it to Stars through AppController.cropped,
 * then closes.
 */
public class MainActivity extends Activity {

    final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a file that is no picture, starts nothing: Stars needs a bitmap.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                Bitmap galleryPic = BitmapFactory.decodeStream(is);
                is.close();
                if (galleryPic != null) {
                    ((AppController) getApplication()).cropped = galleryPic;
                    startActivity(new Intent(this, Stars.class));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Stars calls this on an instance made with new, which has no context: the view gives one.
     */
    public void onGaler(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), MainActivity.class));
    }
}
