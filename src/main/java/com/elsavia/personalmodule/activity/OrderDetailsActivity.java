/*
 * Shows the result of an order after ARouter fills orderDetail and orderType from the intent. Type
 * "1" shows a success header with a six-second countdown that closes the screen. Type "2" shows a
 * timeout header and the overtime notice. Any other value shows neither header. Duration, plan
 * type, name, price and discount are then filled from orderDetail, and both the back and main
 * buttons close the screen.
 */
package com.elsavia.personalmodule.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseNoModelActivity;
import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.PayInfoBean;
import com.elsavia.personalmodule.databinding.OrderDetailsActivityBinding;

@Route(path = "/personal/order_details/activity")
public class OrderDetailsActivity extends BaseNoModelActivity<OrderDetailsActivityBinding> {
    /**
     * Filled from the serializable "intent_order_bean" extra; a null value makes initView finish
     * immediately.
     */
    @Autowired(name = "intent_order_bean")
    PayInfoBean.PayloadBean.OrderDetailBean orderDetail;
    /**
     * Filled from the "intent_order_type" extra; only "1" and "2" change the header.
     */
    @Autowired
    String orderType;
    /**
     * Created only for type "1" and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.order_details_activity;
    }

    @Override
    protected void initView() {
        // Must run before the fields are read, because they are only set by this injection.
        ARouter.getInstance().inject(this);
        // Returning right after finish keeps the rest of initView from dereferencing a missing
        // order.
        if(null==orderDetail){
            finish();
            return;
        }
        binding.titleBack.titleText.setText(getResources().getString(R.string.order_details));
        binding.titleBack.back.setOnClickListener(clickListener);
        if ("1".equals(orderType)&&null!=orderDetail) {
            Drawable topDrawable1 = ContextCompat.getDrawable(this, R.mipmap.pay_success);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            topDrawable1.setBounds(0, 0, topDrawable1.getMinimumWidth(), topDrawable1.getMinimumHeight());
            binding.payTitleImage.setCompoundDrawables(null, topDrawable1, null, null);
            binding.payTitleImage.setText(getResources().getString(R.string.pay_success_tip));
            binding.payTitleImage.setTextColor(ContextCompat.getColor(this,R.color.color_00c0ad));
            //跳转
            if (null == countDownTimer) {
                createCountDownTimer();
            }
            countDownTimer.start();
        }else if("2".equals(orderType)&&null!=orderDetail){
            Drawable topDrawable2 = ContextCompat.getDrawable(this, R.mipmap.pay_timeout);
            topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());
            binding.payTitleImage.setCompoundDrawables(null, topDrawable2, null, null);
            binding.payTitleImage.setText(getResources().getString(R.string.pay_timeout));
            binding.payTitleImage.setTextColor(ContextCompat.getColor(this,R.color.color_203152));
            binding.payOvertime.setVisibility(View.VISIBLE);
        }
        binding.paySuccessButton.setOnClickListener(clickListener);
        // Duration and unit are joined with no separator.
        binding.durationText.setText(orderDetail.getDuration()+orderDetail.getDurationUnit());
        // The professional label is chosen only when extraInfo is non-null and contains
        // "maxPersonCount"; otherwise the value-added service label is shown.
        binding.typeLayout.setText(orderDetail.getExtraInfo()!=null&&orderDetail.getExtraInfo().contains("maxPersonCount")?R.string.professional:R.string.value_added_service);
        binding.orderName.setText(orderDetail.getOrderName());
        binding.amountGoods.setText(orderDetail.getShowPrice());
        // This is a string comparison, so only the exact text "0.00" hides the discount row; any
        // other value, including null, shows it.
        if(!"0.00".equals(orderDetail.getDiscountPrice())) {
            binding.discountsGoodsText.setVisibility(View.VISIBLE);
            binding.discountsGoods.setText(orderDetail.getDiscountPrice());
        }else{
            binding.discountsGoodsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    private void createCountDownTimer() {
        // Six seconds with one-second ticks. The label shows the remaining whole seconds by
        // integer division, so 4500 ms left reads as 4s. When the time runs out, the screen
        // closes.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                binding.paySuccessButton.setText(getResources().getString(R.string.jump_personal) + "(" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running countdown from calling finish or touching the binding
        // after the activity is destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only the main button and back close the screen; clicks from other views are ignored.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.pay_success_button || id == R.id.back) {
                finish();
            }
        };
    };

}
