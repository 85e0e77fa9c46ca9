/*
 * Robolectric test of ReactionEmojiDialog. A signed-in user receives a message from Bob and opens
 * the dialog over a MessageItem for that message. The user then picks one emoji from the sample
 * row and one from the full panel. The PanelCallback takes the chat list's place, adding each
 * picked emoji as the user's reaction on the stored message. The test finally reads back which
 * reactions contain the user's own.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ReactionEmojiTest {

    @Test
    public void pickedEmojiBecomesMyReaction() {
        String[] me = backend.BackendTest.engineAccount("13600000009");
        PTApp.getInstance().loginZoom(me[0], me[1].getBytes(), false);
        shadowOf(Looper.getMainLooper()).idle();
        final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy(new ZoomBuddy("bob@example.com", "Bob", "bob@example.com", null));
        messenger.getSessionById("bob@example.com").receiveMessage(new ZoomMessage("m1", "bob@example.com", "Lunch?", null, null));
        // The item identifies the message for the preview and for the callback; it is set as the
        // dialog's data and comes back as the callback's tag.
        final MessageItem mi = new MessageItem();
        mi.messageType = 0;
        mi.sessionId = "bob@example.com";
        mi.messageId = "m1";
        mi.messageText = "Lunch?";

        // The chat list's callback: the picked emoji becomes my reaction to the message.
        ReactionEmojiDialog.PanelCallback chat = new ReactionEmojiDialog.PanelCallback() {
            @Override
            public void sendText(CharSequence emoji, Object tag) {
                // assertSame checks that the dialog hands back the very MessageItem given to
                // setData.
                assertSame(mi, tag);
                messenger.getSessionById(mi.sessionId).getMessageById(mi.messageId)
                        .addEmojiReaction(messenger.getMyself().getJid(), emoji.toString());
            }

            @Override
            public void onLayoutChanged(boolean alignTop, int translationY) {
            }
        };
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class).setup().get();
        ReactionEmojiDialog dialog = new ReactionEmojiDialog.ReactionDialogBuilder(activity)
                .setAnchor(0, 0, 0, 800, chat).setData(mi).create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout preview = dialog.findViewById(R.id.message_view);
        // The preview's first child is a LinearLayout whose first TextView shows the message text.
        assertEquals("Lunch?", ((TextView) ((LinearLayout) preview.getChildAt(0)).getChildAt(0)).getText().toString());
        LinearLayout samples = dialog.findViewById(R.id.reaction_emoji_sample_view);
        // The first sample is sent as a reaction straight away. The last child of the sample row
        // opens the full panel, which is used after idling.
        samples.getChildAt(0).performClick();
        samples.getChildAt(samples.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView panel = dialog.findViewById(R.id.reaction_emoji_panel_view);
        // Clicking panel position 1 sends a second emoji through the same callback.
        panel.performItemClick(null, 1, 1);

        List<String> mine = new ArrayList<>();
        for (IMProtos.EmojiCountInfo info : messenger.getSessionById("bob@example.com").getMessageById("m1")
                .getEmojiCountInfos(me[0])) {
            if (info.getContainMine()) {
                mine.add(info.getEmoji());
            }
        }
        // The user's reactions must be exactly the first sample and the panel pick, in this order.
        assertEquals("[👍, 😁]", mine.toString());
    }
}
