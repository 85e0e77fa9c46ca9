/*
 * Holds typed references to the personal-center screen's 55 views. They run from the close icon
 * and user header through three CardViews and their column layouts to a banner pager and the
 * feedback, help, keyword, redeem, contact-service and settings entries. Every field is public and
 * final and is set once in the single constructor, whose argument order the subclass must follow
 * exactly. Unlike the delete-account and feedback bindings, this one has no included layout and no
 * setContainedBinding call.
 */
package com.elsavia.personalmodule.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.personalmodule.view.IndexView;
import com.elsavia.personalmodule.view.MyViewPager;
import com.yy.mobile.rollingtextview.RollingTextView;

public abstract class ActivityPersonalCenterBinding extends ViewDataBinding {
    /**
     * This field is an ImageView here, while the field of the same name in ActivityQrLoginBinding
     * is a LinearLayout.
     */
    @NonNull
    public final ImageView close;
    @NonNull
    public final TextView dueDateTips;
    @NonNull
    public final TextView enterpriseMeetingMax;
    @NonNull
    public final TextView enterpriseMeetingMaxTime;
    /**
     * A RollingTextView, like freeTransTime and transTime; the other figures among these fields
     * are plain TextViews.
     */
    @NonNull
    public final RollingTextView enterpriseTransTime;
    /**
     * One of three CardViews, alongside proVersion and freeVersion.
     */
    @NonNull
    public final CardView enterpriseVersion;
    @NonNull
    public final RelativeLayout errorBanner;
    @NonNull
    public final TextView freeMeetingMax;
    @NonNull
    public final TextView freeMeetingMaxTime;
    /**
     * Only the free group has a unit view for the meeting time; the enterprise and pro groups have
     * no such field.
     */
    @NonNull
    public final TextView freeMeetingMaxTimeUnit;
    @NonNull
    public final RollingTextView freeTransTime;
    @NonNull
    public final TextView freeTransTimeUnit;
    @NonNull
    public final TextView freeUpgradeTips;
    @NonNull
    public final CardView freeVersion;
    @NonNull
    public final ImageView iconToEffective;
    @NonNull
    public final ImageView imgLogo;
    /**
     * Filled from R.id.iv_switch_companies, so the field name differs from the resource id.
     */
    @NonNull
    public final ImageView switchCompaniesIcon;
    @NonNull
    public final RelativeLayout layoutBanner;
    /**
     * A ScrollView in slot 2, not the root. The root is a separate LinearLayout that the subclass
     * keeps private.
     */
    @NonNull
    public final ScrollView layoutPersonal;
    @NonNull
    public final LinearLayout layoutUser;
    @NonNull
    public final LinearLayout linearContactService;
    /**
     * linearFeedback, linearHelp, linearKeyword, linearRedeem, linearSettings and
     * linearContactService are all LinearLayouts. Each is filled from the id of the same name with
     * a linear_ prefix.
     */
    @NonNull
    public final LinearLayout linearFeedback;
    @NonNull
    public final LinearLayout linearHelp;
    @NonNull
    public final LinearLayout linearKeyword;
    @NonNull
    public final LinearLayout linearRedeem;
    @NonNull
    public final LinearLayout linearSettings;
    @NonNull
    public final LinearLayout llAffiliatedCompanies;
    @NonNull
    public final LinearLayout llLeftEnterprise;
    @NonNull
    public final LinearLayout llLeftFree;
    @NonNull
    public final LinearLayout llLeftPro;
    @NonNull
    public final LinearLayout llMiddleEnterprise;
    @NonNull
    public final LinearLayout llMiddleFree;
    @NonNull
    public final LinearLayout llMiddlePro;
    @NonNull
    public final LinearLayout llRightEnterprise;
    @NonNull
    public final LinearLayout llRightFree;
    @NonNull
    public final LinearLayout llRightPro;
    /**
     * maxTime and meetingMax carry no group suffix. The subclass fills them from slots 28 and 26,
     * which sit right after ll_middle_pro and ll_left_pro in its id table.
     */
    @NonNull
    public final TextView maxTime;
    @NonNull
    public final TextView meetingMax;
    @NonNull
    public final LinearLayout more;
    @NonNull
    public final LinearLayout packageIntroduction;
    @NonNull
    public final RelativeLayout personInfo;
    @NonNull
    public final TextView proOpenTip;
    @NonNull
    public final CardView proVersion;
    @NonNull
    public final TextView tipToEffective;
    /**
     * Filled from R.id.title_txt.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RollingTextView transTime;
    @NonNull
    public final TextView transTimeUnit;
    /**
     * Filled from R.id.tv_affiliated_companies. This field and the ones after it break the
     * alphabetical run of the constructor parameters.
     */
    @NonNull
    public final TextView affiliatedCompaniesText;
    /**
     * Filled from R.id.tv_package_introduction.
     */
    @NonNull
    public final TextView packageIntroductionText;
    /**
     * This is a LinearLayout, not a Button, and it is filled from R.id.upgrade.
     */
    @NonNull
    public final LinearLayout upgradeButton;
    /**
     * userFirstName comes from R.id.user_first_name and userName from R.id.userName; the second id
     * is in camel case, unlike most of the others.
     */
    @NonNull
    public final TextView userFirstName;
    /**
     * A RelativeLayout from R.id.userLogo, not an image view.
     */
    @NonNull
    public final RelativeLayout userLogo;
    @NonNull
    public final TextView userName;
    /**
     * bannerPager and bannerIndex use this module's own MyViewPager and IndexView types, not the platform
     * ViewPager.
     */
    @NonNull
    public final MyViewPager bannerPager;
    /**
     * Filled from R.id.vp_ind, while bannerPager is filled from R.id.vp_banner.
     */
    @NonNull
    public final IndexView bannerIndex;

    /**
     * Parameters run mostly in alphabetical order of field name, but affiliatedCompaniesText
     * through bannerIndex come after transTimeUnit. Because there are long runs of LinearLayout
     * and TextView parameters, a misplaced argument still compiles and binds the wrong view.
     */
    protected ActivityPersonalCenterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView close,
                                            TextView dueDateTips, TextView enterpriseMeetingMax, TextView enterpriseMeetingMaxTime, RollingTextView enterpriseTransTime, CardView enterpriseVersion, RelativeLayout errorBanner, TextView freeMeetingMax, TextView freeMeetingMaxTime, TextView freeMeetingMaxTimeUnit, RollingTextView freeTransTime, TextView freeTransTimeUnit, TextView freeUpgradeTips, CardView freeVersion, ImageView iconToEffective, ImageView imgLogo, ImageView switchCompaniesIcon, RelativeLayout layoutBanner, ScrollView layoutPersonal, LinearLayout layoutUser, LinearLayout linearContactService, LinearLayout linearFeedback, LinearLayout linearHelp, LinearLayout linearKeyword, LinearLayout linearRedeem, LinearLayout linearSettings, LinearLayout llAffiliatedCompanies, LinearLayout llLeftEnterprise, LinearLayout llLeftFree, LinearLayout llLeftPro, LinearLayout llMiddleEnterprise, LinearLayout llMiddleFree, LinearLayout llMiddlePro, LinearLayout llRightEnterprise, LinearLayout llRightFree, LinearLayout llRightPro, TextView maxTime, TextView meetingMax, LinearLayout more, LinearLayout packageIntroduction, RelativeLayout personInfo, TextView proOpenTip, CardView proVersion, TextView tipToEffective, TextView titleText, RollingTextView transTime, TextView transTimeUnit, TextView affiliatedCompaniesText, TextView packageIntroductionText, LinearLayout upgradeButton, TextView userFirstName, RelativeLayout userLogo, TextView userName, MyViewPager bannerPager, IndexView bannerIndex) {
        // _localFieldCount goes straight to ViewDataBinding. The subclass passes 0, so no
        // observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.dueDateTips = dueDateTips;
        this.enterpriseMeetingMax = enterpriseMeetingMax;
        this.enterpriseMeetingMaxTime = enterpriseMeetingMaxTime;
        this.enterpriseTransTime = enterpriseTransTime;
        this.enterpriseVersion = enterpriseVersion;
        this.errorBanner = errorBanner;
        this.freeMeetingMax = freeMeetingMax;
        this.freeMeetingMaxTime = freeMeetingMaxTime;
        this.freeMeetingMaxTimeUnit = freeMeetingMaxTimeUnit;
        this.freeTransTime = freeTransTime;
        this.freeTransTimeUnit = freeTransTimeUnit;
        this.freeUpgradeTips = freeUpgradeTips;
        this.freeVersion = freeVersion;
        this.iconToEffective = iconToEffective;
        this.imgLogo = imgLogo;
        this.switchCompaniesIcon = switchCompaniesIcon;
        this.layoutBanner = layoutBanner;
        this.layoutPersonal = layoutPersonal;
        this.layoutUser = layoutUser;
        this.linearContactService = linearContactService;
        this.linearFeedback = linearFeedback;
        this.linearHelp = linearHelp;
        this.linearKeyword = linearKeyword;
        this.linearRedeem = linearRedeem;
        this.linearSettings = linearSettings;
        this.llAffiliatedCompanies = llAffiliatedCompanies;
        this.llLeftEnterprise = llLeftEnterprise;
        this.llLeftFree = llLeftFree;
        this.llLeftPro = llLeftPro;
        this.llMiddleEnterprise = llMiddleEnterprise;
        this.llMiddleFree = llMiddleFree;
        this.llMiddlePro = llMiddlePro;
        this.llRightEnterprise = llRightEnterprise;
        this.llRightFree = llRightFree;
        this.llRightPro = llRightPro;
        this.maxTime = maxTime;
        this.meetingMax = meetingMax;
        this.more = more;
        this.packageIntroduction = packageIntroduction;
        this.personInfo = personInfo;
        this.proOpenTip = proOpenTip;
        this.proVersion = proVersion;
        this.tipToEffective = tipToEffective;
        this.titleText = titleText;
        this.transTime = transTime;
        this.transTimeUnit = transTimeUnit;
        this.affiliatedCompaniesText = affiliatedCompaniesText;
        this.packageIntroductionText = packageIntroductionText;
        this.upgradeButton = upgradeButton;
        this.userFirstName = userFirstName;
        this.userLogo = userLogo;
        this.userName = userName;
        this.bannerPager = bannerPager;
        this.bannerIndex = bannerIndex;
    }
}
