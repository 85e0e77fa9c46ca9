/*
 * Wraps one certificate verification event, given at construction, as a ContentMarker.
 */
package us.zoom.sdk;

import com.belrozo.videobox.ptapp.VerifyCertEvent;

final class VerifyCertListener implements ContentMarker {
  private VerifyCertEvent verifyCertEvent;

  public VerifyCertListener(VerifyCertEvent event) {
    verifyCertEvent = event;
  }

}
