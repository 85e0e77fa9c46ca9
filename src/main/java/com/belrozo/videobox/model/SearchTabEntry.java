/*
 * Couples an optional text string with a search tab of the search-tab fragment. Both fields are
 * public, so any holder can reassign them after construction.
 */
package com.belrozo.videobox.model;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.IMSearchTabFragment;

public final class SearchTabEntry {
    @Nullable
    public String text;
    public IMSearchTabFragment.SearchTab tab;

    public SearchTabEntry(@Nullable String str, IMSearchTabFragment.SearchTab searchTab) {
        this.text = str;
        this.tab = searchTab;
    }
}
