/*
 * Shows a web page inside a WebView, with a loading cover, a banner ad and an interstitial ad
 * around it; the page address arrives as the "url" intent extra. Each navigation goes through the
 * WebViewClient. It checks connectivity with DetectConnection and raises the cover, showing either
 * a spinner or an offline image. When a page finishes, a delayed task hides the cover and shows
 * the interstitial if one has loaded. InjectJS runs a script in the page at start, at finish and
 * in some delayed tasks, hiding a fixed set of elements by id and rewriting some text. Back
 * navigation walks the WebView history before it closes the activity.
 */
package com.dorrazo.sinhala;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ExtraActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Cover over the page while it loads or while offline. Only the delayed tasks posted from
     * onPageFinished hide it, so an offline finish leaves it up until another page starts.
     */
    private LinearLayout Loading;
    /**
     * The offline image and progressBar swap with each other: the spinner shows while a page
     * loads, and the image shows when a connection check fails.
     */
    private ImageView connect_img;
    private TextView status;
    private ProgressBar progressBar;

    /**
     * Requested once in onCreate and never requested again here. Each delayed task after a page
     * finish shows it only when isLoaded reports a ready ad.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        setTitle("Sinhala Songs");

        // Back Button -------------------------------------------------------------------------------------------
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize Progress/Dialog ----------------------------------------------------------------------------
        Loading = findViewById(R.id.loading_cover);
        connect_img = findViewById(R.id.imageview);
        progressBar = findViewById(R.id.progressBar1);
        status = findViewById(R.id.textview1);

        // Ads ---------------------------------------------------------------------------------------------------
        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Banner visibility follows the ad callbacks: it is visible once an ad arrives, and it is
        // set to GONE on failure or close so it takes no layout space.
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

        // App ID
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The interstitial is requested at creation so it can load while the first page loads; the
        // ad unit id has to be set before loadAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // WebView -----------------------------------------------------------------------------------------------   
        webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the page's own scripts and for the javascript: URLs that
        // InjectJS loads.
        webSettings.setJavaScriptEnabled(true);

        // MainActivity fills this extra with one of two fixed listing addresses.
        final String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        // Downloads are not handled in the WebView. The download URL goes to whichever app answers
        // an ACTION_VIEW intent, and the other parameters are ignored.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!DetectConnection.checkInternetConnection(ExtraActivity.this)) {
                    Loading.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    connect_img.setVisibility(View.VISIBLE);
                    status.setText("No internet connection");
                    Toast.makeText(ExtraActivity.this, "Connect to the internet and try again", Toast.LENGTH_SHORT).show();
                } else {
                    // The cover goes up before the load, and onPageStarted then resets it to the
                    // spinner state.
                    Loading.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView _view, final String _url, Bitmap _favicon) {
                // Every page start raises the cover, including the first load from onCreate. A
                // programmatic loadUrl does not pass through shouldOverrideUrlLoading.
                InjectJS();
                Loading.setVisibility(View.VISIBLE);
                // Undo an earlier offline state, so the cover shows loading again.
                progressBar.setVisibility(View.VISIBLE);
                connect_img.setVisibility(View.GONE);
                status.setText(R.string.loading);
                super.onPageStarted(_view, _url, _favicon);
            }

            @Override
            public void onPageFinished(WebView _view, final String url) {
                // The script runs again on the finished document. If the connection is gone by
                // now, no delayed task is posted and the cover stays in its offline state.
                InjectJS();
                if (!DetectConnection.checkInternetConnection(ExtraActivity.this)) {
                    progressBar.setVisibility(View.GONE);
                    connect_img.setVisibility(View.VISIBLE);
                    status.setText("No internet connection");
                    Toast.makeText(ExtraActivity.this, "Connect to the internet and try again", Toast.LENGTH_SHORT).show();
                } else {
                    InjectJS();

                    // Ads ----------------------------------------------------------------------
                    // 2600 = 2.6 seconds
                    if (url.contains("https://www.sinhalasongs.lk/sinhala-songs-download")){
                        // For the two listing addresses the cover waits 2600 ms, and the script
                        // runs once more just before the cover lifts. Because contains matches any
                        // address that includes the prefix, deeper pages under it take this branch
                        // too.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                InjectJS();
                                // Exceptions from isLoaded or show are swallowed, so the next line
                                // still hides the cover.
                                try{
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                } catch (Exception ignored){}
                                Loading.setVisibility(View.GONE);
                            }
                        }, 2600);

                    } else if (url.contains("https://www.sinhalasongs.lk/sinhala-music-songs")){
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                InjectJS();
                                try{
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                } catch (Exception ignored){}
                                Loading.setVisibility(View.GONE);
                            }
                        }, 2600);

                    } else {
                        // Any other page waits 1000 ms before the cover lifts, and InjectJS does
                        // not run again in this task.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try{
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                } catch (Exception ignored){}
                                Loading.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }
                super.onPageFinished(_view, url);
            }
        });

    }

    /**
     * Builds one javascript: URL and loads it into the WebView, which runs it against the current
     * document instead of navigating. Each statement checks getElementById before setting display
     * to none, so ids missing from a page are skipped without a script error. One widget gets its
     * innerHTML replaced with a label, and a regex replace over body.innerHTML removes a fixed
     * sentence; reassigning innerHTML rebuilds the body's nodes. The trailing void(0) stops the
     * URL from producing a value that would replace the page.
     */
    private void InjectJS() {
        String jsCode = "javascript: \n" +
                "if (document.getElementById(\"custom_html-3\")) { document.getElementById(\"custom_html-3\").style.display = \"none\"; }\n" +
                "if (document.getElementById(\"custom_html-10\")) { document.getElementById(\"custom_html-10\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_html-12\")) { document.getElementById(\"custom_html-12\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_html-14\")) { document.getElementById(\"custom_html-14\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_html-16\")) { document.getElementById(\"custom_html-16\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_html-18\")) { document.getElementById(\"custom_html-18\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"breadcrumbs\")) { document.getElementById(\"breadcrumbs\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"copyright\")) { document.getElementById(\"copyright\").style.display = \"none\"; }\n" +
                "if (document.getElementById(\"masthead\")) { document.getElementById(\"masthead\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"adunit\")) { document.getElementById(\"adunit\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_post_widget-20552\")) { document.getElementById(\"custom_post_widget-20552\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"hello-bar\")) { document.getElementById(\"hello-bar\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"mobile-menu-container\")) { document.getElementById(\"mobile-menu-container\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"secondary\")) { document.getElementById(\"secondary\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_html-8\")) { document.getElementById(\"custom_html-8\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"breadcrumbs\")) { document.getElementById(\"breadcrumbs\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"colophon\")) { document.getElementById(\"colophon\").style.display = \"none\"; } \n" +
                "if (document.getElementById(\"custom_post_widget-17940\")) { document.getElementById(\"custom_post_widget-17940\").style.display = \"none\"; }\n"+
                "if (document.getElementById(\"custom_post_widget-17602\")) { document.getElementById(\"custom_post_widget-17602\").innerHTML=\"Get Song\"; }\n" +

                // Removing Download Song Title
                "document.body.innerHTML = document.body.innerHTML.replace(/here on sinhalasongs.lk available for free mp3 download!./g, \"\");\n"+

                "void(0)";

        webView.loadUrl(jsCode);
    }

    @Override
    public void onDestroy () {
        // The banner and the WebView are destroyed together with the activity.
        mAdView.destroy();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The Up arrow closes the activity at once, whereas the back key first steps back through the
     * WebView history.
     */
    public boolean onSupportNavigateUp (){
        finish();
        return true;
    }

    @Override
    public void onBackPressed(){
        if(webView.canGoBack() == true){
            webView.goBack();
        } else {
            finish();
        }
    }

    // Detecting Network Connection ----------------------------------------------------
    public static class DetectConnection {
        /**
         * Reports online only when an active network exists and is both available and connected;
         * with no active network it returns false. It runs at each link click and page finish
         * here, and in MainActivity before this activity is launched.
         */
        public static boolean checkInternetConnection(Context context) {
            ConnectivityManager con_manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return con_manager.getActiveNetworkInfo() != null
                    && con_manager.getActiveNetworkInfo().isAvailable()
                    && con_manager.getActiveNetworkInfo().isConnected();
        }
    }

}
