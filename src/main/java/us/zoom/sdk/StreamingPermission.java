/*
 * Lists three streaming permission values: NONE, BY_ADMIN and BY_GIFTURL.
 */
package us.zoom.sdk;

public enum StreamingPermission {
   NONE,
   BY_ADMIN,
   BY_GIFTURL;
}
