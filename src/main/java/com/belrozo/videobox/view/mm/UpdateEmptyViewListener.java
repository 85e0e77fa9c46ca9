package com.belrozo.videobox.view.mm;

/** Told when a result list changes, so the page can show or hide its empty view. */
public interface UpdateEmptyViewListener {
  void onUpdateEmptyView(boolean filterTextEmpty);
}
