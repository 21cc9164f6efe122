/*
 * Start screen that sets up OneSignal push notifications and shows a banner ad. OneSignal is
 * configured to display notifications even while the app is in focus and to keep the subscription
 * when notifications are disabled. The screen offers two handlers that each open ExtraActivity on
 * a fixed listing address passed as the "url" extra. Both handlers check connectivity with
 * ExtraActivity.DetectConnection first and only show a toast when offline.
 */
package com.dorrazo.sinhala;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;

public class MainActivity extends AppCompatActivity {

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("Sinhala Songs");

        // OneSignal ----------------------------------------------------------------------------------------------------
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(false)
                .init();

        // Ads ---------------------------------------------------------------------------------------------------
        mAdView = findViewById(R.id.adView);
        // Banner visibility follows the same callbacks as in ExtraActivity: visible on load, and
        // GONE on failure or close.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdClosed() {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy () {
        // The banner is destroyed together with the activity.
        mAdView.destroy();
        super.onDestroy();
    }

    // START BUTTONS ====================================================================================================
    // Old SINHALA Songs **
    public void old(View v) {
        // The public method taking a View matches the signature an android:onClick layout
        // attribute calls. When offline, only a toast appears and no activity starts. When online,
        // ExtraActivity opens on the old-songs listing, and that address also selects its 2600 ms
        // cover delay.
        if (!ExtraActivity.DetectConnection.checkInternetConnection(MainActivity.this)) {
            Toast.makeText(MainActivity.this, "Connect to the internet and try again", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            // Names ExtraActivity explicitly, and that activity reads the address from the "url"
            // extra.
            intent.setClass(getApplicationContext(), ExtraActivity.class);
            intent.putExtra("url", "https://www.sinhalasongs.lk/sinhala-songs-download");
            startActivity(intent);
        }
    }

    // New SINHALA Songs **
    public void New(View v) {
        // Works like old: offline gives only a toast, and online opens ExtraActivity on the
        // new-songs listing, which also gets the 2600 ms delay there.
        if (!ExtraActivity.DetectConnection.checkInternetConnection(MainActivity.this)) {
            Toast.makeText(MainActivity.this, "Connect to the internet and try again", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), ExtraActivity.class);
            intent.putExtra("url", "https://www.sinhalasongs.lk/sinhala-music-songs");
            startActivity(intent);
        }
    }
}
