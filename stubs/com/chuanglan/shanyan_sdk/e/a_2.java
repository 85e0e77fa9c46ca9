// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), which is not served on Maven
// Central and needs a SIM and the carrier network. The app calls the SDK's types by these short names.
package com.chuanglan.shanyan_sdk.e;

/** ActionListener: events of the authorization page; type 2 is the agreement checkbox (code 1 = checked). */
public interface a_2 {
    void c(int type, int code, String message);
}
