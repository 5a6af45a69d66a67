/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by the "type" extra.
 * Type 1 sets the agreement title and URL. Type 2 sets the privacy title. Any other value,
 * including the default 0, leaves the title unchanged and still loads the privacy page. The
 * toolbar's back icon finishes the screen.
 */
package com.alvonix.accounting.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvonix.accounting.R;

public class PrivacyActivity extends AppCompatActivity {
    private WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        int type = intent.getIntExtra("type",0);
        wvContent = findViewById(R.id.tv_content);
        Toolbar toolbar = findViewById(R.id.tb_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        if(type == 1){
            tvTitle.setText(R.string.use_agree);
        }else if(type == 2){
            tvTitle.setText(R.string.privacy_policy);
        }
        // The toolbar title is blanked so only the custom title TextView shows text.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        toolbar.setNavigationIcon(R.drawable.baseline_chevron_left_24);
        // Any type other than 1 selects the privacy page.
        String url = type == 1 ? "https://docs.example/terms/user.html" : "https://docs.example/terms/privacy.html";
        loadLocalUrl(url);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void loadLocalUrl(String url){
        WebSettings webSettings = wvContent.getSettings();
        // JavaScript, DOM storage and script-opened windows are enabled before loading so the page
        // can use them on its first load.
        webSettings.setJavaScriptEnabled(true);
        // 1.设置 DOM 存储权限
        webSettings.setDomStorageEnabled(true);
        // 2.设置 JavaScript 打开窗口权限
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With a WebViewClient set, link navigation stays inside this WebView instead of opening
        // another app.
        wvContent.setWebViewClient(new WebViewClient());
        webSettings.setDefaultTextEncodingName("utf-8");
        wvContent.loadUrl(url);
    }
}
