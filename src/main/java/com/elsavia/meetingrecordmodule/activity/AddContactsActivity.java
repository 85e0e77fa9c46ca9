/*
 * Lets the user pick departments and members from an enterprise directory and hands the choice
 * back to the caller. onCreate binds ContactService, and handler message 1 drives
 * loadEnterpriseList. That method copies the flat department and member lists, restores the saved
 * selection once and shows the root department fragment, retrying every 5 seconds until data
 * exists. The selection lives in parallel collections: selectedEntities is the submitted mix of
 * departments and members, split by kind into selectedDepartments and selectedMembers, while
 * selectedSet holds the members shown in the strip. addSelected and removeSelected keep these
 * consistent, roll complete subtrees up into their top department, and both end in updateView.
 */
package com.elsavia.meetingrecordmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.EnterpriseListStatusEvent;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.adapter.SelectedContactAdapter;
import com.elsavia.meetingrecordmodule.customui.MemberDeletePopup;
import com.elsavia.meetingrecordmodule.databinding.ActivityAddContactsBinding;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.elsavia.meetingrecordmodule.fragment.LastDeptFragment;
import com.elsavia.meetingrecordmodule.fragment.RootDeptFragment;
import com.elsavia.meetingrecordmodule.fragment.SearchMemberFragment;
import com.elsavia.meetingrecordmodule.service.ContactService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through this ARouter path. initView's inject call copies the canSelectParticipant extra
 * into the field, and the result is returned with code 123 either from confirm or from back at the
 * root directory.
 */
@Route(path = "/add_contact/activity")
public class AddContactsActivity extends BaseNoModelActivity<ActivityAddContactsBinding>
        implements View.OnClickListener {
    /**
     * Stays null until the first successful load calls replaceFragment. loadEnterpriseList uses
     * that null to restore the selection and push the root fragment only once.
     */
    private FragmentManager fragmentManager;
    /**
     * Built in initView with arguments 1 and "0", but only put into the frame once directory data
     * has arrived.
     */
    private RootDeptFragment rootDeptFragment;
    //当前已选的部门和成员
    private ArrayList<DeptItemEntity> selectedEntities = new ArrayList<>();
    //已选的成员展示
    private ArrayList<DeptItemEntity> selectedList = new ArrayList<>();
    /**
     * Members shown in the selected strip and dialog. Insertion order is kept and duplicates are
     * dropped, as judged by DeptItemEntity's equals. rebuildSelectedList copies it into
     * selectedList newest first.
     */
    private LinkedHashSet<DeptItemEntity> selectedSet = new LinkedHashSet<>();

    /**
     * departmentList and memberList are flat copies of the service's lists, refreshed on each
     * successful load. Every parent or id lookup below scans departmentList linearly, so those
     * lookups return null for anything not in it.
     */
    private List<DeptItemEntity> departmentList = new ArrayList<>();
    private List<DeptItemEntity> memberList = new ArrayList<>();

    /**
     * Enterprise departments and members split out of selectedEntities by kind. Entries from other
     * enterprises are kept only in selectedEntities, so these two lists together can hold fewer
     * entries than it.
     */
    private List<DeptItemEntity> selectedDepartments = new ArrayList<>();
    private List<DeptItemEntity> selectedMembers = new ArrayList<>();
    /**
     * Emptied and refilled by every getSelectedCount call; isInEnterpriseMembers reads whatever
     * the last count left here.
     */
    private List<DeptItemEntity> enterpriseMembers = new ArrayList<>();

    private SelectedContactAdapter selectedAdapter;
    @Autowired(name = "canSelectParticipant")
    boolean canSelectParticipant;
    /**
     * Created before the views exist so the search box's text watcher always has a target, even
     * before the fragment is shown.
     */
    private SearchMemberFragment searchFragment;
    private ContactService contactService;
    /**
     * Set when the service returned a saved selection. It keeps the confirm button enabled even
     * after everything is deselected, so an emptied selection can still be submitted.
     */
    private boolean hasLoadedSelection = false;
    /**
     * The current user as given by the service. isMemberSelected always reports it selected, and
     * removeMembersRecursive never drops it from the strip.
     */
    private DeptItemEntity selfEntity;

    /**
     * Created on first open and then reused; onMembersChanged clears it so the next open builds a
     * fresh popup.
     */
    private MemberDeletePopup selectedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        searchFragment = new SearchMemberFragment();
        // Binding completes asynchronously. onServiceConnected posts message 1, which starts
        // loadEnterpriseList, so the loading dialog shown below stays up until data arrives.
        Intent intent = new Intent(this, ContactService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        showLoadingDialog("");
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
        dismissLoadingDialog();
        // Drops any pending or delayed load message so that loadEnterpriseList cannot run after
        // the activity is torn down.
        mHandler.removeMessages(1);
        // contactService is null when the service never connected or after onServiceDisconnected,
        // and in that case unbinding is skipped.
        if (contactService != null) {
            unbindService(serviceConnection);
            contactService = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contacts;
    }

    @Override
    protected void initView() {
        // Must run before canSelectParticipant is tested further down, otherwise the field keeps
        // its default of false.
        ARouter.getInstance()
                .inject(this);
        binding.searchContacts.searchEditText
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Strips disallowed characters as they are typed. Writing the filtered
                        // text back fires this watcher again, but the second pass finds nothing to
                        // change, so it does not loop. The cursor is then moved to the end.
                        String content = binding.searchContacts.searchEditText.getText().toString();
                        String replacedString = filterSearchText(content);
                        if (!content.equals(replacedString)) {
                            binding.searchContacts.searchEditText.setText(replacedString);
                            binding.searchContacts.searchEditText.setSelection(replacedString.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The clear button shows only for non-blank text. The trimmed query,
                        // including an empty one, is passed to the search fragment on every
                        // change.
                        if (binding.searchContacts.searchEditText.getText()
                                .toString()
                                .trim()
                                .length() > 0) {
                            binding.searchContacts.clearButton.setVisibility(View.VISIBLE);
                        } else {
                            binding.searchContacts.clearButton.setVisibility(View.GONE);
                        }
                        searchFragment.search(binding.searchContacts.searchEditText.getText()
                                .toString()
                                .trim());
                    }
                });
        binding.searchContacts.searchEditText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Logger.error(TAG, "onFocusChange " + hasFocus);
                        // Gaining focus swaps the search fragment into the frame and pushes it on
                        // the back stack, so cancel or back returns to the directory. Losing focus
                        // empties the box, which also sends an empty search.
                        if (hasFocus) {
                            binding.searchContacts.cancelSearchButton.setVisibility(View.VISIBLE);
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.setBreadCrumbTitle("搜索联系人");
                            transaction.replace(R.id.frameLayout, searchFragment);
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        } else {
                            binding.searchContacts.cancelSearchButton.setVisibility(View.GONE);
                            binding.searchContacts.searchEditText.setText("");
                        }
                    }
                });
        binding.searchContacts.cancelSearchButton.setOnClickListener(this);
        binding.searchContacts.clearButton.setOnClickListener(this);
        // The strip cannot scroll. Its touches become a click on showMoreLayout on ACTION_UP,
        // which opens the full selected list, and returning false still lets the list handle the
        // event.
        binding.selectedList
                .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
        selectedAdapter = new SelectedContactAdapter(this, selectedList);
        binding.selectedList.setAdapter(selectedAdapter);
        binding.selectedList
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            binding.showMoreLayout.performClick();
                        }
                        return false;
                    }
                });
        // Uses the same enabling rule as updateView: confirm is active when there is a selection
        // or a restored one.
        if (selectedEntities.size() > 0) {
            binding.showMoreIcon.setVisibility(View.VISIBLE);
        } else {
            binding.showMoreIcon.setVisibility(View.GONE);
        }

        binding.sureText.setEnabled(selectedEntities.size() > 0 || hasLoadedSelection);
        if (selectedEntities.size() > 0 || hasLoadedSelection) {
            binding.sureText.getPaint()
                    .setFakeBoldText(true);
            binding.sureText.setTextColor(getResources().getColor(R.color.color_4285F6));
        } else {
            binding.sureText.getPaint()
                    .setFakeBoldText(false);
            binding.sureText.setTextColor(getResources().getColor(R.color.color_BFBFBF));
        }

        binding.showMoreLayout.setOnClickListener(this);
        binding.crumbView.setActivity(this);
        // Created now, but only placed into the frame by replaceFragment after the first load.
        rootDeptFragment = RootDeptFragment.newInstance(1, "0");
        binding.sureText.setOnClickListener(this);
        // Without participant selection, the directory, search and strip are hidden, and only the
        // enterprise name label and the empty layout remain; updateView fills that label.
        if (!canSelectParticipant) {
            binding.searchContacts.getRoot().setVisibility(View.GONE);
            binding.crumbLayout.setVisibility(View.GONE);
            binding.showMoreIcon.setVisibility(View.GONE);
            binding.frameLayout.setVisibility(View.GONE);
            binding.emptyDataLayout.setVisibility(View.VISIBLE);
            binding.jituanText.setVisibility(View.VISIBLE);
            binding.jituanLine.setVisibility(View.VISIBLE);
        }
        binding.titleBack.setOnClickListener(this);

    }

    /**
     * Keeps only digits, ASCII letters, space, underscore, hyphen and CJK ideographs in the range
     * U+4E00 to U+9FA5, then drops leading spaces. Example: " ab#12 " becomes " ab12 " and then
     * "ab12 "; trailing spaces stay. Input that is blank after filtering returns an empty string.
     */
    public static String filterSearchText(String param) throws PatternSyntaxException {
        String regEx = "[^\\u4E00-\\u9FA50-9a-zA-Z _-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(param);
        String replaceAll = m.replaceAll("");
        if (TextUtils.isEmpty(replaceAll.trim())) {
            return "";
        }
        while (replaceAll.startsWith(" ")) {
            replaceAll = replaceAll.replaceFirst(" ", "");
        }

        return replaceAll;
    }

    /**
     * Drops focus from the search box. When the box had focus, the focus listener then hides the
     * cancel button and clears the query.
     */
    public void clearFocus() {
        Logger.error(TAG, "clearFocus ");
        binding.searchContacts.searchEditText.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // Cancel acts only while the search fragment fills the frame. onBackPressed then pops it
        // like a normal back press, because the search entry sits above the root entry.
        if (v.getId() == R.id.btn_cancel_search) {
            //取消点击
            Fragment frameFragment = fragmentManager.findFragmentById(R.id.frameLayout);
            if (frameFragment != null && frameFragment instanceof SearchMemberFragment) {
                onBackPressed();
            }
        } else if (v.getId() == R.id.rl_clear_edit) {
            binding.searchContacts.searchEditText.setText("");
        } else if (v.getId() == R.id.ll_show_more) {
            // The dialog opens only when participants may be selected. selectedList is rebuilt
            // first so that it matches selectedSet.
            if (canSelectParticipant) {
                rebuildSelectedList();
                showSelectedDialog(selectedList);
            }
        } else if (v.getId() == R.id.title_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_sure) {
            // Hands the selection to the service before returning code 123. If the service is not
            // connected, the result is still set but nothing is saved. selectedList is saved
            // newest first, and loadSelectedFromService reverses that order back.
            Intent intent = getIntent();
            if (contactService != null) {
                contactService.setSelectedDepartments(selectedEntities);
                contactService.setDepartmentSnapshot(selectedDepartments);
                contactService.setMemberSnapshot(selectedMembers);
                contactService.setSelectedMembers(selectedList);
            }
            setResult(123, intent);
            finish();
        }
    }

    /**
     * selectedList is the same object the adapter and popup hold, so it is refilled in place.
     * Example: set order A, B, C gives list C, B, A, newest first.
     */
    private void rebuildSelectedList() {
        selectedList.clear();
        selectedList.addAll(selectedSet);
        Collections.reverse(selectedList);
    }

    /**
     * 递归添加所有成员
     */
    private void addMembersRecursive(DeptItemEntity item, LinkedHashSet<DeptItemEntity> selectedMembers) {
        // 添加当前部门中的所有成员
        if (item.getMemberList() != null && !item.getMemberList().isEmpty()) {
            // Walks the entity's own nested member and department lists, not the flat lists, so
            // only what is attached to this entity reaches the strip.
            selectedMembers.addAll(item.getMemberList());
        }

        // 递归处理子部门
        if (item.getDepartmentList() != null && !item.getDepartmentList().isEmpty()) {
            for (DeptItemEntity subDepartment : item.getDepartmentList()) {
                addMembersRecursive(subDepartment, selectedMembers);
            }
        }
    }

    /**
     * 递归移除所有当前部门及子部门的成员所有成员
     */
    private void removeMembersRecursive(DeptItemEntity item, LinkedHashSet<DeptItemEntity> selectedMembers) {
        // 移除当前部门中的所有成员
        if (item.getMemberList() != null && !item.getMemberList().isEmpty()) {
            for (DeptItemEntity entity : item.getMemberList()) {
                // The current user is never removed from the strip, which matches isMemberSelected
                // treating it as always selected.
                if (!entity.isSelf())
                    selectedMembers.remove(entity);
            }
        }

        // 递归处理子部门
        if (item.getDepartmentList() != null && !item.getDepartmentList().isEmpty()) {
            for (DeptItemEntity subDepartment : item.getDepartmentList()) {
                removeMembersRecursive(subDepartment, selectedMembers);
            }
        }
    }

    /**
     * Also sets fragmentManager, which marks the first load as done. The listener calls
     * onResumeView on the root fragment whenever a back-stack change leaves it in the frame, for
     * example after leaving search. The listener is registered each time this method runs, and in
     * this class that happens once.
     */
    private void replaceFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Logger.error(TAG, "onBackStackChanged ");
                Fragment frameFragment = fragmentManager.findFragmentById(R.id.frameLayout);
                if (frameFragment != null && frameFragment instanceof RootDeptFragment) {
                    ((RootDeptFragment) frameFragment).onResumeView();
                }
            }
        });
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The breadcrumb title is the enterprise name. The transaction goes on the back stack, so
        // onBackPressed sees a single entry while only the root is pushed.
        transaction.setBreadCrumbTitle(SdkConfig.enterpriseName);
        transaction.replace(R.id.frameLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public List<DeptItemEntity> getSelectedEntities() {
        return selectedEntities;
    }

    /**
     * Switches the header between the crumbs and the search bar; the bar is never shown when
     * participants cannot be selected.
     */
    public void setSearchMode(boolean searching) {
        if (searching) {
            binding.crumbLayout.setVisibility(View.GONE);
            if (canSelectParticipant) {
                binding.searchContacts.getRoot().setVisibility(View.VISIBLE);
            }
        } else {
            binding.searchContacts.getRoot().setVisibility(View.GONE);
            binding.crumbLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ////////////////////////////////////数据处理///////////////////////////////////////////////
     */
    //判断成员是否被选中
    public boolean isMemberSelected(DeptItemEntity constantsEntity) {
        // Matches by memberId against selectedMembers only, so a member covered by a selected
        // department is not found here. The current user always counts as selected.
        Logger.error(TAG, "isMemberSelected " + constantsEntity.getMemberId() + "——" + constantsEntity.isSelf());
        if (constantsEntity.isSelf()) return true;
        for (DeptItemEntity entity : selectedMembers) {
            Logger.error(TAG, "isMemberSelected " + entity.getMemberId());
            if (constantsEntity.getMemberId()
                    .equals(entity.getMemberId())) {
                return true;
            }
        }
        return false;
    }

    //判断部门是否被选中
    public boolean isDepartmentSelected(DeptItemEntity constantsEntity) {
        // Matches by departmentId, so a different object with the same id also counts as selected.
        for (DeptItemEntity entity : selectedDepartments) {
            if (constantsEntity.getDepartmentId()
                    .equals(entity.getDepartmentId())) {
                return true;
            }
        }
        return false;
    }

    //返回成员选中的对象
    public DeptItemEntity getSelectedMember(DeptItemEntity constantsEntity) {
        // Returns the stored object rather than the argument, so removals in removeSelected target
        // the instance actually held in the lists. Returns null when the member is not
        // individually selected.
        Logger.error(TAG, "getMemberSelected " + constantsEntity.getMemberId());
        for (DeptItemEntity entity : selectedMembers) {
            Logger.error(TAG, "getMemberSelected " + entity.getMemberId());
            if (constantsEntity.getMemberId()
                    .equals(entity.getMemberId())) {
                return entity;
            }
        }
        return null;
    }

    //返回部门选中的对象
    public DeptItemEntity getSelectedDepartment(DeptItemEntity constantsEntity) {
        // The same lookup for departments. Returns null when the department is not itself
        // selected, even if one of its ancestors is.
        for (DeptItemEntity entity : selectedDepartments) {
            if (constantsEntity.getDepartmentId()
                    .equals(entity.getDepartmentId())) {
                return entity;
            }
        }
        return null;
    }

    //查找上级部门
    public DeptItemEntity findParentDepartment(DeptItemEntity entity) {
        // Returns the department whose id equals the entity's parentId, or null at the top level
        // or when that department is absent from departmentList. findParentOfDepartment below
        // performs the identical scan.
        for (DeptItemEntity item : departmentList) {
            if (entity.getParentId()
                    .equals(item.getDepartmentId())) {
                return item;
            }
        }
        return null;
    }

    public DeptItemEntity findParentOfDepartment(DeptItemEntity entity) {
        for (DeptItemEntity item : departmentList) {
            if (entity.getParentId()
                    .equals(item.getDepartmentId())) {
                return item;
            }
        }
        return null;
    }

    public DeptItemEntity findDepartmentById(DeptItemEntity entity) {
        // Maps any entity to the departmentList instance with the same departmentId, so
        // removeSelected can test the loaded tree rather than the object passed in.
        for (DeptItemEntity item : departmentList) {
            if (entity.getDepartmentId()
                    .equals(item.getDepartmentId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns true when everything directly under parentId except exceptId is selected: each child
     * department (matched by parentId) and each member (matched by departmentId), with the current
     * user counting as selected. Example: P holds D1, D2 and member M; with exceptId D1 it is true
     * only if D2 and M are selected. With nothing else under P it is true, so selecting a sole
     * child completes its parent.
     */
    private boolean isSubtreeUnselectedExcept(String parentId, String exceptId) {
        boolean result = true;
        // 遍历所有部门，检查当前父部门的直接子部门是否都已选中
        for (DeptItemEntity item : departmentList) {
            if (item.getParentId()
                    .equals(parentId) && !exceptId.equals(item.getDepartmentId()) && !isDepartmentSelected(item)) {
                result = false;
                break;
            }
        }

        // 检查当前父部门下的直接成员
        for (DeptItemEntity member : memberList) {
            if (member.getDepartmentId()
                    .equals(parentId) && !exceptId.equals(member.getMemberId())) {
                if (!isMemberSelected(member)) {
                    return false;
                }
            }
        }

        return result;
    }

    private void removeDescendantSelections(DeptItemEntity parent) {
        // Clears every selected department and member lying under parent so that parent alone can
        // represent them. Does nothing when parent is a member or the selection is empty.
        if (parent.isMember() || selectedEntities.size() == 0) {
            return;
        }
        // 移除所有属于当前父部门或其子部门的选中项
        Iterator<DeptItemEntity> memberIterator = selectedMembers.iterator();
        while (memberIterator.hasNext()) {
            boolean flag = true;
            DeptItemEntity entity = memberIterator.next();
            Logger.error(TAG, "" + entity.toString());
            // Members directly in parent are removed first. Otherwise the walk climbs from the
            // member's department and removes the member once some ancestor's parentId is parent.
            // It stops on reaching parent's own level or the top, since nothing above can lie
            // under parent. selectedSet is not touched here.
            if (entity.getDepartmentId()
                    .equals(parent.getDepartmentId())) {
                memberIterator.remove();
                selectedEntities.remove(entity);
                flag = false;
            }
            if (flag) {
                DeptItemEntity item = findParentOfDepartment(entity);
                while (flag && item != null) {
                    if (item.getParentId()
                            .equals(parent.getDepartmentId())) {
                        memberIterator.remove();
                        selectedEntities.remove(entity);
                        break;
                    }
                    item = findParentDepartment(item);
                    if (item == null || item.getParentId()
                            .equals(parent.getParentId())) {
                        break;
                    }
                }
            }
        }

        // Applies the same climb to selected departments: one whose chain of parentIds reaches
        // parent is removed from both lists.
        Iterator<DeptItemEntity> departmentIterator = selectedDepartments.iterator();
        while (departmentIterator.hasNext()) {
            boolean flag = true;
            DeptItemEntity entity = departmentIterator.next();
            DeptItemEntity item = entity;
            while (flag) {
                if (item.getParentId()
                        .equals(parent.getDepartmentId())) {
                    departmentIterator.remove();
                    selectedEntities.remove(entity);
                    break;
                }
                item = findParentDepartment(item);
                if (item == null || item.getParentId()
                        .equals(parent.getParentId())) {
                    break;
                }
            }
        }
    }

    /**
     * 添加选中项前，需要判断是当前父布门下，全选还是部分选中
     * 若横向全选，则需要递归判断上级部门
     * 若纵向向上到全选的顶点,则加入数据到顶点部门上
     * 若纵向向上到部分选中的顶点，则加入部分数据
     */
    public void addSelected(DeptItemEntity entity) {
        // For a member, climbs from its department while each level becomes complete with this
        // addition. Example: department D has members M1 and M2, with M1 already selected. Adding
        // M2 completes D, so if D's parent still has unselected children the climb stops at D, M1
        // is dropped and D is added instead. If nothing completes, the member is added on its own.
        if (entity.isMember()) {
            boolean flag = true;
            DeptItemEntity item = findParentOfDepartment(entity);
            boolean isParentSelectAll = false;
            if (item == null) {
                flag = false;
            }
            DeptItemEntity childItem = entity;
            // On failure, item falls back to childItem, the last complete level (or the member
            // itself on the first pass). On reaching the top, item stays the top department.
            while (flag) {
                flag = isSubtreeUnselectedExcept(item.getDepartmentId(), childItem.isMember() ? childItem.getMemberId() : childItem.getDepartmentId());
                //flag 为true时，说明当前部门全选，进行下一步向上选择
                if (flag) {
                    if (findParentDepartment(item) == null) {
                        Logger.error(TAG, "flag 1");
                        flag = false;
                        isParentSelectAll = true;
                    } else {
                        childItem = item;
                        item = findParentDepartment(item);
                        isParentSelectAll = true;
                    }
                } else {
                    Logger.error(TAG, "flag 2");
                    item = childItem;
                }
            }

            Logger.error(TAG, "isParentSelectAll " + isParentSelectAll);
            if (isParentSelectAll) {
                // From the member's department up to the top complete department, each level's
                // direct child departments and members are dropped from the selection, and then
                // the top department itself is added.
                DeptItemEntity parent = item;
                item = findParentOfDepartment(entity);
                flag = item == null ? false : true;
                while (flag) {
                    for (DeptItemEntity deptItemEntity : departmentList) {
                        if (deptItemEntity.getParentId()
                                .equals(item.getDepartmentId())) {
                            selectedEntities.remove(deptItemEntity);
                            selectedDepartments.remove(deptItemEntity);
                        }
                    }
                    for (DeptItemEntity deptItemEntity : memberList) {
                        if (deptItemEntity.getDepartmentId()
                                .equals(item.getDepartmentId())) {
                            selectedEntities.remove(deptItemEntity);
                            selectedMembers.remove(deptItemEntity);
                        }
                    }
                    if (item.getDepartmentId()
                            .equals(parent.getDepartmentId())) {
                        selectedEntities.add(item);
                        selectedDepartments.add(item);
                        flag = false;
                    } else {
                        item = findParentDepartment(item);
                    }
                }
            } else {
                selectedEntities.add(entity);
                selectedMembers.add(entity);
            }
            // The strip gets the member whatever form the selection took.
            selectedSet.add(entity);
        } else {
            //存在上级部门，则寻找上级部门是否有全部选中的，有则可以选取上级部门
            DeptItemEntity item = findParentDepartment(entity);
            //flag 上级部门存在，
            boolean flag = item == null ? false : true;
            // For a department, the same climb finds the highest ancestor that this addition
            // completes, or else the department itself; with no parent it is used directly. Its
            // selected descendants are then cleared, it is added, and all members of its subtree
            // join the strip.
            DeptItemEntity childItem = entity;
            if (!flag) {
                item = entity;
            }
            while (flag) {
                if (isSubtreeUnselectedExcept(item.getDepartmentId(), childItem.getDepartmentId())) {
                    if (findParentDepartment(item) == null) {
                        flag = false;
                    } else {
                        childItem = item;
                        item = findParentDepartment(item);
                    }
                } else {
                    item = childItem;
                    flag = false;
                }
            }
            // 移除所有已选的子级/其他部门，避免重复  保证最顶层的父布门选中，其他选中不要了
            removeDescendantSelections(item);
            // 添加当前选中的父部门
            selectedEntities.add(item);
            selectedDepartments.add(item);
            // 查询成员递归每一层
            addMembersRecursive(item, selectedSet);
        }
        updateView();
    }


    /**
     * 移除选中项：
     * 1，已选中,直接删掉
     * 2，未选中
     * 1）查找上级，是否有选中，有选中则删除上一级部门；
     * 2）没有上级选中，则直接删掉
     * 1）上一级父布门存在，加上一级部门置为选中，其他选中
     */
    public void removeSelected(DeptItemEntity entity) {
        Logger.error(TAG, "removeSelected " + entity);
        // A member selected on its own is simply dropped. Otherwise the climb finds the covering
        // selected ancestor, if any, removes it, and fills it back in level by level down to the
        // member's department: every sibling department off the path and every direct member
        // except this one. Example: D selected with members M1, M2 and M3; removing M2 leaves M1
        // and M3 selected.
        if (entity.isMember()) {
            DeptItemEntity selectedItem = getSelectedMember(entity);
            //判断已选状态里，有已经选中的成员，则直接删除
            if (selectedItem != null) {
                selectedEntities.remove(selectedItem);
                selectedMembers.remove(selectedItem);
            } else {
                //未在选中里，判断父布门是否选中，若选中，删除父布门
                DeptItemEntity item = findParentOfDepartment(entity);
                Logger.error(TAG, "removeSelected 1 " + item);
                boolean flag = item == null ? false : true;
                boolean selectedItemDepartment = false;
                // Stops at the first selected ancestor. If none exists, only the strip changes.
                while (flag) {
                    if (isDepartmentSelected(item)) {
                        selectedItemDepartment = true;
                        flag = false;
                    } else {
                        if (findParentDepartment(item) == null) {
                            flag = false;
                        } else {
                            item = findParentDepartment(item);
                        }
                    }
                }
                if (selectedItemDepartment) {
                    //上一级父部门已选中
                    Logger.error(TAG, "removeSelected 2 " + item);
                    selectedEntities.remove(item);
                    selectedDepartments.remove(item);
                    DeptItemEntity parent = item;
                    //循环添加子部门
                    DeptItemEntity newParent = findParentOfDepartment(entity);
                    flag = newParent == null ? false : true;
                    DeptItemEntity newChild = entity;
                    while (flag) {
                        //当部门存在父，子部门全部选中
                        //获取entity的父集合部门，设置为选中
                        for (DeptItemEntity item1 : departmentList) {
                            if (item1.getParentId()
                                    .equals(newParent.getDepartmentId()) && !item1.getDepartmentId()
                                    .equals(newChild.getDepartmentId())) {
                                // At each level the child on the path, newChild, is skipped, since
                                // it is either the removed entity or a department that is being
                                // split further down.
                                selectedDepartments.add(item1);
                                selectedEntities.add(item1);
                            }
                        }
                        for (DeptItemEntity item1 : memberList) {
                            if (item1.getDepartmentId()
                                    .equals(newParent.getDepartmentId()) && !item1.getMemberId()
                                    .equals(entity.getMemberId())) {
                                selectedMembers.add(item1);
                                selectedEntities.add(item1);
                            }
                        }
                        if (newParent.getDepartmentId()
                                .equals(parent.getDepartmentId())) {
                            flag = false;
                        } else {
                            newChild = newParent;
                            newParent = findParentDepartment(newParent);
                        }
                    }
                }
            }
            // The strip loses the member in every case.
            selectedSet.remove(entity);
        } else {
            // Departments follow the same split, except that all members at each level are
            // re-added. Afterwards the members of the department's subtree leave the strip, and if
            // that subtree holds the current user's department, the user is re-added to the
            // selection.
            DeptItemEntity selectedItem = getSelectedDepartment(entity);
            //查看已经选中里，有选中该部门，直接删除
            if (selectedItem != null) {
                selectedEntities.remove(selectedItem);
                selectedDepartments.remove(selectedItem);
            } else {
                //判断父布门是否全选
                DeptItemEntity item = findParentDepartment(entity);
                boolean flag = item == null ? false : true;
                boolean selectedItemDepartment = false;
                while (flag) {
                    if (isDepartmentSelected(item)) {
                        selectedItemDepartment = true;
                        flag = false;
                    } else {
                        if (findParentDepartment(item) == null) {
                            flag = false;
                        } else {
                            item = findParentDepartment(item);
                        }
                    }
                }
                if (selectedItemDepartment) {
                    //上一级父部门已选中
                    selectedEntities.remove(item);
                    selectedDepartments.remove(item);
                    DeptItemEntity parent = item;
                    //循环添加子部门
                    DeptItemEntity newParent = findParentOfDepartment(entity);
                    flag = newParent == null ? false : true;
                    DeptItemEntity newChild = entity;
                    while (flag) {
                        //当部门存在父，子部门全部选中
                        //获取entity的父集合部门，设置为选中
                        for (DeptItemEntity item1 : departmentList) {
                            if (item1.getParentId()
                                    .equals(newParent.getDepartmentId()) && !item1.getDepartmentId()
                                    .equals(newChild.getDepartmentId())) {
                                selectedDepartments.add(item1);
                                selectedEntities.add(item1);
                            }
                        }
                        for (DeptItemEntity item1 : memberList) {
                            // Members of the removed department are never added here; the current
                            // user is re-added below when that department contains the user's.
                            if (item1.getDepartmentId()
                                    .equals(newParent.getDepartmentId())) {
                                selectedMembers.add(item1);
                                selectedEntities.add(item1);
                            }
                        }
                        if (newParent.getDepartmentId()
                                .equals(parent.getDepartmentId())) {
                            flag = false;
                        } else {
                            newChild = newParent;
                            newParent = findParentDepartment(newParent);
                        }
                    }
                }
            }
            // 移除选中部门下面的所有成员
            removeMembersRecursive(entity, selectedSet);
            // findDepartmentById maps the argument to the loaded instance before the containment
            // test; a null result gives false.
            boolean flag = containsSelfDepartment(findDepartmentById(entity));
            if (flag) {
                selectedEntities.add(selfEntity);
                selectedMembers.add(selfEntity);
            }
        }
        updateView();
    }

    /**
     * 判断本部门是否包含自己所在的部门
     */
    private boolean containsSelfDepartment(DeptItemEntity item) {
        // True when the user's departmentId equals item's, or when item is the parent of the
        // department named by the user's parentId or of any of that department's ancestors. A null
        // user or item gives false.
        if (selfEntity == null || item == null) return false;
        if (selfEntity.getDepartmentId()
                .equals(item.getDepartmentId()))
            return true;
        //从自己企业部门递归判断当前部门是否包含自己部门
        DeptItemEntity parentItem = findParentOfDepartment(selfEntity);
        while (parentItem != null) {
            if (parentItem.getParentId()
                    .equals(item.getDepartmentId())) {
                return true;
            }
            parentItem = findParentDepartment(parentItem);
        }
        return false;
    }

    /**
     * Rebuilds the strip, then updates the indicator, count label and confirm button. Counts of
     * 1000 or more read 999+, so 1000 selected shows 999+. getSelectedCount runs twice here, and
     * each run rebuilds enterpriseMembers.
     */
    private void updateView() {
        rebuildSelectedList();
        selectedAdapter.notifyDataSetChanged();
        if (selectedEntities.size() > 0 && canSelectParticipant) {
            binding.showMoreIcon.setVisibility(View.VISIBLE);
        } else {
            binding.showMoreIcon.setVisibility(View.GONE);
        }
        if (getSelectedCount() < 1000) {
            binding.selectedCountText.setText("已选择 (" + getSelectedCount() + ") :");
        } else {
            binding.selectedCountText.setText("已选择 (999+) :");
        }
        binding.sureText.setEnabled(selectedEntities.size() > 0 || hasLoadedSelection);
        if (selectedEntities.size() > 0 || hasLoadedSelection) {
            binding.sureText.getPaint()
                    .setFakeBoldText(true);
            binding.sureText.setTextColor(getResources().getColor(R.color.color_4285F6));
        } else {
            binding.sureText.getPaint()
                    .setFakeBoldText(false);
            binding.sureText.setTextColor(getResources().getColor(R.color.color_BFBFBF));
        }
        binding.jituanText.setText(SdkConfig.enterpriseName);
    }

    /**
     * The popup holds selectedList itself, which rebuildSelectedList refills in place, so a reused
     * popup shows the current entries.
     */
    private void showSelectedDialog(List<DeptItemEntity> list) {
        if (selectedDialog == null) {
            selectedDialog = new MemberDeletePopup(this, list,
                    new MemberDeletePopup.MemberDeleteListener() {
                        @Override
                        public void onItemRemoved(int position) {
                            // position indexes the newest-first selectedList; positions outside it
                            // are ignored.
                            if (selectedList != null && selectedList.size() > 0 && position < selectedList.size()) {
                                DeptItemEntity entity = selectedList.get(position);
                                Logger.error(TAG, "onItemDelete " + entity.getName());
                                // Enterprise entries go through removeSelected so covering
                                // departments are split. Other entries are removed from
                                // selectedEntities and the display set.
                                if (isEnterpriseEntity(entity)) {
                                    removeSelected(entity);
                                } else {
                                    selectedEntities.remove(entity);
                                    selectedSet.remove(entity);
                                    updateView();
                                }
                                // The count is recomputed after the removal, and at zero the popup
                                // closes. The fragment in the frame is then told to refresh so
                                // that its check marks match.
                                int size = getSelectedCount();
                                if (size > 0) {
                                    selectedDialog.setTitle("已选参会人员 (" + size + ")");
                                } else {
                                    selectedDialog.dismiss();
                                }
                                // 更新当前显示的Fragment
                                Fragment currentFragment = fragmentManager.findFragmentById(R.id.frameLayout);
                                if (currentFragment != null) {
                                    if (currentFragment instanceof RootDeptFragment) {
                                        ((RootDeptFragment) currentFragment).refreshData();
                                    } else if (currentFragment instanceof LastDeptFragment) {
                                        ((LastDeptFragment) currentFragment).refreshCheckState();
                                    } else if (currentFragment instanceof SearchMemberFragment) {
                                        ((SearchMemberFragment) currentFragment).refreshData();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onMembersChanged(List<DeptItemEntity> updatedList) {
                            // Dropping the reference makes the next open build a new popup from
                            // the current list.
                            selectedDialog = null;
                        }
                    });
        }
        // Shown bottom-centred over the content view, with the title reflecting the current count.
        if (!selectedDialog.isShowing()) {
            selectedDialog.setTitle("已选参会人员 (" + getSelectedCount() + ")");
            ViewGroup parent = (ViewGroup) activityRef.get()
                    .findViewById(android.R.id.content);
            selectedDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public List<DeptItemEntity> getDepartmentList() {
        return departmentList;
    }

    public List<DeptItemEntity> getMemberList() {
        return memberList;
    }

    public List<DeptItemEntity> getSelectedDepartments() {
        return selectedDepartments;
    }

    public List<DeptItemEntity> getSelectedMembers() {
        return selectedMembers;
    }

    @Override
    public void onBackPressed() {
        // With only the root entry left, back behaves like confirm: the selection is saved and
        // code 123 is returned. Deeper entries such as search are popped normally. Before the
        // first load fragmentManager is null, so default handling applies.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() == 1) {
            Intent intent = getIntent();
            if (contactService != null) {
                contactService.setSelectedDepartments(selectedEntities);
                contactService.setDepartmentSnapshot(selectedDepartments);
                contactService.setMemberSnapshot(selectedMembers);
                contactService.setSelectedMembers(selectedList);
            }
            setResult(123, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only meaningful after getSelectedCount has rebuilt enterpriseMembers; matches by memberId.
     */
    public boolean isInEnterpriseMembers(DeptItemEntity item) {
        for (DeptItemEntity entity : enterpriseMembers) {
            if (entity.getMemberId()
                    .equals(item.getMemberId())) {
                return true;
            }
        }
        return false;
    }

    private void collectEnterpriseMembers(DeptItemEntity item) {
        // Adds every member in the nested subtree without checking their enterprise id.
        if (item.getMemberList() != null && item.getMemberList()
                .size() > 0) {
            enterpriseMembers.addAll(item.getMemberList());
        }
        if (item.getDepartmentList() != null && item.getDepartmentList()
                .size() > 0) {
            for (DeptItemEntity entity : item.getDepartmentList()) {
                collectEnterpriseMembers(entity);
            }
        }
    }

    /**
     * An entity counts as enterprise only when its enterprise id is non-empty and equals
     * SdkConfig.enterpriseId.
     */
    private boolean isEnterpriseEntity(DeptItemEntity item) {
        if (item == null || TextUtils.isEmpty(item.getEnterpriseId())) {
            return false;
        }
        if (item.getEnterpriseId()
                .equals(SdkConfig.enterpriseId)) {
            return true;
        }
        return false;
    }

    /**
     * A member counts as 1, and a department adds its getMemberCount. Example: a department with
     * 12 members plus 3 single members gives 15. As a side effect, enterpriseMembers is cleared
     * and refilled with the enterprise members covered.
     */
    private int getSelectedCount() {
        enterpriseMembers.clear();
        int size = 0;
        for (DeptItemEntity entity : selectedEntities) {
            if (entity.isMember()) {
                size++;
                if (isEnterpriseEntity(entity)) {
                    enterpriseMembers.add(entity);
                }
            } else {
                size += entity.getMemberCount();
                if (isEnterpriseEntity(entity)) {
                    collectEnterpriseMembers(entity);
                }
            }
        }
        return size;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnterpriseListStatusEvent event) {
        // Any enterprise-list status event triggers a reload. Removing the pending message first
        // collapses repeated triggers, including a queued 5 second retry, into one immediate load.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    private void loadEnterpriseList() {
        if (contactService != null) {
            Logger.error(TAG, "loadEnterpriseList -- " + (contactService.getSelfMember() != null) + "--" + (contactService.getDepartmentList()
                    .size() > 0) + "--" + (contactService.getMemberList()
                    .size() > 0));
            // && binds tighter than ||, so data counts as ready when both the user and departments
            // are present, or whenever members are present. Otherwise a retry is queued 5 seconds
            // later, replacing any pending one.
            if (contactService.getSelfMember() != null && contactService.getDepartmentList()
                    .size() > 0 || contactService.getMemberList()
                    .size() > 0) {
                dismissLoadingDialog();
                // The lists and selfEntity are replaced on every successful load, while the
                // selection collections are left as they are.
                memberList.clear();
                memberList.addAll(contactService.getMemberList());
                departmentList.clear();
                departmentList.addAll(contactService.getDepartmentList());
                selfEntity = contactService.getSelfMember();
                // Must run after the lists and selfEntity are set, since restoring looks entries
                // up in them.
                // The saved selection is restored and the directory's first crumb is pushed once;
                // a reload keeps both.
                if (fragmentManager == null) {
                    loadSelectedFromService();
                    replaceFragment(rootDeptFragment);
                }
            } else {
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    }

    /**
     * Rebuilds the selection from the service's saved entries. Enterprise members found in
     * memberList are replayed through addSelected, so they may roll up into departments and join
     * the strip; others are stored as given. Enterprise departments map to the loaded instance
     * when found, with no roll-up and no strip entries. Entries from other enterprises go only
     * into selectedEntities.
     */
    private void loadSelectedFromService() {
        ArrayList<DeptItemEntity> list = contactService.getSelectedDepartments();
        selectedEntities.clear();
        selectedDepartments.clear();
        selectedSet.clear();
        selectedMembers.clear();
        if (list != null && list.size() > 0) {
            for (DeptItemEntity item : list) {
                if (isEnterpriseEntity(item)) {
                    if (item.isMember()) {
                        boolean flag = true;
                        if (memberList.size() > 0) {
                            for (DeptItemEntity deptItemEntity : memberList) {
                                if (item.getMemberId()
                                        .equals(deptItemEntity.getMemberId())) {
                                    addSelected(deptItemEntity);
                                    flag = false;
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            selectedMembers.add(item);
                            selectedEntities.add(item);
                        }
                    } else {
                        boolean flag = true;
                        if (departmentList.size() > 0) {
                            for (DeptItemEntity deptItemEntity : departmentList) {
                                if (deptItemEntity.getDepartmentId()
                                        .equals(item.getDepartmentId())) {
                                    flag = false;
                                    selectedDepartments.add(deptItemEntity);
                                    selectedEntities.add(deptItemEntity);
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            selectedDepartments.add(item);
                            selectedEntities.add(item);
                        }
                    }
                } else {
                    selectedEntities.add(item);
                }
            }
            // A restored selection keeps confirm enabled even if it is later emptied.
            hasLoadedSelection = true;
        } else {
            // With nothing saved, the current user is preselected when it belongs to this
            // enterprise.
            if (selfEntity != null && isEnterpriseEntity(selfEntity)) {
                selectedMembers.add(selfEntity);
                selectedEntities.add(selfEntity);
                selectedSet.add(selfEntity);
            }
        }
        // When the service kept the strip's members, they replace selectedSet. Reversing undoes
        // the newest-first order that confirm saved, so insertion order returns. Example: saved C,
        // B, A restores the set as A, B, C.
        if (!contactService.getSelectedMembers()
                .isEmpty()) {
            selectedSet.clear();
            List<DeptItemEntity> selectedMembers = contactService.getSelectedMembers();
            Collections.reverse(selectedMembers);
            selectedSet.addAll(selectedMembers);
        }
        updateView();
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    /**
     * Always makes the title count visible; setTitleMode can hide it again.
     */
    public void setSelectedCount(int count) {
        binding.titleCountText.setVisibility(View.VISIBLE);
        binding.titleCountText.setText("(" + count + ")");
    }

    /**
     * Resets the title to the default text and shows or hides the count.
     */
    public void setTitleMode(boolean flag) {
        binding.titleCountText.setVisibility(flag ? View.VISIBLE : View.GONE);
        binding.titleText.setText(R.string.title_add_contact);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the service, then posts the load at once, replacing any pending retry.
            ContactService.ServiceBinder binder = (ContactService.ServiceBinder) iBinder;
            contactService = binder.getService();
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // A null service makes later loads and saves skip their service work, and stops
            // onDestroy from unbinding.
            contactService = null;
        }
    };

    /**
     * Message 1 is the only message handled. Every run of loadEnterpriseList comes through here,
     * whether triggered by the connection, an event or the 5 second retry.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                loadEnterpriseList();
            } else {
                super.handleMessage(msg);
            }
        }
    };
}
