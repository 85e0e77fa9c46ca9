/*
 * Empty marker interface that types the item passed to proxy-setting notifications.
 */
package us.zoom.sdk;

public interface ContentItem {
}
