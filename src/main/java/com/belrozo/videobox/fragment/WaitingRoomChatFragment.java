/*
 * Runs a waiting-room chat screen: a message list plus the current chat target, chatItem.
 * onCreateView works out whether the meeting is a webinar and whether the user counts as an
 * attendee. It then restores or fetches chatItem, registers a weakly bound handler for four event
 * types, and fills in a default target if none is set yet. The handler passes received and deleted
 * messages to the list, and closes the screen when a status for command 39 does not report 1. On
 * reason-0 user events it queues a task that looks up a stale webinar target again. onDestroyView
 * unregisters the handler, and onSaveInstanceState keeps chatItem under the key that onCreateView
 * reads back.
 */
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.listener.state.ChatMessage;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.listener.WeakUICommandHandler;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.util.ZoomQABuddyUtil;
import com.belrozo.videobox.utils.meeting.MeetingHandlerRegistry;
import com.belrozo.videobox.view.ConfChatAttendeeItem;
import com.belrozo.videobox.view.ConfChatListViewForWaitingRoom;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public class WaitingRoomChatFragment extends ZMDialogFragment implements View.OnClickListener {
    /**
     * The same static set is used for both registering and unregistering, so the two calls match.
     * It is filled once in the static block below.
     */
    private static final HashSet<UICmdType> chatEventTypes = new HashSet<UICmdType>();
    private ConfChatListViewForWaitingRoom chatListView;
    /**
     * isWebinar and chatItem are package-private so that the nested handler's queued task can read
     * and replace them.
     */
    boolean isWebinar;
    private boolean isAttendee;
    @Nullable
    ConfChatAttendeeItem chatItem;

    @Nullable
    private ChatUiCommandHandler uiHandler;

    /**
     * The handler holds the fragment through mRef. Each callback returns false when that reference
     * or the fragment is gone.
     */
    private static final class ChatUiCommandHandler extends WeakUICommandHandler<WaitingRoomChatFragment> {
        public ChatUiCommandHandler(@NonNull final WaitingRoomChatFragment fragment) {
            super(fragment);
        }

        @Override
        public final <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
            ZMLog.log(getClass().getName(), "handleUICommand cmd=%s", new Object[] {cmd.toString()});
            if (mRef == null) {
                return false;
            }
            WaitingRoomChatFragment fragment = mRef.get();
            if (fragment == null) {
                return false;
            }
            UICmdType type = cmd.getType();
            T data = cmd.getData();
            // Only a CmdResult for command 39 is consumed here; any other command or payload
            // returns false.
            if (type == UICmdType.CONF_CMD_STATUS_CHANGED) {
                if (data instanceof CmdResult) {
                    CmdResult result = (CmdResult) data;
                    if (result.getCmd() == 39) {

                        boolean succeeded;
                        // A result of 1 counts as success and keeps the chat open. Any other
                        // value, for example 0, dismisses the fragment.
                        if (result.getResult() == 1) {
                            succeeded = true;
                        } else {
                            succeeded = false;
                        }
                        if (!succeeded) {
                            fragment.dismiss();
                        }
                        return true;
                    }
                }
                return false;
            } else if (type == UICmdType.CHAT_MESSAGE_RECEIVED) {
                if (data instanceof ChatMessage) {
                    fragment.chatListView.onChatMessageReceived((ChatMessage) data);
                    // After the list adds the message, only a ConfActivity host is asked to
                    // refresh its chat state.
                    if (fragment.getActivity() instanceof ConfActivity) {
                        ((ConfActivity) fragment.getActivity()).refreshChatState();
                    }
                }
                // Returns true even when the payload is not a ChatMessage, so the event counts as
                // handled either way.
                return true;
            } else if (type == UICmdType.CHAT_MESSAGE_DELETED) {
                if (data instanceof String) {
                    String msgID = (String) data;
                    // Null or empty message ids are ignored.
                    if (!StringUtil.isEmptyOrNull(msgID)) {
                        if (fragment.chatListView != null) {
                            fragment.chatListView.onChatMessageDeleted(msgID);
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public final boolean onUserEvents(boolean isFirstPage, int reason, @NonNull final List<UserEvent> list) {
            if (mRef == null) {
                return false;
            }
            WaitingRoomChatFragment fragment = mRef.get();
            if (fragment == null) {
                return false;
            }
            // Only reason 0 triggers work, and the event list is never read. The check is pushed
            // as a task onto the fragment's event task manager instead of running inline.
            if (reason == 0) {
                fragment.getNonNullEventTaskManagerOrThrowException().push(new EventTaskRunnable() {
                    @Override
                    public final void run(@NonNull EventTaskReceiver target) {
                        // The fragment is taken from the target the task manager hands over, not
                        // from the outer weak reference.
                        WaitingRoomChatFragment fragment = (WaitingRoomChatFragment) target;
                        // A private webinar chat target whose node id is no longer known is looked up again by jid
                        if (fragment.isWebinar && fragment.chatItem.nodeID != 0 && fragment.chatItem.nodeID != 1 && ZoomQABuddyUtil.getBuddyByNodeId(fragment.chatItem.nodeID) == null) {
                            // Example: a target with nodeID 5 that getBuddyByNodeId no longer
                            // finds is looked up by its jid. If that lookup also fails, the old
                            // item is kept. Node ids 0 and 1 never reach this lookup.
                            ZoomQABuddy buddy = ZoomQABuddyUtil.getBuddyByJid(fragment.chatItem.jid);
                            if (buddy != null) {
                                fragment.chatItem = new ConfChatAttendeeItem(buddy);
                                fragment.initChatItem();
                            }
                        }
                    }
                });
            }
            return true;
        }
    }

    public static void show(@Nullable ZMActivity activity) {
        if (activity != null) {
            // A null activity does nothing; the fragment is started by class name in normal
            // conference view mode.
            SimpleInMeetingActivity.show(activity, ConfViewMode.CONF_NORMAL.ordinal(), WaitingRoomChatFragment.class.getName(), null, 0, 3, false, 0);
        }
    }

    static {
        // These are the three command types handleUICommand branches on, plus USER_EVENTS.
        chatEventTypes.add(UICmdType.CHAT_MESSAGE_DELETED);
        chatEventTypes.add(UICmdType.CHAT_MESSAGE_RECEIVED);
        chatEventTypes.add(UICmdType.CONF_CMD_STATUS_CHANGED);
        chatEventTypes.add(UICmdType.USER_EVENTS);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_message_for_waiting_room, container, false);
        this.chatListView = view.findViewById(R.id.chatListView);
        // attendee starts as true, so in a webinar the user is treated as an attendee unless a
        // present QA component reports otherwise.
        boolean attendee = true;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        this.isWebinar = confContext != null && confContext.isWebinar();
        if (this.isWebinar) {
            ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
            if (component != null && !component.isWebinarAttendee()) {
                attendee = false;
            }
            this.isAttendee = attendee;
        } else {
            // Outside webinars, hosts and co-hosts are not attendees. If getMyself returns null,
            // isAttendee keeps its earlier value, which is false for a new instance.
            CmmUser me = ConfMgr.getInstance().getMyself();
            if (me != null) {
                this.isAttendee = (me.isHost() || me.isCoHost()) ? false : true;
            }
        }
        // A saved item wins over everything else. ConfDataHelper's item is used only when none was
        // saved, and initChatItem fills a default when both are null.
        if (savedInstanceState != null) {
            this.chatItem = (ConfChatAttendeeItem) savedInstanceState.getSerializable("EXTRA_CHAT_ITEM");
        }
        // The handler is reused when the view is recreated and is pointed at this fragment again.
        // Every registration here is paired with the unregister in onDestroyView.
        if (this.uiHandler == null) {
            this.uiHandler = new ChatUiCommandHandler(this);
        } else {
            this.uiHandler.setTarget(this);
        }
        MeetingHandlerRegistry.registerHandler(this, ConfWindowType.Dialog, this.uiHandler, chatEventTypes);
        if (this.chatItem == null) {
            this.chatItem = ConfDataHelper.getInstance().getmConfChatAttendeeItem();
        }
        initChatItem();
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list resumes after super.onResume and pauses before super.onPause, so it is active
        // only while the parent is.
        this.chatListView.onParentResume();
        if (getActivity() instanceof ConfActivity) {
            ((ConfActivity) getActivity()).refreshChatState();
        }
    }

    @Override
    public void onPause() {
        this.chatListView.onParentPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (this.uiHandler != null) {
            MeetingHandlerRegistry.unregisterHandler(this, ConfWindowType.Dialog, this.uiHandler, chatEventTypes);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The item is saved under the key that onCreateView reads. A null item is stored as null,
        // and initChatItem then picks a default again after restore.
        outState.putSerializable("EXTRA_CHAT_ITEM", this.chatItem);
    }

    /**
     * Acts only when chatItem is null and picks a default target. A webinar gets the all-panelists
     * item with node id 1. A non-webinar attendee whose chat privilege is 3 gets the host's item.
     * Everyone else gets the everyone item with node id 0. It returns with chatItem still null
     * when the conference status, user list or host is missing, so a later call can try again.
     */
    final void initChatItem() {
        if (this.chatItem == null) {
            ConfChatAttendeeItem item;
            if (this.isWebinar) {
                item = new ConfChatAttendeeItem(getString(R.string.zm_webinar_txt_all_panelists), null, 1, null, -1);
                this.chatItem = item;
                return;
            } else if (this.isAttendee) {
                CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
                if (confStatusObj == null) {
                    return;
                }
                // Any privilege value other than 3, for example 1, falls through to the everyone
                // item.
                if (confStatusObj.getAttendeeChatPriviledge() == 3) {
                    CmmUserList userlist = ConfMgr.getInstance().getUserList();
                    if (userlist == null) {
                        return;
                    }
                    CmmUser host = userlist.getHostUser();
                    if (host == null) {
                        return;
                    }
                    // The item carries the host's screen name, node id and GUID, so it stays bound
                    // to that host.
                    item = new ConfChatAttendeeItem(host.getScreenName(), null, host.getNodeId(), host.getUserGUID(), -1);
                    this.chatItem = item;
                } else {
                    item = new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_122046), null, 0, null, -1);
                    this.chatItem = item;
                }
            } else {
                // Non-webinar hosts and co-hosts always default to the everyone item.
                item = new ConfChatAttendeeItem(getString(R.string.zm_mi_everyone_122046), null, 0, null, -1);
                this.chatItem = item;
            }
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view is ignored instead of being dereferenced.
        if (v != null && v.getId() == R.id.btnBack) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

    /**
     * The body is empty and super is not called, so results delivered here are not handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
