/*
 * Shows a fixed tutorial web page in a WebView with JavaScript enabled, and lets the back button
 * step back through the page history first.
 */
package com.drarebex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Show_web_learn_loc extends androidx.appcompat.app.AppCompatActivity {

    WebView webView;

    /**
     * Leaves the screen only when the WebView has no earlier page to return to.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_web_learn_loc);
        try {

            webView = findViewById(R.id.webview);
            // A plain WebViewClient keeps links that the user follows inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://shop.example/blog/app-tutorials");


        } catch (Exception e) {
        }
    }

}
