// Stand-in for the Google Mobile Ads SDK (no ad network can be reached here): start-up, with nothing
// to connect to.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, String applicationId) {}
}
