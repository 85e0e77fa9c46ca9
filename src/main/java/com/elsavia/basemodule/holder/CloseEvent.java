package com.elsavia.basemodule.holder;

/**
 * Posted sticky when the personal page is closed; the home page closes its drawer.
 */
public class CloseEvent {
}
