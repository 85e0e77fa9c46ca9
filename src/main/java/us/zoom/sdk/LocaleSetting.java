/*
 * Two locale choices, the default one and a CN one; the comma after the last constant is legal
 * Java.
 */
package us.zoom.sdk;

public enum LocaleSetting {
    ZoomLocale_Def,
    ZoomLocale_CN,
}
