/*
 * Shows the messenger's buddies as a multiple-choice list, checks those whose JID is in
 * preSelectedItems, caps how many can be checked at maxSelectCount, and returns the checked ones
 * on OK. show packs SelectContactsOptions and the caller's Bundle into the intent; onCreate reads
 * them back and fills the list; onClickOk walks the buddies and the list's check state together.
 * Row i of the list always stands for buddies.get(i), so the two must keep the same order.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Picks contacts from the messenger's buddy list. The result (RESULT_OK) carries the caller's
 * result data plus "selectedItems" (the chosen IMAddrBookItems), "groupId" and "isallchecked";
 * the chosen JIDs are also left in selectedResultJids.
 */
public class MMSelectContactsActivity extends ZMActivity {
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_RESULT_DATA = "resultData";

    /**
     * The JIDs chosen last, for the caller to take (and clear).
     */
    @Nullable
    public static ArrayList<String> selectedResultJids;

    /**
     * Serializable so show can put it in the intent as one extra; a fresh instance has every field
     * unset except includeRobot.
     */
    public static class SelectContactsOptions implements Serializable {
        private static final long serialVersionUID = 1L;
        @Nullable
        public String title;
        @Nullable
        public String btnOkText;
        @Nullable
        public String instructionMessage;
        public boolean mFilterZoomRooms;
        public boolean includeRobot = true;
        public boolean mableToDeselectPreSelected;
        public boolean isContainsAllInGroup;
        @Nullable
        public ArrayList<String> preSelectedItems;
        @Nullable
        public List<String> preSelectedSpanItems;
        @Nullable
        public String groupId;
        public boolean inviteChannel;
        public boolean isOnlySameOrganization;
        /**
         * Zero or below means no cap, as the item click check only acts when it is above 0.
         */
        public int maxSelectCount;
    }

    /**
     * Filled once in onCreate; its index matches the row index of listView.
     */
    private final ArrayList<ZoomBuddy> buddies = new ArrayList<>();
    /**
     * Replaced by the intent's options in onCreate; this default stays when the extra is missing
     * or of another type.
     */
    private SelectContactsOptions options = new SelectContactsOptions();
    private ListView listView;

    public static void show(@NonNull Fragment fragment, @NonNull SelectContactsOptions options, int requestCode,
                            @Nullable Bundle resultData) {
        Intent intent = new Intent(fragment.requireContext(), MMSelectContactsActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        intent.putExtra(EXTRA_RESULT_DATA, resultData);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void show(@NonNull Fragment fragment, @Nullable String title, @Nullable String btnOkText,
                            @Nullable String instructionMessage, @Nullable Bundle resultData,
                            boolean onlySameOrganization, int maxSelectCount) {
        SelectContactsOptions options = new SelectContactsOptions();
        options.title = title;
        options.btnOkText = btnOkText;
        options.instructionMessage = instructionMessage;
        options.isOnlySameOrganization = onlySameOrganization;
        options.maxSelectCount = maxSelectCount;
        // Always request code 100, so the caller can tell this result apart only by that code.
        show(fragment, options, 100, resultData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_mm_select_contacts);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (extra instanceof SelectContactsOptions) {
            options = (SelectContactsOptions) extra;
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(options.title);
        TextView instructions = findViewById(R.id.txtInstructions);
        instructions.setText(options.instructionMessage);
        // The instruction line is hidden when no message is given.
        instructions.setVisibility(options.instructionMessage == null ? View.GONE : View.VISIBLE);
        Button okButton = findViewById(R.id.btnOK);
        if (options.btnOkText != null) {
            okButton.setText(options.btnOkText);
        }
        okButton.setOnClickListener(v -> onClickOk());
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            // Without a messenger the list stays empty; OK then returns no items and isallchecked
            // false.
            buddies.addAll(messenger.getAllBuddies());
        }
        ArrayList<String> names = new ArrayList<>();
        for (ZoomBuddy buddy : buddies) {
            names.add(buddy.getScreenName());
        }
        listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < buddies.size(); i++) {
            // A pre-selected JID that matches no buddy is ignored.
            if (options.preSelectedItems != null && options.preSelectedItems.contains(buddies.get(i).getJid())) {
                listView.setItemChecked(i, true);
            }
        }
        // The row's check state has already toggled when this runs, so the count includes the tap.
        // With maxSelectCount 3 and three rows checked, a fourth tap makes the count 4 and
        // unchecks that row again; unchecking is never blocked because it lowers the count.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // at most maxSelectCount (when set)
            if (options.maxSelectCount > 0 && listView.getCheckedItemCount() > options.maxSelectCount) {
                listView.setItemChecked(position, false);
            }
        });
    }

    private void onClickOk() {
        ArrayList<IMAddrBookItem> items = new ArrayList<>();
        ArrayList<String> jids = new ArrayList<>();
        for (int i = 0; i < buddies.size(); i++) {
            if (listView.isItemChecked(i)) {
                items.add(IMAddrBookItem.fromZoomBuddy(buddies.get(i)));
                jids.add(buddies.get(i).getJid());
            }
        }
        // Static, so the JIDs outlive this activity and the caller can read them after the result
        // arrives.
        selectedResultJids = jids;
        Intent data = new Intent();
        Bundle resultData = getIntent().getBundleExtra(EXTRA_RESULT_DATA);
        if (resultData != null) {
            // The caller's bundle goes in first, so the three keys below override any same-named
            // keys in it.
            data.putExtras(resultData);
        }
        data.putExtra("selectedItems", items);
        data.putExtra("groupId", options.groupId);
        // True only when there is at least one buddy and every one is checked: 5 of 5 gives true,
        // 4 of 5 false, 0 of 0 false.
        data.putExtra("isallchecked", !buddies.isEmpty() && jids.size() == buddies.size());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
