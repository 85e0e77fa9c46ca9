/*
 * Lists the view modes passed to controllers when their activity is created.
 */
package com.belrozo.videobox.conference.context;

public enum ConfViewMode {
    CONF_MAIN,
    CONF_PLIST,
    CONF_NORMAL
}
