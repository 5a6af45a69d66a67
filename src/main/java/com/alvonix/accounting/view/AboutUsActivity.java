/*
 * Shows the about screen: a toolbar titled in code and an underlined link text. Tapping the link
 * hands a fixed web address to an external app. onCreate wires the views and the listener, and
 * goToBeian builds and sends the view intent.
 */
package com.alvonix.accounting.view;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvonix.accounting.R;

// 关于我们
public class AboutUsActivity extends AppCompatActivity {

    private Toolbar tbBack;

    private TextView tvLink;

    /****************************************OnClickListener**********************************************/
    // 前往工信部网站
    private final View.OnClickListener tvLinkOnClickListener = view -> goToBeian();
    /**************************************End OnClickListener********************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay readable on a light bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_about_us);

        // 布局赋值
        tvLink = findViewById(R.id.tv_link);

        // 标题，标记
        tbBack = findViewById(R.id.tb_back);
        tbBack.setTitle("关于我们");
        setSupportActionBar(tbBack);

        // 事件设置
        tvLink.getPaint().setFlags(tvLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Both views come from activity_about_us; if either id is missing there, these calls fail
        // with a null pointer exception.
        tvLink.setOnClickListener(tvLinkOnClickListener);
    }

    // 前往工信部网站
    private void goToBeian() {
        // An implicit ACTION_VIEW intent with no target class, so the system chooses the app, such
        // as a browser, that opens the address.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse("https://beian.miit.gov.cn/");
        intent.setData(contentUrl);
        this.startActivity(intent);
    }

}
