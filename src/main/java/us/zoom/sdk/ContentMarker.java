/*
 * Empty marker interface that types the argument of SSL certificate-verification notifications.
 */
package us.zoom.sdk;

public interface ContentMarker {
}
