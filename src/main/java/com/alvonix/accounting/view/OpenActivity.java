/*
 * Gates first launch on agreement to the user terms, then initialises the SDKs and hands off to
 * CsjActivity. privacyCheck reads the "AGREE" flag from the "file" preferences. If the flag is set
 * it goes straight to goToCsjActivity; otherwise it shows a non-cancelable dialog whose text links
 * open PrivacyActivity. onClickAgree stores the flag, closes the dialog and proceeds, while
 * onClickDisagree ends the process. goToCsjActivity initialises the ad SDK, MMKV and the WebView
 * data directory, in that order, before starting CsjActivity and finishing. This makes the ad SDK
 * and MMKV ready before CsjActivity and LoginActivity call into them.
 */
package com.alvonix.accounting.view;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.alvonix.accounting.Constant;
import com.alvonix.accounting.R;
import com.alvonix.accounting.util.MMKVUtil;

public class OpenActivity extends AppCompatActivity {
    private static final int AD_TIME_OUT = 4000;//开屏广告加载超时时间
    private FrameLayout mIndexContainer;
    /**
     * Kept so onClickAgree and onDestroy can dismiss the agreement dialog.
     */
    private Dialog dialog;
    private boolean mForceGoMain = false;//是否强制跳转到主页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        mIndexContainer = this.findViewById(R.id.index_container);
        privacyCheck();
    }

    /**
     * Assumes the dialog was shown, so it should only be reached from within it.
     */
    public void onClickAgree(View v){
        dialog.dismiss();
        // apply() writes asynchronously; the flag is read again on the next launch by
        // privacyCheck.
        getSharedPreferences( "file" ,MODE_PRIVATE).edit().putBoolean( "AGREE" ,true).apply();
        goToCsjActivity();
    }
    public void onClickDisagree(View v){   //不同意则退出应用
        // Ends the whole process, so no further screens or SDK setup run.
        System.exit(0);
    }

    //    用户是否同意弹窗
    public void showPrivacy(){
        // Inflated with no parent because the view is handed to the dialog through setView.
        View inflate = LayoutInflater.from( this ).inflate(R.layout.dialog_fragment_privacy , null);
        TextView tvAgree = inflate.findViewById(R.id.tv_agree);
        String checkTipsMsg = this.getResources().getString(R.string.check_tips);
        String useAgreeContent = this.getResources().getString(R.string.use_agree_key);
        String privacyContent = this.getResources().getString(R.string.privacy_key);
        // Both keys must occur in the tips string, or indexOf yields -1 and setSpan rejects the
        // range.
        int agreeStartPos = checkTipsMsg.indexOf(useAgreeContent);
        int privacyStartPos = checkTipsMsg.indexOf(privacyContent);
        SpannableString spannableString = new SpannableString(checkTipsMsg);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.press_green)),agreeStartPos,agreeStartPos + useAgreeContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.press_green)),privacyStartPos,privacyStartPos + privacyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(13,true),agreeStartPos,agreeStartPos + useAgreeContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(13,true),privacyStartPos,privacyStartPos + privacyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Same span setup as the login screen's agreement text, but these links do not save any
        // form data; type 1 and 2 select the page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent privacyIntent = new Intent(OpenActivity.this,PrivacyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                privacyIntent.putExtras(bundle);
                startActivity(privacyIntent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },agreeStartPos,agreeStartPos + useAgreeContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent privacyIntent = new Intent(OpenActivity.this,PrivacyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",2);
                privacyIntent.putExtras(bundle);
                startActivity(privacyIntent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        },privacyStartPos,privacyStartPos + privacyContent.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAgree.setHighlightColor(Color.TRANSPARENT);
        // Needed for the ClickableSpans to receive taps.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgree.setText(spannableString);
        // show() comes before the size change because the dialog window must exist before its
        // attributes are changed.
        dialog = new AlertDialog.Builder(OpenActivity.this).setView(inflate).show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizes the dialog to 4/5 of the width and half the height: a 1080 x 2340 display gives
        // 864 x 1170.
        params.width = (screenWidth * 4 / 5);
        params.height = (screenHeight * 1 / 2);
        // Back presses and outside taps do not close the dialog, so the user must choose agree or
        // disagree.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(params);
        // Transparent window background lets the inflated layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void privacyCheck(){
        // The flag defaults to false, so the first launch shows the dialog.
        if (getSharedPreferences( "file" ,MODE_PRIVATE).getBoolean("AGREE",false)){
            goToCsjActivity();
        }else {
            showPrivacy();
        }
    }
    //初始化后进入开屏广告页面
    private void goToCsjActivity(){

//        对 SDK 进行配置
        initTTad();
        //初始化 MMKV
        initMMKV();
        //多进程时为 WebView 设置数据目录后缀
        fixWebViewDataDirectoryBug();

        // CsjActivity starts right after the init call without waiting for the init callback.
        startActivity(new Intent(OpenActivity.this, CsjActivity.class));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaking the dialog window when the activity is destroyed while it
        // is open.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    //初始化穿山甲 SDK
    private void initTTad(){
        // Configures the ad SDK with the app id and name from Constant; debug logging is on and
        // multi-process support is off.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId( Constant.APP_ID ) //应用ID
                .useTextureView(true) //使用TextureView控件播放视频
                .appName( Constant.APP_NAME ) //应用名称
                .titleBarTheme(1) //落地页Titlebar亮黑主题 1：表示黑色
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug( true) //打开调试日志
                .directDownloadNetworkType(4)
                .supportMultiProcess(false) //是否支持多进程，true:支持, false:不支持
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return super.alist();
                    }
                    /**
                     * 是否允许SDK主动使用地理位置信息
                     *
                     * @return true可以获取，false禁止获取
                     */
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                    /**
                     * 当isCanUseLocation=false时，可传入地理位置信息，sdk使用您传入的地理位置信息代码定向投放
                     */
                    @Override
                    public LocationProvider getTTLocation() {
                        return super.getTTLocation();
                    }
                    /**
                     * 是否允许SDK主动使用手机硬件参数，如：imei
                     *
                     * @return true可以使用，false禁止使用
                     */
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                    /**
                     * 当isCanUsePhoneState=false时，可传入imei信息，sdk使用您传入的imei信息代码定向投放
                     */

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }
                    /**
                     * 是否允许SDK主动使用WRITE_EXTERNAL_STORAGE权限
                     *
                     * @return true可以使用，false禁止使用
                     */
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return super.isCanUsePermissionRecordAudio();
                    }
                })
                .build(), new TTAdSdk.InitCallback() {
            // Both outcomes are only logged; no code here waits on them.
            @Override
            public void success() {
                Log.i("","成功");
            }
            @Override
            public void fail(int code, String msg) {
                Log.i("","失败");
            }
        });
    }

    //初始化
    private void initMMKV(){
        //初始化
        MMKVUtil.init(this.getApplicationContext());
    }
    //修复WebView的BUG
    private void fixWebViewDataDirectoryBug() {
        // Application.getProcessName exists only from API 28, the same level that allows a data
        // directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = this.getPackageName();
            // The main process is named after the package, so only other processes get a separate
            // WebView data directory; this must happen before any WebView is created in that
            // process.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
