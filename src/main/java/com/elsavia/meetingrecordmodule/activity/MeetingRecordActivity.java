/*
 * Shows the user's meeting records in a paged pull-to-refresh list and offers open, rename, delete
 * and share actions for each row. onResume either saves a pending record named by the launch
 * extras and then reloads, or reloads page 1 directly. loadPage fills meetingRows, the one list
 * shared with the adapter and the item decoration, and records the hosted rows whose retrans
 * status is "1" so their transcription progress can be polled. A main-thread Handler drives that
 * poll, stops the list spinners after failures, and retries showing the force-occupy dialog until
 * its window has focus. onStart schedules the poll, and onStop and onDestroy clear every pending
 * message.
 */
package com.elsavia.meetingrecordmodule.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.ServiceErrorHandler;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.CleanRedPoint;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.adapter.MeetingMinutesAdapter;
import com.elsavia.meetingrecordmodule.api.BaseResultObserver;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.util.MeetingRequestBuilder;
import com.elsavia.meetingrecordmodule.util.VibratorUtils;
import com.elsavia.meetingrecordmodule.databinding.MeetingRecordActivityBinding;
import com.elsavia.meetingrecordmodule.dialog.DeleteAudioDialog;
import com.elsavia.meetingrecordmodule.dialog.EditNameDialog;
import com.elsavia.meetingrecordmodule.dialog.RecordMenuDialog;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseL1Entity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRecodRowEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingSummaryEntity;
import com.elsavia.meetingrecordmodule.entity.response.OfflineTransEntity;
import com.elsavia.meetingrecordmodule.entity.response.TransStatusEntity;
import com.elsavia.meetingrecordmodule.view.RecordItemDecoration;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/meeting_record/list/activity")
public class MeetingRecordActivity extends BaseNoModelActivity<MeetingRecordActivityBinding> {

    /**
     * Next page number to request, starting at 1; refreshList and pull-to-refresh reset it to 1,
     * and it advances only after a load that returned rows or unread rows.
     */
    private int mPageIndex = 1;
    /**
     * Total taken from the first page's response; hasMorePages compares the loaded row count
     * against it.
     */
    private int totalCount;
    /**
     * Whole first-page response, kept for its device and H5 base URLs; item clicks do nothing
     * while it is null, so no row opens before page 1 has loaded.
     */
    private MeetingRecodRowEntity recordEntity;
    /**
     * The single list instance given to the adapter and to RecordItemDecoration in
     * initRecyclerView; it is only changed in place, so both always see the same rows.
     */
    private ArrayList<MeetingRecodRowEntity.RowsBean> meetingRows;
    /**
     * One entry per hosted meeting whose retrans status is "1": its mid and its index in
     * meetingRows, set at load time and after a delete. Polled progress is written back through
     * that index.
     */
    private ArrayList<TransStatusEntity> transStatusList;
    /**
     * Mids sent in the latest status query, in transStatusList order, so an index into this list
     * also indexes the matching transStatusList entry.
     */
    private ArrayList<String> transMeetingIds;
    private MeetingMinutesAdapter adapter;
    /**
     * Last rename dialog created; the rename request callbacks dismiss it or clear its text.
     */
    private EditNameDialog renameDialog;
    /**
     * Long-press menu, created once and reused; its visible actions and listener are reset for
     * each row.
     */
    private RecordMenuDialog shareDialog;
    /**
     * Share link from the latest summary share response, with its "key" query parameter in
     * shareKey; both are reset to null before each response is read.
     */
    private String recordUrl;
    private String shareKey;
    /**
     * While true, poll results are still written into the rows but the adapter is not notified.
     */
    private boolean transPaused = false;
    /**
     * Force-occupy dialog that is waiting to be shown or is showing.
     */
    private TitleDialog occupyDialog;

    /**
     * 隐藏刷新头部
     */
    private static final int MSG_REFRESH_HEAD = 101;
    /**
     * 转写状态轮询
     */
    private static final int MSG_TRANS_POLL = 106;

    /**
     * Retried every 100 ms until the occupy dialog's activity window has focus.
     */
    private static final int MSG_SHOW_OCCUPY_DIALOG = 105;

    /**
     * Filled from the launch intent; when non-empty, onResume saves the record before loading, and
     * both fields are nulled once the save request finishes either way.
     */
    @Autowired
    String saveRecordKey;
    @Autowired
    String saveRecordId;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_HEAD:
                    // Sent 500 ms after a failed page load so both the refresh and load-more
                    // spinners stop.
                    binding.recyclerView.refreshComplete();
                    binding.recyclerView.loadMoreComplete();
                    break;
                case MSG_TRANS_POLL:
                    pollTransStatus();
                    break;
                case MSG_SHOW_OCCUPY_DIALOG:
                    // Only a dialog that exists and is not yet visible is shown; once it is
                    // dismissed and the field is null, the retry chain ends on its own.
                    if (occupyDialog != null && !occupyDialog.isShowing()) {
                        Logger.error("MeetingRecordActivity", "MSG_SHOW_OCCUPY_DIALOG " + occupyDialog.isActivityFocused());
                        if (occupyDialog.isActivityFocused()) {
                            occupyDialog.show();
                        } else {
                            // The window does not have focus yet, so this retries in 100 ms; the
                            // chain continues until focus arrives or onStop clears all messages.
                            mHandler.sendEmptyMessageDelayed(MSG_SHOW_OCCUPY_DIALOG, 100);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // Copies the intent extras into saveRecordKey and saveRecordId through the generated
        // injector.
        ARouter.getInstance().inject(this);
        // Creates meetingRows, the two transcription lists and the adapter, which every later load
        // and callback uses.
        initRecyclerView();
        binding.layoutBacktop.setOnClickListener(safeClickListener);
        binding.titleBar.titleText.setText(getString(R.string.meeting_record));
        binding.titleBar.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.titleBar.back.setOnClickListener(safeClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.error("MeetingRecordActivity", "onResume");
        // A pending save runs once: its callbacks null the key and reload the list themselves, so
        // later resumes take the plain refresh branch.
        if (!StringUtils2.isEmpty(saveRecordKey)) {
            saveMeetingRecord(saveRecordKey, saveRecordId);
        } else {
            refreshList();
        }
    }

    @Override
    public void initData() {
        // Subscribes to CloseEvent for the force-occupy dialog; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Logger.error("MeetingRecordActivity", "initData");
    }

    /**
     * Posts the record key, plus the mid when one is given, as a JSON body to saveAttendee; both
     * callbacks hide the loading dialog, clear the two saved fields and reload page 1.
     */
    private void saveMeetingRecord(String key, String mid) {
        RequestBody requestBody = null;
        try {
            if (!StringUtils2.isEmpty(mid)) {
                requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("key", key).put("mid", mid).toString());
            } else {
                requestBody = RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("key", key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both callbacks, and also by onStop if the activity
        // leaves the screen first.
        showLoadingDialog("");
        ApiClient.getInstance().createService(MeetingApi.class).saveAttendee(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseEntity result) {
                        dismissLoadingDialog();
                        saveRecordId = null;
                        saveRecordKey = null;
                        refreshList();
                        ToastUtil.showCustomToast(MeetingRecordActivity.this, getString(R.string.save_meeting_record_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dismissLoadingDialog();
                        // Failure code "100291" shows the server's own message; any other failure
                        // shows the generic save-failed text.
                        if ("100291".equals(code)) {
                            ToastUtil.showCustomToast(MeetingRecordActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showCustomToast(MeetingRecordActivity.this, getString(R.string.save_meeting_record_fail), Toast.LENGTH_SHORT).show();
                        }
                        saveRecordId = null;
                        saveRecordKey = null;
                        refreshList();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.error("MeetingRecordActivity", "onStart");
        // Removes any queued poll before scheduling one, so returning to the screen never leaves
        // two poll chains; the first poll runs 5 minutes (300,000 ms) later unless a page load
        // posts one sooner.
        mHandler.removeMessages(MSG_TRANS_POLL);
        mHandler.sendEmptyMessageDelayed(MSG_TRANS_POLL, 5 * 60 * 1000);

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.error("MeetingRecordActivity", "onStop");
        // Clears every pending message, which stops the poll chain, the spinner reset and the
        // occupy dialog retry while the activity is not visible.
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
    }

    /**
     * Reloads from page 1; the old rows stay on screen until the new page arrives, since loadPage
     * clears the list only after a non-empty response.
     */
    public void refreshList() {
        mPageIndex = 1;
        loadPage(mPageIndex, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.meeting_record_activity;
    }

    /**
     * 初始化一些 recyclerView 需要设置的属性
     */
    private void initRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.mipmap.icon_downarrow_black);
        // Reads the refresh header's private mStatusTextView field by reflection to color its text
        // black; if the field is absent, inaccessible or of another type, the exception is printed
        // and the default color stays.
        Class<?> defaultRefreshHeaderViewCls = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextView = defaultRefreshHeaderViewCls.getDeclaredField("mStatusTextView");
            mStatusTextView.setAccessible(true);
            TextView statusView = (TextView) mStatusTextView.get(binding.recyclerView.getDefaultRefreshHeaderView());
            statusView.setTextColor(ResourceUtils.getColor(context, R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setDragRate(2);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter and the item decoration hold these same list objects, so later loads must
        // modify meetingRows in place instead of replacing it.
        meetingRows = new ArrayList<>();
        transStatusList = new ArrayList<>();
        transMeetingIds = new ArrayList<>();
        adapter = new MeetingMinutesAdapter(meetingRows, itemListener);
        binding.recyclerView.setAdapter(adapter);

        RecordItemDecoration dividetem = new RecordItemDecoration(context, meetingRows);
        binding.recyclerView.addItemDecoration(dividetem);

        //滑动状态监听
        binding.recyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int refreshState, int oldState) {
                // Vibrates for 50 ms when the header state moves from release-to-refresh back to
                // normal.
                if (refreshState == ArrowRefreshHeader.STATE_NORMAL && oldState == ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    VibratorUtils.vibrate(MeetingRecordActivity.this, 50);
                }
            }

            @Override
            public void movepercent(float percent) {
                Logger.error("movepercent", "----:" + percent);
            }
        });
        // 刷新
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Offline: no request is made, so the refresh spinner is stopped here directly.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.recyclerView.refreshComplete();
                    return;
                }
                mPageIndex = 1;
                loadPage(mPageIndex, true);
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.recyclerView.loadMoreComplete();
                    return;
                }

                // When every row is already loaded, load-more is turned off and the adapter footer
                // is shown instead of requesting another page.
                if (hasMorePages()) {
                    loadPage(mPageIndex, true);
                } else {
                    binding.recyclerView.setLoadingMoreEnabled(false);
                    adapter.setShowFooter(true);
                }
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = llm.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The back-to-top button is hidden only when scrolling settles with position 0
                    // or 1 first visible; any drag shows it.
                    if (firstPosition == 0 || firstPosition == 1) {
                        binding.layoutBacktop.setVisibility(View.GONE);
                    } else {
                        binding.layoutBacktop.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    binding.layoutBacktop.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Unread rows count toward the size too. Example: totalCount 250 with 200 rows loaded gives
     * true; with 250 loaded it gives false.
     */
    private boolean hasMorePages() {
        return meetingRows.size() < totalCount;
    }

    /**
     * 加载数据
     */
    private void loadPage(final int index, boolean isShow) {
        // Offline: a logged-out user gets an empty list, while a logged-in user keeps the rows
        // already shown.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            if (!UserSession.getInstance().isLoggedIn()) {
                adapter.replaceRows(new ArrayList<MeetingRecodRowEntity.RowsBean>());
            }
            return;
        }

        RequestBody requestBody = MeetingRequestBuilder.getInstance().buildPageBody(100, index);
        ApiClient.getInstance().createService(MeetingApi.class).queryMeetingRecord(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<MeetingRecodRowEntity>(activityRef.get(), mHandler) {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(MeetingRecodRowEntity result) {
                        if (result != null) {
                            List<MeetingRecodRowEntity.RowsBean> rows = result.getRows();
                            List<MeetingRecodRowEntity.RowsBean> unread = result.getUnread();
                            Log.i("会议记录列表：{}", String.valueOf(result.getTotal()));
                            // A response with neither rows nor unread rows changes nothing: the
                            // list, totalCount and mPageIndex stay as they were and only the
                            // spinners stop.
                            if (!ListUtils.isEmpty(rows) || !ListUtils.isEmpty(unread)) {
                                // The reset is decided by the mPageIndex field rather than the
                                // index argument; the list, the tracking list and the footer are
                                // reset only here, after data has arrived.
                                if (mPageIndex == 1) {
                                    transStatusList.clear();
                                    recordEntity = result;
                                    totalCount = result.getTotal();
                                    meetingRows.clear();
                                    binding.recyclerView.setLoadingMoreEnabled(true);
                                    adapter.setShowFooter(false);
                                }

                                if (!ListUtils.isEmpty(unread)) {
                                    // Unread rows are marked new, placed ahead of this page's
                                    // regular rows, and a CleanRedPoint event is posted.
                                    EventBus.getDefault().post(new CleanRedPoint());
                                    for (MeetingRecodRowEntity.RowsBean meeting : unread) {
                                        meeting.setNew(true);
                                    }
                                    meetingRows.addAll(unread);
                                }

                                if (!ListUtils.isEmpty(rows)) {
                                    for (MeetingRecodRowEntity.RowsBean meeting : rows) {
                                        meeting.setNew(false);
                                    }
                                    meetingRows.addAll(rows);
                                }
                                // 获取正在转写的会议ID 同步转写进度
                                if (meetingRows.size() > 0 && !meetingRows.isEmpty()) {
                                    // Each tracked row's position is its index in meetingRows,
                                    // which queryTransStatus later uses to find the row to update.
                                    for (MeetingRecodRowEntity.RowsBean mData : meetingRows) {
                                        // 是主持人
                                        if (mData.isHost()) {
                                            if ("1".equals(mData.getRetransStatus())) {
                                                // 记录转写中的会议ID 同步转写进度
                                                TransStatusEntity status = new TransStatusEntity();
                                                status.setMid(String.valueOf(mData.getMid()));
                                                status.setPosition(meetingRows.indexOf(mData));
                                                transStatusList.add(status);
                                            }
                                        }
                                    }
                                }
                                // Posts a poll immediately, so progress for hosted rows still
                                // being transcribed is fetched right after each successful load;
                                // queryTransStatus removes any queued poll before rescheduling.
                                mHandler.sendEmptyMessage(MSG_TRANS_POLL);
                                mPageIndex++;
                                adapter.notifyDataSetChanged();

                                // Checked after appending, so a page that brings the row count up
                                // to totalCount shows the footer at once.
                                if (!hasMorePages()) {
                                    binding.recyclerView.setLoadingMoreEnabled(false);
                                    adapter.setShowFooter(true);
                                }
                            }
                        }
                        // Runs for every successful response, including a null or empty one, so
                        // the spinners always stop.
                        binding.recyclerView.refreshComplete();
                        binding.recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(String code, String desc) {
                        // A quiet page-1 load (isShow false) ignores failures entirely and leaves
                        // the spinners to the caller.
                        if (!isShow && index == 1) {
                            return;
                        }
                        // Code "100257" empties the list and hands off to ServiceErrorHandler's
                        // account error display; any other code shows a generic load-error toast.
                        if (TextUtils.equals("100257", code)) {
                            adapter.replaceRows(new ArrayList<MeetingRecodRowEntity.RowsBean>());
                            showEmptyState();
                        } else {
                            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.data_error_get), Toast.LENGTH_SHORT).show();
                        }
                        // Spinners are stopped 500 ms later through the handler instead of at
                        // once.
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_HEAD, 500);
                    }
                });
    }

    private void showEmptyState() {
        ServiceErrorHandler.getInstance().showAccountError(activityRef);
    }

    /**
     * 转写状态轮询
     */
    public void pollTransStatus() {
        queryTransStatus();
    }

    // 查询转写状态
    private void queryTransStatus() {
        // At most one poll stays queued: the pending one is removed first, and each path below
        // schedules the next one 5 minutes out, whether the tracking list is empty, the request
        // succeeds or it fails.
        mHandler.removeMessages(MSG_TRANS_POLL);
        if (transStatusList.size() <= 0) {
            mHandler.sendEmptyMessageDelayed(MSG_TRANS_POLL, 5 * 60 * 1000);
            return;
        }
        // Rebuilt from transStatusList on every poll, so index i in both lists refers to the same
        // meeting.
        transMeetingIds.clear();
        for (TransStatusEntity status : transStatusList) {
            transMeetingIds.add(status.getMid());
        }
        RequestBody requestBody = MeetingRequestBuilder.getInstance().buildStringListBody(transMeetingIds);
        ApiClient.getInstance().createService(MeetingApi.class).queryOfflineTransStatus(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<OfflineTransEntity>(activityRef.get(), mHandler) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(OfflineTransEntity result) {
                        // The next poll is scheduled before the response is processed.
                        mHandler.sendEmptyMessageDelayed(MSG_TRANS_POLL, 5 * 60 * 1000);
                        if (result != null && result.getData() != null && !result.getData().isEmpty() && result.getData().size() > 0) {
                            for (OfflineTransEntity.TransData mData : result.getData()) {
                                // Maps the returned meetingId to its tracking entry by index, then
                                // writes percent and status into the row at the stored position.
                                // Example: ids ["12","40"] and a result for "40" give index 1, so
                                // transStatusList.get(1).getPosition() picks the row.
                                int status = transMeetingIds.indexOf(mData.getMeetingId());
                                meetingRows.get(transStatusList.get(status).getPosition()).setProcced(mData.getPercent());
                                meetingRows.get(transStatusList.get(status).getPosition()).setTransStattus(mData.getTransStatus());
                            }
                            if (!transPaused) {
                                adapter.notifyDataSetChanged();
                            }
                            // Removes from transMeetingIds, by this response's loop index i,
                            // entries whose returned status is not "1", only when i is in range
                            // and the id is still listed.
                            for (int i = 0; i < result.getData().size(); i++) {
                                OfflineTransEntity.TransData status = result.getData().get(i);
                                if (!"1".equals(status.getTransStatus()) && transMeetingIds.size() > 0 && transMeetingIds.contains(status.getMeetingId())) {
                                    if (i < transMeetingIds.size()) {
                                        transMeetingIds.remove(i);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String desc) {
                        // Failures also reschedule, so polling continues every 5 minutes until
                        // onStop or onDestroy clears the handler.
                        mHandler.sendEmptyMessageDelayed(MSG_TRANS_POLL, 5 * 60 * 1000);
                    }
                });

    }

    /**
     * Adapter row callbacks; each position indexes straight into meetingRows.
     */
    private MeetingMinutesAdapter.MinutesActionListener itemListener = new MeetingMinutesAdapter.MinutesActionListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Requires recordEntity because both URLs are built from its base addresses; before
            // page 1 loads a click does nothing.
            if (recordEntity != null) {
                MeetingRecodRowEntity.RowsBean meeting = meetingRows.get(position);
                if (meeting != null) {
                    // Hosts open the device form of the URL (type 0, with id and key); other
                    // users, and the share link in every case, use the H5 form (type 1, key only).
                    String hostUrl = buildMeetingUrl(meeting, meeting.isHost() ? 0 : 1);
                    String shareUrl = buildMeetingUrl(meeting, 1);
                    String title = meeting.getMeetingName();
                    String password = meeting.getPassword();
                    String mSaveKey = meeting.getKey();

                    // Nothing opens when the URL or the meeting name is empty.
                    if (!TextUtils.isEmpty(hostUrl) && !TextUtils.isEmpty(title)) {
                        openMeetingWebView(meeting.isHost(), hostUrl, shareUrl, title, String.valueOf(meeting.getMid()), password, mSaveKey, meeting.getVipMeetingStatus(), meeting.getSaveSummary());
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // Every row gets the menu; showShareDialog decides which actions it offers.
            showShareDialog(meetingRows.get(position));
        }

        @Override
        public void onLoginOutClick(View view) {
            // Opens the login route and closes this screen.
            gotoLogin();
        }
    };

    private SafeClickListener safeClickListener = new SafeClickListener() {

        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.layout_backtop) {
                scrollToTop();
            } else {
                if (v.getId() != R.id.back) {
                    // Only the back-to-top button and the title bar back button use this listener;
                    // any other view id throws.
                    throw new IllegalStateException("Unexpected value: " + v.getId());
                }
                finish();
            }
        }
    };

    private void showShareDialog(final MeetingRecodRowEntity.RowsBean row) {
        if (shareDialog == null) {
            shareDialog = new RecordMenuDialog(MeetingRecordActivity.this, R.style.MyDialog);
        }
        // Action 3 (share) is hidden when the vip meeting status is 1 or 2 or when saveSummary is
        // 0; action 2 (rename) is shown only to the host.
        if (1 == row.getVipMeetingStatus() || 2 == row.getVipMeetingStatus() || row.getSaveSummary() == 0) {
            shareDialog.setAction3Visible(false);
        } else {
            shareDialog.setAction3Visible(true);
        }
        if (!row.isHost()) {
            shareDialog.setAction2Visible(false);
        } else {
            shareDialog.setAction2Visible(true);
        }
        // The listener is replaced on each long press so the chosen action applies to the row just
        // pressed: 1 deletes, 2 renames, 3 shares.
        shareDialog.setListener(new RecordMenuDialog.RecordMenuListener() {
            @Override
            public void onMenuAction(int action) {
                if (action == 1) {
                    showDeleteDialog(row);
                }
                if (action == 2) {
                    showRenameDialog(row);
                }
                if (action == 3) {
                    handleShareClick(row);
                }
            }
        });

        // Only shows the reused dialog when it is not already visible.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void handleShareClick(MeetingRecodRowEntity.RowsBean row) {
        if (row == null) {
            return;
        }
        // Hosts request the share link by mid, other users by the row key in the path; both paths
        // end in startShareActivity.
        if (row.isHost()) {
            // 如果是会议创建者，走这个接口
            shareHostSummary(row);
        } else {
            // 不是会议创建者，走这个接口
            shareGuestSummary(row);
        }
    }

    // 如果是创建者
    private void shareHostSummary(MeetingRecodRowEntity.RowsBean row) {
        HashMap<String, Object> params = new HashMap<>();
        // The mid goes in the request parameters under "id".
        params.put("id", row.getMid());
        RequestProxy.getInstance().get("/summary/app/meetingSummary/share", params, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse(((BaseResponse2) object));
            }

            public void handleResponse(BaseResponse2 bean) {
                // Only retCode "000000" with a biz payload leads to sharing; other responses show
                // their desc when it is present.
                if (bean != null && bean.getRetCode() != null && "000000".equals(bean.getRetCode())) {
                    if (bean.getBiz() != null) {
                        // bizJson数据解析处理在该部分
                        MeetingSummaryEntity data = JsonUtils.parseObject(bean.getBiz(), MeetingSummaryEntity.class);
                        recordUrl = null;
                        shareKey = null;
                        // The host response carries the link in recordUrl, and its "key" query
                        // parameter becomes shareKey. Example: a recordUrl ending in ?key=ab gives
                        // shareKey "ab".
                        if (!TextUtils.isEmpty(data.getRecordUrl())) {
                            recordUrl = data.getRecordUrl();
                            Uri uri = Uri.parse(recordUrl);
                            shareKey = uri.getQueryParameter("key");
                        }
                        // Nothing opens when the link or the meeting name is empty.
                        if (!TextUtils.isEmpty(recordUrl) && !TextUtils.isEmpty(row.getMeetingName())) {
                            startShareActivity(row, recordUrl, row.getMeetingName());
                        }
                    }
                } else {
                    if (bean != null && !TextUtils.isEmpty(bean.getDesc())) {
                        ToastUtils.show(MeetingRecordActivity.this, bean.getDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(ErrorBean bean) {
                // An empty error message falls back to the login module's net_error string.
                if (TextUtils.isEmpty(bean.getMsg())) {
                    ToastUtils.show(MeetingRecordActivity.this, getString(com.elsavia.login.R.string.net_error), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(MeetingRecordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // 如果不是创建者
    private void shareGuestSummary(MeetingRecodRowEntity.RowsBean row) {
        HashMap<String, Object> params = new HashMap<>();
        // Example: key "ab" gives /summary/app/meetingSummary/share/ab; a null key gives the same
        // path ending in a slash with an empty parameters map.
        String path = String.format("/summary/app/meetingSummary/share/%s", row.getKey() == null ? "" : row.getKey());
        RequestProxy.getInstance().get(path, params, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleResponse(((BaseResponse2) object));
            }

            public void handleResponse(BaseResponse2 bean) {
                if (bean != null && bean.getRetCode() != null && "000000".equals(bean.getRetCode())) {
                    if (bean.getBiz() != null) {
                        // bizJson数据解析处理在该部分
                        MeetingSummaryEntity data = JsonUtils.parseObject(bean.getBiz(), MeetingSummaryEntity.class);
                        recordUrl = null;
                        shareKey = null;
                        // The guest response reads the link from url instead of recordUrl; the key
                        // is taken from it the same way.
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            recordUrl = data.getUrl();
                            Uri uri = Uri.parse(recordUrl);
                            shareKey = uri.getQueryParameter("key");
                        }
                        if (!TextUtils.isEmpty(recordUrl) && !TextUtils.isEmpty(row.getMeetingName())) {
                            startShareActivity(row, recordUrl, row.getMeetingName());
                        }
                    }
                } else {
                    if (bean != null && !TextUtils.isEmpty(bean.getDesc())) {
                        ToastUtils.show(MeetingRecordActivity.this, bean.getDesc(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(ErrorBean bean) {
                if (TextUtils.isEmpty(bean.getMsg())) {
                    ToastUtils.show(MeetingRecordActivity.this, getString(com.elsavia.login.R.string.net_error), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(MeetingRecordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Sends one URL as both content and target of a ShareInfo; shareKey comes from the field set
     * by the share response just handled and is copied only when non-empty.
     */
    private void startShareActivity(MeetingRecodRowEntity.RowsBean row, String url, String title) {
        Intent intent = new Intent(this, L1ShareActivity.class);
        ShareInfo info = new ShareInfo();
        info.setTitle(title);
        info.setContent(url);
        info.setTargetUrl(url);
        info.setMid(row.getMid() + "");
        info.setIsHost(row.isHost());
        if (!TextUtils.isEmpty(shareKey)) {
            info.setShareKey(shareKey);
        }
        intent.putExtra("share_info", info);
        intent.putExtra("share_type", 3);
        intent.putExtra("share_path", "");
        intent.putExtra("share_audioname", "");
        intent.putExtra("Action", "1");
        intent.putExtra("account_info", "1");
        startActivity(intent);
        // Slide animation from the bottom for the share screen.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    private void showRenameDialog(final MeetingRecodRowEntity.RowsBean row) {
        // A new dialog is created on every call with the row's current name, replacing the field
        // so the rename callbacks reach this instance.
        renameDialog = new EditNameDialog(activityRef.get(), row.getMeetingName(), R.style.MyDialog, 50);
        renameDialog.setListener(new EditNameDialog.EditNameListener() {
            @Override
            public void onConfirm(String name) {
                // The dialog stays open while the request runs; renameMeeting's callbacks dismiss
                // it or clear its text.
                renameMeeting(row, name);
                //隐藏软键盘
                renameDialog.toggleSoftInput(false);
            }

            @Override
            public void onCancel() {
                //隐藏软键盘
                renameDialog.toggleSoftInput(false);
            }
        });

        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.setButtonTexts(ResourceUtils.getString(context, R.string.ok), ResourceUtils.getString(context, R.string.cancel));
        renameDialog.setTitle("重命名");
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
        // Asks the dialog to bring up the keyboard after a delay, once it is shown.
        renameDialog.requestKeyboardDelayed();
    }

    /**
     * 更多：重命名
     */
    private void renameMeeting(final MeetingRecodRowEntity.RowsBean row, final String newName) {
        // Offline: only a toast is shown and the rename dialog stays open.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        showLoadingDialog("");
        RequestBody requestBody = MeetingRequestBuilder.getInstance().buildRenameBody(row.getMid(), newName);
        ApiClient.getInstance().createService(MeetingApi.class).updateMeetingRecordName(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<BaseL1Entity>(activityRef.get(), mHandler) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseL1Entity result) {
                        dismissLoadingDialog();
                        if (renameDialog != null) {
                            renameDialog.dismiss();
                        }
                        // Updates the row in place instead of reloading, so list order, paging and
                        // scroll position are kept.
                        row.setMeetingName(newName);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String desc) {
                        dismissLoadingDialog();
                        // For the SdkConfig.msgTypeMeetingCreated code the server message is shown
                        // and the dialog is cleared for another name; any other failure closes the
                        // dialog with the generic rename error.
                        if (SdkConfig.msgTypeMeetingCreated.equals(code)) {
                            ToastUtil.showCustomToast(context, desc, Toast.LENGTH_SHORT).show();
                            if (renameDialog != null) {
                                renameDialog.setEditText("");
                                renameDialog.requestKeyboardDelayed();
                            }
                        } else {
                            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.metting_minutes_error_rename), Toast.LENGTH_SHORT).show();
                            if (renameDialog != null) {
                                renameDialog.dismiss();
                            }
                        }
                    }
                });
    }

    private void showDeleteDialog(final MeetingRecodRowEntity.RowsBean row) {
        // A new dialog on every call; confirming reports event "Y5000004" and then deletes the
        // row.
        DeleteAudioDialog deleteAudioDialog = new DeleteAudioDialog(MeetingRecordActivity.this, R.style.MyDialog);
        deleteAudioDialog.setAction1Text("删除会议记录");
        deleteAudioDialog.setTitleText(ResourceUtils.getString(context, R.string.minutes_delete_content));
        deleteAudioDialog.setListener(new DeleteAudioDialog.DeleteAudioListener() {
            @Override
            public void onCommit() {
                StatsReporter.reportEventWithAppInfo("Y5000004");
                deleteMeeting(row);
            }

            @Override
            public void onCancel() {
            }
        });
        deleteAudioDialog.show();
    }

    /**
     * 更多：删除
     */
    private void deleteMeeting(final MeetingRecodRowEntity.RowsBean row) {
        // Offline: only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        showLoadingDialog("");
        RequestBody requestBody = MeetingRequestBuilder.getInstance().buildMidListBody(row.getMid());
        ApiClient.getInstance().createService(MeetingApi.class).deleteMeetingRecord(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseResultObserver<BaseL1Entity>(activityRef.get(), mHandler) {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(BaseL1Entity result) {
                        // 删除
                        dismissLoadingDialog();
                        // Removes the row locally without reloading; positions after it shift
                        // down, so the tracking list is rebuilt from the remaining rows. Example:
                        // deleting row 2 moves a tracked row from 5 to 4.
                        meetingRows.remove(row);
                        transStatusList.clear();
                        for (MeetingRecodRowEntity.RowsBean mData : meetingRows) {
                            if (mData.isHost() && "1".equals(mData.getRetransStatus())) {
                                TransStatusEntity status = new TransStatusEntity();
                                status.setMid(String.valueOf(mData.getMid()));
                                status.setPosition(meetingRows.indexOf(mData));
                                transStatusList.add(status);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String desc) {
                        dismissLoadingDialog();
                        // A failed delete leaves the row in the list and only shows the delete
                        // error.
                        ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.metting_minutes_error_delete), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 拼接会议纪要地址：type 为 0 时使用设备地址，否则使用 h5 地址
     */
    private String buildMeetingUrl(MeetingRecodRowEntity.RowsBean meeting, int type) {
        // Example: type 0 gives deviceUrl?id=<mid>&key=<key>; any other type gives
        // h5url?key=<key>. Returns null when the row or recordEntity is null.
        if (meeting != null && recordEntity != null) {
            StringBuffer buffer = new StringBuffer();
            if (type == 0) {
                buffer.append(recordEntity.getDeviceUrl());
                buffer.append("?id=");
                buffer.append(meeting.getMid());
                buffer.append("&key=");
                buffer.append(meeting.getKey());
            } else {
                buffer.append(recordEntity.getH5url());
                buffer.append("?key=");
                buffer.append(meeting.getKey());
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * 打开会议纪要 url：intent_type_webview_c
     *
     * @param url         纪要地址
     * @param title       纪要标题
     * @param meetingId   会议id
     * @param password    会议密码
     */
    private void openMeetingWebView(boolean isHost, String url, String shareUrl, String title, String meetingId, String password, String saveKey, int vipMeetingStatus, int saveSummary) {
        // The view URL and the share URL are both passed; meeting_id, password and record key are
        // added only when non-empty, while is_host, vipMeetingStatus and save_summary are always
        // present.
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("title", title);
        intent.putExtra("content", url);
        intent.putExtra("weburl", url);
        intent.putExtra("shareurl", shareUrl);
        intent.putExtra("is_host", isHost);
        intent.putExtra("vipMeetingStatus", vipMeetingStatus);
        // 携带会议ID
        if (!TextUtils.isEmpty(meetingId)) {
            Logger.error("MeetingRecordActivity", "mid -- " + meetingId);
            intent.putExtra("meeting_id", meetingId);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra("meeting_record_password", password);
        }
        if (!TextUtils.isEmpty(saveKey)) {
            intent.putExtra("meeting_record_key", saveKey);
        }
        intent.putExtra("save_summary", saveSummary);
        startActivity(intent);
        // Hides any loading dialog once the web screen has been started.
        dismissLoadingDialog();
    }

    /**
     * 未登录状态跳转登录页
     */
    private void gotoLogin() {
        // Opens the login route and finishes this screen so back does not return to it.
        ARouter.getInstance().build("/login/activity").navigation();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears pending messages so no poll, spinner reset or dialog retry runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    //回到顶部方法
    public void scrollToTop() {
        binding.recyclerView.scrollToPosition(0);
        // Hides the back-to-top button directly, since the jump to position 0 may not report an
        // idle scroll state.
        binding.layoutBacktop.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        Logger.error("MeetingRecordActivity", "onEvent " + event.getType());
        // Types 2 and 4 use the host text str_l1_tip_force_occupy_host, type 3 uses
        // str_l1_tip_force_occupy; any other type is ignored.
        if (event.getType() == 2
                || event.getType() == 4) {
            showForceOccupyDialog(ResourceUtils.getString(context, R.string.str_l1_tip_force_occupy_host));
        } else if (event.getType() == 3) {
            showForceOccupyDialog(ResourceUtils.getString(context, R.string.str_l1_tip_force_occupy));
        }
    }

    private void showForceOccupyDialog(String message) {
        // A dialog already showing is replaced. Its dismiss listener nulls the field only while
        // the field still holds that dialog.
        if (occupyDialog != null && occupyDialog.isShowing()) {
            occupyDialog.dismiss();
        }
        // The dialog is built on the activity at the top of ActivityStack, which need not be this
        // one, and its title and button text come from that activity's resources.
        WeakReference activity = ActivityStack.getTopActivity();
        Logger.error("MeetingRecordActivity", "showForceOccupyDialog " + activity.get());
        occupyDialog = new TitleDialog((Context) activity.get(), R.style.MyDialog);
        occupyDialog.setTitle(ResourceUtils.getString((Context) activity.get(), com.elsavia.cloudmeetingsdk.R.string.str_l1_title_force_occupy));
        occupyDialog.setTips(message);
        occupyDialog.setButtons("", ResourceUtils.getString((Context) activity.get(), com.elsavia.cloudmeetingsdk.R.string.ok));
        occupyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (occupyDialog == dialog) {
                    occupyDialog = null;
                }
            }
        });
        // Both button callbacks are empty; the dialog only informs and closes.
        occupyDialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
            }
        });
        // Showing goes through MSG_SHOW_OCCUPY_DIALOG, which waits for window focus; if onStop
        // clears messages first, the dialog is never shown.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_OCCUPY_DIALOG, 100);
    }
}
