// Stand-in for the full-screen ad of Google's ads SDK, which no registry here serves. There is no
// ad server here, so an ad never loads and isLoaded() answers false.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
