/*
 * Shows one booked meeting's details and drives every action on it: joining or starting the
 * meeting through the meeting SDK, opening its record in a web page, sharing an invite text,
 * editing, cancelling and deleting. initData reads the intent extras that identify the meeting.
 * onResume then starts a 30-second polling timer that reloads the detail into detailEntity and
 * redraws the status, room and option rows, and it reloads the attendee list into members and
 * total. Click handlers and dialogs read whatever detailEntity the latest successful poll left,
 * and several values are also written into static SdkConfig fields.
 */
package com.elsavia.meetingrecordmodule.activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.DateUtils2;
import com.elsavia.basemodule.util.JoinMeetingErrorHandler;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.manager.MeetingJoinManager;
import com.elsavia.cloudmeetingsdk.manager.ZoomMeetingManager;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.meetingrecordmodule.BR;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.adapter.SelectedContactAdapter;
import com.elsavia.meetingrecordmodule.api.BaseResultObserver;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.common.PrefKeys;
import com.elsavia.meetingrecordmodule.customui.AttendeeDeletePopup;
import com.elsavia.meetingrecordmodule.databinding.ActivityBookMeetingDetailBinding;
import com.elsavia.meetingrecordmodule.entity.AppointMeetingRoomTimeEntity;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.elsavia.meetingrecordmodule.entity.response.InvitationRecordEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingInfoEntity;
import com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean;
import com.elsavia.meetingrecordmodule.fragment.BookMeetingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingControlSettings;
import us.zoom.sdk.ZoomSdkManager;

/**
 * 预定会议详情
 **/
@Route(path = "/book/meeting/detail/activity")
public class BookMeetingDetailActivity extends BaseNoModelActivity<ActivityBookMeetingDetailBinding>
        implements View.OnClickListener, BookMeetingFragment.OnMeetingActionListener {

    /**
     * Latest meeting detail. It starts as the empty entity from readIntentExtras and is replaced
     * by each successful poll, so onJoinClicked, showInviteDialog and onChangeMeetingInfo read
     * whichever response arrived last.
     */
    private BookMeetingDetailEntity detailEntity;
    /**
     * Created on the first More or Delete tap and reused after that, so its constructor flag keeps
     * the value from that first tap.
     */
    private BookMeetingFragment bookMeetingFragment;
    /**
     * Polling subscription. It is null until the first onResume, which is how onResume tells the
     * first resume from later ones. It is disposed only in onDestroy, so the timer keeps firing
     * while the page is stopped.
     */
    private Disposable loadDisposable;
    /**
     * Name passed to the SDK when joining. initNickname sets it after each successful detail load,
     * startMeetingSdk may replace it with the role name, and the SDK callbacks save it to
     * preferences.
     */
    private String nickname;

    /**
     * Taken from the meeting_id extra, with null turned into an empty string. It is sent as the id
     * in the detail, delete and cancel requests.
     */
    private String meetingRecordId;
    /**
     * Taken from the meetingId extra and empty when absent. An empty value makes onResume load the
     * attendee history by meetingRecordId instead.
     */
    private String meetingId;
    private int meetingType;
    /**
     * Built once by showConfirmDialog and reused for every SDK error prompt.
     */
    private BaseDialog tipDialog;
    /**
     * SDK message type that startMeetingSdk answers with the create_meeting_error1 confirm dialog.
     */
    private static final String createErrorCode = "100264";
    /**
     * Poll period of 30 * 1000 = 30000 ms, so the detail reloads every 30 seconds after an
     * immediate first load.
     */
    private final int refreshIntervalMs = 30 * 1000;
    /**
     * Null whenever no popup is open. Its dismiss callback clears it, so the next open builds a
     * fresh popup.
     */
    private AttendeeDeletePopup memberDialog;  // 显示参会人列表
    private SelectedContactAdapter memberAdapter;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity. It is handed to each BaseResultObserver in this class.
     */
    Handler mHandler = new Handler();

    /**
     * Taken from the type extra, default 0. The value 1 makes onResume load the current invitation
     * list, and the value is also sent with the detail and delete requests.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_meeting_detail;
    }

    /**
     * Called from initData. Setting detailEntity to an empty entity gives handlers an object to
     * read before the first response arrives. Null extras become empty strings, so later
     * TextUtils.isEmpty checks can detect an absent id.
     */
    private void readIntentExtras() {
        detailEntity = new BookMeetingDetailEntity();
        meetingRecordId = getIntent().getStringExtra("meeting_id") == null ? "" : getIntent().getStringExtra("meeting_id");
        meetingId = getIntent().getStringExtra("meetingId") == null ? "" : getIntent().getStringExtra("meetingId");
        // meetingType and type fall back to 0 when the extra is missing.
        meetingType = getIntent().getIntExtra("meetingType", 0);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        // Content stays hidden until the first detail response, which keeps the action button and
        // title icons out of reach while detailEntity is still the empty placeholder.
        binding.layoutContent.setVisibility(View.GONE);
        binding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 105 is set on every way out: this icon, onBackPressed, and a successful
                // delete or cancel.
                setResult(105);
                finish();
            }
        });
        binding.titleBar.ivShare.setOnClickListener(this);
        binding.titleBar.ivDelete.setOnClickListener(this);
        binding.titleBar.ivMore.setOnClickListener(this);
        binding.btnBtn.setOnClickListener(this);
        binding.addContact.setOnClickListener(this);

        // Horizontal layout with scrolling turned off, so the row shows only the attendees that
        // fit and never scrolls.
        binding.rvContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // 禁止横向滚动
                return false;
            }
        });
        // The adapter is built on members. The loaders refill that same list in place rather than
        // reassigning the field, then call notifyDataSetChanged.
        memberAdapter = new SelectedContactAdapter(this, members);
        binding.rvContacts.setAdapter(memberAdapter);
        // Any touch release on the attendee row counts as a tap on addContact, which opens the
        // full list. Returning false lets the RecyclerView still handle the event.
        binding.rvContacts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.addContact.performClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The extras must be read before onResume sends any request, because every loader reads
        // the ids set here.
        readIntentExtras();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the title-bar back icon, with result code 105.
        setResult(105);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // First resume: show the loading dialog and start an interval with zero initial delay, so
        // tick 0 fires at once and later ticks follow every refreshIntervalMs. Later resumes reuse
        // the running timer and reload once, which also refreshes the page after returning from
        // the edit screen.
        if (loadDisposable == null) {
            showLoadingDialog("");
            loadDisposable = io.reactivex.Observable.interval(0, refreshIntervalMs, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Every tick, whatever its number, reloads the detail, and observeOn
                            // delivers it on the main thread.
                            onTick(aLong);
                        }

                        public void onTick(Long o) {
                            loadBookMeetingInfo();
                        }
                    });
        } else {
            loadBookMeetingInfo();
        }
        // Attendees reload on every resume but are not part of the polling timer. Type 1 uses the
        // current invitation list; otherwise history is looked up by meetingId when present, and
        // by meetingRecordId when not.
        if (type == 1) {
            loadInvitationRecord();
        } else {
            if (TextUtils.isEmpty(meetingId)) {
                loadHistoryMembersById();
            } else {
                loadHistoryMembersByMeetingId();
            }
        }
    }

    /**
     * Shared by the three attendee loaders, the adapter and the attendee popup. Each loader clears
     * and refills it.
     */
    private List<DeptItemEntity> members = new ArrayList<>();
    /**
     * Count shown in the label and the popup title. It is reset together with members and
     * incremented for each entry, so after a load it equals members.size().
     */
    private int total = 0;

    /**
     * Loads the current invitation list and rebuilds members from it, then sets the attendee row's
     * visibility. Empty ids are sent as 0, so an absent extra never reaches Long.parseLong.
     */
    private void loadInvitationRecord() {
        Logger.error("BookMeetingDetailActivity", "getInvitationRecord --meetingId--" + meetingId + "--meetingType--" + meetingType);
        long id = TextUtils.isEmpty(meetingRecordId) ? 0 : Long.parseLong(meetingRecordId);
        long scheduleId = TextUtils.isEmpty(meetingId) ? 0 : Long.parseLong(meetingId);

        ApiClient.getInstance()
                .createService(MeetingApi.class)
                .getInvitationRecords(id, scheduleId, meetingType)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<InvitationRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<InvitationRecordEntity> dataEntityBaseResponse) {
                        // A failed response, a null biz, or any error reaching onError leaves
                        // members and the views as they were.
                        if (dataEntityBaseResponse.isSuccess()) {
                            InvitationRecordEntity biz = dataEntityBaseResponse.getBiz();
                            if (biz != null) {
                                List<InvitationRecordEntity.MemberListBean> memberList = biz.getMemberList();
                                // Clearing before the loop makes each load replace the list rather
                                // than append to it. A null or empty memberList leaves members
                                // empty.
                                members.clear();
                                total = 0;
                                if (memberList != null && memberList.size() > 0) {
                                    for (int i = 0; i < memberList.size(); i++) {
                                        InvitationRecordEntity.MemberListBean beans = memberList.get(i);
                                        DeptItemEntity itemEntity = new DeptItemEntity();
                                        // members holds DeptItemEntity, so each server member is
                                        // copied into one, with its numeric id converted by
                                        // String.valueOf.
                                        itemEntity.setMemberId(String.valueOf(beans.getMemberId()));
                                        itemEntity.setName(beans.getMemberName());
                                        itemEntity.setDepartmentName(beans.getDepartmentName());
                                        members.add(itemEntity);
                                        total++;
                                    }
                                }

                                if (members.size() > 0) {
                                    binding.layoutRoomMember.setVisibility(View.VISIBLE);
                                    // The divider shows only when the room-type row is visible.
                                    // loadBookMeetingInfo sets that row, so the result depends on
                                    // which of the two responses came back first.
                                    if (binding.layoutRoomType.getVisibility() == View.VISIBLE) {
                                        binding.lineRoomMember.setVisibility(View.VISIBLE);
                                    }
                                    binding.addContact.setVisibility(View.VISIBLE);

                                    // Counts up to 999 are shown exactly, and 1000 or more become
                                    // 999+. For example, 42 members give 参会人 (42) and 1500 give
                                    // 参会人 (999+).
                                    if (total < 1000) {  //1000人以内展示人数
                                        binding.tvMemberCount.setText("参会人 (" + total + ")");
                                    } else {
                                        binding.tvMemberCount.setText("参会人 (999+)");
                                    }
                                    memberAdapter.notifyDataSetChanged();
                                } else {
                                    // With no attendees the row stays visible only if the
                                    // room-type row is visible. Hiding addContact here also
                                    // matters, because loadBookMeetingInfo checks addContact's
                                    // visibility when it sets the same row.
                                    if (binding.layoutRoomType.getVisibility() == View.VISIBLE) {
                                        binding.layoutRoomMember.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.layoutRoomMember.setVisibility(View.GONE);
                                    }
                                    binding.lineRoomMember.setVisibility(View.GONE);
                                    binding.addContact.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads attendees of a past record by meetingRecordId. Unlike loadInvitationRecord there is no
     * empty-to-0 fallback: meetingRecordId must be decimal text, or Long.parseLong throws
     * NumberFormatException before any request is made.
     */
    private void loadHistoryMembersById() {
        Logger.error("BookMeetingDetailActivity", "getHistoryInvitationRecordsById --id--" + meetingRecordId + "--meetingId--" + meetingId + "--meetingType--" + meetingType);
        ApiClient.getInstance()
                .createService(MeetingApi.class)
                .getHistoryInvitationRecords(Long.parseLong(meetingRecordId), meetingType)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<InvitationRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<InvitationRecordEntity> dataEntityBaseResponse) {
                        if (dataEntityBaseResponse.isSuccess()) {
                            InvitationRecordEntity biz = dataEntityBaseResponse.getBiz();
                            if (biz != null) {
                                List<InvitationRecordEntity.MemberListBean> memberList = biz.getMemberList();
                                // Same mapping into DeptItemEntity and the same count as in
                                // loadInvitationRecord.
                                members.clear();
                                total = 0;
                                if (memberList != null && memberList.size() > 0) {
                                    for (int i = 0; i < memberList.size(); i++) {
                                        InvitationRecordEntity.MemberListBean beans = memberList.get(i);
                                        DeptItemEntity itemEntity = new DeptItemEntity();
                                        itemEntity.setMemberId(String.valueOf(beans.getMemberId()));
                                        itemEntity.setName(beans.getMemberName());
                                        itemEntity.setDepartmentName(beans.getDepartmentName());
                                        members.add(itemEntity);
                                        total++;
                                    }
                                }

                                // There is no empty branch here, so an empty list leaves the row,
                                // the divider, addContact and the count label as they were.
                                if (members.size() > 0) {
                                    binding.layoutRoomMember.setVisibility(View.VISIBLE);
                                    if (binding.layoutRoomType.getVisibility() == View.VISIBLE) {
                                        binding.lineRoomMember.setVisibility(View.VISIBLE);
                                    }
                                    binding.addContact.setVisibility(View.VISIBLE);

                                    if (total < 1000) {
                                        binding.tvMemberCount.setText("参会人 (" + total + ")");
                                    } else {
                                        binding.tvMemberCount.setText("参会人 (999+)");
                                    }
                                    memberAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as loadHistoryMembersById but keyed by the schedule id in meetingId. onResume calls it
     * only when meetingId is non-empty, and it still must be decimal text for Long.parseLong.
     */
    private void loadHistoryMembersByMeetingId() {
        Logger.error("BookMeetingDetailActivity", "getHistoryInvitationRecordsByMeetingId --id--" + meetingRecordId + "--meetingId--" + meetingId + "--meetingType--" + meetingType);
        ApiClient.getInstance()
                .createService(MeetingApi.class)
                .getHistoryInvitationRecordsByMeeting(Long.parseLong(meetingId), meetingType)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<InvitationRecordEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<InvitationRecordEntity> dataEntityBaseResponse) {
                        if (dataEntityBaseResponse.isSuccess()) {
                            InvitationRecordEntity biz = dataEntityBaseResponse.getBiz();
                            if (biz != null) {
                                List<InvitationRecordEntity.MemberListBean> memberList = biz.getMemberList();
                                members.clear();
                                total = 0;
                                if (memberList != null && memberList.size() > 0) {
                                    for (int i = 0; i < memberList.size(); i++) {
                                        InvitationRecordEntity.MemberListBean beans = memberList.get(i);
                                        DeptItemEntity itemEntity = new DeptItemEntity();
                                        itemEntity.setMemberId(String.valueOf(beans.getMemberId()));
                                        itemEntity.setName(beans.getMemberName());
                                        itemEntity.setDepartmentName(beans.getDepartmentName());
                                        members.add(itemEntity);
                                        total++;
                                    }
                                }
                                // As in loadHistoryMembersById, an empty result changes no view.
                                if (members.size() > 0) {
                                    binding.layoutRoomMember.setVisibility(View.VISIBLE);
                                    if (binding.layoutRoomType.getVisibility() == View.VISIBLE) {
                                        binding.lineRoomMember.setVisibility(View.VISIBLE);
                                    }
                                    binding.addContact.setVisibility(View.VISIBLE);
                                    if (total < 1000) {
                                        binding.tvMemberCount.setText("参会人 (" + total + ")");
                                    } else {
                                        binding.tvMemberCount.setText("参会人 (999+)");
                                    }
                                    memberAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the detail. It is called on every poll tick and every later resume. A successful
     * body replaces detailEntity and refreshes the bound layout and the status, room, time,
     * nickname and transcription displays; failures only show a toast.
     */
    private void loadBookMeetingInfo() {
        Logger.error("BookMeetingDetailActivity", "requestBookMeetingInfo " + meetingId + "--id--" + meetingRecordId + "--meetingType--" + meetingType);
        ApiClient.getInstance()
                .createService(MeetingApi.class)
                .queryTodoOrHistoryMeetingDetail(meetingRecordId, meetingId, meetingType, type)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<BookMeetingDetailEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<BookMeetingDetailEntity> dataEntityBaseResponse) {
                        // Content is revealed and the first-resume loader dismissed on any
                        // response, successful or not, so the page does not stay blank behind the
                        // loader.
                        binding.layoutContent.setVisibility(View.VISIBLE);
                        dismissLoadingDialog();
                        if (dataEntityBaseResponse.isSuccess()) {
                            binding.layoutContent.setVisibility(View.VISIBLE);

                            if (dataEntityBaseResponse.isSuccess()) {
                                if (dataEntityBaseResponse.getBiz() != null) {
                                    // A null biz keeps the previous detailEntity, and the time and
                                    // nickname steps below still run on it.
                                    detailEntity = dataEntityBaseResponse.getBiz();
                                    //joinUrl字段数据不为空，保存数据在sdk中
                                    if (!StringUtils2.isEmpty(detailEntity.getJoinUrl()))
                                        SdkConfig.joinUrl = detailEntity.getJoinUrl();
                                    // The role name is copied into SdkConfig.extraInfo only when
                                    // non-empty, so an empty value leaves the earlier one in
                                    // place.
                                    if (!StringUtils2.isEmpty(detailEntity.getRoleName()))
                                        SdkConfig.extraInfo = detailEntity.getRoleName();
                                    // Binds the new entity to the layout's bookMeetingDetailEntity
                                    // variable.
                                    binding.setVariable(BR.bookMeetingDetailEntity, detailEntity);
                                    // updateStatusViews parses both fields with Integer.parseInt,
                                    // so it runs only when both are present. Otherwise the status
                                    // label and buttons keep their earlier state.
                                    if (detailEntity.getStatus() != null && detailEntity.getMeetingHost() != null) {
                                        updateStatusViews(detailEntity.getStatus(), detailEntity.getMeetingHost());
                                    }

                                    // Room types 0 and 1 with a positive capacity take the
                                    // enterprise branch: capacity and type go into SdkConfig, and
                                    // the label reads 企业版（N方）, so capacity 50 gives 企业版（50方）.
                                    // Every other combination takes the else branch.
                                    if (detailEntity.getMeetingRoomCapacity() > 0 && (detailEntity.getMeetingRoomType() == 0
                                            || detailEntity.getMeetingRoomType() == 1)) {
                                        SdkConfig.roomCapacity = detailEntity.getMeetingRoomCapacity();
                                        SdkConfig.meetingRoomType = detailEntity.getMeetingRoomType();
                                        binding.layoutRoomMember.setVisibility(View.VISIBLE);
                                        //邀请数据
                                        if (binding.addContact.getVisibility() == View.VISIBLE) {
                                            binding.lineRoomMember.setVisibility(View.VISIBLE);
                                        }
                                        binding.layoutRoomType.setVisibility(View.VISIBLE);
                                        binding.tvRoomType.setText("企业版（" + detailEntity.getMeetingRoomCapacity() + "方）");
                                        // 企业版直接展示
                                        binding.layoutEnterpriseOption.setVisibility(View.VISIBLE);
                                        binding.lineEnterpriseOption.setVisibility(View.VISIBLE);
                                        binding.layoutPaidOption.setVisibility(View.VISIBLE);
                                        binding.linePaidOption.setVisibility(View.VISIBLE);

                                    } else {
                                        // Outside the enterprise branch the attendee row stays
                                        // only when addContact is visible, which the attendee
                                        // loaders set when members exist.
                                        if (binding.addContact.getVisibility() == View.VISIBLE) {
                                            binding.layoutRoomMember.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.layoutRoomMember.setVisibility(View.GONE);
                                        }
                                        binding.lineRoomMember.setVisibility(View.GONE);
                                        binding.layoutEnterpriseOption.setVisibility(View.GONE);
                                        binding.lineEnterpriseOption.setVisibility(View.GONE);
                                        // Only capacity 25 with type 2 hides the paid-option row;
                                        // any other non-enterprise combination shows it.
                                        if (detailEntity.getMeetingRoomCapacity() == 25 && detailEntity.getMeetingRoomType() == 2) {
                                            binding.layoutPaidOption.setVisibility(View.GONE);
                                            binding.linePaidOption.setVisibility(View.GONE);
                                        } else {
                                            binding.layoutPaidOption.setVisibility(View.VISIBLE);
                                            binding.linePaidOption.setVisibility(View.VISIBLE);
                                        }
                                        // Type 2 labels depend on capacity: 25 gives 免费版（25方）, and
                                        // any other positive value, such as 300, gives 商务版（300方）.
                                        // A non-positive capacity or another type leaves the
                                        // room-type row as it was.
                                        if (detailEntity.getMeetingRoomType() == 2 && detailEntity.getMeetingRoomCapacity() > 0) {
                                            binding.layoutRoomType.setVisibility(View.VISIBLE);
                                            if (detailEntity.getMeetingRoomCapacity() == 25) {
                                                binding.tvRoomType.setText("免费版（" + detailEntity.getMeetingRoomCapacity() + "方）");
                                            } else {
                                                binding.tvRoomType.setText("商务版（" + detailEntity.getMeetingRoomCapacity() + "方）");
                                            }
                                        }
                                    }
                                }

                                // Runs whenever the response succeeds, even with a null biz,
                                // deriving display times from whatever detailEntity holds.
                                formatMeetingTimes();
                                //读取上次使用的昵称
                                initNickname();

                                // The transcription row shows only for switchTranscription "1". An
                                // empty pdDescription falls back to the common_use text.
                                if ("1".equals(detailEntity.getSwitchTranscription())) {
                                    binding.layoutTranscriptionDomain.setVisibility(View.VISIBLE);
                                    binding.lineTranscriptionDomain.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(detailEntity.getPdDescription())) {
                                        binding.tvTranscriptionDomain.setText(getString(R.string.common_use));
                                    } else {
                                        binding.tvTranscriptionDomain.setText(detailEntity.getPdDescription());
                                    }
                                } else {
                                    binding.layoutTranscriptionDomain.setVisibility(View.GONE);
                                    binding.lineTranscriptionDomain.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A server-side failure shows the server's own description.
                            ToastUtil.showCustomToast(context, dataEntityBaseResponse.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors dismiss the loader as well, so it does not stay over
                        // the page.
                        dismissLoadingDialog();
                        ToastUtil.showCustomToast(context, getString(R.string.fail_query_meeting_info), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Splits startTime and endTime at the first space into a date part and a time part, and writes
     * display fields back into detailEntity. For example, a start of "A 09:30:00" with
     * startWeekName W gives startTimeHour 09:30 and startTimeDate "A W".
     */
    private void formatMeetingTimes() {
        String startTimeHhMm = "";
        String endTimeHhMm = "";
        if (detailEntity.getStartTime() != null) {
            String[] startTimes = detailEntity.getStartTime().split(" ");
            // Without a second token the time part stays empty and later becomes the placeholder —
            // —.
            if (startTimes.length > 1) {
                startTimeHhMm = startTimes[1];
            }
        }

        if (detailEntity.getEndTime() != null) {
            String[] endTimes = detailEntity.getEndTime().split(" ");
            if (endTimes.length > 1) {
                endTimeHhMm = endTimes[1];
            }
        }
        String startTimeYyMmDd = StringUtils2.isEmpty(detailEntity.getStartTime()) ? "" :
                detailEntity.getStartTime().split(" ")[0] + " " + detailEntity.getStartWeekName();
        String endTimeYyMmDd = StringUtils2.isEmpty(detailEntity.getEndTime()) ? "" :
                detailEntity.getEndTime().split(" ")[0] + " " + detailEntity.getEndWeekName();

        // The duration runs from the start (empty if missing) to the end, or to
        // DateUtils.getCurrentDateTime() when endTime is null.
        detailEntity.setMeetingDur(com.elsavia.meetingrecordmodule.util.DateUtils.formatDuration(
                StringUtils2.isEmpty(detailEntity.getStartTime()) ? "" : detailEntity.getStartTime(),
                detailEntity.getEndTime() == null ? com.elsavia.meetingrecordmodule.util.DateUtils.getCurrentDateTime() : detailEntity.getEndTime())
        );

        // Cuts the text at the last colon: 09:30:00 becomes 09:30, but a bare 09:30 becomes 09. A
        // time with no colon, or whose only colon is at index 0, gets the placeholder — —.
        if (startTimeHhMm.lastIndexOf(":") > 0) {
            detailEntity.setStartTimeHour(StringUtils2.isEmpty("startTimeHhMm") ? ""
                    : startTimeHhMm.substring(0, startTimeHhMm.lastIndexOf(":")));
        } else {
            detailEntity.setStartTimeHour("— —");
        }

        if (endTimeHhMm.lastIndexOf(":") > 0) {
            detailEntity.setEndTimeHour(StringUtils2.isEmpty("endTimeHhMm") ? ""
                    : endTimeHhMm.substring(0, endTimeHhMm.lastIndexOf(":")));
        } else {
            detailEntity.setEndTimeHour("— —");
        }

        detailEntity.setStartTimeDate(startTimeYyMmDd);
        // A missing end date falls back to today's date with its weekday, from DateUtils.
        if (StringUtils2.isEmpty(endTimeYyMmDd)) {
            endTimeYyMmDd = com.elsavia.meetingrecordmodule.util.DateUtils.getTodayDateWithWeekday(getApplicationContext());
        }
        detailEntity.setEndTimeDate(endTimeYyMmDd);
    }

    /**
     * Renders the option labels and the status and role matrix. status and meetingHost must be
     * integer text, because Integer.parseInt throws NumberFormatException otherwise. Status 1 is
     * in progress, 2 pending, 0 ended and -1 cancelled; meetingHost 0 is an attendee and any other
     * value is a host.
     */
    private void updateStatusViews(String status, String meetingHost) {
        // Also sets the static SdkConfig.isSubmitOpen, which onDestroy resets to false.
        if (BookMeetingActivity.transcriptionOnValue.equals(detailEntity.getSwitchTranscription())) {
            binding.tvTranscription.setText("已开启");
            SdkConfig.isSubmitOpen = true;
        } else {
            binding.tvTranscription.setText("未开启");
            SdkConfig.isSubmitOpen = false;
        }

        // Each of these three options reads as on only when its value is exactly 1.
        binding.tvAttendeeCtrl.setText(detailEntity.getAttendeeCtrl() == 1 ? "已开启" : "未开启");
        binding.tvSaveSummary.setText(detailEntity.getSaveSummary() == 1 ? "已开启" : "未开启");
        binding.tvScreenWatermark.setText(detailEntity.getScreenWatermark() == 1 ? "已开启" : "未开启");

        int meetingStatus = Integer.parseInt(status);
        int isHost = Integer.parseInt(meetingHost);
        // Every render first hides More and shows the button, so only the host-and-pending branch
        // brings More back. A status outside the four handled values leaves the status label and
        // button text from the previous render.
        binding.titleBar.ivMore.setVisibility(View.GONE);
        binding.btnBtn.setVisibility(View.VISIBLE);

        if (isHost == 0) {  // 参会人
            if (meetingStatus == 1) {  // 会议进行中
                binding.tvMeetingStatus.setText("进行中");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#4285F6"));
                binding.btnBtn.setText("进入会议");
                binding.btnBtn.setEnabled(true);

                // In-progress meetings whose meetingType is "2" hide the share icon, and the host
                // branch below applies the same rule.
                if (detailEntity.getMeetingType() != null && "2".equals(detailEntity.getMeetingType())) {
                    binding.titleBar.ivShare.setVisibility(View.GONE);
                } else {
                    binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                }
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);

            } else if (meetingStatus == 2) {  // 待开始
                binding.tvMeetingStatus.setText("待开始");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#FFA400"));
                // Attendees cannot act before the start, so the button is disabled; hosts get an
                // enabled join button in the same status.
                binding.btnBtn.setText("会议未开始，请稍候");
                binding.btnBtn.setEnabled(false);

                binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);

            } else if (meetingStatus == 0) {  // 已结束
                binding.tvMeetingStatus.setText("已结束");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#203152"));

                // An attendee can open the record only with summary-view permission 1 and a
                // non-empty meetingId, which onJoinClicked uses to query the record.
                if (1 == detailEntity.getMeetingSummaryViewPermission() && !TextUtils.isEmpty(detailEntity.getMeetingId())) {
                    binding.btnBtn.setText("查看会议记录");
                    binding.btnBtn.setEnabled(true);
                } else {
                    binding.btnBtn.setText("会议已结束");
                    binding.btnBtn.setEnabled(false);
                }

                binding.titleBar.ivShare.setVisibility(View.GONE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);

            } else if (meetingStatus == -1) {  // 已取消
                binding.tvMeetingStatus.setText("已取消");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#203152"));
                binding.btnBtn.setText("会议已取消");
                binding.btnBtn.setEnabled(false);

                binding.titleBar.ivShare.setVisibility(View.GONE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            }
        } else {  // 主持人
            if (meetingStatus == 1) {  // 会议进行中
                binding.tvMeetingStatus.setText("进行中");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#4285F6"));
                binding.btnBtn.setText("进入会议");
                binding.btnBtn.setEnabled(true);

                if (detailEntity.getMeetingType() != null && "2".equals(detailEntity.getMeetingType())) {
                    binding.titleBar.ivShare.setVisibility(View.GONE);
                } else {
                    binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                }
                // Hosts get no delete icon while the meeting is in progress or pending.
                binding.titleBar.ivDelete.setVisibility(View.GONE);

            } else if (meetingStatus == 2) {  // 待开始
                binding.tvMeetingStatus.setText("待开始");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#FFA400"));
                binding.btnBtn.setText("进入会议");
                binding.btnBtn.setEnabled(true);

                binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                binding.titleBar.ivDelete.setVisibility(View.GONE);
                // The More icon, which calls showMoreDialog(false), appears only for the host of a
                // pending meeting.
                binding.titleBar.ivMore.setVisibility(View.VISIBLE);


            } else if (meetingStatus == 0) {  // 已结束
                // Hosts can open the record whenever meetingId is present, without the permission
                // check applied to attendees.
                if (TextUtils.isEmpty(detailEntity.getMeetingId())) {
                    binding.tvMeetingStatus.setText("已结束");
                    binding.tvMeetingStatus.setTextColor(Color.parseColor("#203152"));
                    binding.btnBtn.setText("会议已结束");
                    binding.btnBtn.setEnabled(false);

                    binding.titleBar.ivShare.setVisibility(View.GONE);
                    binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.tvMeetingStatus.setText("已结束");
                    binding.tvMeetingStatus.setTextColor(Color.parseColor("#203152"));
                    binding.btnBtn.setText("查看会议记录");
                    binding.btnBtn.setEnabled(true);

                    binding.titleBar.ivShare.setVisibility(View.GONE);
                    binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
                }
            } else if (meetingStatus == -1) {  // 已取消
                binding.tvMeetingStatus.setText("已取消");
                binding.tvMeetingStatus.setTextColor(Color.parseColor("#203152"));
                binding.btnBtn.setText("会议已取消");
                binding.btnBtn.setEnabled(false);

                binding.titleBar.ivShare.setVisibility(View.GONE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches the views registered with this in initView. Any other id throws
        // IllegalStateException, so a new view given this listener needs its own branch here.
        if (v.getId() == R.id.iv_share) {// 邀请
            showInviteDialog();

        } else if (v.getId() == R.id.iv_more) {// 更多
            showMoreDialog(false);

        } else if (v.getId() == R.id.iv_delete) {// 删除
            // Delete and More both open BookMeetingFragment; the flag passed matters only the
            // first time, as explained in showMoreDialog.
            showMoreDialog(true);

        } else if (v.getId() == R.id.btn_btn) {// 操作
            onJoinClicked();

        } else if (v.getId() == R.id.add_contact) {// 查看参会人
            showMemberDialog(members);

        } else {
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    // 打开参会人列表弹窗
    private void showMemberDialog(List<DeptItemEntity> members) {
        // The popup is built with the current members list and reused while it is open. After
        // dismissal the field is null, so the next tap builds a new one.
        if (memberDialog == null) {
            memberDialog = new AttendeeDeletePopup(this, members, new AttendeeDeletePopup.AttendeeDismissListener() {
                @Override
                public void onDismiss() {
                    memberDialog = null;
                }
            });
        }
        if (!memberDialog.isShowing()) {
            // The title uses total, which matches members.size() after any successful load.
            memberDialog.setTitle("参会人 (" + total + ")");
            // The popup is anchored to the window's content view and pinned to the bottom centre.
            ViewGroup parent = activityRef.get().findViewById(android.R.id.content);
            memberDialog.showAtLocation(parent, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Routes the main button by role and status, following the labels set in updateStatusViews.
     * Status 1 joins for either role, host and pending starts the meeting (possibly after an
     * early-entry check), and status 0 opens the record. Attendee-and-pending and cancelled do
     * nothing, matching their disabled button.
     */
    private void onJoinClicked() {
        // Taps for which isFastClick returns true are dropped before any request is made.
        if (isFastClick()) return;
        // Both fields must be integer text, as in updateStatusViews.
        int meetingStatus = Integer.parseInt(detailEntity.getStatus());
        int meetingHost = Integer.parseInt(detailEntity.getMeetingHost());

        if (meetingHost == 0 && meetingStatus == 1) {  // 参会人、会议中
            joinMeetingSdk();

        } else if (meetingHost == 1 && meetingStatus == 1) {  // 主持人、会议中
            joinMeetingSdk();

        } else if (meetingHost == 1 && meetingStatus == 2) {  // 主持人、待开始
            // Only room type 1 bookings are checked for an early-entry window, and only before the
            // booked start time. After the start, or for other room types, the host starts
            // directly.
            if (detailEntity.getMeetingRoomType()==1){
                // The booked start is turned into milliseconds so it can be compared with
                // System.currentTimeMillis().
                long tempTimestamp = DateUtils2.parseDateTime(detailEntity.getStartTime());
                if (System.currentTimeMillis() < tempTimestamp) {//会议开始前，先查询可提前进入的时间
                    checkRoomTimeBeforeEnter();
                } else {
                    startMeetingSdk();
                }
            }else {
                startMeetingSdk();
            }
        } else if (meetingStatus == 0) {// 已结束，查看会议记录
            // Reports the event, then queries record access for the meeting id;
            // queryMeetingAndJoin returns at once if that id is empty.
            StatsReporter.reportEventWithAppInfo("Y3000014");
            //根据会议ID调用接口得到key
            queryMeetingAndJoin(detailEntity.getMeetingId(), detailEntity.getTitle());
        }
    }

    /**
     * Reused prompt that offers an early start; see showEnterTimeDialog.
     */
    private GrantedDialog enterTimeDialog;

    /**
     * Asks the server for the room's early-entry window. enterTimeLong is the window length in
     * minutes: a window from 09:00 to 09:15 is 900000 ms, and 900000 / 60000 = 15. If the window
     * ends before the booked start, the host is told the minutes and may start from the dialog;
     * otherwise, or when the body is null, the meeting starts at once.
     */
    private void checkRoomTimeBeforeEnter() {
        ApiClient.getInstance()
                .createService(MeetingApi.class)
                .getAppointMeetingRoomTime(Long.parseLong(detailEntity.getId()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<AppointMeetingRoomTimeEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AppointMeetingRoomTimeEntity result) {

                        if (result != null) {
                            long endTimeStamp = DateUtils2.parseDateTime(result.getEndTime());
                            long startTimeStamp = DateUtils2.parseDateTime(result.getStartTime());
                            long startTimeStampBooking = DateUtils2.parseDateTime(detailEntity.getStartTime());
                            long enterTimeLong = (endTimeStamp - startTimeStamp) / (1000 * 60);
                            //可进入时间在预定会议开始前，显示提示，否则直接进入会议
                            if (endTimeStamp < startTimeStampBooking) {
                                showEnterTimeDialog(String.valueOf(enterTimeLong));
                            } else {
                                startMeetingSdk();
                            }
                        } else {
                            startMeetingSdk();
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // Error code 200097 gets a dialog that shows the server's message; any
                        // other failure is shown as a toast.
                        if ("200097".equals(errorCode)) {
                            showAdvanceEnterDialog(errorMessage);
                        } else {
                            ToastUtils.show(context, errorMessage, Toast.LENGTH_SHORT);
                        }

                    }
                });
    }

    /**
     * Reused notice with only a confirm button.
     */
    private GrantedDialog advanceEnterDialog;

    private void showAdvanceEnterDialog(String message) {
        // An instance that is already showing is dismissed before it is reconfigured and shown
        // again, so repeated failures show one dialog with the newest message.
        if (advanceEnterDialog != null && advanceEnterDialog.isShowing()) {
            advanceEnterDialog.dismiss();
        }
        if (this.advanceEnterDialog == null) {
            this.advanceEnterDialog = new GrantedDialog(activityRef.get());
        }
        // Cancel is hidden, so confirm is the only button, and confirming only dismisses the
        // dialog.
        this.advanceEnterDialog.setCancelVisible(false);
        this.advanceEnterDialog.setConfirmText(getString(com.elsavia.basemodule.R.string.know));
        this.advanceEnterDialog.setTitle(getString(com.elsavia.personalmodule.R.string.advance_enter_meeting));
        this.advanceEnterDialog.setHeaderLayout(55, 28);
        this.advanceEnterDialog.setBodyTopMargin(67);
        this.advanceEnterDialog.setContentMargins(20, 0, 20, 0);
        this.advanceEnterDialog.setContent(message);
        this.advanceEnterDialog.setContentStyle(5);
        this.advanceEnterDialog.setListener(new GrantedDialog.GrantedDialogListener() {
            @Override
            public void onDisagree() {
            }

            @Override
            public void onAgree() {
                if (advanceEnterDialog != null) {
                    advanceEnterDialog.dismiss();
                }
            }

        });

        this.advanceEnterDialog.show();
    }

    /**
     * Same reuse pattern as showAdvanceEnterDialog but with both buttons: cancel dismisses, and
     * confirm dismisses and calls startMeetingSdk.
     */
    private void showEnterTimeDialog(String enterTimeLong) {

        if (enterTimeDialog != null && enterTimeDialog.isShowing()) {
            enterTimeDialog.dismiss();
        }
        if (this.enterTimeDialog == null) {
            this.enterTimeDialog = new GrantedDialog(activityRef.get());
        }

        this.enterTimeDialog.setTitle(getString(com.elsavia.personalmodule.R.string.advance_enter_meeting));
        this.enterTimeDialog.setConfirmText(getString(com.elsavia.personalmodule.R.string.advance_enter_meeting_button));
        this.enterTimeDialog.setConfirmTextColor(ContextCompat.getColor(context, com.elsavia.personalmodule.R.color.color_1e64ff));
        this.enterTimeDialog.setHeaderLayout(55, 28);
        this.enterTimeDialog.setBodyTopMargin(67);
        this.enterTimeDialog.setContentMargins(20, 0, 20, 0);
        this.enterTimeDialog.setCancelText(getString(com.elsavia.personalmodule.R.string.cancel));
        this.enterTimeDialog.setCancelTextColor(ContextCompat.getColor(context, com.elsavia.personalmodule.R.color.color_595959));
        // The minute count from checkRoomTimeBeforeEnter fills the advance_enter_meeting_time
        // format string.
        this.enterTimeDialog.setContent(getString(com.elsavia.basemodule.R.string.advance_enter_meeting_time, enterTimeLong));
        this.enterTimeDialog.setContentStyle(4);
        this.enterTimeDialog.setListener(new GrantedDialog.GrantedDialogListener() {
            @Override
            public void onDisagree() {
                if (enterTimeDialog != null) {
                    enterTimeDialog.dismiss();
                }
            }

            @Override
            public void onAgree() {
                if (enterTimeDialog != null) {
                    enterTimeDialog.dismiss();
                }
                startMeetingSdk();
            }

        });

        this.enterTimeDialog.show();
    }

    /**
     * Opens the record of an ended meeting. The id is parsed as a decimal schedule id and
     * queryMeetingInfo is called with 1. The loader shown here is dismissed by onComplete or by
     * the page-opening helpers.
     */
    private void queryMeetingAndJoin(String meetingId, String title) {
        if (TextUtils.isEmpty(meetingId)) return;
        long scheduleId = Long.parseLong(meetingId);
        showLoadingDialog("");
        ApiClient.getInstance()
                .createService(MeetingApi.class)
                .queryMeetingInfo(scheduleId, 1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<MeetingInfoEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<MeetingInfoEntity> response) {
                        if (null != response) {
                            // Retcode 000000 is success. A host opens the device URL and an
                            // attendee opens the H5 URL, while streamingUrl is always the H5 form.
                            if ("000000".equals(response.getRetcode())) {
                                MeetingInfoEntity info = response.getBiz();
                                if (null != info) {
                                    // This local type hides the type field; here 1 means host.
                                    // Passing type == 0 ? 1 : 0 maps a host to builder type 0 and
                                    // an attendee to builder type 1.
                                    int type = info.isHost() ? 1 : 0;
                                    String joinUrl = buildMeetingUrl(info, type == 0 ? 1 : 0);
                                    String streamingUrl = buildMeetingUrl(info, 1);
                                    String summaryTitle = info.getMeetingName();
                                    String meetingPassword = info.getPassword();
                                    String meetingPassword2 = info.getKey();
                                    // The URL and the meeting name must both be non-empty to open
                                    // the page; otherwise nothing opens and the loader closes in
                                    // onComplete.
                                    if (!TextUtils.isEmpty(joinUrl) && !TextUtils.isEmpty(summaryTitle)) {
                                        openMeetingWeb(info.isHost(), joinUrl, streamingUrl, summaryTitle, meetingId
                                                , meetingPassword, meetingPassword2);
                                    }
                                }
                            } else {
                                // Retcodes 150003 and 160001 open the web page without a URL
                                // through openWebPageForResult. Every other failure shows its
                                // description as a toast, and 100271 shows the toast even when the
                                // description is empty.
                                if (!"150003".equals(response.getRetcode()) && !"160001".equals(response.getRetcode())) {
                                    if ("100271".equals(response.getRetcode())) {
                                        ToastUtils.show(BookMeetingDetailActivity.this, response.getDesc(), Toast.LENGTH_SHORT);
                                    } else {
                                        if (!TextUtils.isEmpty(response.getDesc())) {
                                            ToastUtils.show(BookMeetingDetailActivity.this, response.getDesc(), Toast.LENGTH_SHORT);
                                        }
                                    }
                                } else {
                                    openWebPageForResult(title, response.getRetcode());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Builds a meeting URL from the query result. Type 0 gives deviceUrl?id=mid&key=key and any
     * other type gives h5url?key=key; for example, h5url H and key K give H?key=K. StringBuffer
     * appends a null getter result as the text null, and a null info returns null.
     */
    private String buildMeetingUrl(MeetingInfoEntity info, int type) {
        if (null != info) {
            StringBuffer stringBuffer = new StringBuffer();
            if (type == 0) {
                stringBuffer.append(info.getDeviceUrl());
                stringBuffer.append("?id=");
                stringBuffer.append(info.getMid());
                stringBuffer.append("&key=");
                stringBuffer.append(info.getKey());
            } else {
                stringBuffer.append(info.getH5url());
                stringBuffer.append("?key=");
                stringBuffer.append(info.getKey());
            }
            return stringBuffer.toString();
        }
        return null;
    }


    /**
     * Opens the web page with only a title and a flag taken from the retcode: 150003 sets
     * vipMeetingStatus to 1 and 160001 sets save_summary to 0. Any other retcode adds neither.
     */
    private void openWebPageForResult(String title, String retcode) {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("title", title);
        if ("150003".equals(retcode)) {
            intent.putExtra("vipMeetingStatus", 1);
        } else if ("160001".equals(retcode)) {
            intent.putExtra("save_summary", 0);
        }
        startActivity(intent);
        dismissLoadingDialog();
    }

    /**
     * Opens the meeting record page. url is passed as both content and weburl. Meeting number,
     * password and key are added only when non-empty, so the page sees those extras as absent
     * rather than empty.
     */
    private void openMeetingWeb(boolean isHost, String url, String shareUrl, String summaryTitle, String meetingNumber,
                                String pwd, String key) {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("title", summaryTitle);
        intent.putExtra("content", url);
        intent.putExtra("weburl", url);
        intent.putExtra("shareurl", shareUrl);
        intent.putExtra("is_host", isHost);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtra("meeting_id", meetingNumber);
        }
        if (!TextUtils.isEmpty(pwd)) {
            intent.putExtra("meeting_record_password", pwd);
        }
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra("meeting_record_key", key);
        }
        startActivity(intent);
        dismissLoadingDialog();
    }

    @Override
    protected void onStop() {
        // Dismisses any loading dialog when the page leaves the foreground, for example after
        // openMeetingWeb starts another activity.
        super.onStop();
        dismissLoadingDialog();
    }


    /**
     * Start Meeting
     */
    private void startMeetingSdk() {
        // Starts a booked meeting as host. Without a network connection it shows a toast and
        // returns before showing the loader.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.network_unavailable_meeting), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(detailEntity.getRoleName())) {//角色名，加入会议时的昵称
            nickname = detailEntity.getRoleName();
        }
        // The loader stays until onUserChanged fires, because onZoomEvent does not close it. If
        // there is no role name, nickname keeps the value from initNickname.
        showLoadingDialog(getString(R.string.creating_meeting));
        // getId() and getLocalPmi() must be decimal text, because both go through Long.parseLong.
        ZoomMeetingManager.getInstance().joinMeeting(this, nickname, Long.parseLong(detailEntity.getId()), Long.parseLong(detailEntity.getLocalPmi())
                , detailEntity.getPassword(), new ZoomListener() {
                    @Override
                    public void onZoomEvent(MeetingStatus meetingState) {
                        // Every meeting-state event stores the nickname, so the next initNickname
                        // reads it first.
                        Logger.debug("BookMeetingDetailActivity", "meetingState outside == " + meetingState);
                        //保存会议的成员名称,下一次进入带进默认值
                        PreferenceUtils.putString(BookMeetingDetailActivity.this,
                                PrefKeys.meetingNicknameKey, nickname);
                    }

                    @Override
                    public void onUserChanged(String msgType, String zoomMsgType) {
                        dismissLoadingDialog();
                        // Message types are sorted here. createErrorCode and 140020 get confirm
                        // dialogs, the listed codes including the joined and created types show
                        // the SDK's text as a toast, 2007 shows nothing, and anything else shows
                        // the text or, when it is empty, the create_meeting_error fallback.
                        if (createErrorCode.equals(msgType)) {
                            showConfirmDialog("", ResourceUtils.getString(context,
                                    R.string.create_meeting_error1), ResourceUtils.getString(context, R.string.ensure));
                        } else if ("140020".equals(msgType)) {
                            //会议已满
                            showConfirmDialog(ResourceUtils.getString(context, R.string.meeting_full_title),
                                    ResourceUtils.getString(context, R.string.meeting_full_content), ResourceUtils.getString(context, R.string.i_know_it));
                        } else if ("200101".equals(msgType) || "200102".equals(msgType) || "200103".equals(msgType)
                                || "200089".equals(msgType) || SdkConfig.msgTypeMeetingJoined.equals(msgType) || SdkConfig.msgTypeMeetingCreated.equals(msgType)) {
                            ToastUtils.show(context, zoomMsgType, Toast.LENGTH_SHORT);
                        } else if ("2007".equals(msgType)) {
                            // 不提示
                        } else {
                            ToastUtil.showCustomToast(context, TextUtils.isEmpty(zoomMsgType) ? ResourceUtils.getString(context, R.string.create_meeting_error) : zoomMsgType, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The fragment is built once. isCancelMeeting is read only at creation, so later calls reuse
     * the instance with the flag from the first call. This activity receives the fragment's
     * callbacks through setListener.
     */
    private void showMoreDialog(boolean isCancelMeeting) {
        if (this.bookMeetingFragment == null) {
            this.bookMeetingFragment = new BookMeetingFragment(isCancelMeeting);
            this.bookMeetingFragment.setListener(this);
        }
        // show() is skipped while the fragment is already showing.
        if (this.bookMeetingFragment != null && !this.bookMeetingFragment.isDialogShowing()) {
            this.bookMeetingFragment.show(getSupportFragmentManager(), "bookMeetingFragment");
        }
    }

    private InviteFragment inviteFragment;

    /**
     * Builds the invite text from detailEntity and shows InviteFragment. getStartTime() is
     * dereferenced, so it must be non-null here. The end time may be empty, and then the end hour
     * is empty.
     */
    private void showInviteDialog() {
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            inviteFragment.setInviteMode(2);
            inviteFragment.setCancelListener(new TitleDialog.TitleListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {

                }
            });
        }

        // Dashes in the start become slashes, then the text is split at the first space. A start
        // of "A-B-C 09:30:00" gives the date A/B/C and, after keeping the first two colon fields,
        // the hour 09:30.
        String startTime = detailEntity.getStartTime().replace("-", "/");
        String startDate = startTime.split(" ")[0];
        String startTimeHour = "";
        if (startTime.split(" ").length >1){
            startTimeHour = startTime.split(" ")[1];

        }
        if(startTimeHour.split(":").length > 1){
            startTimeHour = startTimeHour.split(":")[0] + ":" + startTimeHour.split(":")[1];
        }

        String endTimeHour = "";
        // The end time goes through the same hour:minute trimming; its date part is not used.
        if (!StringUtils2.isEmpty(detailEntity.getEndTime()) && detailEntity.getEndTime().split(" ").length > 1){
            endTimeHour = detailEntity.getEndTime().split(" ")[1];
        }
        if(endTimeHour.split(":").length > 1){
            endTimeHour = endTimeHour.split(":")[0] + ":" + endTimeHour.split(":")[1];
        }


        String invite = "";
        // Status 1 words the link as join directly, and any other status words it as accept the
        // invitation. The rest of the text is the same in both branches.
        if (TextUtils.equals(detailEntity.getStatus(), "1")){
                invite += detailEntity.getRoleName()
                        + " 邀请您参加会议"
                        + "\n会议主题：" + detailEntity.getTitle() + " "
                        + "\n会议时间：" + startDate + " " + startTimeHour + "-" + endTimeHour
                        + "\n点击链接直接加入会议：" + detailEntity.getJoinUrl()
                        + "\n会议号：  " + detailEntity.getLocalPmi() + " "
                        + "\n会议密码：" + detailEntity.getPassword()
                        + "\n最新版本下载地址：https://meeting.example/download.html";
        }else {
                    invite += detailEntity.getRoleName()
                            + " 邀请您参加会议"
                            + "\n会议主题：" + detailEntity.getTitle() + " "
                            + "\n会议时间：" + startDate + " " + startTimeHour + "-" + endTimeHour
                            + "\n点击链接接受会议邀约：" + detailEntity.getJoinUrl()
                            + "\n会议号：  " + detailEntity.getLocalPmi() + " "
                            + "\n会议密码：" + detailEntity.getPassword()
                            + "\n最新版本下载地址：https://meeting.example/download.html";
        }
        // SdkConfig.meetingNumber receives the meeting number before the invite fragment is shown.
        SdkConfig.meetingNumber = detailEntity.getLocalPmi();
        // The second argument repeats only the time line. Both are set on every open, so the text
        // follows the latest poll.
        inviteFragment.setInviteText(invite, "会议时间：" + startDate + " " + startTimeHour + "-" + endTimeHour);
        if (inviteFragment != null && !inviteFragment.isDialogShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    /**
     * Opens BookMeetingActivity for editing and copies the current detail into an
     * UpdateBookMeetingInfoBean, which is passed under extraUpdateInfoKey.
     */
    @Override
    public void onChangeMeetingInfo() {
        StatsReporter.reportEventWithAppInfo("Y3000008");
        Intent intent = new Intent(BookMeetingDetailActivity.this, BookMeetingActivity.class);
        UpdateBookMeetingInfoBean updateBookMeetingInfoBean = new UpdateBookMeetingInfoBean();
        updateBookMeetingInfoBean.setSwitchTranscription(detailEntity.getSwitchTranscription());

        // toShortWeekdayTime returns text that is split on a newline. Piece 0 becomes the date
        // label, and pieces 0 and 1 joined by a space become the hour label, which is left unset
        // when there is no second piece.
        String[] startTlabel = com.elsavia.meetingrecordmodule.util.DateUtils.toShortWeekdayTime(detailEntity.getStartTime()).split("\n");
        updateBookMeetingInfoBean.setStartTime(com.elsavia.meetingrecordmodule.util.DateUtils.toWeekdayDateTime(detailEntity.getStartTime()));
        updateBookMeetingInfoBean.setStartTimeDate(startTlabel[0]);
        if (startTlabel.length > 1) {
            updateBookMeetingInfoBean.setStartTimeHour(startTlabel[0] + " " + startTlabel[1]);
        }

        String[] endTlabel = com.elsavia.meetingrecordmodule.util.DateUtils.toShortWeekdayTime(detailEntity.getEndTime()).split("\n");
        updateBookMeetingInfoBean.setEndTime(com.elsavia.meetingrecordmodule.util.DateUtils.toWeekdayDateTime(detailEntity.getEndTime()));
        updateBookMeetingInfoBean.setEndTimeDate(endTlabel[0]);
        if (endTlabel.length > 1) {
            updateBookMeetingInfoBean.setEndTimeHour(endTlabel[0] + " " + endTlabel[1]);
        }

        updateBookMeetingInfoBean.setTitle(detailEntity.getTitle());
        updateBookMeetingInfoBean.setRoleName(detailEntity.getRoleName());
        updateBookMeetingInfoBean.setId(detailEntity.getId());

        updateBookMeetingInfoBean.setPassword(detailEntity.getPassword());
        if (TextUtils.isEmpty(detailEntity.getPdDescription())) {
            updateBookMeetingInfoBean.setPdDescription(getString(R.string.common_use));
        } else {
            updateBookMeetingInfoBean.setPdDescription(detailEntity.getPdDescription());
        }

        // pd is normalised, so an empty or null value is sent as an empty string.
        if (TextUtils.isEmpty(detailEntity.getPd())) {
            updateBookMeetingInfoBean.setPd("");
        } else {
            updateBookMeetingInfoBean.setPd(detailEntity.getPd());
        }
        updateBookMeetingInfoBean.setMeetingRoomCapacity(detailEntity.getMeetingRoomCapacity());
        updateBookMeetingInfoBean.setMeetingRoomType(detailEntity.getMeetingRoomType());
        updateBookMeetingInfoBean.setAttendeeCtrl(detailEntity.getAttendeeCtrl());
        updateBookMeetingInfoBean.setSaveSummary(detailEntity.getSaveSummary());
        updateBookMeetingInfoBean.setMeetingRoomEnterpriseId(detailEntity.getMeetingRoomEnterpriseId());
        updateBookMeetingInfoBean.setMeetingRoomEnterpriseName(detailEntity.getMeetingRoomEnterpriseName());
        updateBookMeetingInfoBean.setScreenWatermark(detailEntity.getScreenWatermark());
        intent.putExtra(BookMeetingActivity.extraUpdateInfoKey, updateBookMeetingInfoBean);
        // 打开修改会议页面
        startActivityForResult(intent, 200);
        // Plays the slide-in animation for the edit page. Request code 200 has no special handling
        // in onActivityResult; the edited detail is picked up by the reload that onResume runs on
        // return.
        overridePendingTransition(R.anim.activity_push_right_in, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancelMeeting() {
        StatsReporter.reportEventWithAppInfo("Y3000010");
        TitleDialog dialog = new TitleDialog(this);
        dialog.setTitle("取消会议");
        dialog.setTips("取消会议后，其他参会人将无法加入会议");
        dialog.setButtons("暂不取消", "取消会议");
        dialog.setRightTextColor("#FA5151");
        // onConfirm calls cancelMeetingRequest and onCancel does nothing, so dismissing the dialog
        // leaves the meeting as it is.
        dialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                cancelMeetingRequest();
            }
        });
        dialog.show();


    }

    @Override
    public void onDeleteMeeting() {
        StatsReporter.reportEventWithAppInfo("Y3000012");
        TitleDialog dialog = new TitleDialog(this);
        dialog.setTitle("确定删除");
        dialog.setTips("确定删除此条会议信息");
        dialog.setButtons("取消", "删除");
        dialog.setRightTextColor("#FA5151");
        // Same confirm flow for deletion: only onConfirm calls deleteMeetingRequest.
        dialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                deleteMeetingRequest();
            }
        });
        dialog.show();
    }

    /**
     * Deletes this meeting entry with a JSON body of id, meetingId, meetingType and type, the same
     * identifiers the detail query uses. On success it returns 105 and finishes; on failure it
     * shows the server message as a toast and stays on the page.
     */
    private void deleteMeetingRequest() {
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), new JSONObject()
                    .put("id", meetingRecordId).put("meetingId", meetingId).put("meetingType", meetingType)
                    .put("type", type)
                    .toString());
        } catch (JSONException e) {
            // If building the JSON throws, the exception is only printed and body stays null when
            // the request is sent.
            e.printStackTrace();
        }

        ApiClient.getInstance().createService(MeetingApi.class)
                .deleteTodoOrHistoryMeeting(body)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseEntity result) {
                        StatsReporter.reportEventWithAppInfo("Y3000013");
                        setResult(105);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtil.showCustomToast(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Cancels the meeting by record id only. Success and failure are handled as in
     * deleteMeetingRequest.
     */
    private void cancelMeetingRequest() {
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json"), new JSONObject()
                    .put("id", meetingRecordId)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().createService(MeetingApi.class)
                .cancelMeeting(body)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        StatsReporter.reportEventWithAppInfo("Y3000011");
                        setResult(105);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ToastUtil.showCustomToast(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Joins a running meeting by its local meeting number and password, using the nickname chosen
     * by initNickname. The loader closes when the SDK reports CONNECTING or on any onUserChanged
     * callback.
     */
    private void joinMeetingSdk() {
        showLoadingDialog(getString(R.string.join_meeting_ing));
        MeetingJoinManager.getInstance().joinMeeting(activityRef.get(), "", Long.parseLong(detailEntity.getLocalPmi())
                , detailEntity.getPassword(), nickname, new ZoomListener() {
                    @Override
                    public void onZoomEvent(MeetingStatus meetingState) {
                        // Only the CONNECTING state triggers work here; other states are ignored.
                        if (MeetingStatus.MEETING_STATUS_CONNECTING == meetingState) {
                            //会议连接中，关闭等待动画
                            dismissLoadingDialog();
                            MeetingControlSettings settings = ZoomSdkManager.getInstance().getMeetingHelper();
                            if (settings != null) {
                                // Creating a notification channel needs API 26 or later, matching
                                // the @TargetApi on createNotificationChannelId. Older versions
                                // skip setMeetingTopic.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    String channelId = createNotificationChannelId();
                                    settings.setMeetingTopic(channelId);
                                }
                                // Audio, sharing and encryption are switched on each time the
                                // connecting state arrives.
                                settings.setAudioEnabled(true);
                                settings.setShareEnabled(true);
                                settings.setEncryptionEnabled(true);
                                Log.d("720p", "" + settings.isSettingsLocked());
                            }
                            //保存会议的成员名称
                            PreferenceUtils.putString(BookMeetingDetailActivity.this,
                                    PrefKeys.meetingNicknameKey, nickname);
                        }
                    }

                    @Override
                    public void onUserChanged(String msgType, String errorMsg) {
                        dismissLoadingDialog();
                        // Joined and created types are only shown as a toast; every other type
                        // goes to JoinMeetingErrorHandler with the activity reference.
                        if (SdkConfig.msgTypeMeetingJoined.equals(msgType) || SdkConfig.msgTypeMeetingCreated.equals(msgType)) {
                            ToastUtils.show(context, errorMsg, Toast.LENGTH_SHORT);
                        } else {
                            //error process
                            JoinMeetingErrorHandler.getInstance().showJoinError(activityRef, msgType, errorMsg);
                        }
                    }
                });
    }

    /**
     * The dialog and its no-op listener are created once. Title and message are replaced on each
     * call, so it always shows the newest error.
     */
    private void showConfirmDialog(String title, String content, String buttonText) {
        if (tipDialog == null) {
            tipDialog = new BaseDialog(activityRef, new BaseDialog.DialogActionListener() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                }

            });
        }
        tipDialog.setTitle(title);
        tipDialog.showMessage(content, buttonText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static flag set by updateStatusViews, so its value does not outlive this
        // page.
        SdkConfig.isSubmitOpen = false;
        // Stops the polling timer started in onResume.
        if (!loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Registers a minimum-importance channel whose id and name come from resources, and returns
     * its id. createNotificationChannel with an existing id does not add a second channel, so
     * repeated calls reuse it. Returns an empty string when the NotificationManager is
     * unavailable.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannelId() {
        String id = ResourceUtils.getString(context, R.string.notification_video_id);
        String name = ResourceUtils.getString(context, R.string.notification_video_name);
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            manager.createNotificationChannel(mChannel);
        } else {
            Logger.error("Zoom", " notificationManager is null");
            return "";
        }
        // The id is read back from a Notification built on that channel.
        Notification notification = new Notification.Builder(this, id).build();
        return notification.getChannelId();
    }

    /**
     * Nickname order: the last saved name first, then the logged-in user's name, then the default
     * resource string. It runs after each successful detail load, and startMeetingSdk may still
     * replace the result with the role name.
     */
    private void initNickname() {
        String oldNickname = PreferenceUtils.getString(BookMeetingDetailActivity.this,
                PrefKeys.meetingNicknameKey, "");
        if (!TextUtils.isEmpty(oldNickname)) {
            nickname = oldNickname;
        } else if (UserSession.getInstance().isLoggedIn()) {
            nickname = UserSession.getInstance().getUserName();
        } else {
            nickname = ResourceUtils.getString(context, R.string.join_meeting_default_nickname);
        }
    }
}
