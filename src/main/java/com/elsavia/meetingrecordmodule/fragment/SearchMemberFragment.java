/*
 * Searches the host activity's member list by name and lists the matches with checkboxes. search
 * rebuilds searchResults and toggles the empty-state layout. refreshData marks each result checked
 * when the activity's isInEnterpriseMembers returns true for it. Checkbox changes are written back
 * through addSelected and removeSelected, and destroying the view asks the activity to clear
 * focus.
 */
package com.elsavia.meetingrecordmodule.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.basemodule.base.BaseNoModelFragment;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.activity.AddContactsActivity;
import com.elsavia.meetingrecordmodule.adapter.SearchResultAdapter;
import com.elsavia.meetingrecordmodule.databinding.FragmentSeachMemberBinding;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberFragment extends BaseNoModelFragment<FragmentSeachMemberBinding> {
    private AddContactsActivity contactsActivity;
    private List<DeptItemEntity> memberList;
    private List<DeptItemEntity> searchResults = new ArrayList<>();
    private List<DeptItemEntity> selectedMembers;
    private SearchResultAdapter searchAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_seach_member;
    }

    @Override
    public void initView() {
        contactsActivity = (AddContactsActivity) getActivity();
        memberList = contactsActivity.getMemberList();
        selectedMembers = contactsActivity.getSelectedMembers();
        // searchResults is a field, so a rebuilt view shows the empty layout according to the
        // previous search.
        if (searchResults.size() > 0) {
            binding.layoutEmpty.setVisibility(View.GONE);
        } else {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
        }

        searchAdapter = new SearchResultAdapter(getContext(), searchResults, new SearchResultAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int position, boolean isChecked) {
                // The selection lives in the activity; this fragment only forwards each change.
                final DeptItemEntity item = searchResults.get(position);
                if (isChecked) {
                    contactsActivity.addSelected(item);
                } else {
                    contactsActivity.removeSelected(item);
                }
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(searchAdapter);
    }

    @Override
    protected void initData() {

    }


    public void search(String name) {
        searchResults.clear();
        // A null or empty query leaves the results empty and shows the empty layout.
        if (!TextUtils.isEmpty(name)) {
            for (DeptItemEntity entity : memberList) {
                // The match is a case-sensitive substring test, so "ab" matches "Tab" but not
                // "AB"; every member's name must be non-null.
                if (entity.getName().contains(name)) {
                    searchResults.add(entity);
                }
            }
        }
        if (searchResults.size() > 0) {
            binding.layoutEmpty.setVisibility(View.GONE);
            refreshData();
        } else {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contactsActivity.clearFocus();
        Logger.error(TAG, "onDestroyView");
    }

    @Override
    protected void lazyLoad() {

    }

    public void refreshData() {
        Logger.error(TAG, "refreshData " + searchResults.size());
        for (DeptItemEntity item : searchResults) {
            // Each result is cleared and then re-checked, so a deselection made elsewhere is
            // reflected on the next search.
            item.setChecked(false);
            if (contactsActivity.isInEnterpriseMembers(item)) {
                item.setChecked(true);
            }
        }

        searchAdapter.notifyDataSetChanged();
    }
}
