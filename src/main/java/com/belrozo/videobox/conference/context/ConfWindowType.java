/*
 * Names the kinds of conference windows as a closed set of constants.
 */
package com.belrozo.videobox.conference.context;

public enum ConfWindowType {
    Dialog,
    View,
    Tip,
    Texture,
    Context,
    Immersive
}
