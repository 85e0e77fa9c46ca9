package com.elsavia.basemodule.holder;

/**
 * Posted when account or enterprise data changed and open pages should reload.
 */
public class RefreshEvent {
}
