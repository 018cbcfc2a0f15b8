/*
 * Holds one bitmap on the application object so activities can share it.
 */
package ru.ex.foto;

import android.app.Application;
import android.graphics.Bitmap;

public class AppController extends Application {

    public Bitmap cropped = null;

    }
