/*
 * Lets the user choose who may post in a group: everyone, admins only, or admins plus selected
 * members. onCreateView reads the group id from the arguments, registers a messenger listener, and
 * fills the views from the group's current property and announcer list. A click on a choice calls
 * saveAnnounceType, which re-sends every current group property with the new type and shows a
 * waiting dialog. The result arrives in onGroupAction, which queues work that closes the waiting
 * dialog and then either reloads and redraws or shows an error toast. Choosing members goes
 * through a contact picker started with request code 100.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.group.GroupUtils;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class PostingPermissionsFragment extends ZMDialogFragment implements View.OnClickListener {
  private static final String TAG = "bg";
  private ImageView everyoneIcon;
  private ImageView adminIcon;
  private ImageView adminPlusIcon;
  private TextView specificNamesText;
  private View specificPeoplePanel;
  private String groupId;
  /**
   * Kept so the result task can still close the waiting dialog when it is not found under its tag.
   */
  @Nullable
  ZMDialogFragment waitingDialog;
  // 0: everyone, 1: admins only, 2: admins and selected members
  private int announceType;
  /**
   * Jids of the members allowed to post under type 2. It is refilled from the group in
   * loadGroupSettings and from the picker result in onActivityResult.
   */
  private List<String> selectedJids = new ArrayList<>();
  @NonNull
  private ZoomMessengerUI.IZoomMessengerUIListener zoomMessengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
    @Override
    public void onGroupAction(int result, @NonNull GroupAction groupAction, String groupId) {
      if (StringUtil.isSameString(groupAction.getGroupId(), PostingPermissionsFragment.this.groupId)) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.getMyself() != null) {
          EventTaskManager eventTaskManager = PostingPermissionsFragment.this.getEventTaskManager();
          if (eventTaskManager != null) {
            final int resultCode = result;
            eventTaskManager.push(new EventTaskRunnable("GroupAction.GROUP_DESC") {
              @Override
              public void run(@NonNull EventTaskReceiver iUIElement) {
                PostingPermissionsFragment postingPermissionsFragment =
                    (PostingPermissionsFragment) iUIElement;
                FragmentManager fragmentManager = postingPermissionsFragment.getFragmentManager();
                if (fragmentManager != null) {
                  ZMDialogFragment zMDialogFragment =
                      (ZMDialogFragment) fragmentManager.findFragmentByTag("WaitingDialog");
                  // The dialog is looked up by tag first, with the stored field as the fallback;
                  // in both cases the field is cleared afterwards.
                  if (zMDialogFragment != null) {
                    zMDialogFragment.dismissAllowingStateLoss();
                  } else if (postingPermissionsFragment.waitingDialog != null) {
                    try {
                      postingPermissionsFragment.waitingDialog.dismissAllowingStateLoss();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                  postingPermissionsFragment.waitingDialog = null;
                }
                // A result of 0 means success. The saved state is then read back from the group
                // rather than taken from the click.
                if (resultCode == 0) {
                  postingPermissionsFragment.loadGroupSettings();
                  postingPermissionsFragment.updatePermissionViews();
                  return;
                }
                postingPermissionsFragment.showModifyError(resultCode);
              }
            });
          }
        }
      }
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the listener added in onCreateView, so a recreated view does not leave a second
    // listener registered.
    ZoomMessengerUI.getInstance().removeListener(this.zoomMessengerListener);
  }

  @Override
  public void onClick(@Nullable View view) {
    if (view == null) {
      return;
    }
    if (view.getId() == R.id.btnBack) {
      finishFragment(true);
    } else if (view.getId() == R.id.panelEveryOne) {
      // Choosing the type that is already active does nothing, so no save is sent.
      if (this.announceType != 0) {
        saveAnnounceType(0, null);
      }
    } else if (view.getId() == R.id.panelAdmin) {
      if (this.announceType != 1) {
        saveAnnounceType(1, null);
      }
    } else if (view.getId() == R.id.panelAdminPlus) {
      if (this.announceType != 2) {
        saveAnnounceType(2, null);
      }
      // The member panel is shown at once, before the save result comes back.
      this.specificPeoplePanel.setVisibility(View.VISIBLE);
    } else if (view.getId() == R.id.panelSpecificPeople) {
      MMSelectContactsActivity.SelectContactsOptions selectContactsOptions = new MMSelectContactsActivity.SelectContactsOptions();
      // The picker opens with the current members pre-selected and allows deselecting them, and
      // its result returns to onActivityResult under request code 100.
      selectContactsOptions.preSelectedItems = new ArrayList<>(this.selectedJids);
      selectContactsOptions.btnOkText = getString(R.string.zm_btn_save);
      selectContactsOptions.mFilterZoomRooms = true;
      selectContactsOptions.mableToDeselectPreSelected = true;
      selectContactsOptions.isContainsAllInGroup = false;
      selectContactsOptions.groupId = this.groupId;
      MMSelectContactsActivity.show(this, selectContactsOptions, 100, null);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
    if (requestCode == 100 && resultCode == -1) {
      List list = null;
      if (intent != null) {
        list = (List) intent.getSerializableExtra("selectedItems");
      }
      // The picked list replaces the old one entirely, and a null intent or an empty pick saves
      // type 2 with no members.
      this.selectedJids.clear();
      if (!ZMCollectionUtil.isEmpty(list)) {
        for (IMAddrBookItem jid : (List<IMAddrBookItem>) list) {
          this.selectedJids.add(jid.getJid());
        }
      }
      saveAnnounceType(2, this.selectedJids);
    }
  }

  final void showModifyError(int errorCode) {
    Context context = getActivity();
    if (context == null) {
      return;
    }
    // Code 10 gets the disconnected message. Any other code gets the generic save-failure message,
    // including the 1 that saveAnnounceType passes when the request cannot be sent.
    if (errorCode == 10) {
      showDisconnectedToast();
    } else {
      Toast.makeText(context, context.getString(R.string.zm_mm_description_save_failure_msg_108993), Toast.LENGTH_LONG).show();
    }
  }

  private void showDisconnectedToast() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
  }

  public static void showAsActivity(@Nullable Fragment fragment, String groupId) {
    Bundle bundle = new Bundle();
    bundle.putString("group_id", groupId);
    // Hosts the fragment in SimpleActivity, passing the group id under the "group_id" key that
    // onCreateView reads.
    SimpleActivity.show(fragment, PostingPermissionsFragment.class.getName(), bundle, 0, 3, false, 0);
  }

  /**
   * A missing id, messenger or group returns early and leaves the fields as they were. A null
   * property keeps the old type, but the announcer list is still refreshed.
   */
  final void loadGroupSettings() {
    if (StringUtil.isEmptyOrNull(this.groupId)) {
      return;
    }
    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    ZoomGroup groupById = zoomMessenger.getGroupById(this.groupId);
    if (groupById == null) {
      return;
    }
    IMProtos.zGroupProperty groupProperty = groupById.getGroupProperty();
    if (groupProperty != null) {
      this.announceType = groupProperty.getAnnounceType();
    }
    List<String> announcerJids = GroupUtils.getAnnouncerJids(this.groupId);
    this.selectedJids.clear();
    if (announcerJids != null) {
      this.selectedJids.addAll(announcerJids);
    }
  }

  final void updatePermissionViews() {
    // Shows exactly one check icon for the current type, and an unknown type leaves the views
    // untouched.
    switch (this.announceType) {
      case 0:
        this.specificPeoplePanel.setVisibility(View.GONE);
        this.adminIcon.setVisibility(View.GONE);
        this.adminPlusIcon.setVisibility(View.GONE);
        this.everyoneIcon.setVisibility(View.VISIBLE);
        return;
      case 1:
        this.specificPeoplePanel.setVisibility(View.GONE);
        this.everyoneIcon.setVisibility(View.GONE);
        this.adminIcon.setVisibility(View.VISIBLE);
        this.adminPlusIcon.setVisibility(View.GONE);
        return;
      case 2:
        this.specificPeoplePanel.setVisibility(View.VISIBLE);
        this.everyoneIcon.setVisibility(View.GONE);
        this.adminIcon.setVisibility(View.GONE);
        this.adminPlusIcon.setVisibility(View.VISIBLE);
        // Only type 2 shows member names, so they are refreshed only here.
        updateSpecificNamesText();
        break;
      default:
        return;
    }
  }

  /**
   * Jids with no known buddy are skipped and the names are joined with commas; an empty selection
   * shows the not-set hint instead.
   */
  private void updateSpecificNamesText() {
    if (!ZMCollectionUtil.isEmpty(this.selectedJids)) {
      List arrayList = new ArrayList();
      for (String jid : this.selectedJids) {
        IMAddrBookItem buddyByJid = ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid);
        if (buddyByJid != null) {
          arrayList.add(buddyByJid.getScreenName());
        }
      }
      this.specificNamesText.setText(StringUtil.join(arrayList, ","));
      return;
    }
    this.specificNamesText.setText(getString(R.string.zm_hintl_not_set));
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.zm_posting_permissions, null);
    Bundle arguments = getArguments();
    if (arguments != null) {
      this.groupId = arguments.getString("group_id");
    }
    inflate.findViewById(R.id.btnBack).setOnClickListener(this);
    inflate.findViewById(R.id.panelEveryOne).setOnClickListener(this);
    inflate.findViewById(R.id.panelAdmin).setOnClickListener(this);
    inflate.findViewById(R.id.panelAdminPlus).setOnClickListener(this);
    this.everyoneIcon = inflate.findViewById(R.id.imgEveryone);
    this.adminIcon = inflate.findViewById(R.id.imgAdmin);
    this.adminPlusIcon = inflate.findViewById(R.id.imgAdminPlus);
    this.specificNamesText = inflate.findViewById(R.id.txtSpecificNames);
    this.specificPeoplePanel = inflate.findViewById(R.id.panelSpecificPeople);
    this.specificPeoplePanel.setOnClickListener(this);
    // Registered here and removed in onDestroyView, so group results are handled only while this
    // view exists.
    ZoomMessengerUI.getInstance().addListener(this.zoomMessengerListener);
    // Loading has to come before updatePermissionViews, which reads announceType and selectedJids.
    loadGroupSettings();
    updatePermissionViews();
    return inflate;
  }

  private void saveAnnounceType(int i, List<String> list) {
    if (StringUtil.isEmptyOrNull(this.groupId)) {
      return;
    }
    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
    if (zoomMessenger == null) {
      return;
    }
    ZoomGroup groupById = zoomMessenger.getGroupById(this.groupId);
    if (groupById == null) {
      return;
    }
    IMProtos.zGroupProperty groupProperty = groupById.getGroupProperty();
    // modifyGroupProperty takes the whole property set, so every current value is re-sent
    // unchanged alongside the new type and member list. A false return is reported as error 1.
    if (groupProperty == null || !zoomMessenger.modifyGroupProperty(this.groupId, groupById.getGroupName(), groupById.getGroupDesc(), groupProperty.getIsPublic(), groupProperty.getIsRestrictSameOrg(), groupProperty.getIsNewMemberCanSeeMessageHistory(), groupProperty.getIsMuc(), groupProperty.getIsExternalUsersCanAddExternalUsers(), i, list)) {
      showModifyError(1);
    } else {
      // Success here only means the request was sent; the outcome arrives later through
      // onGroupAction.
      showWaitingDialog();
    }
  }

  private void showWaitingDialog() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager == null) {
      return;
    }
    // The dialog can be cancelled by the user, and the result task looks it up by this same tag.
    this.waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
    this.waitingDialog.setCancelable(true);
    this.waitingDialog.show(fragmentManager, "WaitingDialog");
  }
}
