/*
 * Runs the home screen's server requests and turns each reply into a LiveData value the screen can
 * observe. Each public method builds its inputs and calls one HomeApi method with an anonymous
 * callback. Its handler usually parses the biz JSON into a bean and posts it, or posts an
 * ErrorBean to a dedicated error LiveData or to errorLiveData from BaseViewModel. checkUpdate
 * chains into loadOneResult when no update data arrives, and loadEnterpriseInfo writes to static
 * fields of MeetingState instead of posting.
 */
package com.elsavia.mainmodule.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.bean.JoinMeetingEntity;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.config2.AppInfo;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.mainmodule.api.HomeApi;
import com.elsavia.mainmodule.api.HomeApiImpl;
import com.elsavia.mainmodule.bean.AcceptBookMeetingBean;
import com.elsavia.mainmodule.bean.EnterpriseInfoBean;
import com.elsavia.mainmodule.bean.EnterpriseInviteBean;
import com.elsavia.mainmodule.bean.OneResultBean;
import com.elsavia.mainmodule.bean.UpdateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageViewModel extends BaseViewModel {
    /**
     * The data LiveData fields below are posted from the callbacks of the matching request
     * methods; the ErrorBean ones are built from a reply's retCode and desc.
     */
    public MutableLiveData<UpdateBean> updateLiveData = new MutableLiveData<>();
    public MutableLiveData<JoinMeetingEntity> joinMeetingLiveData = new MutableLiveData<>();
    public MutableLiveData<AcceptBookMeetingBean> acceptBookLiveData = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> joinErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> acceptErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<JoinMeetingEntity> smsJoinLiveData = new MutableLiveData<>();
    public MutableLiveData<OneResultBean> promotionLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> messageLiveData = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> memberErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<EnterpriseInviteBean>> inviteLiveData = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> inviteErrorLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse2> ackLiveData = new MutableLiveData<>();

    /**
     * Created in the constructor as a HomeApiImpl; being public and non-final, it can be
     * reassigned before a request is made.
     */
    public HomeApi homeApi;

    public HomePageViewModel() {
        homeApi = new HomeApiImpl();
    }

    /**
     * Sends deviceType, clientVersion and platform to the delta patch check. A reply whose code is
     * "000000" is parsed into an UpdateBean; any other reply, a null reply or an error falls
     * through to loadOneResult instead.
     */
    public void checkUpdate() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("deviceType", "android");
        // Drops the leading V: "V2.3.1" is sent as "2.3.1", while "2.3.1" goes unchanged.
        if (AppInfo.versionName.startsWith("V")) {
            hashMap.put("clientVersion", AppInfo.versionName.substring(AppInfo.versionName.indexOf("V") + 1));
        } else {
            hashMap.put("clientVersion", AppInfo.versionName);
        }
        hashMap.put("platform", 12);
        homeApi.checkDeltaPatch(hashMap, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUpdate((BaseResponse2) result);
            }

            public void handleUpdate(BaseResponse2 result) {
                // Checks getCode rather than getRetCode and tests result for null first, so a null
                // reply also goes to loadOneResult.
                if (result != null && result.getCode() != null && result.getCode().equals("000000")) {
                    String content = result.getBiz();
                    UpdateBean updateBean = JsonUtils.parseObject(content, UpdateBean.class);
                    updateLiveData.postValue(updateBean);
                } else {
                    loadOneResult();
                }
            }

            @Override
            public void onError(ErrorBean error) {
                loadOneResult();
            }
        });
    }

    /**
     * Requests a join for the given meeting id. A reply with retCode "000000" becomes a
     * JoinMeetingEntity on joinMeetingLiveData, any other retCode goes to joinErrorLiveData, and a
     * request failure goes to errorLiveData.
     */
    public void joinMeeting(String meetingId) {
        homeApi.joinMeeting(meetingId, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleJoin((BaseResponse2) result);
            }

            public void handleJoin(BaseResponse2 result) {
                if ("000000".equals(result.getRetCode())) {
                    String biz = result.getBiz();
                    JoinMeetingEntity joinMeetingEntity = JsonUtils.parseObject(biz, JoinMeetingEntity.class);
                    // LiveData.setValue must be called on the main thread, so this callback has to
                    // be delivered there.
                    joinMeetingLiveData.setValue(joinMeetingEntity);
                } else {
                    joinErrorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * Loads an appointment invitation, sending the argument as the last path segment; the outcome
     * lands on acceptBookLiveData or acceptErrorLiveData, and request failures on errorLiveData.
     */
    public void acceptBookMeeting(String meetingId) {
        homeApi.loadMeetingInvitation(meetingId, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAcceptBook((BaseResponse2) result);
            }

            public void handleAcceptBook(BaseResponse2 result) {
                // Only retCodes "000000" and "110013" lead to parsing the biz; every other retCode
                // posts to acceptErrorLiveData.
                if (!"000000".equals(result.getRetCode()) && !"110013".equals(result.getRetCode())) {
                    acceptErrorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                } else {
                    String data = result.getBiz();
                    AcceptBookMeetingBean bkMeeting = JsonUtils.parseObject(data, AcceptBookMeetingBean.class);
                    if ("000000".equals(result.getRetCode())) {
                        acceptBookLiveData.postValue(bkMeeting);
                    } else if ("110013".equals(result.getRetCode()) && !TextUtils.isEmpty(bkMeeting.getStatus()) && bkMeeting.getStatus().equals("1")) {
                        acceptBookLiveData.postValue(bkMeeting);
                    } else {
                        acceptErrorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                    }
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * Joins by SMS code. The biz is parsed before the retCode is checked, and only a retCode of
     * "000000" posts the entity to smsJoinLiveData. Other codes go to joinErrorLiveData, shared
     * with joinMeeting.
     */
    public void joinMeetingBySms(String smsCode) {
        homeApi.joinMeetingBySms(smsCode, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSmsJoin((BaseResponse2) result);
            }

            public void handleSmsJoin(BaseResponse2 result) {
                String data = result.getBiz();
                JoinMeetingEntity joinMeeting = JsonUtils.parseObject(data, JoinMeetingEntity.class);
                if ("000000".equals(result.getRetCode())) {
                    smsJoinLiveData.postValue(joinMeeting);
                } else {
                    joinErrorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * 加载促销信息
     */
    public void loadOneResult() {
        // Called directly and as the fallback of checkUpdate. The promotion is posted only when
        // retCode is "000000" and biz is non-empty; every other reply, and any error, posts
        // nothing.
        homeApi.loadPromotion(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleOneResult((BaseResponse2) result);
            }

            public void handleOneResult(BaseResponse2 result) {
                if (!TextUtils.isEmpty(result.getRetCode()) && result.getRetCode().equals("000000") && !TextUtils.isEmpty(result.getBiz())) {
                    String content = result.getBiz();
                    OneResultBean gift = JsonUtils.parseObject(content, OneResultBean.class);
                    promotionLiveData.postValue(gift);
                }
            }

            @Override
            public void onError(ErrorBean error) {
            }
        });
    }

    /**
     * Fetches member messages and logs the whole reply as JSON. A non-empty biz with retCode
     * "000000" is parsed into a list of EnterpriseInviteBean for inviteLiveData; otherwise the
     * retCode and desc go to inviteErrorLiveData.
     */
    public void loadCompanyInvites() {
        homeApi.loadMemberMessage(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCompanyInvites((BaseResponse2) result);
            }

            public void handleCompanyInvites(BaseResponse2 result) {
                LogUtil.error("getCompanyInvite", JsonUtils.toJson(result));
                if (!TextUtils.isEmpty(result.getRetCode()) && result.getRetCode().equals("000000") && !TextUtils.isEmpty(result.getBiz())) {
                    String content = result.getBiz();
                    List inviteList = JsonUtils.parseList(content, EnterpriseInviteBean.class);
                    // inviteLiveData is typed as ArrayList, so the parsed List is cast to it
                    // before posting.
                    inviteLiveData.postValue((ArrayList) inviteList);
                } else {
                    inviteErrorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * Sends enterpriseId and state to the member ack request. A "000000" reply is posted whole to
     * ackLiveData, and any other reply or a failure goes to errorLiveData.
     */
    public void ackMemberState(long enterpriseId, int stateInt) {
        HashMap<String, Object> accountMap = new HashMap<>();
        accountMap.put("enterpriseId", enterpriseId);
        accountMap.put("state", stateInt);
        homeApi.ackMemberMessage(accountMap, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAckState((BaseResponse2) result);
            }

            public void handleAckState(BaseResponse2 result) {
                if (!TextUtils.isEmpty(result.getRetCode()) && result.getRetCode().equals("000000")) {
                    ackLiveData.postValue(result);
                } else {
                    errorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }

    /**
     * Fetches the account detail. For retCode "000000" with a non-empty biz, it stores the
     * enterprise id and name in MeetingState's static fields rather than a LiveData, so any code
     * reading MeetingState sees them. Other replies post to errorLiveData.
     */
    public void loadEnterpriseInfo() {
        homeApi.loadAccountDetail(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEnterpriseInfo((BaseResponse2) result);
            }

            public void handleEnterpriseInfo(BaseResponse2 result) {
                if ("000000".equals(result.getRetCode()) && !TextUtils.isEmpty(result.getBiz())) {
                    String enterpriseInfo = result.getBiz();
                    EnterpriseInfoBean enterpriseInfoBean = JsonUtils.parseObject(enterpriseInfo, EnterpriseInfoBean.class);
                    // Because MeetingState holds these statically, they outlive this ViewModel and
                    // are overwritten on each successful load.
                    MeetingState.homeEnterpriseId = enterpriseInfoBean.getEnterpriseId();
                    MeetingState.homeEnterpriseName = enterpriseInfoBean.getEnterpriseName();
                } else {
                    errorLiveData.postValue(new ErrorBean(result.getRetCode(), result.getDesc()));
                }
            }

            @Override
            public void onError(ErrorBean error) {
                errorLiveData.postValue(error);
            }
        });
    }
}
