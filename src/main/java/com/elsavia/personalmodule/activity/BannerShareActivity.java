/*
 * Share sheet that reads a ShareInfo from the intent extra "share_info" and sends it to WeChat
 * chat, WeChat moments or QQ. The window is stretched to full screen width and height and pinned
 * to the bottom, and every tap closes the activity right after starting the share. QQ results also
 * come back through this activity as the IUiListener, and each of its three callbacks finishes it.
 */
package com.elsavia.personalmodule.activity;

import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.bean.RegToQQ;
import com.elsavia.basemodule.share.ShareInfo;
import com.elsavia.basemodule.share.QqShareHelper;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.cloudmeetingsdk.wechat.WeChatShare;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.databinding.ActivityBannerShareBinding;
import com.elsavia.personalmodule.view.ScreenAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * @Description: 分享页面
 */
public class BannerShareActivity extends BaseNoModelActivity<ActivityBannerShareBinding> implements IUiListener {
    private ShareInfo shareInfo = null;

    private Tencent qqApi;

    @Override
    protected int getLayoutId() {
        // Screen adaptation runs before the layout id is returned, with 375 passed as the width to
        // adapt to.
        ScreenAdapter.init(getApplication());
        ScreenAdapter.adaptWidth(this, 375.0F);
        return R.layout.activity_banner_share;
    }

    @Override
    protected void initView() {
        adjustWindowLayout();
    }
    private void adjustWindowLayout() {
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Height is MATCH_PARENT while width is set to the display's pixel width, and BOTTOM
        // gravity anchors the window's content at the lower edge.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = d.getWidth(); // 宽度设置为屏幕宽度

        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        shareInfo = (ShareInfo) intent.getSerializableExtra("share_info");

        // The QQ handle may be null; shareToQQ then skips sharing, while the click still closes
        // the screen.
        qqApi = RegToQQ.getQQApi(BannerShareActivity.this);
        binding.shareWxLayout.setOnClickListener(clickListener);
        binding.shareMomentsLayout.setOnClickListener(clickListener);
        binding.shareQqLayout.setOnClickListener(clickListener);
        binding.shareCancelLayout.setOnClickListener(clickListener);
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.share_wx) {
                // The wx row passes share type 0 and the moments row passes 1 to
                // WeChatShare.shareWebpage.
                shareToWeChat(0);
                finish();
            } else if (id == R.id.share_moments) {
                shareToWeChat(1);
                finish();
            } else if (id == R.id.share_qq) {
                shareToQQ();
                finish();
            } else if (id == R.id.share_cancel) {
                finish();
            }
        }
    };

    private void shareToWeChat(int shareType) {
        WeChatShare wxapi = new WeChatShare();
        String title = shareInfo.getTitle();
        // Sends the target URL, title and content from the intent's ShareInfo as a webpage share.
        wxapi.shareWebpage(shareType, activityRef.get(),shareInfo.getTargetUrl(), title, shareInfo.getContent());
    }

    private void shareToQQ() {
        if (qqApi != null) {
            QqShareHelper.shareToQq(this, qqApi, shareInfo, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("BannerShareActivity", "UiError:" + uiError.errorMessage + "---" + uiError.errorDetail + "-----" + uiError.errorCode);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }
}
