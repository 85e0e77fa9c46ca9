/*
 * Shows the members of one department for picking in the add-contacts flow, reading the member
 * list, department list and current selections from the hosting AddContactsActivity. initView
 * casts the host, wires the select-all box and builds the list; initData then resolves the
 * department, filters its members and calls refreshCheckState to match the check marks to the
 * host's selection. Row checks and the select-all box report additions and removals back to the
 * host, and checking the last unchecked member selects the whole department instead. initData
 * reads addContactsActivity, which only initView sets, so initView has to run first.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.basemodule.base.BaseNoModelFragment;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.activity.AddContactsActivity;
import com.elsavia.meetingrecordmodule.adapter.MemberItemAdapter;
import com.elsavia.meetingrecordmodule.util.VibratorUtils;
import com.elsavia.meetingrecordmodule.databinding.FragmentLastDeptBinding;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的作用：可跨越最后一级单位选择人员
 */
public class LastDeptFragment extends BaseNoModelFragment<FragmentLastDeptBinding> implements CompoundButton.OnCheckedChangeListener{
    /**
     * Host that owns the shared member, department and selection lists; set in initView, read by
     * every selection path.
     */
    private AddContactsActivity addContactsActivity;
    private FragmentManager mFragmentManager;
    /**
     * Backs the adapter; it is cleared and refilled in place so the adapter keeps the same list
     * reference.
     */
    private List<DeptItemEntity> deptMembers=new ArrayList<>();
    private List<DeptItemEntity> memberList;
    private List<DeptItemEntity> departmentList;
    private List<DeptItemEntity> selectedMembers;
    private List<DeptItemEntity> selectedDepartments;
    private long enterpriseId;
    private String departmentId;
    private MemberItemAdapter memberAdapter;
    /**
     * Reset to 1 on refresh; loadMembers does not read it.
     */
    private int mPageNum = 1;
    /**
     * Depth of this page; level 1 shows the root header and turns on the host's search mode.
     */
    private int mLevel;
    private DeptItemEntity currentDepartment;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    /**
     * Packs level and department id under the keys that initView and initData read back.
     */
    public static LastDeptFragment newInstance(int level,String deptId) {
        LastDeptFragment fragment = new LastDeptFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        bundle.putString("department_id", deptId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initData() {
        // Long.parseLong throws NumberFormatException if the configured id is not numeric.
        if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
            enterpriseId=Long.parseLong(SdkConfig.enterpriseId);
        }
        // Without a department_id argument the enterprise id is used as the department, i.e. the
        // root.
        if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
            departmentId = SdkConfig.enterpriseId;
        }
        if(getArguments()!=null) {
            // A non-empty department_id argument overrides the SdkConfig.enterpriseId fallback;
            // an empty one keeps the fallback.
            if (!TextUtils.isEmpty(getArguments().getString("department_id"))) {
                departmentId=getArguments().getString("department_id");
            }
        }
        memberList=addContactsActivity.getMemberList();
        departmentList=addContactsActivity.getDepartmentList();
        selectedMembers=addContactsActivity.getSelectedMembers();
        selectedDepartments=addContactsActivity.getSelectedDepartments();
        // departmentId has to match an entry in departmentList; otherwise currentDepartment is
        // null and the header lines below cannot run.
        currentDepartment=findDepartmentById(departmentId);
        binding.rootDeptTitle.setText(currentDepartment.getDepartmentName());
        binding.rootDeptCount.setText("("+currentDepartment.getMemberCount()+")");
        addContactsActivity.setTitle(currentDepartment.getDepartmentName());
        addContactsActivity.setSelectedCount(currentDepartment.getMemberCount());
        loadMembers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_last_dept;
    }

    @Override
    public void initView() {
        mFragmentManager = getActivity().getSupportFragmentManager();
        mLevel = 1;
        if (getArguments() != null) {
            mLevel = getArguments().getInt("level", 1);
        }
        // Only the first level shows the root department header.
        if (mLevel == 1){
            binding.layoutRootDept.setVisibility(View.VISIBLE);
        }
        addContactsActivity=(AddContactsActivity)activity;
        addContactsActivity.setSearchMode(mLevel == 1);
        binding.checkAll.setOnCheckedChangeListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        binding.rootDeptRecyclerView.setHasFixedSize(true);
        //修改下啦刷新样式
        binding.rootDeptRecyclerView.setRefreshProgressStyle(22);
        binding.rootDeptRecyclerView.setLoadingMoreProgressStyle(7); //设置上拉时候 progress 样式
        binding.rootDeptRecyclerView.setArrowImageView(R.mipmap.icon_downarrow_black);

        //设置下啦文本颜色
        Class clz = binding.rootDeptRecyclerView.getDefaultRefreshHeaderView().getClass();
        Field field;
        try {
            // 获取类属性
            field = clz.getDeclaredField("mStatusTextView");
            field.setAccessible(true);  // 访问私有成员
            TextView mStatusTextView = ((TextView) field.get(binding.rootDeptRecyclerView.getDefaultRefreshHeaderView())); //获取私有成员的属性值
            mStatusTextView.setTextColor(ResourceUtils.getColor(context,R.color.black));//设置颜色

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pull-to-refresh and load-more both start off; onRefresh turns load-more on when it does
        // run.
        binding.rootDeptRecyclerView.setLoadingMoreEnabled(false);
        binding.rootDeptRecyclerView.setPullRefreshEnabled(false);
        binding.rootDeptRecyclerView.setDragRate(2.0F);//设置拖拽比率
        // The adapter shares deptMembers, so changes to the list and its items show after a
        // notify.
        memberAdapter = new MemberItemAdapter(getContext(), deptMembers, new MemberItemAdapter.OnItemSelectListener() {
            @Override
            public void onItemClick(int index) {
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                DeptItemEntity item = deptMembers.get(index);
                Logger.error(TAG,"onItemCheck "+item.getName()+" "+isChecked);
                if(item!=null){
                    deptMembers.get(index).setChecked(isChecked);
                }

                Logger.error(TAG,"onItemCheck "+deptMembers.get(index).getName()+" "+deptMembers.get(index).isChecked()+" "+index);
                // The listener is detached while syncing the select-all box, because setChecked
                // would otherwise fire onCheckedChanged. Example: with 3 members all checked,
                // unchecking one gives checkState false; with the listener attached, that would
                // deselect every row and remove the whole department.
                boolean checkState=isCheckAll();
                binding.checkAll.setOnCheckedChangeListener(null);
                binding.checkAll.setChecked(checkState);
                binding.checkAll.setOnCheckedChangeListener(LastDeptFragment.this);
                // Completing the set promotes to a department selection. Example: 2 of 3 checked,
                // checking the third makes isCheckAll true, so currentDepartment is added rather
                // than the member. Unchecking always removes just the member.
                if(isChecked&&checkState){
                    addContactsActivity.addSelected(currentDepartment);
                }else {
                    if(isChecked){
                        addContactsActivity.addSelected(item);
                    }else {
                        addContactsActivity.removeSelected(item);
                    }

                }
            }
        });
        binding.rootDeptRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rootDeptRecyclerView.setAdapter(memberAdapter);
        //下拉刷新监听
        binding.rootDeptRecyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int mStatus, int status) {
                // Vibrates 50 ms once, when the pull crosses from normal into the
                // release-to-refresh state.
                if (mStatus == ArrowRefreshHeader.STATE_NORMAL && status == ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    VibratorUtils.vibrate(activity, 50L);
                }
            }

            @Override
            public void movepercent(float percent) {
                Logger.error("movepercent", "----:" + percent);

            }
        });
        binding.rootDeptRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                binding.rootDeptRecyclerView.setLoadingMoreEnabled(true);
                // When offline, a toast is shown and the refresh is ended so the header does not
                // stay in its refreshing state.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.rootDeptRecyclerView.refreshComplete();
                    return;
                }
                mPageNum = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.rootDeptRecyclerView.loadMoreComplete();
                    return;
                }
                // Rebuilds the same in-memory list; there is no further page to fetch.
                loadMembers();
            }
        });
    }

    /**
     * Returns false for an empty list, so an empty department is never promoted to a department
     * selection; true only if every row is checked.
     */
    private boolean isCheckAll() {
        Logger.error(TAG,"isCheckAll "+deptMembers.size());
        if(deptMembers.size()<=0)
            return false;
        for(int i=0;i<deptMembers.size();i++) {
            DeptItemEntity item = deptMembers.get(i);
            if(!item.isChecked()){
                Logger.error(TAG,"isCheckAll "+item.getName()+" "+i);
                return false;
            }
        }
        return true;
    }
    /**
     * Runs when the user toggles select-all: every row changes through the adapter, and the
     * department as a whole is added to or removed from the host.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            memberAdapter.selectAll();
            addContactsActivity.addSelected(currentDepartment);
        } else {
            memberAdapter.deselectAll();
            addContactsActivity.removeSelected(currentDepartment);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Members come from the in-memory list filtered by department, not from a paged request.
     */
    private void loadMembers() {
        filterMembersByDepartment(departmentId);
    }

    /**
     * Matches by member id against the host's selected members.
     */
    private boolean isMemberSelected(DeptItemEntity item){
        for(DeptItemEntity deptItemEntity:selectedMembers){
            if(item.getMemberId().equals(deptItemEntity.getMemberId())){
                return true;
            }
        }
        return false;
    }
    /**
     * Matches by department id against the host's selected departments.
     */
    private boolean isDepartmentSelected(DeptItemEntity item){
        for(DeptItemEntity deptItemEntity:selectedDepartments){
            if(item.getDepartmentId().equals(deptItemEntity.getDepartmentId())){
                return true;
            }
        }
        return false;
    }
    /**
     * Linear scan of departmentList; null when no department has this id.
     */
    private DeptItemEntity findDepartmentById(String departmentId){
        for(DeptItemEntity deptItemEntity:departmentList){
            if(departmentId.equals(deptItemEntity.getDepartmentId())){
                return deptItemEntity;
            }
        }
        return null;
    }
    /**
     * Returns null for a department whose parent id is not in departmentList, which ends the
     * upward walk in refreshCheckState.
     */
    private DeptItemEntity findParentDepartment(DeptItemEntity deptItemEntity){
        for(DeptItemEntity department:departmentList){
            if(deptItemEntity.getParentId().equals(department.getDepartmentId())){
                return department;
            }
        }
        return null;
    }
    /**
     * Recomputes every row's check mark from the host's selections, then sets the select-all box
     * without firing its listener.
     */
    public void refreshCheckState(){
        Logger.error(TAG,"refreshData "+mLevel+" "+addContactsActivity.getSelectedEntities().size());
        DeptItemEntity item =currentDepartment;
        boolean hasParent;
        if(item!=null)
            hasParent=true;
        else
            hasParent=false;
        boolean check=false;
        // walk up the department chain: a selected ancestor selects every member here
        while (hasParent){
            if(isDepartmentSelected(item)){
                for(DeptItemEntity deptItemEntity:deptMembers){
                    deptItemEntity.setChecked(true);
                }
                hasParent=false;
                check=true;
                continue;
            }
            // Example: current C has parent B, whose parent is A; if only A is selected, C and B
            // fail the test, the walk reaches A, and every row is checked.
            item=findParentDepartment(item);
            if(item!=null)
                hasParent=true;
            else
                hasParent=false;
        }
        // With no selected department in the chain, each row is checked only if that member is
        // itself in selectedMembers.
        if(!check){
            for(DeptItemEntity deptItemEntity:deptMembers){
                deptItemEntity.setChecked(false);
                if(isMemberSelected(deptItemEntity)){
                    deptItemEntity.setChecked(true);
                }
            }
        }
        memberAdapter.notifyDataSetChanged();
        binding.checkAll.setOnCheckedChangeListener(null);
        // The box shows checked only when a department in the chain is selected; individually
        // selecting every member leaves it unchecked here.
        binding.checkAll.setChecked(check);
        Logger.error(TAG,"refreshData "+check+" "+binding.checkAll.isChecked());
        binding.checkAll.setOnCheckedChangeListener(LastDeptFragment.this);
    }
    /**
     * Keeps only members whose own department id matches, so members of sub-departments are not
     * listed.
     */
    private void filterMembersByDepartment(String departmentId){
        deptMembers.clear();
        for (DeptItemEntity item : memberList) {
            if (departmentId.equals(item.getDepartmentId())) {
                deptMembers.add(item);
            }
        }
        // Check marks are recomputed after every refill because the refilled rows keep whatever
        // checked state they had before.
        refreshCheckState();
    }
}
