/*
 * A non-cancelable two-button dialog built from the dialog_granted layout that reports agree and
 * disagree clicks to a GrantedDialogListener. If the type passed to the constructor is 1 or 2,
 * init applies a preset. Type 1 shows the version number and uses update and not-updated button
 * texts. Type 2 resizes the whole dialog, shows the subtitle, force-update and wifiTips views, and
 * leaves a single blue confirm button with 20dp side margins. The setters change texts, visibility
 * and dp-based margins of the bound views in place, and a second group of differently named
 * methods just forwards to them.
 */
package com.elsavia.basemodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.databinding.DialogGrantedBinding;
import com.elsavia.basemodule.util.DensityUtils;

/**
 * 标题 （顶部距离）
 * 标题（高度）
 * 内容（顶部距离）
 * 是否有取消按钮
 * 取消按钮（文案）
 * 确认按钮（文案）
 */

public class GrantedDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DialogGrantedBinding binding;

    private GrantedDialogListener listener;

    /**
     * Set only by the three-argument constructor, before init reads it; the other constructors
     * leave it at 0, which applies no preset.
     */
    private int type = 0;
    private final int TYPE_NOTICE = 1;
    private final int TYPE_UPDATE = 2;
    private long lastClickTime = 0;

    public GrantedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public GrantedDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        this.type = type;
        init(context);
    }

    public GrantedDialog(@NonNull Context context) {
        this(context, R.style.granted_dialog);
    }

    private void init(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_granted, null, false);
        setContentView(binding.getRoot());
        mContext = context;
        //不能返回
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        binding.disagreeButton.setOnClickListener(this);
        binding.agreeButton.setOnClickListener(this);
        if (type == TYPE_NOTICE) {
            applyNoticeLayout();
        } else if (type == TYPE_UPDATE) {
            applyUpdateLayout();
        }
    }

    private void applyNoticeLayout() {
        binding.titleText.setText(R.string.find_new_version);
        binding.versionNum.setVisibility(View.VISIBLE);
        binding.disagreeButton.setText(R.string.not_updated);
        binding.agreeButton.setText(R.string.update_now);
        binding.scrollViewTips.setmMaxHeight(DensityUtils.dp2px(getContext(), 139.0F));
    }

    private void applyUpdateLayout() {
        // The root height is changed in place through getLayoutParams, with no setLayoutParams
        // call; since this runs in the constructor, the value is read when the dialog is first
        // laid out.
        binding.rootLayout.getLayoutParams().height = DensityUtils.dp2px(getContext(), 370.0F);
        binding.rootLayout.setBackground(getContext().getDrawable(R.drawable.update_bg));
        binding.titleText.setText(R.string.find_new_version);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) binding.layoutTitle.getLayoutParams();
        layoutParams2.topMargin = DensityUtils.dp2px(getContext(), 20.0F);
        binding.layoutTitle.setLayoutParams(layoutParams2);
        binding.subTitle.setVisibility(View.VISIBLE);
        binding.forceUpdateTip.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) binding.scrollViewTips.getLayoutParams();
        // The tips area starts 121dp below the top and is fixed at 135dp tall, inside the 370dp
        // root set above.
        layoutParams3.topMargin = DensityUtils.dp2px(getContext(), 121.0F);
        binding.scrollViewTips.setLayoutParams(layoutParams3);
        binding.scrollViewTips.getLayoutParams().height = DensityUtils.dp2px(getContext(), 135.0F);

        // Update mode has no decline path: the disagree button is removed, so the user cannot
        // trigger onDisagree with a click.
        binding.disagreeButton.setVisibility(View.GONE);
        binding.agreeButton.setText(R.string.update_now);
        binding.agreeButton.setBackground(getContext().getDrawable(R.drawable.bg_btn_blue));
        binding.agreeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.agreeButton.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 20.0F);
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 20.0F);
        binding.agreeButton.setLayoutParams(layoutParams);
        //设置按钮高度46dp
        binding.agreeButton.getLayoutParams().height = DensityUtils.dp2px(getContext(), 46.0F);
        binding.wifiTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by view id. With no listener set, a click does nothing, and the
        // dialog is never dismissed here, so the listener must close it if that is wanted.
        if (id == R.id.bt_agree) {
            if (listener != null) {
                listener.onAgree();
            }
        } else if (id == R.id.bt_disagree) {
            if (listener != null) {
                listener.onDisagree();
            }
        }
    }

    public void setListener(GrantedDialogListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    public void setSubTitle(String subTitle) {
        binding.subTitle.setText(subTitle);
    }

    public void setContent(String content) {
        // The update is posted to the text view's message queue, so setAdaptiveText runs later on
        // the UI thread rather than during this call.
        binding.tvContent.post(new Runnable() {
            @Override
            public void run() {
                binding.tvContent.setAdaptiveText(content);
            }
        });
    }

    /**
     * 设置确定按钮文案
     */
    public void setConfirmText(String text) {
        binding.agreeButton.setText(text);
    }

    /**
     * 设置取消按钮文案
     */
    public void setCancelText(String text) {
        binding.disagreeButton.setText(text);
    }

    /**
     * 设置升级弹框版本号
     */
    public void setNoticeText(String text) {
        binding.versionNum.setText(text);
    }

    /**
     * 设置取消按钮是否可见
     */
    public void setCancelVisible(boolean isVisibility) {
        // Hiding the cancel button also switches the agree button to the single-button background;
        // showing it again does not restore the earlier background.
        if (isVisibility) {
            binding.disagreeButton.setVisibility(View.VISIBLE);
        } else {
            binding.disagreeButton.setVisibility(View.GONE);
            binding.agreeButton.setBackground(getContext().getDrawable(R.drawable.dialog_single_bt_agree));
        }
    }

    public void setContentStyle(int style) {
        // Styles 1, 2, 4 and 5 center the text and set 16sp; style 3 only sets 16sp; 0 and any
        // other value leave the content unchanged. Example: setContentStyle(3) keeps the layout's
        // gravity but uses 16sp.
        switch (style) {
            case 0:
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                //居中
                binding.tvContent.setGravity(Gravity.CENTER);
                binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case 3:
                binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            default:
                break;
        }
    }

    /**
     * Both arguments are in dp: setHeaderLayout(60, 20) makes the title block 60dp tall and places
     * it 20dp from its parent's top, each value converted to pixels.
     */
    public void setHeaderLayout(int height, int marginTop) {
        //设置headerView高度
        binding.layoutTitle.getLayoutParams().height = DensityUtils.dp2px(getContext(), height);
        //设置headerView顶部距离
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) binding.layoutTitle.getLayoutParams();
        layoutParams3.topMargin = DensityUtils.dp2px(getContext(), marginTop);
        binding.layoutTitle.setLayoutParams(layoutParams3);
    }

    //设置内容区域距离顶部距离
    public void setBodyTopMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) binding.scrollViewTips.getLayoutParams();
        layoutParams3.topMargin = DensityUtils.dp2px(getContext(), margin);
        binding.scrollViewTips.setLayoutParams(layoutParams3);
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        // The cast assumes tvContent sits in a FrameLayout; each of the four values is in dp and
        // is converted separately.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.tvContent.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dp2px(getContext(), left), DensityUtils.dp2px(getContext(), top), DensityUtils.dp2px(getContext(), right), DensityUtils.dp2px(getContext(), bottom));
        binding.tvContent.setLayoutParams(layoutParams);
    }

    public void setConfirmTextColor(int color) {
        binding.agreeButton.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        binding.disagreeButton.setTextColor(color);
    }

    // The names another version of this dialog used (personalmodule's callers).
    public interface GrantedListener extends GrantedDialogListener {
    }

    /**
     * Accepts the sub-interface and stores it as the ordinary listener, so both setters share one
     * field and the later call wins.
     */
    public void setGrantedListener(GrantedListener listener) {
        setListener(listener);
    }

    public void applyTypeStyle(int style) {
        setContentStyle(style);
    }

    public void setContentSize(int height, int marginTop) {
        setHeaderLayout(height, marginTop);
    }

    public void setTextMargins(int left, int top, int right, int bottom) {
        setContentMargins(left, top, right, bottom);
    }

    public interface GrantedDialogListener {
        void onDisagree();

        void onAgree();
    }

}
