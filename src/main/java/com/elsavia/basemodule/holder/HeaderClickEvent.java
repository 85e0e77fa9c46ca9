package com.elsavia.basemodule.holder;

/**
 * Posted sticky when the meetings page header is tapped; the home page opens its drawer.
 */
public class HeaderClickEvent {
}
