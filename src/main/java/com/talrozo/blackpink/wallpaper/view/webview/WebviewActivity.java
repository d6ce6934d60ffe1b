package com.talrozo.blackpink.wallpaper.view.webview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrozo.blackpink.wallpaper.R;
import com.talrozo.blackpink.wallpaper.util.Constants;

/**
 * Shows the page of the "url" extra, which a notification hands on through SplashActivity.
 */
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while the page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        // Links on the page open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The url is loaded as given; LaunchTest checks that a notification's url arrives
        // unchanged.
        webView.loadUrl(getIntent().getStringExtra(Constants.INTENT_EXTRA_URL));
    }
}
