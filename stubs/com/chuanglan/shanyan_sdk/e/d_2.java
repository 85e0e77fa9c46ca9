// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), which is not served on Maven
// Central and needs a SIM and the carrier network. The app calls the SDK's types by these short names.
package com.chuanglan.shanyan_sdk.e;

/** GetPhoneInfoListener: prefetch result. */
public interface d_2 {
    void g(int code, String result);
}
