package com.elsavia.basemodule.holder;

/**
 * Posted sticky when the drawer closes; the personal page scrolls back to the top.
 */
public class RefreshScrollEvent {
}
