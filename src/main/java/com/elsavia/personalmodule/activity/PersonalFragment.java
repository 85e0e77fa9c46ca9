/*
 * Shows the signed-in user's personal center: name and initial, a free, pro or enterprise plan
 * card, remaining transcription time, the affiliated enterprise, a looping banner carousel, and
 * menu rows that route to other screens. initView first paints the service-status and
 * transcription beans cached in MmkvStore, then asks PersonalViewModel to reload them, and the
 * LiveData observers registered in initData write fresh results back to the cache and redraw.
 * updateTransUi reads serviceMeetingBean and isProAccount, which updateServiceInfo sets, so what
 * it shows depends on which response arrived first. Sticky EventBus events from elsewhere trigger
 * a full reload, a scroll reset or the customer-service screen, and one Handler drives the
 * repeating text updates.
 */
package com.elsavia.personalmodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseFragment;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.holder.ActivityHolder;
import com.elsavia.basemodule.holder.CloseEvent;
import com.elsavia.basemodule.holder.PersonalRefreshEvent;
import com.elsavia.basemodule.holder.RefreshEvent;
import com.elsavia.basemodule.holder.RefreshScrollEvent;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.DateUtils2;
import com.elsavia.basemodule.util.DensityUtils2;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.adapter.BannerPageAdapter;
import com.elsavia.personalmodule.bean.BannerInfoVo;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseListBean;
import com.elsavia.personalmodule.bean.MeetingTransBean;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.personalmodule.databinding.ActivityPersonalCenterBinding;
import com.elsavia.personalmodule.view.AllocationPopup;
import com.elsavia.personalmodule.view.EnterprisePopup;
import com.elsavia.personalmodule.view.GalleryTransformer;
import com.elsavia.personalmodule.viewmodel.PersonalViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心页
 */
@Route(path = "/personal/fragment")
public class PersonalFragment extends BaseFragment<PersonalViewModel, ActivityPersonalCenterBinding> {
    /**
     * Created once in initView and reused; the service-status observer fills it with allocation
     * values and updateTransUi tells it whether enterprise time is available.
     */
    private AllocationPopup allocationPopup;
    private EnterprisePopup enterprisePopup;
    /**
     * Last service status passed to updateServiceInfo, either from the cache or from the network;
     * updateTransUi reads its union-VIP flags to decide whether the free card's transcription text
     * may be overwritten.
     */
    private ServiceMeetingBean serviceMeetingBean;
    private String pendingText = "";
    /**
     * Sent with the redeem-card route so that onActivityResult can recognise that screen's result
     * and reload the service status.
     */
    private final int redeemRequestCode = 123;
    /**
     * Image URLs handed to BannerPageAdapter; showBanners clears and refills this same list on
     * every call.
     */
    List<String> bannerUrls;
    BannerPageAdapter bannerAdapter;
    /**
     * Starts true, and updateServiceInfo sets it true for accountType 0 and false for accountType
     * 1. When animating, updateTransUi uses it to pick the free card's text (true) or the pro
     * card's text (false).
     */
    private boolean isProAccount = true;
    /**
     * The no-argument constructor binds to the looper of the thread that constructs the fragment;
     * the repeating runnables in updateTransUi are all posted here, so a single
     * removeCallbacksAndMessages(null) stops them all.
     */
    private Handler handler = new Handler();
    /**
     * Set only inside onRefreshPersonalEvent, on the first delivery while the stored first-visit
     * flag is still false; while false, updateTransUi writes text once instead of starting
     * repeating updates.
     */
    private boolean receivedEvent = false;
    /**
     * Holds the third argument of setMiddleEllipsizedText, which both callers fill with an
     * enterprise id, and is passed as the first argument of each new EnterprisePopup.
     */
    private String enterpriseName = "";

    public PersonalFragment() {
        bannerUrls = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the view exists, because sticky events are delivered during
        // register() and their handlers touch binding.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the self-reposting runnables from updateTransUi so that they stop writing into
        // views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session name on every resume, so a name changed while another screen was on
        // top shows up here.
        refreshUserName();
    }

    private void refreshUserName() {
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserName())) {
            binding.userName.setText(UserSession.getInstance().getUserName());
            // The isEmpty guard above ensures at least one character, so substring(0, 1) is safe
            // to take as the initial shown in the avatar.
            binding.userFirstName.setText(UserSession.getInstance().getUserName().substring(0, 1));
        }
    }

    @Override
    public void initView() {
        // Starts the login route but does not return, so the rest of the setup still runs for a
        // logged-out session.
        if (!UserSession.getInstance().isLoggedIn()) {
            navigateTo("/login/activity");
        }
        // Cached beans from the previous run are painted at once, so the cards are not blank while
        // the network calls below are pending.
        serviceMeetingBean = (ServiceMeetingBean) MmkvStore.getParcelable("personal_meeting_service_status", ServiceMeetingBean.class);
        if (serviceMeetingBean != null) {
            updateServiceInfo(serviceMeetingBean);
        }
        MeetingTransBean meetingTransBean = (MeetingTransBean) MmkvStore.getParcelable("personal_meeting_trans", MeetingTransBean.class);
        if (meetingTransBean != null) {
            updateTransAmount(meetingTransBean);
        }
        viewModel.loadServiceStatus();
        updateNetworkState();
        viewModel.loadMeetingTrans();
        viewModel.loadBanners();
        // The dialog is dismissed by the service-status observer, the transcription observer, or
        // onError, whichever comes first.
        showLoadingDialog("");
        bindClickListeners();

        // Guarded so that a second initView reuses the popup and keeps the allocations already set
        // on it.
        if (allocationPopup == null) {
            allocationPopup = new AllocationPopup(getActivity());
        }
    }

    private void updateNetworkState() {
        // Only hides the carousel when offline and never shows it again; showBanners restores it
        // when banner data arrives.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            binding.errorBanner.setVisibility(View.VISIBLE);
            binding.bannerPager.setVisibility(View.GONE);
            binding.bannerIndex.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        binding.linearContactService.setOnClickListener(clickListener);
        binding.linearHelp.setOnClickListener(clickListener);
        binding.linearFeedback.setOnClickListener(clickListener);
        binding.linearSettings.setOnClickListener(clickListener);
        binding.close.setOnClickListener(clickListener);
        binding.upgradeButton.setOnClickListener(clickListener);
        binding.packageIntroduction.setOnClickListener(clickListener);
        binding.linearRedeem.setOnClickListener(clickListener);
        binding.linearKeyword.setOnClickListener(clickListener);
        binding.more.setOnClickListener(clickListener);
    }

    /**
     * One listener is shared by every clickable row and dispatches on the view id. The
     * affiliated-companies row gets it only from the enterprise-info observer, and only when there
     * are two or more enterprises.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            int vId = view.getId();
            if (vId == R.id.linear_feedback) {
                StatsReporter.reportEventWithAppInfo("Y040003");
                navigateTo("/personal/feedback/activity");
            } else if (vId == R.id.linear_help) {
                StatsReporter.reportEventWithAppInfo("Y040001");
                openWebViewByType("intent_type_help_center");
            } else if (vId == R.id.linear_contact_service) {
                StatsReporter.reportEventWithAppInfo("Y040002");
                openCustomerService(getActivity());
            } else if (vId == R.id.close) {
                // Scrolls back to the top before the sticky CloseEvent goes out, so the page
                // starts at the top the next time it is shown.
                binding.layoutPersonal.scrollTo(0, 0);
                EventBus.getDefault().postSticky(new CloseEvent());
            } else if (vId == R.id.package_introduction || vId == R.id.upgrade) {
                StatsReporter.reportEventWithAppInfo("Y040005");
                ARouter.getInstance()
                        .build("/personal/webview/activity")
                        .withString("intentType", "intent_type_check_price_package").navigation();
            } else if (vId == R.id.linear_settings) {
                navigateTo("/personal/settings/activity");
            } else if (vId == R.id.linear_redeem) {
                // Uses a request code, unlike the other routes, so that a successful redeem comes
                // back through onActivityResult.
                ARouter.getInstance()
                        .build("/personal/redeem_card/activity").navigation(getActivity(), redeemRequestCode);
            } else if (vId == R.id.linear_keyword) {
                navigateTo("/personal/keyword/activity");
            }  else if (vId == R.id.ll_affiliated_companies) {
                viewModel.loadEnterpriseList();
            } else if (vId == R.id.more) {
                showAllocationPopup();
            }
        }
    };

    @Override
    protected void initData() {
        refreshUserName();
        // Each observer is a raw Observer bound to the fragment's lifecycle, so each one casts the
        // value to its bean type before handling it.
        viewModel.serviceMeetingData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleServiceMeeting((ServiceMeetingBean) o);
            }

            public void handleServiceMeeting(ServiceMeetingBean data) {
                dismissLoadingDialog();
                if (data != null) {
                    // The last allocation entry becomes the enterprise meeting maximum: for
                    // example, [50, 100, 300] gives 300. It is written into data before caching
                    // and before updateServiceInfo, which shows it and uses a value above 0 to
                    // show the enterprise card.
                    if (data.getEnterpriseAllocate() != null && data.getEnterpriseAllocate().size() > 0) {
                        List<Integer> votes = data.getEnterpriseAllocate();
                        data.setEnterpriseMeetingMax(votes.get(votes.size() - 1));
                        allocationPopup.setAllocations(votes);
                        // Visibility is set before updateServiceInfo runs, because that method
                        // picks the plan card's width from whether the enterprise card is visible.
                        binding.enterpriseVersion.setVisibility(View.VISIBLE);
                    } else {
                        binding.enterpriseVersion.setVisibility(View.GONE);
                    }
                    MmkvStore.putParcelable("personal_meeting_service_status", data);
                    updateServiceInfo(data);
                    // Enterprise info is requested only after a non-null service status has been
                    // applied.
                    viewModel.loadEnterpriseInfo();
                }
            }
        });
        viewModel.meetingTransData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleTransChanged((MeetingTransBean) o);
            }

            public void handleTransChanged(MeetingTransBean data) {
                // Cached before drawing, so the next initView can show this value immediately
                // through updateTransAmount.
                MmkvStore.putParcelable("personal_meeting_trans", data);
                dismissLoadingDialog();
                updateTransUi(data);
            }
        });
        viewModel.bannerData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleBanners((BannerInfoVo) o);
            }

            public void handleBanners(BannerInfoVo data) {
                // showBanners itself handles a null or empty list by hiding the banner layout.
                showBanners(data.getBanners());
            }
        });
        viewModel.bannerError.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleError((ErrorBean) o);
            }

            public void handleError(ErrorBean data) {
                // A banner load error gives the same result as being offline: the error
                // placeholder is shown and the pager and page indicator are hidden.
                binding.errorBanner.setVisibility(View.VISIBLE);
                binding.bannerPager.setVisibility(View.GONE);
                binding.bannerIndex.setVisibility(View.GONE);
            }
        });
        viewModel.enterpriseInfoData.observe(this, new Observer() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(Object o) {
                handleEnterpriseInfo((EnterpriseInfoBean) o);
            }

            @SuppressLint("SetTextI18n")
            public void handleEnterpriseInfo(EnterpriseInfoBean enterpriseInfo) {
                if(!TextUtils.isEmpty(enterpriseInfo.getEnterpriseName())) {
                    binding.llAffiliatedCompanies.setVisibility(View.VISIBLE);
                    // Posted so that the TextView has been laid out and getWidth returns its real
                    // width, which the middle-ellipsis measurement needs.
                    binding.affiliatedCompaniesText.post(new Runnable() {
                        @Override
                        public void run() {
                            setMiddleEllipsizedText(binding.affiliatedCompaniesText, enterpriseInfo.getEnterpriseName(), enterpriseInfo.getEnterpriseId());
                        }
                    });
                    // The switch icon and click handling appear only with at least two
                    // enterprises, because switching needs a choice.
                    if(enterpriseInfo.getEnterpriseCount() >= 2) {
                        binding.switchCompaniesIcon.setVisibility(View.VISIBLE);
                        binding.llAffiliatedCompanies.setOnClickListener(clickListener);
                    }
                } else {
                    binding.llAffiliatedCompanies.setVisibility(View.GONE);
                }
            }
        });
        viewModel.enterpriseListData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleEnterpriseList((ArrayList<EnterpriseListBean>) o);
            }

            public void handleEnterpriseList(ArrayList<EnterpriseListBean> list) {
                // The picker opens only when the list holds two or more entries, which matches the
                // condition for making the row clickable.
                if(!ListUtils.isEmpty(list) && list.size() >= 2){
                    showEnterprisePopup(list);
                }
            }
        });
        viewModel.refreshEventData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleRefresh((BaseResponse2) o);
            }

            public void handleRefresh(BaseResponse2 data) {
                // Other subscribers are told to refresh through a RefreshEvent, and the plan cards
                // are reloaded for the newly selected enterprise.
                EventBus.getDefault().post(new RefreshEvent());
                viewModel.loadServiceStatus();
            }
        });
    }

    /**
     * With receivedEvent false, the text is written once. With it true, any pending runnable is
     * cleared, a 600 ms animation duration is set, and a runnable writes the value and reposts
     * itself every 1400 ms until the Handler is cleared.
     */
    public void updateTransUi(MeetingTransBean meetingTransBean) {
        if (receivedEvent) {
            handler.removeCallbacksAndMessages(null);
            // For accountType 0 the free card's time repeats, and only for non-union-VIP or new
            // union-VIP accounts, because the old union-VIP card keeps the fixed text set in
            // updateServiceInfo.
            if (isProAccount) {
                binding.freeTransTime.setAnimationDuration(600);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (serviceMeetingBean != null) {
                            if (!serviceMeetingBean.isUnionVIP() || (serviceMeetingBean.isUnionVIP() && !serviceMeetingBean.isOldUnionVIP())) {
                                binding.freeTransTime.setText(DateUtils2.formatHours(meetingTransBean.getAvailable()));
                                handler.postDelayed(this, 1400);
                            }
                        }
                    }
                });

            } else {
                // For an unlimited plan, the unit is hidden and the text starts at "unavailable"
                // before the runnable switches it to "available"; otherwise it starts at "0"
                // before the formatted hours.
                if (meetingTransBean.isNoLimitTrans()) {
                    binding.transTimeUnit.setVisibility(View.GONE);
                    binding.transTime.setText(getString(R.string.txt_unavailable));
                    binding.transTime.setAnimationDuration(600);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.transTime.setText(getString(R.string.txt_available));
                            handler.postDelayed(this, 1400);
                        }
                    });
                } else {
                    binding.transTimeUnit.setVisibility(View.VISIBLE);
                    binding.transTime.setText("0");
                    binding.transTime.setAnimationDuration(600);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.transTime.setText(DateUtils2.formatHours(meetingTransBean.getAvailable()));
                            handler.postDelayed(this, 1400);
                        }
                    });
                }
            }
        } else {
            if (meetingTransBean.isNoLimitTrans()) {
                binding.transTimeUnit.setVisibility(View.GONE);
                binding.transTime.setText(getString(R.string.txt_available));
            } else {
                binding.transTimeUnit.setVisibility(View.VISIBLE);
                binding.transTime.setText(DateUtils2.formatHours(meetingTransBean.getAvailable()));
            }
            // Same union-VIP rule as the animated branch: old union-VIP accounts keep the fixed
            // free-card text from updateServiceInfo.
            if (serviceMeetingBean != null) {
                if (!serviceMeetingBean.isUnionVIP() || (serviceMeetingBean.isUnionVIP() && !serviceMeetingBean.isOldUnionVIP())) {
                    binding.freeTransTime.setText(DateUtils2.formatHours(meetingTransBean.getAvailable()));
                }
            }
        }

        // Enterprise availability is shown only while the enterprise card is visible: an
        // enterprise balance above 0 reads as available, and 0 or less as unavailable, and the
        // allocation popup gets the same flag.
        if (binding.enterpriseVersion.getVisibility() == View.VISIBLE) {
            if (meetingTransBean.getEnterpriseAvailable() > 0) {
                binding.enterpriseTransTime.setText(getString(R.string.txt_available));
                allocationPopup.setEnterpriseAvailable(true);
            } else {
                binding.enterpriseTransTime.setText(getString(R.string.txt_unavailable));
                allocationPopup.setEnterpriseAvailable(false);
            }
        }
    }

    /**
     * Used only for the cached bean at startup, and writes the same formatted hours into both the
     * pro and the free card.
     */
    public void updateTransAmount(MeetingTransBean bean) {
        binding.transTime.setText(DateUtils2.formatHours(bean.getAvailable()));
        binding.freeTransTime.setText(DateUtils2.formatHours(bean.getAvailable()));
    }

    /**
     * accountType 0 shows the free card and 1 shows the pro card; other values leave both cards
     * and isProAccount as they are, but still run the enterprise part at the end.
     */
    public void updateServiceInfo(ServiceMeetingBean meetingBean) {
        serviceMeetingBean = meetingBean;
        if (meetingBean.getAccountType() == 0) {
            isProAccount = true;
            binding.proOpenTip.setText(getString(R.string.pro_version_tip));
            binding.proVersion.setVisibility(View.GONE);
            binding.freeVersion.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.freeVersion.getLayoutParams();
            if (binding.enterpriseVersion.getVisibility() == View.VISIBLE) {
                // The card is 320 dp wide when the enterprise card is also visible, and otherwise
                // the screen width minus 32 dp; for example, a 1080 px screen where 32 dp maps to
                // 96 px gives 984 px.
                layoutParams.width = DensityUtils2.dp2px(getContext(), 320);
            } else {
                layoutParams.width = (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 32));
            }
            binding.freeVersion.setLayoutParams(layoutParams);

            binding.freeMeetingMax.setText("" + meetingBean.getMeetingMax());
            binding.freeTransTimeUnit.setVisibility(View.VISIBLE);
            binding.freeUpgradeTips.setText(getString(R.string.upgrade_to_pro));
            // Union-VIP accounts override the defaults above. Old ones get a 24-hour maximum, a
            // fixed transcription text with no unit and their own upgrade tip; new ones get a
            // 40-minute maximum and a transcription value of 0.
            if (meetingBean.isUnionVIP()) {
                if (meetingBean.isOldUnionVIP()) {
                    binding.freeMeetingMaxTime.setText("24");
                    binding.freeTransTime.setText("可使用");
                    binding.freeTransTimeUnit.setVisibility(View.GONE);
                    binding.freeMeetingMaxTimeUnit.setText("小时");
                    binding.freeUpgradeTips.setText(getString(R.string.free_upgrade_to_pro_old_svip));
                } else {
                    binding.freeMeetingMaxTime.setText("40");
                    binding.freeTransTime.setText("0");
                    binding.freeMeetingMaxTimeUnit.setText("分钟");
                    binding.freeUpgradeTips.setText(getString(R.string.free_upgrade_to_pro_new_svip));
                }
            }
        } else if (meetingBean.getAccountType() == 1) {
            isProAccount = false;
            binding.proOpenTip.setText(getString(R.string.pro_version_already_tip));
            binding.freeVersion.setVisibility(View.GONE);
            binding.proVersion.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.proVersion.getLayoutParams();
            if (binding.enterpriseVersion.getVisibility() == View.VISIBLE) {
                layoutParams.width = DensityUtils2.dp2px(getContext(), 320);
            } else {
                layoutParams.width = (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 32));
            }
            // A union-VIP pro card gets an 8 dp right margin instead of 16 dp.
            if (meetingBean.isUnionVIP()) {
                layoutParams.rightMargin = DensityUtils2.dip2px(getContext(), 8F);
            } else {
                layoutParams.rightMargin = DensityUtils2.dip2px(getContext(), 16F);
            }
            binding.proVersion.setLayoutParams(layoutParams);

            binding.meetingMax.setText("" + meetingBean.getMeetingMax());
            // effective 0 shows the pending-activation icon and tip with the package-introduction
            // label; effective 1 shows the expiry date and a recharge label instead.
            if (meetingBean.getEffective() == 0) {
                binding.iconToEffective.setVisibility(View.VISIBLE);
                binding.dueDateTips.setVisibility(View.GONE);
                binding.tipToEffective.setVisibility(View.VISIBLE);
                binding.packageIntroductionText.setText(getString(R.string.package_introduction));
            } else if (meetingBean.getEffective() == 1) {
                binding.iconToEffective.setVisibility(View.GONE);
                binding.tipToEffective.setVisibility(View.GONE);
                binding.dueDateTips.setVisibility(View.VISIBLE);
                binding.dueDateTips.setText(getString(R.string.due_date) + DateUtils2.formatDateTime("" + meetingBean.getExpireTime()));
                binding.packageIntroductionText.setText(getString(R.string.to_recharge));
            }
        }
        // The enterprise card is shown here when the maximum is above 0 but never hidden here;
        // only the service-status observer hides it. The pro-open tip is hidden whenever an
        // enterprise plan exists.
        binding.enterpriseMeetingMax.setText("" + meetingBean.getEnterpriseMeetingMax());
        if (meetingBean.getEnterpriseMeetingMax() > 0) {
            binding.enterpriseVersion.setVisibility(View.VISIBLE);
            binding.proOpenTip.setVisibility(View.GONE);
        } else {
            binding.proOpenTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected PersonalViewModel createViewModel() {
        return new ViewModelProvider(this).get(PersonalViewModel.class);
    }

    @Override
    protected void onError(ErrorBean errorBean) {
        dismissLoadingDialog();
        if (!StringUtils2.isEmpty(errorBean.getMsg())) {
            ToastUtils.show(getActivity(), errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    private void showAllocationPopup() {
        // Shown at the bottom center of the activity's content root, and only if it is not already
        // showing.
        if (allocationPopup != null && !allocationPopup.isShowing()) {
            ViewGroup rootView = activityRef.get().findViewById(android.R.id.content);
            allocationPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    private void showEnterprisePopup(ArrayList<EnterpriseListBean> enterpriseListBeans) {
        // A new popup is built on every call with the latest list. The callback records the
        // selected row, redraws the company text with the chosen name and id, and asks the view
        // model to switch, whose answer arrives through refreshEventData.
        enterprisePopup = new EnterprisePopup(enterpriseName, getActivity(), enterpriseListBeans, new EnterprisePopup.EnterprisePopupCallback() {
            @Override
            public void onEnterpriseSelected(String enterpriseId, String enterpriseName , int position) {
                enterprisePopup.setSelectedPosition(position);
                setMiddleEllipsizedText(binding.affiliatedCompaniesText, enterpriseName, enterpriseId);
                viewModel.switchEnterprise(enterpriseId, enterpriseName);
            }
        });
        if (!enterprisePopup.isShowing()) {
            ViewGroup rootView = activityRef.get().findViewById(android.R.id.content);
            enterprisePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void navigateTo(String routerPath) {
        ARouter.getInstance().build(routerPath).navigation(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must match, so a cancelled redeem or another request's result does not
        // reload the plan cards.
        if (resultCode == Activity.RESULT_OK && requestCode == redeemRequestCode) {
            viewModel.loadServiceStatus();
        }
    }

    private void openWebViewByType(String typeUrl) {
        ARouter.getInstance().build("/personal/webview/activity").withString("intentType", typeUrl).navigation();
    }

    /**
     * Opens the shared web-view route with a URL, a title and a content title, as used by banner
     * clicks.
     */
    private void openWebView(String typeUrl, String url, String title, String channelSn) {
        ARouter.getInstance().build("/personal/webview/activity").withString("intentType", typeUrl)
                .withString("intentUrl", url).withString("intentTitle", title).withString("intentContentTitle", channelSn).navigation();
    }

    private void openCustomerService(Activity activity) {
        // Starts CustomerServiceActivity from the activity held by activityRef.
        startActivity(new Intent(activityRef.get(), CustomerServiceActivity.class));
    }

    private void showBanners(List<BannerInfoVo.Bannerinfo> banners) {
        // A null or empty list hides the whole banner layout; otherwise the URL list is rebuilt
        // and a new adapter is attached.
        if (banners != null && banners.size() > 0) {
            binding.layoutBanner.setVisibility(View.VISIBLE);
            binding.errorBanner.setVisibility(View.GONE);
            binding.bannerPager.setVisibility(View.VISIBLE);
            binding.bannerIndex.setVisibility(View.VISIBLE);
            bannerUrls.clear();
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(banners.get(i).getBannerUrl());
            }

            bannerAdapter = new BannerPageAdapter(getActivity(), bannerUrls);
            bannerAdapter.setPageClickListener(new BannerPageAdapter.OnPageClickListener() {
                @Override
                public void onPageClick(int position) {
                    // Page positions can go past the list size, so they are mapped back with
                    // modulo: with 3 banners, page 124 is banner 1.
                    int bannerIndex = position % banners.size();
                    Logger.error("-bannerPageAdapter--", "--position-" + bannerIndex);
                    String bannerDetailsUrl = banners.get(bannerIndex).getBannerDetailsUrl();
                    if (StringUtils2.isEmpty(bannerDetailsUrl)) {
                        return;
                    }
                    // Banners whose handleSource is 2 open nothing here; all others open their
                    // details URL in the web view.
                    if (banners.get(bannerIndex).getHandleSource() != 2) {
                        openWebView("intent_type_banner", bannerDetailsUrl, banners.get(bannerIndex).getBannerTitle(), banners.get(bannerIndex).getSubTitle());
                        return;
                    }

                }
            });
            // Keeping two pages off screen on each side lets the gallery transformer show
            // neighbouring pages; the page margin is in pixels.
            binding.bannerPager.setOffscreenPageLimit(2);
            binding.bannerPager.setPageMargin(12);
            binding.bannerPager.setAdapter(bannerAdapter);
            binding.bannerPager.setPageTransformer(false, new GalleryTransformer());
            if (banners.size() > 1) {
                // Auto-play is turned on only when there is more than one banner to cycle through.
                binding.bannerPager.setAutoPlaying(true);
            }
            // Starts far from page 0 so the user can swipe backwards: with 3 banners it starts at
            // page 120, and 120 % 3 = 0 matches the indicator's position 0.
            binding.bannerPager.setCurrentItem(banners.size() * 40);
            binding.bannerIndex.setSize(banners.size());
            binding.bannerIndex.setCurrentPosition(0);
            binding.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    binding.bannerIndex.setCurrentPosition(position % banners.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            binding.layoutBanner.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshPersonalEvent(PersonalRefreshEvent event) {
        // Removed at once so the sticky event is handled only once and is not delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(event);
        // The stored first-visit flag lets only the first delivery copy the stored receive flag
        // into receivedEvent; later deliveries leave receivedEvent as it is.
        if (!MmkvStore.getBoolean("first_to_personal_activity", false)) {
            MmkvStore.putBoolean("first_to_personal_activity", true);
            boolean isReceive = MmkvStore.getBoolean("receive_the_event", false);
            if (isReceive) {
                receivedEvent = true;
            } else {
                receivedEvent = false;
            }
        }
        refreshUserName();
        // Reloads everything initView loads except that the loading dialog is not shown.
        viewModel.loadServiceStatus();
        viewModel.loadMeetingTrans();
        viewModel.loadBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPersonalRefreshScrollViewEvent(RefreshScrollEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Resets the scroll view to the top when another screen asks for it.
        binding.layoutPersonal.scrollTo(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onJumpToCustomer(ActivityHolder holder) {
        // Opens customer service on request from elsewhere, after removing the sticky event so
        // that it fires once.
        EventBus.getDefault().removeStickyEvent(holder);
        openCustomerService(holder.activity);
    }

    /**
     * Keeps the last four characters visible after "..." and trims the front. For example,
     * "ABCDEFGHIJ" that is too wide becomes prefix "ABCDEF" plus "...GHIJ", and is trimmed one
     * character at a time, for example to "ABCD...GHIJ", until it fits the view's laid-out width.
     */
    public void setMiddleEllipsizedText(TextView textView, String originalText, String enterpriseName) {
        // Stores the third argument, which callers pass as the enterprise id, for the next
        // EnterprisePopup.
        this.enterpriseName = enterpriseName;
        float originalTextWidth = textView.getPaint().measureText(originalText);
        float textViewWidth = textView.getWidth();

        if (textViewWidth >= originalTextWidth) {
            textView.setText(originalText);
        } else {
            int textLength = originalText.length();
            String prefix = originalText.substring(0, textLength - 4);
            String suffix = "..." + originalText.substring(textLength - 4, textLength);

            float prefixWidth = textView.getPaint().measureText(prefix);
            float suffixWidth = textView.getPaint().measureText(suffix);
            // If even "..." plus four characters is wider than the view, the full text is shown.
            // Passing this check also ensures the loop below stops once the prefix is empty.
            if (suffixWidth > textViewWidth) {
                textView.setText(originalText);
            } else {
                while (textViewWidth - prefixWidth < suffixWidth) {
                    prefix = prefix.substring(0, prefix.length() - 1);
                    prefixWidth = textView.getPaint().measureText(prefix);
                }
                String ellipsizedText = prefix + suffix;
                textView.setText(ellipsizedText);
            }
        }
    }

}
