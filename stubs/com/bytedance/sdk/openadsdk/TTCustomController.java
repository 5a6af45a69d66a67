// Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not served; it has no ads.
package com.bytedance.sdk.openadsdk;

/** The app's privacy choices for the SDK; by default nothing is allowed and nothing is given. */
public abstract class TTCustomController {
    public boolean alist() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public LocationProvider getTTLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }
}
