/*
 * Drives ExtraActivity under Robolectric, starting it with a listing URL in its "url" extra. The
 * tests call the WebViewClient and DownloadListener callbacks directly through the WebView's
 * shadow instead of loading real pages. Going offline means clearing the shadowed active network,
 * and assertNoConnectionShown then checks the state the activity falls back to. Main-looper time
 * is advanced by hand, so the timed hiding of the loading cover can be checked to the millisecond.
 */
package com.dorrazo.sinhala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ExtraActivityTest {

    private static final String OLD_LISTING = "https://www.sinhalasongs.lk/sinhala-songs-download";
    private static final String NEW_LISTING = "https://www.sinhalasongs.lk/sinhala-music-songs";

    /**
     * JUnit makes a new instance for each test method, so every test gets its own set-up activity.
     * The view and client fields are read after setup(), so they are that activity's own objects.
     */
    private final ExtraActivity activity = Robolectric.buildActivity(ExtraActivity.class,
            new Intent().putExtra("url", OLD_LISTING)).setup().get();
    private final WebView webView = activity.findViewById(R.id.webView);
    private final ShadowWebView shadowWebView = shadowOf(webView);
    private final WebViewClient client = shadowWebView.getWebViewClient();
    private final View cover = activity.findViewById(R.id.loading_cover);

    /**
     * A null active network is what checkInternetConnection treats as offline, as the last test
     * shows.
     */
    private void goOffline() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Checks the whole no-connection state at once: the cover is shown, the progress bar is gone,
     * the image and message are visible, and the latest toast asks for a connection.
     */
    private void assertNoConnectionShown() {
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageview).getVisibility());
        assertEquals("No internet connection",
                ((TextView) activity.findViewById(R.id.textview1)).getText().toString());
        assertEquals("Connect to the internet and try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheUrlExtraWithJavaScriptAndUpArrow() {
        assertEquals(OLD_LISTING, shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("Sinhala Songs", activity.getTitle().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void finishedPageInjectsScriptAndHidesCoverAfterItsDelay() {
        // Both listing URLs, including a paged one, keep the cover for 2600 ms, and any other page
        // keeps it for 1000 ms. For the song page: idling 999 ms leaves the cover VISIBLE, and one
        // more millisecond makes it GONE.
        String[] pages = {OLD_LISTING + "/page/2", NEW_LISTING, "https://www.sinhalasongs.lk/some-song"};
        long[] delays = {2600, 2600, 1000};
        for (int i = 0; i < pages.length; i++) {
            // onPageStarted comes first, as it would in a real load, before the finish that
            // schedules the hiding.
            client.onPageStarted(webView, pages[i], null);
            client.onPageFinished(webView, pages[i]);
            // Finishing a page loads a javascript: URL into the view, so the last loaded URL is
            // now the script, not the page.
            assertTrue(shadowWebView.getLastLoadedUrl().startsWith("javascript:"));
            ShadowLooper.idleMainLooper(delays[i] - 1, TimeUnit.MILLISECONDS);
            // The page URL is the assertion message, so a failure names the loop step.
            assertEquals(pages[i], View.VISIBLE, cover.getVisibility());
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            assertEquals(pages[i], View.GONE, cover.getVisibility());
        }
    }

    @Test
    public void finishedPageOfflineKeepsCoverWithNoConnectionState() {
        goOffline();
        client.onPageFinished(webView, OLD_LISTING);
        // 5000 ms is past both delays, so it shows that the cover is never hidden later when
        // offline.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNoConnectionShown();
    }

    @Test
    public void tappedLinkLoadsInPlaceOnlyOnline() {
        String link = "https://www.sinhalasongs.lk/a-song";
        // The cover is hidden first, so the next assertion proves the tap showed it again.
        cover.setVisibility(View.GONE);
        // The call returns true online and offline, since the activity handles every link itself
        // instead of letting the WebView follow it.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(link, shadowWebView.getLastLoadedUrl());

        goOffline();
        assertTrue(client.shouldOverrideUrlLoading(webView, link + "-2"));
        // Offline, the new link is not loaded, so the last loaded URL is still the earlier link.
        assertEquals(link, shadowWebView.getLastLoadedUrl());
        assertNoConnectionShown();
    }

    @Test
    public void downloadIsHandedToAViewIntent() {
        String file = "https://www.sinhalasongs.lk/files/song.mp3";
        shadowWebView.getDownloadListener().onDownloadStart(file, "agent", "attachment", "audio/mpeg", 100);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getDataString());
    }

    @Test
    public void backWalksHistoryThenFinishesAndUpFinishesAtOnce() {
        // While the WebView has history, back calls goBack and the activity stays open. Only once
        // no history is left does back finish it.
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A second activity is needed because the first is already finishing. Up finishes it even
        // though its WebView could still go back.
        ExtraActivity other = Robolectric.buildActivity(ExtraActivity.class,
                new Intent().putExtra("url", NEW_LISTING)).setup().get();
        shadowOf((WebView) other.findViewById(R.id.webView)).setCanGoBack(true);
        assertTrue(shadowOf(other).clickMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void checkInternetConnectionNeedsAConnectedActiveNetwork() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        // Both states report the network as available (the fourth argument is true). CONNECTING
        // still gives false, so the check needs a connected network, not just an available one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ExtraActivity.DetectConnection.checkInternetConnection(activity));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(ExtraActivity.DetectConnection.checkInternetConnection(activity));
        goOffline();
        assertFalse(ExtraActivity.DetectConnection.checkInternetConnection(activity));
    }
}
