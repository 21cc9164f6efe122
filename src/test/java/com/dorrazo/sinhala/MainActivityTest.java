/*
 * Checks MainActivity's launch screen under Robolectric. Each of the two buttons starts
 * ExtraActivity with one of the two listing URLs in the "url" extra, but only while a connection
 * exists. With no active network, a tap starts nothing and shows a toast asking for a connection.
 * Started activities are read back from the shadow's queue of intents.
 */
package com.dorrazo.sinhala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Returns the intent the click started, or null if it started none. Each call takes one intent
     * off the shadow's queue.
     */
    private Intent tap(int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsButtonsAndHidesBannerWithNoAd() {
        assertEquals("Sinhala Songs", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.old_songs).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_songs).getVisibility());
        // AdView.loadAd posts its no-fill failure to the main looper, so the looper must run
        // before the banner's visibility can show that failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void oldSongsButtonOpensTheOldListing() {
        Intent started = tap(R.id.old_songs);
        assertEquals(ExtraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.sinhalasongs.lk/sinhala-songs-download", started.getStringExtra("url"));
    }

    @Test
    public void newSongsButtonOpensTheNewListing() {
        Intent started = tap(R.id.new_songs);
        assertEquals(ExtraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.sinhalasongs.lk/sinhala-music-songs", started.getStringExtra("url"));
    }

    @Test
    public void buttonsOfflineStartNothingAndAskForAConnection() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int button : new int[] {R.id.old_songs, R.id.new_songs}) {
            // Clears the previous button's toast, so each pass checks only the toast from its own
            // tap.
            ShadowToast.reset();
            assertNull(tap(button));
            assertEquals("Connect to the internet and try again", ShadowToast.getTextOfLatestToast());
        }
    }
}
