/*
 * Shows a web page inside the app, passed in by intent extras for the title, subtitle, URL and a
 * URL type, and keeps a zoom level per URL type across visits. Most URLs are loaded straight into
 * the WebView. For one site, the page is first fetched as text through the app's Volley queue,
 * each object block that wraps an embed is rewritten into an iframe, and the result is loaded as
 * HTML. The WebViewClient callbacks and the menu handlers share the back/forward menu items, which
 * are shown only when the WebView can go that way.
 */
package com.eltedex.mydisneyinfinitycollection.UI.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eltedex.mydisneyinfinitycollection.App;
import com.eltedex.mydisneyinfinitycollection.Helper;
import com.eltedex.mydisneyinfinitycollection.Objects.Volley.StringVolleyRequest;
import com.eltedex.mydisneyinfinitycollection.R;
import com.eltedex.mydisneyinfinitycollection.Settings;
import com.eltedex.mydisneyinfinitycollection.UI.Activities.Base.BaseActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class BrowserActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate and by getKey.
     */
    public static String TITLE = "TITLE";
    public static String SUBTITLE = "SUBTITLE";
    public static String URL = "URL";
    public static String URL_TYPE = "URL_TYPE";
    private WebView webView;
    private ProgressBar progressBar;
    private MenuItem menu_next, menu_previous;
    /**
     * Last zoom seen from the WebView, as a percentage; -1 means no scale change has been
     * reported, so onPause stores nothing.
     */
    private int scale = -1;

    /**
     * Zoom is stored per URL type, so a URL_TYPE of "news" reads and writes the setting
     * "BROWSER_SCALE_news"; a missing extra gives "BROWSER_SCALE_null".
     */
    private String getKey(){
        return "BROWSER_SCALE_" + getIntent().getStringExtra(URL_TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra(SUBTITLE));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        // Restore the zoom level stored for this URL type
        webView.setInitialScale(Settings.getInt(getKey(), 100));

        // Both page start and page finish refresh the back/forward items, because history can
        // change with each navigation; the progress bar is shown while a page loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setVisibilityButtons();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // The WebView reports scale as a factor, so 1.5 is stored as 150, which matches
                // the percentage that setInitialScale takes.
                scale = (int)(newScale * 100);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setVisibilityButtons();
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

        });

        webView.setWebChromeClient(new WebChromeClient());

        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Turns on the overview mode
        webSettings.setLoadWithOverviewMode(true);
        // Turns viewport on so you can have web pages that wrap the viewport and fit in
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString( System.getProperty( "http.agent" ) );

        webSettings.setPluginState(WebSettings.PluginState.ON);
        String url = getIntent().getStringExtra(URL);
        Helper.logDebug("", "Browser Load", "URL: " + url);


        // Alternate path for YT on disneyinfinityfans.com
        if (url.contains("www.disneyinfinityfans.com")){
            Helper.logDebug("", "Browser Load", "Alternate path, fix for YT on DIF");
            progressBar.setVisibility(View.VISIBLE);
            // Receives the raw page text and replaces each object block in turn before handing the
            // edited HTML to the WebView.
            Response.Listener<String> difResponseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Helper.logDebug("", "Browser Load", "Response: " + response);
                    // Parse all objects and replace them to iframe for mobile use
                    int objindex = -1;
                    String short_response = response;

                    // Each pass searches from one past the last match, so an object that has no
                    // usable embed is left in place and the search moves past it; the loop ends
                    // only through the else branch once no further "<object " is found.
                    do{
                        objindex = short_response.indexOf("<object ", objindex+1);
                        // A match at index 0 is treated the same as no match.
                        if (objindex > 0) {

                            int endindex = short_response.indexOf("</object>", objindex+1);
                            if (endindex > objindex) {
                                // The 9 added to endindex is the length of "</object>", so the
                                // closing tag is included; with the object at 100 and "</object>"
                                // at 500, the slice is characters 100 to 508.
                                String obj_html = short_response.substring(objindex, endindex+9);
                                Document doc = Jsoup.parse(obj_html);
                                if (doc != null) {
                                    Elements embd = doc.select("embed");
                                    if (embd.size() > 0 && embd.get(0).hasAttr("src")) {
                                        String src = embd.get(0).attr("src");
                                        String width = "420";
                                        if (embd.get(0).hasAttr("width"))
                                            width = embd.get(0).attr("width");
                                        String height = "315";
                                        if (embd.get(0).hasAttr("height"))
                                            height = embd.get(0).attr("height");

                                        // Width and height default to 420 and 315 when the embed
                                        // lacks them, and the "/v/" path in the source becomes
                                        // "/embed/". The next search starts one past objindex in
                                        // the edited text, which now begins with the iframe, and
                                        // that contains no "<object ".
                                        short_response = short_response.substring(0, objindex) +
                                                buildEmbedFrame(width, height, src.replace("http://www.youtube.com/v/", "http://www.youtube.com/embed/")) +
                                                short_response.substring(endindex + 9);
                                    }

                                }
                            }
                        } else {
                            // Loading with a base URL lets relative links and resources in the
                            // edited HTML resolve against the site.
                            webView.loadDataWithBaseURL("http://www.disneyinfinityfans.com/", short_response, "text/html", "UTF-8", "");
                            break;
                        }


                    } while(true);


                }
            };

            // On a failed request the page is loaded as it is, so the view shows it or its error.
            Response.ErrorListener difErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path does not hide the progress bar itself; onPageFinished does
                    // that when the direct load completes.
                    webView.loadUrl(url);
                }
            };

            StringVolleyRequest stringVolleyRequest = new StringVolleyRequest(getIntent().getStringExtra(URL), null, difResponseListener, difErrorListener);
            // The request runs asynchronously, so the progress bar shown above stays visible until
            // the rewritten page finishes loading.
            App.requestQueue.add(stringVolleyRequest);
        } else { //Normal page to load
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browser, menu);
        menu_next = menu.findItem(R.id.menu_next);
        menu_previous = menu.findItem(R.id.menu_previous);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setVisibilityButtons();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The items are null until onCreateOptionsMenu runs.
     */
    private void setVisibilityButtons(){
        // The page may start loading before the menu exists.
        if (menu_next == null || menu_previous == null)
            return;
        menu_next.setVisible(webView.canGoForward());
        menu_previous.setVisible(webView.canGoBack());
    }

    /**
     * Builds the replacement iframe with the given size and the source plus fixed player query
     * parameters. The trailing line break keeps following content on its own line.
     */
    private static String buildEmbedFrame(String width, String height, String src) {
        Element iframe = new Element(Tag.valueOf("iframe"), "");
        iframe.attr("type", "text/html");
        iframe.attr("width", width);
        iframe.attr("height", height);
        iframe.attr("src", src + "?ps=docs&controls=1");
        iframe.attr("frameborder", "0");
        iframe.attr("allowfullscreen", "");
        return iframe.outerHtml() + "<br/>";
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Only a reported scale above 75 percent is saved, which also skips the -1 default when
        // the user never zoomed.
        if (scale > 75)
            Settings.setInt(getKey(), scale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true so the base class does not process it again.
        switch (item.getItemId()) {

            case android.R.id.home: {
                finish();
                return true;
            }
            // Each navigation is guarded by the same check used for visibility, and the items are
            // refreshed straight away instead of waiting for the next page event.
            case R.id.menu_next: {
                if (webView.canGoForward())
                    webView.goForward();
                setVisibilityButtons();
                return true;
            }
            case R.id.menu_previous: {
                if (webView.canGoBack())
                    webView.goBack();
                setVisibilityButtons();
                return true;
            }
            case R.id.menu_refresh: {
                webView.reload();
                setVisibilityButtons();
                return true;
            }
            case R.id.menu_open_in_browser: {
                Helper.openExternalBrowser(this, webView.getUrl());
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
