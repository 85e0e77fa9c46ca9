/*
 * Routes context-menu events from a message list to a MessageItemMenu: a click looks up the chosen
 * row in the adapter and passes it to the menu, while show and reaction-emoji events are ignored.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import com.belrozo.videobox.view.mm.message.MessageAdapter;
import com.belrozo.videobox.view.mm.message.MessageListView.ContextMenuListener;

final class ContextMenuClickListener implements ContextMenuListener {
    final MessageItemMenu menu;
    final MessageAdapter messageAdapter;
    
    ContextMenuClickListener(final MessageItemMenu menu, final MessageAdapter messageAdapter) {
        this.menu = menu;
        this.messageAdapter = messageAdapter;
    }
    
    @Override
    public final void onContextMenuClick(final View view, final int n) {
        // The position indexes the adapter, whose entries must be ContextMenuItem instances; any
        // other type throws ClassCastException here.
        final MessageItemMenu.ContextMenuItem contextMenuItem = (MessageItemMenu.ContextMenuItem)this.messageAdapter.getItem(n);
        // A null entry at that position is skipped.
        if (contextMenuItem != null) {
            this.menu.handleContextMenuItem(contextMenuItem);
        }
    }
    
    @Override
    public final void onContextMenuShowed(final boolean b, final int n) {
    }
    
    @Override
    public final void onReactionEmojiClick(final View view, final int n, final CharSequence charSequence, final Object o) {
    }
}
