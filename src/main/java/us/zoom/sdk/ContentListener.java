/*
 * IListener sub-interface receiving proxy-setting and SSL certificate-verification notifications,
 * each carrying an opaque marker-typed object.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface ContentListener extends IListener {
    void onProxySettingNotification(ContentItem item);

    void onSSLCertVerifyNotification(ContentMarker marker);
}
