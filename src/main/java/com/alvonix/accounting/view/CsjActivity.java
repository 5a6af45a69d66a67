/*
 * Runs the splash-ad screen that sits between the first-launch gate and login, and always leaves
 * for LoginActivity except when a rendered ad arrives null. onCreate calls privacyCheck, which
 * goes through checkPermission to loadSplashAd: it measures the display, builds an ad slot of that
 * size and requests an ad with a 4000 ms timeout. Load failure, render failure, a missing
 * container or a finishing activity, and closing of a shown ad all call goToMainActivity. A shown
 * ad gets a splash listener, plus a download listener whose callbacks are empty when the ad is a
 * download type.
 */
package com.alvonix.accounting.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.alvonix.accounting.R;

public class CsjActivity extends AppCompatActivity {
    /**
     * Passed as the last argument of loadSplashAd, in milliseconds.
     */
    private static final int AD_TIME_OUT = 4000;//开屏广告加载超时时间
    /**
     * Host for the ad view; it is emptied before each ad is shown into it.
     */
    private FrameLayout mIndexContainer;
    private boolean mForceGoMain = false;//是否强制跳转到主页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csj);
        mIndexContainer = this.findViewById(R.id.index_container);
        privacyCheck();
    }

    /**
     * Only delegates to checkPermission, which in turn only calls loadSplashAd, so onCreate
     * reaches the ad request directly.
     */
    public void privacyCheck(){
            checkPermission();
    }
    //直接加载开屏广告
    private void checkPermission(){
            loadSplashAd();
    }

    //    显示开屏广告
    private void loadSplashAd(){
//        获取屏幕宽高
        WindowManager manager= this.getWindowManager();
        // getMetrics gives the app area, which can exclude system bars; the real metrics below
        // replace it on API 17 and later.
        Display display = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int height = 0;
        // On older APIs height stays 0 here and falls back to the app-area height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            display.getRealMetrics( outMetrics );
            height = outMetrics.heightPixels ;
        }
        int width = outMetrics.widthPixels;
        if (height == 0) {
            height = outMetrics.heightPixels;
        }

        // Depends on the SDK having been initialised before this activity starts, which
        // OpenActivity does before launching it.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative( this);
//        设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId( "YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize( width ,height)
                .setExpressViewAcceptedSize( width ,height)
                .setAdLoadType( TTAdLoadType.PRELOAD)
                .build();

//        请求加载广告
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Only logs; the ad is shown from onSplashRenderSuccess, not here.
            @Override
            public void onSplashLoadSuccess() {
                Log.i("","开屏素材加载成功");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.i("","加载开屏素材失败");
                goToMainActivity(); //跳转到APP主页面
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
//                渲染成功，展示开屏广告
                if (csjSplashAd == null){
                    return ;
                }
                // Showing into a finishing activity is skipped in favour of moving on to login.
                if (mIndexContainer != null && !isFinishing()) {
                    mIndexContainer.removeAllViews();  //清空所有子视图
                    // Listeners are attached before showSplashView so the show and close events of
                    // this ad are caught.
                    bindAdListener(csjSplashAd);
                    csjSplashAd.showSplashView(mIndexContainer);
                }else {
                    goToMainActivity(); //跳转到APP主页面
                }
                Log.i("","开屏渲染成功，可以展示开屏");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.i("","开屏渲染失败，跳转到APP主页面");
                goToMainActivity(); //跳转到APP主页面
            }
        }, AD_TIME_OUT);
    }

    //广告监听
    private void bindAdListener(CSJSplashAd ad) {
        bindSplash(ad);
        // 下载类广告
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownload(ad);
        }
    }

    /**
     * The closeType passed to onSplashAdClose is ignored, so every close reason leads to login.
     */
    private void bindSplash(CSJSplashAd ad){
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.i("","开屏展示" );
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.i("","开屏点击" );
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                Log.i("","开屏关闭" );
                goToMainActivity(); //跳转到APP主页面
            }
        });
    }

    private void bindDownload(CSJSplashAd ad){
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * finish() removes the splash screen from the back stack, so pressing back on login does not
     * return to it.
     */
    private void goToMainActivity(){
        startActivity(new Intent(CsjActivity.this, LoginActivity.class));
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
    }

}
