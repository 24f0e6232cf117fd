/*
 * Shows a page in a WebView that is configured from the launching Intent. An int extra picks a
 * mode (default 1), and the "Title" and "Url" extras set the header text and the page to load.
 * onCreate applies the common settings, then the mode-specific ones, and starts the load through
 * WebViewHelper. Only after that does it install the WebViewClient that routes later navigations.
 * The header back button and the hardware back key read the same mode to choose between stepping
 * back in history and closing, and onDestroy destroys the WebView.
 */
package telmeno.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.widget.util.LocalizedUrls;

import com.garnemex.bd310.R;
import com.telmeno.util.WebViewHelper;

public class WebActivity extends BaseActivity {

    /**
     * Header text from the "Title" extra; it is null when the extra is missing, which onCreate
     * checks before setting it.
     */
    String title = "";
    String url = "";
    /**
     * Intent-supplied mode, read in onCreate and in both back handlers. Mode 1 enlarges text, mode
     * 2 allows mixed content and closes at once on back, and mode 4 loads without the progress
     * view.
     */
    private int mode;
    WebView webView;
    WebViewHelper pageLoader;
    private LocalizedUrls helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The mode defaults to 1 when the extra is absent, so a plain launch gets the largest text
        // size and history-aware back handling.
        mode = getIntent().getIntExtra("statestate", 1);
        findViewById(R.id.web_setting_navi_Right).setOnClickListener(navClickListener);
        findViewById(R.id.web_setting_navi_Back).setOnClickListener(navClickListener);
        webView = (WebView) findViewById(R.id.web_webVi);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // A wide viewport combined with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE makes every load go to the network instead of being served from the HTTP
        // cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Only mode 1 raises the text size; the other modes keep the 100 percent text zoom set
        // above.
        if (mode == 1) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // consume long clicks so no context menu appears
                return true;
            }
        });
        // The same mode is handed to the helper that performs the load further down.
        pageLoader = new WebViewHelper(this, mode);

        helper = new LocalizedUrls();
        title = getIntent().getStringExtra("Title");
        url = getIntent().getStringExtra("Url");

        // Both branches turn on the hardware layer. Mode 2 also lets pages served over https load
        // http content, and only on Lollipop or later, where setMixedContentMode exists.
        if (mode == 2) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.getSettings().setUseWideViewPort(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // The header keeps its layout text when no title extra was given.
        if (title != null) {
            ((TextView) findViewById(R.id.web_Title)).setText(title);
        }
        // Every mode except 4 loads through the progress-reporting call tied to the web_progress
        // view; mode 4 loads with no progress view.
        if (mode != 4) {
            pageLoader.loadUrlWithProgress(webView, url, R.id.web_progress);
        } else {
            pageLoader.loadUrl(webView, url);
        }

        webView.getSettings().setJavaScriptEnabled(true);

        // Every override returns true, so the WebView never navigates on its own. URLs with the
        // listed schemes are sent out as ACTION_VIEW intents through VehicleConnectManager, and
        // all others are reloaded explicitly with view.loadUrl.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // If parsing the URL or starting the intent throws, the method still returns true,
                // so the click is dropped and the current page stays in place.
                try {
                    // these schemes are handed to other apps; everything else loads in this WebView
                    if (url.startsWith("weixin://")
                            || url.startsWith("alipays://")
                            || url.startsWith("mailto:") || url.startsWith("tel:")
                            || url.startsWith("dianping://")
                            || url.startsWith("youku://"))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        VehicleConnectManager.getInstance().startIntent(intent, WebActivity.this);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            // Request-based variant with the same scheme routing as the string version above. On
            // Lollipop and later it reads the address from request.getUrl(); the else branch uses
            // the request's string form.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    try {
                        // these schemes are handed to other apps; everything else loads in this WebView
                        if (url.startsWith("weixin://")
                                || url.startsWith("alipays://")
                                || url.startsWith("mailto:") || url.startsWith("tel:")
                                || url.startsWith("dianping://")
                                || url.startsWith("youku://"))
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            VehicleConnectManager.getInstance().startIntent(intent, WebActivity.this);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    view.loadUrl(url);
                } else {
                    String url = request.toString();
                    try {
                        // these schemes are handed to other apps; everything else loads in this WebView
                        if (url.startsWith("weixin://")
                                || url.startsWith("alipays://")
                                || url.startsWith("mailto:") || url.startsWith("tel:")
                                || url.startsWith("dianping://")
                                || url.startsWith("youku://"))
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            VehicleConnectManager.getInstance().startIntent(intent, WebActivity.this);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    view.loadUrl(url);
                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Handles the two header buttons. The right button always pauses the WebView and closes the
     * screen. The back button depends on the mode.
     */
    private View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.web_setting_navi_Back:
                    // Modes 1, 3 and 4, and any unknown mode, step back through page history while
                    // there is any and close when there is none. Mode 2 pauses the WebView and
                    // closes at once, ignoring history.
                    switch (mode) {
                        case 1:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                        case 2:
                            webView.onPause();
                            finish();
                            break;
                        case 3:
                            if (webView.canGoBack()) {
                                webView.goBack();

                            } else {
                                finish();
                            }
                            break;
                        case 4:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                        default:
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                finish();
                            }
                            break;
                    }

                    break;
                case R.id.web_setting_navi_Right:
                    webView.onPause();
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Hardware back follows the header back button for modes 1 to 4. It is always consumed by
     * returning true, so for any other mode the key neither navigates nor closes. All other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                switch (mode) {
                    case 1:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case 2:
                        webView.onPause();
                        finish();
                        break;
                    case 3:
                        if (webView.canGoBack()) {
                            webView.goBack();

                        } else {
                            finish();
                        }
                        break;
                    case 4:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    default:
                        break;
                }

                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webView is null only if onCreate stopped before assigning it; the WebView is destroyed
     * before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

}
