// Stand-in for the Google Mobile Ads SDK (no ad network can be reached here): a full-screen ad that
// never loads, so isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {}

    public boolean isLoaded() {
        return false;
    }

    public void show() {}
}
