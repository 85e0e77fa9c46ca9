/*
 * Shows one level of a department tree for picking contacts: the sub-departments of departmentId,
 * then its members, each with a checkbox, plus a "check all" box. The host AddContactsActivity
 * supplies the department, member and selection lists and stores the selection. This fragment only
 * reads those lists and reports changes through addSelected and removeSelected. initView resolves
 * the level and department id. initData loads the lists, finds rootDepartment and calls queryData.
 * queryData fills deptItems and recomputes the checks through refreshData. Tapping a child
 * department pushes a deeper RootDeptFragment when the child has sub-departments, or a
 * LastDeptFragment when it has only members, onto the back stack. needsRefresh coordinates
 * reloading between onDestroyView and onResumeView.
 */
package com.elsavia.meetingrecordmodule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.basemodule.base.BaseNoModelFragment;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.activity.AddContactsActivity;
import com.elsavia.meetingrecordmodule.adapter.DeptItemAdapter;
import com.elsavia.meetingrecordmodule.util.VibratorUtils;
import com.elsavia.meetingrecordmodule.databinding.FragmentRootDeptBinding;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RootDeptFragment extends BaseNoModelFragment<FragmentRootDeptBinding> {
    private AddContactsActivity contactsActivity;
    private FragmentManager mFragmentManager;
    private List<DeptItemEntity> deptItems = new ArrayList<>();
    private List<DeptItemEntity> memberList;
    private List<DeptItemEntity> departmentList;
    private List<DeptItemEntity> selectedMembers;
    private List<DeptItemEntity> selectedDepartments;
    private DeptItemEntity rootDepartment;
    private DeptItemAdapter deptAdapter;
    /**
     * Starts true; onDestroyView sets it false. onResumeView then reloads and sets it back to
     * true, so after a view rebuild initData skips the query and the reload happens in
     * onResumeView.
     */
    private boolean needsRefresh = true;
    private long enterpriseId;
    private int mLevel, mPageNum = 1;
    private String departmentId;

    /**
     * The department id argument is read only when level is above 1. At level 1, initView takes
     * the id from SdkConfig.enterpriseId instead.
     */
    public static RootDeptFragment newInstance(int level, String id) {
        RootDeptFragment fragmentB = new RootDeptFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putString("department_id", id);
        fragmentB.setArguments(bundle);
        return fragmentB;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_root_dept;
    }

    @Override
    public void initView() {
        mFragmentManager = getActivity().getSupportFragmentManager();
        // Level 1 is used when there are no arguments or no "level" key.
        mLevel = 1;

        if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
            departmentId = SdkConfig.enterpriseId;
        }

        // departmentId defaults to SdkConfig.enterpriseId and is overridden by the argument only
        // for deeper levels.
        if (getArguments() != null) {
            int level = getArguments().getInt("level", 1);
            mLevel = level;
            if (level > 1) {
                departmentId = getArguments().getString("department_id");
            }
        }
        if (mLevel == 1) {
            binding.layoutRootDept.setVisibility(View.VISIBLE);
        }

        // The host must be an AddContactsActivity, otherwise this cast throws ClassCastException.
        contactsActivity = (AddContactsActivity) activity;
        // The activity's search mode is enabled only for the root level.
        contactsActivity.setSearchMode(mLevel == 1);

        binding.checkAll.setChecked(false);

        initRecyclerView();
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
            // enterpriseId must be numeric here, otherwise parseLong throws
            // NumberFormatException.
            enterpriseId = Long.parseLong(SdkConfig.enterpriseId);
        }
        // These are the lists held by the activity, so deptItems can contain the same entity
        // objects that the activity's selection lists refer to.
        memberList = contactsActivity.getMemberList();
        departmentList = contactsActivity.getDepartmentList();
        selectedMembers = contactsActivity.getSelectedMembers();
        selectedDepartments = contactsActivity.getSelectedDepartments();

        // Null when no department has this id; the header then stays empty and queryData returns
        // without filling the list.
        rootDepartment = findDepartment(departmentId);
        if (rootDepartment != null) {
            binding.rootDeptTitle.setText(rootDepartment.getDepartmentName());
            binding.rootDeptCount.setText("(" + String.valueOf(rootDepartment.getMemberCount()) + ")");
        }
        // Deeper levels show the current department's name and member count in the activity title
        // area; the root level uses the fixed add-contact title.
        if (mLevel > 1) {
            contactsActivity.setTitle(rootDepartment.getDepartmentName());
            contactsActivity.setSelectedCount(rootDepartment.getMemberCount());
        } else {
            contactsActivity.setTitle(R.string.title_add_contact);
            contactsActivity.setTitleMode(false);
        }

        Logger.error(TAG, "initData " + needsRefresh);
        // Only the first creation queries here; see needsRefresh.
        if (needsRefresh) {
            queryData();
        }
    }

    private void initRecyclerView() {
        binding.rootDeptRecyclerView.setHasFixedSize(true);
        binding.rootDeptRecyclerView.setRefreshProgressStyle(22);
        binding.rootDeptRecyclerView.setLoadingMoreProgressStyle(7);
        binding.rootDeptRecyclerView.setArrowImageView(R.mipmap.icon_downarrow_black);

        View headerView = binding.rootDeptRecyclerView.getDefaultRefreshHeaderView();
        //获取到系统下拉刷新的class
        Class<?> refreshHeaderClazz = headerView.getClass();
        try {
            // The header's status TextView is reached through reflection on the private field
            // mStatusTextView in order to recolor its text.
            Field f = refreshHeaderClazz.getDeclaredField("mStatusTextView");
            f.setAccessible(true);
            TextView f1 = (TextView) f.get(headerView);
            //设置文字颜色
            f1.setTextColor(ResourceUtils.getColor(context, R.color.black));
        } catch (Exception e) {
            // Any reflection failure, such as a missing field or a wrong type, is only printed,
            // and the header keeps its default text color.
            e.printStackTrace();
        }

        // Load-more and pull-to-refresh both start disabled, so the loading listener below runs
        // only after they are re-enabled; onRefresh turns load-more on.
        binding.rootDeptRecyclerView.setLoadingMoreEnabled(false);
        binding.rootDeptRecyclerView.setPullRefreshEnabled(false);
        binding.rootDeptRecyclerView.setDragRate(2f);

        deptAdapter = new DeptItemAdapter(getContext(), deptItems, new DeptItemAdapter.DeptItemActionListener() {
            @Override
            public void onItemClick(int position) {
                final DeptItemEntity item = deptItems.get(position);
                Logger.error(TAG, "onItemClick " + item.getDepartmentId());
                // Members, and rows without a department id, are not opened.
                if (!item.isMember() && !TextUtils.isEmpty(item.getDepartmentId())) {
                    openDepartment(item);
                }
            }

            @Override
            public void onItemCheckedChanged(int position, boolean checked) {
                final DeptItemEntity item = deptItems.get(position);
                Logger.error(TAG, "onItemCheck " + item.getName() + " " + checked);
                if (item != null) {
                    item.setChecked(checked);
                }
                boolean isChecked = isCheckAll();
                // The listener is detached while the "check all" box is synced, so the
                // programmatic change does not run checkedListener's selectAll or deselectAll.
                binding.checkAll.setOnCheckedChangeListener(null);
                binding.checkAll.setChecked(isChecked);
                binding.checkAll.setOnCheckedChangeListener(checkedListener);
                // 选中所有成员等价于选中部门本身
                if (checked && isChecked) {
                    // For example, with 3 rows and 2 already checked, checking the third makes
                    // isCheckAll true, so the whole department is added instead of that one row.
                    contactsActivity.addSelected(rootDepartment);
                } else if (checked) {
                    contactsActivity.addSelected(item);
                } else {
                    contactsActivity.removeSelected(item);
                }
            }
        });

        //设置布局管理器
        binding.rootDeptRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置Adapter
        binding.rootDeptRecyclerView.setAdapter(deptAdapter);
        binding.rootDeptRecyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int state, int oldstate) {
                // A 50 ms vibration marks the pull dropping back from release-to-refresh to
                // normal.
                if (state == ArrowRefreshHeader.STATE_NORMAL && oldstate == ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    VibratorUtils.vibrate(activity, 50L);
                }
            }

            @Override
            public void movepercent(float move) {
                Logger.error("movepercent", "----:" + move);
            }
        });
        binding.rootDeptRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                binding.rootDeptRecyclerView.setLoadingMoreEnabled(true);
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The page number is reset only when the network is available; when offline,
                    // refreshComplete stops the header spinner before returning.
                    mPageNum = 1;
                } else {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.rootDeptRecyclerView.refreshComplete();
                    return;
                }
                queryData();
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.rootDeptRecyclerView.loadMoreComplete();
                    return;
                }
                queryData();
            }
        });
    }

    private boolean isCheckAll() {
        // An empty list never counts as all checked, so an empty department never selects itself
        // through row clicks.
        if (deptItems.size() <= 0) return false;

        for (DeptItemEntity item : deptItems) {
            if (!item.isChecked()) return false;
        }
        return true;
    }

    @Override
    protected void lazyLoad() {

    }

    private void queryData() {
        if (rootDepartment == null) {
            Logger.error(TAG, "queryData return");
            return;
        }
        // rootDepartment's id equals departmentId, so openDepartment takes its rebuild branch and
        // never navigates from here.
        openDepartment(rootDepartment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error(TAG, "onDestroyView");
        // The listener is detached first; otherwise clearing the box would run deselectAll and
        // remove rootDepartment from the selection.
        binding.checkAll.setOnCheckedChangeListener(null);
        binding.checkAll.setChecked(false);
        needsRefresh = false;
    }

    public void onResumeView() {
        Logger.error(TAG, "resumeView " + needsRefresh);
        if (!needsRefresh) {
            // The query runs only when the view was destroyed since the last load.
            queryData();
        }
        needsRefresh = true;
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Logger.error(TAG, "onCheckedChanged " + isChecked);
            // This runs only for user taps, because every programmatic setChecked in this class
            // detaches it first. Checking records the department as one selected entity instead of
            // its individual rows.
            if (isChecked) {
                deptAdapter.selectAll();
                contactsActivity.addSelected(rootDepartment);
            } else {
                deptAdapter.deselectAll();
                contactsActivity.removeSelected(rootDepartment);
            }
        }
    };

    private boolean hasSelectedMember(DeptItemEntity item) {
        for (DeptItemEntity entity : selectedMembers) {
            // A linear scan matched by memberId; the item's memberId must be non-null.
            if (item.getMemberId().equals(entity.getMemberId())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSelectedDepartment(DeptItemEntity item) {
        for (DeptItemEntity entity : selectedDepartments) {
            // A linear scan matched by departmentId; the item's departmentId must be non-null.
            if (item.getDepartmentId().equals(entity.getDepartmentId())) {
                return true;
            }
        }
        return false;
    }

    private DeptItemEntity findDepartment(String id) {
        for (DeptItemEntity item : departmentList) {
            Logger.error(TAG, id + " " + item.getDepartmentId());
            // id must be non-null; the first department with an equal id is returned.
            if (id.equals(item.getDepartmentId())) {
                return item;
            }
        }
        return null;
    }

    private DeptItemEntity findParentDepartment(DeptItemEntity item) {
        for (DeptItemEntity entity : departmentList) {
            // Returns null when no department has the item's parentId, which marks the top of the
            // chain.
            if (item.getParentId().equals(entity.getDepartmentId())) {
                return entity;
            }
        }
        return null;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    public void refreshData() {
        Logger.error(TAG, "refreshData " + mLevel + " " + contactsActivity.getSelectedEntities().size());
        boolean shouldCheckAll = false, completed = false;
        // Walks from the current department up through its parents. If the current department, or
        // any of its ancestors, is in selectedDepartments, every row is checked. For example, if
        // C's parent is B, B's parent is A, and only A is selected, then C and B miss and A
        // matches.
        DeptItemEntity item = rootDepartment;
        if (item != null) completed = true;
        // 向上溯源判断是否被选
        while (completed) {
            if (hasSelectedDepartment(item)) {
                completed = false;
                shouldCheckAll = true;
                for (DeptItemEntity entity : deptItems) {
                    entity.setChecked(true);
                }
            } else {
                // The loop ends only when a selected ancestor is found or when the parentId chain
                // reaches an id that is absent from departmentList.
                item = findParentDepartment(item);
                if (item == null) completed = false;
            }
        }

        // 未选中则再逐项刷新
        if (!shouldCheckAll) {
            // Each row is cleared first, then re-checked: members by memberId in selectedMembers,
            // sub-departments by departmentId in selectedDepartments.
            for (DeptItemEntity entity : deptItems) {
                entity.setChecked(false);
                if (entity.isMember()) { // 每个成员
                    if (hasSelectedMember(entity)) {
                        entity.setChecked(true);
                    }
                } else { // 每个子部门
                    if (hasSelectedDepartment(entity)) {
                        entity.setChecked(true);
                    }
                }
            }
        }

        deptAdapter.notifyDataSetChanged();
        // Detached while syncing, so setting the box does not select or deselect every row.
        binding.checkAll.setOnCheckedChangeListener(null);
        binding.checkAll.setChecked(shouldCheckAll);
        Logger.error(TAG, "refreshData " + shouldCheckAll + " " + binding.checkAll.isChecked());
        binding.checkAll.setOnCheckedChangeListener(checkedListener);
    }

    private void openDepartment(DeptItemEntity item) {
        final String parentId = item.getDepartmentId();
        boolean containerExist = false;
        int sub = 0;
        // The fragment's own department rebuilds deptItems, with sub-departments first and members
        // second; containerExist stays false, so no navigation follows.
        if (parentId.equals(departmentId)) {
            deptItems.clear();
            for (DeptItemEntity entity : departmentList) {
                if (parentId.equals(entity.getParentId())) {
                    deptItems.add(entity);
                }
            }
            for (DeptItemEntity entity : memberList) {
                if (parentId.equals(entity.getDepartmentId())) {
                    deptItems.add(entity);
                }
            }
            refreshData();
        } else {
            // 查看是否真正有子成员或子部门存在
            for (DeptItemEntity entity : departmentList) {
                if (parentId.equals(entity.getParentId())) {
                    sub++;
                }
            }
            // Members belong to a department through their own departmentId, so they are counted
            // separately from sub-departments.
            int member = 0;
            for (DeptItemEntity entity : memberList) {
                if (parentId.equals(entity.getDepartmentId())) {
                    member++;
                }
            }
            // Navigation happens only for a department that has children. For example, 0
            // sub-departments and 4 members opens a LastDeptFragment; 0 and 0 does nothing.
            if (sub > 0 || member > 0) {
                containerExist = true;
            }
        }

        if (containerExist) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setBreadCrumbTitle(item.getDepartmentName());
            // A department with any sub-departments gets another tree level; a department with
            // only members gets LastDeptFragment.
            if (sub > 0) {
                transaction.replace(R.id.frameLayout, newInstance(mLevel + 1, item.getDepartmentId()));
            } else {
                transaction.replace(R.id.frameLayout, LastDeptFragment.newInstance(mLevel + 1, item.getDepartmentId()));
            }
            // The back stack returns to this level, whose view is rebuilt and reloaded through
            // onResumeView; commitAllowingStateLoss does not throw if the activity state is
            // already saved.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }
}
