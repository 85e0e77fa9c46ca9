/*
 * Confirms a scanned QR login in two round trips through the view model's operateQrLogin. initData
 * checks the injected qrResult and sends an occupy action. A "000000" reply stores the placeholder
 * from the reply and starts a 180-second timer. Pressing submit then sends a verify action
 * carrying that placeholder, and the verifying flag tells the one loginResult observer which reply
 * it is handling. Error codes, request errors and timer expiry all end on a screen whose rescan
 * button reopens the scanner and closes this page.
 */
package com.elsavia.personalmodule.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.bean.PlaceHolderBean;
import com.elsavia.personalmodule.databinding.ActivityQrLoginBinding;
import com.elsavia.personalmodule.viewmodel.QrLoginViewModel;

/**
 * 二维码登录页面
 */
@Route(path = "/personal/qrcode_scan/login/activity")
public class QrLoginActivity extends BaseActivity<QrLoginViewModel, ActivityQrLoginBinding> {
    /**
     * Filled from the "intentQrResult" extra by the injection in initView. It stays null if
     * nothing was passed, and initData then shows the scan error.
     */
    @Autowired
    String qrResult;

    /**
     * Token read from the occupy reply's biz JSON and appended to the verify request. It stays
     * empty until a successful occupy reply arrives.
     */
    private String placeholder = "";

    /**
     * 标识是否是确认登录
     */
    private boolean verifying = false;

    /**
     * Confirmation window. It is created lazily in showScanned, then cancelled and nulled when a
     * verify reply, a request error, expiry or destruction ends it.
     */
    private CountDownTimer timer;

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_submit) {
                String buttonText = binding.btnSubmit.getText().toString().trim();
                // The button label is the page's only record of its mode: showError2 and
                // showRescan set it to the rescan text, and showScanned sets it to the login text.
                if (buttonText.equals(getString(R.string.rescan))) {
                    navigateToScan();
                    finish();
                } else {
                    // Set before the request so the observer routes the reply to the confirm
                    // branch. Nothing resets it, so every later reply is treated as a verify
                    // result.
                    verifying = true;
                    showLoadingDialog("");
                    viewModel.operateQrLogin(qrResult, "&action=verify&placeholder=" + placeholder);
                }
            } else if (id == R.id.close) {
                finish();
            } else {
                // Only btn_submit and close are given this listener in initView, so no other id is
                // expected here.
                throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return com.elsavia.personalmodule.R.layout.activity_qr_login;
    }

    @Override
    protected void initView() {
        // Fills qrResult from the intent extras; until this runs the field is null.
        ARouter.getInstance().inject(this);
        binding.btnSubmit.setOnClickListener(clickListener);
        binding.close.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {
        // Accepts the code only if it is non-empty and contains all of "AccountService",
        // "operateQrCode" and "elsavia". For example, a plain web URL fails this test and shows
        // the scan error without any request.
        if (StringUtils2.isEmpty(qrResult) || !(qrResult.contains("AccountService") && qrResult.contains("operateQrCode")
                && qrResult.contains("elsavia"))) {
            showError2(getString(R.string.qr_scan_error));
        } else {
            showLoadingDialog("");
            // First request; its success reply carries the placeholder that verify must send back.
            viewModel.operateQrLogin(qrResult, "&action=occupy");
        }
        viewModel.loginResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object response) {
                handleResponse((BaseResponse2) response);
            }

            public void handleResponse(BaseResponse2 response) {
                dismissLoadingDialog();
                // A reply with a null code only closes the loading dialog and leaves the screen as
                // it was.
                if (response.getCode() != null) {
                    //如果是初次扫码进入，响应结果只表示二维码是否被占用，可以正常使用
                    if (!verifying) {
                        if ("000000".equals(response.getCode())) {
                            showScanned();
                            // Reads the placeholder from the biz JSON of a successful occupy
                            // reply.
                            PlaceHolderBean bean = JsonUtils.parseObject(response.getBiz(), PlaceHolderBean.class);
                            placeholder = bean.getPlaceholder();
                        } else if ("101005".equals(response.getCode()) ||
                                "101006".equals(response.getCode())) {
                            // Codes 101005 and 101006, like every other non-success code, show the
                            // same timeout message.
                            showError2(getString(R.string.qr_scan_timeout));
                        } else {
                            showError2(getString(R.string.qr_scan_timeout));
                        }
                    } else {//否则是确认登录的结果
                        // Any verify reply ends the window, so the timer can no longer switch the
                        // screen to rescan afterwards.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if ("000000".equals(response.getCode())) {
                            // A successful verify just closes the page.
                            finish();
                        } else {
                            showRescan();
                        }
                    }
                }

            }
        });
    }


    /**
     * Hides the success view and turns the button into rescan. A null or empty message keeps
     * whatever text wrong_tip already shows.
     */
    public void showError2(String message) {
        binding.wrongLayout.setVisibility(View.VISIBLE);
        binding.successLayout.setVisibility(View.GONE);
        binding.btnSubmit.setVisibility(View.VISIBLE);
        binding.btnSubmit.setText(getString(R.string.rescan));
        if (!StringUtils2.isEmpty(message)) {
            binding.wrongTip.setText(message);
        }
    }



    /**
     * Calling start on an existing timer restarts its full 180 seconds rather than resuming.
     */
    public void showScanned() {
        if (timer == null) {
            initTimer();
        }
        timer.start();
        binding.wrongLayout.setVisibility(View.GONE);
        binding.successLayout.setVisibility(View.VISIBLE);
        binding.btnSubmit.setVisibility(View.VISIBLE);
        binding.errorTip.setVisibility(View.GONE);
        binding.btnSubmit.setText(getString(R.string.login));

    }

    /**
     * Unlike showError2, keeps the success view and shows the error tip beneath it, with the
     * button switched to rescan.
     */
    public void showRescan() {
        binding.wrongLayout.setVisibility(View.GONE);
        binding.successLayout.setVisibility(View.VISIBLE);
        binding.errorTip.setVisibility(View.VISIBLE);
        binding.btnSubmit.setVisibility(View.VISIBLE);
        binding.btnSubmit.setText(getString(R.string.rescan));

    }

    @Override
    protected QrLoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(QrLoginViewModel.class);
    }

    @Override
    protected void handleError(ErrorBean errorBean) {
        // A failed request of either kind stops the timer and offers rescan.
        dismissLoadingDialog();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        showRescan();
    }

    /**
     * Opens the scanner with custom enter and exit animations; the caller finishes this page right
     * after.
     */
    private void navigateToScan() {
        ActivityOptionsCompat mOptionsCompat = ActivityOptionsCompat.
                makeCustomAnimation(this, R.anim.in, R.anim.out);

        ARouter.getInstance().build("/personal/qrcode_scan/activity")
                .with(mOptionsCompat.toBundle())
                .navigation();
    }

    private void initTimer() {
        // 180 * 1000 ms gives a 180-second window with one-second ticks. onTick is empty because
        // only expiry matters.
        timer = new CountDownTimer(180 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // After expiry the button reads rescan, so pressing it no longer sends verify.
                showRescan();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from updating the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
