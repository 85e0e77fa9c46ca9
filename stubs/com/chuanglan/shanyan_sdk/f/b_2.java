// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), which is not served on Maven
// Central and needs a SIM and the carrier network. The app calls the SDK's types by these short names.
package com.chuanglan.shanyan_sdk.f;

/** ConfigPrivacyBean: one agreement link shown on the authorization page. */
public class b_2 {
    private final String name;
    private final String url;

    public b_2(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
