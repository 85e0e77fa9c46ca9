/*
 * Popup listing one check box per speaker, whose choices live in participants. build refills that
 * list each time the popup is shown, carrying over each account's earlier choice. Speakers come
 * first from voiceTexts in their order, then members not already listed. On dismissal, the
 * listener receives the participants list itself. reshowDialog can clear every choice before
 * rebuilding.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.ParticipantBean;
import com.elsavia.meetingsdk.entity.VoiceTextBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the speakers whose subtitles are shown: one check box per speaker of the subtitles (and
 * per member); on closing, the listener gets every speaker with its choice (sn = account id).
 */
public class ParticipantDialog extends PopupWindow {

    public interface OnParticipantDismissListener {
        void onDismiss(List<ParticipantBean> participantList);
    }

    private final Context context;
    private final List<VoiceTextBean> voiceTexts;
    private final List<MemberEntity> members;
    /**
     * Owned here and handed by reference to the listener. build clears and refills it, so a
     * listener that keeps the list sees its contents change at the next show.
     */
    private final List<ParticipantBean> participants = new ArrayList<>();
    private OnParticipantDismissListener listener;

    public ParticipantDialog(Context context, List<VoiceTextBean> voiceTexts, List<MemberEntity> members) {
        super(context);
        this.context = context;
        this.voiceTexts = voiceTexts;
        this.members = members;
        setFocusable(true);
        setOutsideTouchable(true);
        // Runs on every dismissal, including outside touches, which setOutsideTouchable allows.
        // With no listener set, the choices stay in participants until the next build.
        setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss(participants);
            }
        });
    }

    public void setOnParticipantDismissListener(OnParticipantDismissListener l) {
        this.listener = l;
    }

    /** Lists the speakers as they are now, keeping the choices made so far. */
    private void build(boolean landscape) {
        // Keyed by account id, in first-insertion order. A later voice text with an id already
        // seen replaces the name but keeps the position: for A:"Li", B:"Wang", A:"Li2" the result
        // is A→"Li2", B→"Wang".
        Map<String, String> speakers = new LinkedHashMap<>();
        for (VoiceTextBean v : voiceTexts) {
            speakers.put(v.getAccountId(), v.getName());
        }
        for (MemberEntity m : members) {
            // Members are added only when their id is unseen, so a name taken from a voice text
            // wins over the member's user name.
            if (!speakers.containsKey(m.getUserId())) {
                speakers.put(m.getUserId(), m.getUserName());
            }
        }
        // Takes the current choices before participants is cleared; without this snapshot, every
        // rebuild would uncheck everyone.
        Map<String, Boolean> chosen = new LinkedHashMap<>();
        for (ParticipantBean p : participants) {
            chosen.put(p.getSn(), p.isChoose());
        }
        participants.clear();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (Map.Entry<String, String> e : speakers.entrySet()) {
            ParticipantBean p = new ParticipantBean();
            p.setSn(e.getKey());
            p.setName(e.getValue());
            // An id absent from the snapshot gives null, which Boolean.TRUE.equals treats as
            // false, so new speakers start unchecked.
            p.setChoose(Boolean.TRUE.equals(chosen.get(e.getKey())));
            participants.add(p);
            CheckBox box = new CheckBox(context);
            box.setText(e.getValue());
            box.setChecked(p.isChoose());
            // Each box writes straight into its own bean, so toggling changes participants without
            // a rebuild, and the listener sees the final state.
            box.setOnCheckedChangeListener((b, on) -> p.setChoose(on));
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        // In landscape the popup takes half the screen width, for example 1920 px gives 960 px.
        // Otherwise it spans the full width.
        setWidth(landscape ? context.getResources().getDisplayMetrics().widthPixels / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showDialog(boolean landscape, View parent, int gravity, int x, int y) {
        build(landscape);
        showAtLocation(parent, gravity, x, y);
    }

    /** Shows the list again after a turn of the screen (keep: the choices stay). */
    public void reshowDialog(boolean keep, boolean landscape, View parent, int gravity, int x, int y) {
        // Clearing before showDialog means build's snapshot holds only false values, so every
        // speaker comes back unchecked.
        if (!keep) {
            resetSelection();
        }
        showDialog(landscape, parent, gravity, x, y);
    }

    /**
     * Changes only the beans. Check boxes already on screen keep their state until the next build.
     */
    public void resetSelection() {
        for (ParticipantBean p : participants) {
            p.setChoose(false);
        }
    }
}
