/*
 * Screen that inflates the activity_about layout through data binding and loads the address from
 * the intent's URL extra into that layout's web view.
 */
package com.talsatra.vpnclient.ui.webview;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.databinding.WebViewBinding;
import app.ui.BaseActivity;
import com.performarkt.staysafevpn.R;

/**
 * Web page screen: shows the page named by the "URL" extra.
 */
public final class WebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView both sets the layout and returns its binding, typed here as
        // WebViewBinding.
        WebViewBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        binding.webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
