/*
 * Builds the reaction-details pager from a ReactionMessageData: one tab per emoji tally, titled
 * with the emoji and its count, and each page a ReactorListFragment that looks the reactors up
 * again from the messenger by session, message and emoji. setReactionData replaces the data and
 * refreshes the pages; a null data object or a null tally list behaves as no tabs. Only the
 * current page is resumed, and each page's onResume and onPause toggle nested scrolling, so only
 * the visible list scrolls with the surrounding sheet.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * One page per emoji of a message's reactions, titled with the emoji and its count, listing who
 * reacted with it.
 */
public class ReactionEmojiPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    @Nullable
    private ReactionMessageData reactionData;

    public ReactionEmojiPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With this behavior only the page shown is resumed, which the fragment's nested-scrolling
        // switch depends on.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setReactionData(@Nullable ReactionMessageData reactionData) {
        this.reactionData = reactionData;
        // Needed so the pager rereads getCount and the titles after the data changes.
        notifyDataSetChanged();
    }

    private List<EmojiCountItem> counts() {
        // Null data and a null tally list both become an empty list, so getCount is 0 and no page
        // is asked for.
        return reactionData == null || reactionData.getEmojiCounts() == null
                ? Collections.<EmojiCountItem>emptyList() : reactionData.getEmojiCounts();
    }

    @Override
    public int getCount() {
        return counts().size();
    }

    /** The page of the emoji; the first one for an unknown emoji. */
    public int getTabPosition(@Nullable String emoji) {
        List<EmojiCountItem> counts = counts();
        // Returns the first page whose emoji equals the argument; a null or absent emoji falls
        // through to 0.
        for (int i = 0; i < counts.size(); i++) {
            if (counts.get(i).getEmoji().equals(emoji)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        EmojiCountItem item = counts().get(position);
        // E.g. a tally of 3 for 👍 gives the title "👍 3".
        return item.getEmoji() + " " + item.getCount();
    }

    public String getTabContentDescription(int position) {
        EmojiCountItem item = counts().get(position);
        return context.getString(R.string.zm_accessibility_reaction_tab_desc, item.getEmoji(), item.getCount());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ReactorListFragment page = new ReactorListFragment();
        Bundle args = new Bundle();
        // Only the ids and the emoji go into the arguments; a page restored by the FragmentManager
        // is rebuilt from these, and the reactors are read fresh when its view is made.
        args.putString("sessionId", reactionData.getSessionId());
        args.putString("messageId", reactionData.getMessageId());
        args.putString("emoji", counts().get(position).getEmoji());
        page.setArguments(args);
        return page;
    }

    /**
     * The names of the buddies who reacted with one emoji, as the messenger has them.
     */
    public static class ReactorListFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            List<String> names = new ArrayList<>();
            Bundle args = requireArguments();
            ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
            // Each lookup step yields null when its source is missing, which leaves the list empty
            // rather than failing.
            ZoomChatSession session = messenger == null ? null : messenger.getSessionById(args.getString("sessionId"));
            ZoomMessage message = session == null ? null : session.getMessageById(args.getString("messageId"));
            if (message != null) {
                for (String jid : message.getEmojiReactors(args.getString("emoji"))) {
                    ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
                    // A reactor the messenger has no buddy for is listed by its jid.
                    names.add(buddy != null ? buddy.getScreenName() : jid);
                }
            }
            ListView list = new ListView(inflater.getContext());
            list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
            return list;
        }

        /**
         * The sheet drags with the first list below it that nests its scrolling, so only the page
         * shown (the one resumed) does.
         */
        @Override
        public void onResume() {
            super.onResume();
            requireView().setNestedScrollingEnabled(true);
        }

        @Override
        public void onPause() {
            // Turned off before the superclass pause, so the next page resumed is the only one
            // nesting.
            requireView().setNestedScrollingEnabled(false);
            super.onPause();
        }
    }
}
