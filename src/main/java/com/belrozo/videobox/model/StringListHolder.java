/*
 * Keeps a title with its own list of strings, filled from the list the caller passes.
 */
package com.belrozo.videobox.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class StringListHolder {
    @NonNull
    private List<String> items = new ArrayList();
    private String title;

    public StringListHolder(String title, List<String> list) {
        this.title = title;
        // A null list leaves items empty instead of null, which keeps the @NonNull promise. A
        // non-null list is copied in, so later changes to the caller's list don't show here.
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public final String getTitle() {
        return this.title;
    }

    @NonNull
    public final List<String> getItems() {
        // Returns the internal list itself, so edits by a caller change this holder's contents.
        return this.items;
    }
}
