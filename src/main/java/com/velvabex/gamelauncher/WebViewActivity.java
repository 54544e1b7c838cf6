package com.velvabex.gamelauncher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.velvabex.gamelauncher.databinding.ActivityWebviewBinding;

/**
 * Shows the page named by the "URL" extra, such as the user agreement, with a close button.
 */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebviewBinding binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The WebView is built in code and hosted in webFrame rather than declared in the layout.
        WebView webView = new WebView(this);
        binding.webFrame.addView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
        // Closing only finishes this page and returns to whatever screen opened it.
        binding.buttonClose.setOnClickListener(v -> finish());
    }
}
