// Stand-in for the Pangle (CSJ) ad SDK, an ad service that is not served; it has no ads.
package com.bytedance.sdk.openadsdk;

/** A location the app may hand to the SDK; the app never gives one. */
public interface LocationProvider {
}
