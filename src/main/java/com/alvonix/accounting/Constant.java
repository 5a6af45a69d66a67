/*
 * Static constants shared by the app: a root URL, the displayed app name, an app id, a timeout
 * value of 10000, and code ids for two ad placements.
 */
package com.alvonix.accounting;

public class Constant {
    public static final String ROOT_URL = "https://api.example/accounting/";

    public static final String APP_NAME = "记一笔账";

    public static final String APP_ID = "YOUR_APP_ID";

    public static final long TIME_OUT = 10000L;
    // 横幅广告代码
    public static final String BANNER_AD_CODE_ID = "YOUR_BANNER_AD_CODE_ID";
    // 穿山甲广告代码
    public static final String CSJ_AD_CODE_ID = "YOUR_CSJ_AD_CODE_ID";
}
