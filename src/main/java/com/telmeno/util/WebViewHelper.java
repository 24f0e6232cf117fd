package com.telmeno.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Loads a page into a WebView, keeping the links it follows inside that WebView, and optionally
 * shows the load progress in a view of the same layout. Callers name this load, attach, loadUrl
 * and loadUrlWithProgress; all go through {@link #loadUrlWithProgress}.
 */
public class WebViewHelper {

    /**
     * @param mode the caller's page kind (WebActivity's "statestate" extra; 1 for the help
     *             dialogs). Pages load the same way in every mode: the callers set the WebView
     *             options for their mode themselves.
     */
    public WebViewHelper(Context context, int mode) {
    }

    /**
     * Loads the url and shows its progress in the view with id progressId. That view is looked up
     * from the WebView's root when progress arrives: in the help dialogs it sits in the dialog's
     * layout, which is not the activity's. It is visible while the page loads and gone after; a
     * ProgressBar also gets the percentage.
     */
    public void loadUrlWithProgress(WebView webView, String url, final int progressId) {
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                View progressView = view.getRootView().findViewById(progressId);
                if (progressView == null) {
                    return;
                }
                if (progressView instanceof ProgressBar) {
                    ((ProgressBar) progressView).setProgress(newProgress);
                }
                progressView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(url);
    }

    /** Loads the url with no progress view. */
    public void loadUrl(WebView webView, String url) {
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    public void loadUrl(WebView webView, String url, int progressId) {
        loadUrlWithProgress(webView, url, progressId);
    }

    public void load(WebView webView, String url, int progressId) {
        loadUrlWithProgress(webView, url, progressId);
    }

    public void attach(WebView webView, String url, int progressId) {
        loadUrlWithProgress(webView, url, progressId);
    }
}
