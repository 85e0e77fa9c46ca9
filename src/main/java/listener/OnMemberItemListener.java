package listener;

import android.view.View;

import com.elsavia.meetingsdk.entity.MemberEntity;

/** What the member list reports to its screen: clicks on members and on the list's buttons. */
public interface OnMemberItemListener {
    void onSettingClick(View view);

    void onChatClick(MemberEntity member);

    void onItemViewClick(View view);

    void onMuteAllAudio(boolean isMute);

    void onGetPresenter();

    void onMemberClick(MemberEntity member);

    void onUnlockMeeting();
}
