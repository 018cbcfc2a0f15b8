/*
 * Lets the user crop a bitmap read from the application object's shared field, then writes the
 * cropped result back to that field. onCreate wires the buttons, shows the bitmap in the
 * CropImageView and requests a banner and an interstitial ad; the interstitial is shown on destroy
 * if it has loaded. Clicks either change the crop mode directly or start one of two AsyncTasks,
 * whose real work runs in onPostExecute on the UI thread. Both tasks write the same pDialog field.
 */
package ru.ex.foto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileOutputStream;

import ru.ex.foto.CropImageView.RotateDegrees;

public class Crop extends Activity {

    /**
     * Shared by the click listener and both tasks.
     */
    CropImageView cropImageView;

    RelativeLayout mRootLayout;
    /**
     * cropped and bit both refer to the same bitmap read from the application object in onCreate.
     */
    Bitmap cropped, bit;
    BitmapFactory.Options ops2;
    Bitmap croppedImage;
    ProgressDialog pDialog;
    Bitmap galleryPic = null;
    Uri selectedImage, position;
    FileOutputStream fos;
    final int PROGRESS_DLG = 43;
    private AdView adView;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        // Must follow setContentView, since findViews looks up the buttons and root layout in the
        // inflated crop layout.
        findViews();

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        // Bitmap handed over through the application object
        cropped = ((AppController) getApplication()).cropped;

        bit = cropped;

        // The view shows the shared bitmap as given; nothing here checks that one was stored.
        cropImageView.setImageBitmap(bit);

        // Create the adView
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        // Lookup the LinearLayout that holds the banner
        LinearLayout layout = (LinearLayout) findViewById(R.id.AdMobADV);
        // Add the adView to it
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is attached to the AdMobADV container before its ad is requested.
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequesti = new AdRequest.Builder().build();
        // The interstitial starts loading now so it may be ready by the time displayInterstitial
        // runs in onDestroy.
        interstitial.loadAd(adRequesti);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        displayInterstitial();
        finish();
    }

    public void displayInterstitial() {
        // Shows the interstitial only once its load has finished; otherwise nothing is displayed.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Crop and rotate go through AsyncTasks, while the circle and free buttons set the
            // crop mode directly on the view.
            switch (v.getId()) {
                case R.id.buttonDone:
                    new AsyncCrops().execute(cropImageView);
                    break;
                case R.id.buttonRotateImage:
                    new AsyncRota().execute(RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonCircle:
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.buttonFree:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
                    break;
                // This case has no break and falls into default, which only breaks, so the outcome
                // is the same.
                case R.id.buttonFitImage:
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_FIT_IMAGE);
                default:
                    break;
            }
        }
    };

    /**
     * Find the Views in the layout
     */
    private void findViews() {
        // Every button of the switch gets the listener.
        findViewById(R.id.buttonDone).setOnClickListener(btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(R.id.buttonRotateImage).setOnClickListener(btnListener);
        findViewById(R.id.buttonCircle).setOnClickListener(btnListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);

        mRootLayout = (RelativeLayout) findViewById(R.id.layout_root);
    }

    /**
     * Passes the view through doInBackground unchanged; the crop itself runs in onPostExecute on
     * the UI thread.
     */
    class AsyncCrops extends AsyncTask<CropImageView, Void, CropImageView> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Crop.this);
            pDialog.setMessage("Loading Please wait!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }
        @Override
        protected CropImageView doInBackground(CropImageView... cropImageView) {
            CropImageView res = null;
            // With no argument res stays null; onClick always passes exactly one view.
            if (cropImageView.length > 0) {
                res = cropImageView[0];
            }
            return res;
        }
        @Override
        protected void onPostExecute(CropImageView result) {
            super.onPostExecute(result);
            ((AppController) getApplication()).cropped = result.getCroppedBitmap();
            // The cropped bitmap is stored on the application object before Stars.activity is
            // called, so it is in place for that call.
            Stars.activity(Crop.this);
            finish();
            pDialog.dismiss();
        }
    }

    /**
     * Like AsyncCrops, only hands the rotation value through; rotateImage runs on the UI thread in
     * onPostExecute, and each click passes ROTATE_90D.
     */
    class AsyncRota extends AsyncTask<RotateDegrees, Void, RotateDegrees> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Crop.this);
            pDialog.setMessage("Loading Please wait!");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected RotateDegrees doInBackground(RotateDegrees... params) {
            RotateDegrees degrees = null;
            if (params.length > 0)
                {
                degrees = params[0];
                }
            return degrees;
        }
        @Override
        protected void onPostExecute(RotateDegrees result) {
            super.onPostExecute(result);
            cropImageView.rotateImage(result);
            // Dismisses whichever dialog pDialog holds now, which is the one from the most
            // recently started task.
            pDialog.dismiss();
        }

    }

}
