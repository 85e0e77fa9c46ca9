package com.elsavia.basemodule.holder;

/**
 * Posted sticky when the drawer opens; the personal page reloads its data.
 */
public class PersonalRefreshEvent {
}
