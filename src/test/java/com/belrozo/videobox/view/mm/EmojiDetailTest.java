/*
 * Robolectric tests of EmojiDetailDialogFragment, a bottom sheet with one tab and one list page
 * per reacted emoji. The first test signs in, adds two buddies and a message with reactions, and
 * turns the message's EmojiCountInfos into EmojiCountItems. It then checks the tab titles, the
 * initial tab and who reacted. The second test builds the counts directly and checks that the
 * sheet's scrolling follows the list of the selected tab. Pages are told apart by the emoji string
 * stored under the key emoji in each page's arguments.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class EmojiDetailTest {

    @Test
    public void eachEmojiTabListsWhoReacted() {
        // me[0] serves both as the login and as the user's jid for reactions, and me[1] is passed
        // as bytes to the login call.
        String[] me = backend.BackendTest.engineAccount("13600000007");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy(new ZoomBuddy("bob@example.com", "Bob", "bob@example.com", null));
        messenger.addBuddy(new ZoomBuddy("ann@example.com", "Ann", "ann@example.com", null));
        ZoomMessage message = new ZoomMessage("m1", "bob@example.com", "Lunch?", null, null);
        messenger.getSessionById("bob@example.com").receiveMessage(message);
        // Bob and Ann each add a thumbs-up and the user adds a heart, so tab 0 must read 👍 2 and
        // tab 1 must read ❤ 1.
        message.addEmojiReaction("bob@example.com", "👍");
        message.addEmojiReaction("ann@example.com", "👍");
        message.addEmojiReaction(me[0], "❤");
        List<EmojiCountItem> counts = new ArrayList<>();
        // Passing the user's jid lets each info mark whether it contains the user's own reaction.
        for (IMProtos.EmojiCountInfo info : message.getEmojiCountInfos(me[0])) {
            counts.add(new EmojiCountItem(info));
        }

        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        // setInitialTabKey picks the heart, so the pager opens on item 1 instead of 0.
        EmojiDetailDialogFragment sheet = EmojiDetailDialogFragment.newBuilder(activity)
                .setReactionData(new ReactionMessageData("bob@example.com", "m1", counts))
                .setInitialTabKey("❤")
                .buildAndShow(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = sheet.getView().findViewById(R.id.tablayout);
        assertEquals("👍 2", tabs.getTabAt(0).getText().toString());
        assertEquals("❤ 1", tabs.getTabAt(1).getText().toString());
        ViewPager pager = sheet.getView().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Selecting tab 0 and idling makes sure the thumbs-up page has its view before it is
        // inspected.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();

        // The pages live in the sheet's child fragment manager. The thumbs-up page's ListView
        // lists reactors by display name, Bob before Ann. If no page holds that emoji, the test
        // fails explicitly.
        for (Fragment page : sheet.getChildFragmentManager().getFragments()) {
            if ("👍".equals(page.requireArguments().getString("emoji"))) {
                ListView reactors = (ListView) page.getView();
                assertEquals(2, reactors.getAdapter().getCount());
                assertEquals("Bob", reactors.getAdapter().getItem(0));
                assertEquals("Ann", reactors.getAdapter().getItem(1));
                return;
            }
        }
        throw new AssertionError("no page for the thumbs-up reactions");
    }

    @Test
    public void theSheetScrollsWithTheListOfTheTabShown() {
        List<EmojiCountItem> counts = new ArrayList<>();
        // The counts are built directly, so this test needs no sign-in or messenger.
        counts.add(new EmojiCountItem(new IMProtos.EmojiCountInfo("👍", 2, false, 1)));
        counts.add(new EmojiCountItem(new IMProtos.EmojiCountInfo("❤", 1, false, 2)));
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        EmojiDetailDialogFragment sheet = EmojiDetailDialogFragment.newBuilder(activity)
                .setReactionData(new ReactionMessageData("bob@example.com", "m1", counts))
                .buildAndShow(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = sheet.getView().findViewById(R.id.tablayout);

        for (int tab = 0; tab < 2; tab++) {
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            // BottomSheetBehavior keeps the view it tracks for nested scrolling in the private
            // field nestedScrollingChildRef, read here by reflection. After each tab change it
            // must point at the shown page's list; otherwise the sheet would follow the scroll
            // position of a hidden page.
            WeakReference<View> scrolling = ReflectionHelpers.getField(
                    ((BottomSheetDialog) sheet.getDialog()).getBehavior(), "nestedScrollingChildRef");
            String tracked = null;
            for (Fragment page : sheet.getChildFragmentManager().getFragments()) {
                if (page.getView() != null && page.getView() == scrolling.get()) {
                    tracked = page.requireArguments().getString("emoji");
                }
            }
            // Tabs follow the order of the counts list, so tab n must track the emoji of counts
            // entry n.
            assertEquals(counts.get(tab).getEmoji(), tracked);
        }
    }
}
