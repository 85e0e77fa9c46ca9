/*
 * Empty fragment that only inflates fragment_meeting_record; its data, view and lazy-load hooks do
 * nothing.
 */
package com.elsavia.meetingrecordmodule.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseNoModelFragment;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.databinding.FragmentMeetingRecordBinding;

/**
 * ARouter path under which other modules can get this fragment by string, without a class
 * reference.
 */
@Route(path = "/meeting_record/fragment")
public class MeetingRecordFragment extends BaseNoModelFragment<FragmentMeetingRecordBinding> {

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meeting_record;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void lazyLoad() {
    }
}
