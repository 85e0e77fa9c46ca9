package state;

import com.elsavia.common.entity.AccountListBean;
import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.meetingsdk.entity.MemberEntity;

import java.util.ArrayList;
import java.util.List;

import g5.RoleUtils;

/** Who is in the meeting: the members in the room, the invited users and those in the waiting room. */
public class MeetingState {
    private static final MeetingState INSTANCE = new MeetingState();
    private final ArrayList<MemberEntity> members = new ArrayList<>();
    private ArrayList<InvitedUserEntity> invitedUsers = new ArrayList<>();
    private List<AccountListBean> waitingAccounts = new ArrayList<>();

    /** A meeting room of the account (rooms that can be booked). */
    public static class RoomInfo {
    }

    public static MeetingState getInstance() {
        return INSTANCE;
    }

    public ArrayList<MemberEntity> getMembers() {
        return members;
    }

    public void addMember(MemberEntity member) {
        members.add(member);
    }

    /** The members that hold the host role. */
    public ArrayList<MemberEntity> getHosts() {
        ArrayList<MemberEntity> hosts = new ArrayList<>();
        for (MemberEntity m : members) {
            if (RoleUtils.isHost(m.getRole())) {
                hosts.add(m);
            }
        }
        return hosts;
    }

    /** The members whose video is on. */
    public ArrayList<MemberEntity> getVideoMembers() {
        ArrayList<MemberEntity> list = new ArrayList<>();
        for (MemberEntity m : members) {
            if (m.isVideoAvailable()) {
                list.add(m);
            }
        }
        return list;
    }

    public ArrayList<InvitedUserEntity> getInvitedUsers() {
        return invitedUsers;
    }

    public void setInvitedUsers(List<InvitedUserEntity> invitedUsers) {
        this.invitedUsers = new ArrayList<>(invitedUsers);
    }

    public List<AccountListBean> getWaitingAccounts() {
        return waitingAccounts;
    }

    public void setWaitingAccounts(List<AccountListBean> waitingAccounts) {
        this.waitingAccounts = waitingAccounts;
    }

    public void reset() {
        members.clear();
        invitedUsers = new ArrayList<>();
        waitingAccounts = new ArrayList<>();
    }
}
