/*
 * A view model for sharing a meeting with its attendees. loadAttendees fetches the attendee list
 * for a meeting id and posts the parsed beans. sendShareInvite posts the chosen attendee ids, the
 * meeting id and the short link, and publishes the response desc on success. Any code other than
 * "000000" or a request failure goes to errorLiveData.
 */
package com.elsavia.meetingrecordmodule.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.meetingrecordmodule.repository.ShareRepository;
import com.elsavia.meetingrecordmodule.repository.ShareRepositoryImpl;
import com.elsavia.meetingrecordmodule.entity.ShareAttendeeBean;

import java.util.HashMap;
import java.util.List;

public class L1ShareViewModel extends BaseViewModel {
    public MutableLiveData<List<ShareAttendeeBean>> attendeesLiveData = new MutableLiveData<>();
    public MutableLiveData<String> shareResult = new MutableLiveData<>();

    private ShareRepository shareRepository;

    public L1ShareViewModel() {
        shareRepository = new ShareRepositoryImpl();
    }
    /**
     * On success the biz JSON array is parsed into ShareAttendeeBean objects and posted as a whole
     * list.
     */
    public void loadAttendees(String mid) {
        shareRepository.getAttendees(mid,new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                if (TextUtils.equals(data.getRetCode(), "000000")) {
                    List<ShareAttendeeBean> attendees = JsonUtils.parseArray(data.getBiz(), ShareAttendeeBean.class);
                    attendeesLiveData.postValue(attendees);
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }

    /**
     * The request body uses the keys "aids" for the id array, "mid" for the meeting and "key" for
     * the short link.
     */
    public void sendShareInvite(final Long[] attendeeIds, final String mid, final String shortLink) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("aids", attendeeIds);
        params.put("mid", mid);
        params.put("key", shortLink);
        shareRepository.shareToAttendees(params, new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                if (TextUtils.equals(data.getRetCode(), "000000")) {
                    // Observers get the server's desc text, not the whole response.
                    shareResult.postValue(data.getDesc());
                } else {
                    errorLiveData.postValue(new ErrorBean(data.getRetCode(), data.getDesc()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                errorLiveData.postValue(errorBean);
            }
        });
    }
}
