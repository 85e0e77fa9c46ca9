package com.elsavia.basemodule.customedittext;

/**
 * The text watcher the input screens extend, overriding only the callbacks they need.
 */
public class EditTextWatcher extends SimpleTextWatcher {
}
