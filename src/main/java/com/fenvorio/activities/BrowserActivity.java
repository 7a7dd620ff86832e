package com.fenvorio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.fenvorio.R;
import com.fenvorio.helper.AdsServer;

/**
 * Shows the "url" extra in a WebView; "IsAdLoad" set to "Yes" also loads an interstitial.
 */
public class BrowserActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        if ("Yes".equals(getIntent().getStringExtra("IsAdLoad"))) {
            AdsServer.LoadInterstitialAdds(this);
        }
    }
}
