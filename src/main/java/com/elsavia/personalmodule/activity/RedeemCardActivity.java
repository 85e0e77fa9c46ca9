/*
 * Redeems a recharge card using a card number and, when the server supplies an image, a captcha.
 * initData requests the captcha and observes both the redeem result and the captcha image; whether
 * an image arrives decides if the captcha row is shown. Both text watchers enable the confirm
 * button only while the number is non-empty and, if the captcha row is visible, the captcha too.
 * The number field is reformatted after each edit, and its watcher works out where the cursor
 * should land around inserted spaces. The result dialog's confirm button either closes the page
 * with RESULT_OK after a success or clears both fields after a failure.
 */
package com.elsavia.personalmodule.activity;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.TextFormatter;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.databinding.ActivityRedeemCardBinding;
import com.elsavia.personalmodule.viewmodel.RedeemCardViewModel;

/**
 * 充值卡兑换界面
 *
 */
@Route(path = "/personal/redeem_card/activity")
public class RedeemCardActivity extends BaseActivity<RedeemCardViewModel, ActivityRedeemCardBinding> implements GrantedDialog.GrantedListener {

    /**
     * 兑换成功
     */
    private final int typeSuccess = 1;
    /**
     * 兑换失败
     */
    private final int typeFailure = 2;
    /**
     * Only one result dialog is kept; showResultDialog dismisses any showing one before replacing
     * it.
     */
    private GrantedDialog resultDialog;
    /**
     * Outcome of the latest redeem reply, read by onAgree. It stays 0 until the first reply, and
     * the 100139 branch leaves it unchanged.
     */
    private int type;


    /**
     * Last formatted number, with spaces, as set by afterTextChanged. The delete branch compares
     * against it to detect that a space was removed.
     */
    private String cardNumber;
    /*** 光标位置 */
    private int cursorPosition;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_card;
    }

    @Override
    protected void initView() {
        binding.titleBack.titleText.setText(getString(R.string.redeem_card));
        binding.titleBack.back.setOnClickListener(clickListener);
        binding.confirmRedeem.setOnClickListener(clickListener);
        binding.ivCaptcha.setOnClickListener(clickListener);
        binding.redeemTip.setText(getString(R.string.redeem_content_four));
    }

    @Override
    protected void initData() {
        //获取验证码
        viewModel.loadCaptchaImage();
        viewModel.redeemResult.observe(this, new Observer() {
            @Override
            public void onChanged(Object response) {
                handleRedeemResult((BaseResponse2) response);
            }

            public void handleRedeemResult(BaseResponse2 response) {
                dismissLoadingDialog();
                // A null reply or a null retCode only closes the loading dialog.
                if (response != null && response.getRetCode() != null) {
                    if ("000000".equals(response.getRetCode())) {
                        type = typeSuccess;
                        // The success text ends with the entered number with its spaces removed.
                        showResultDialog(typeSuccess, getString(R.string.redeem_success_tip) + binding.redeemNumber.getText().toString().replaceAll(" ", ""));
                    } else if ("100226".equals(response.getRetCode())) {
                        // Shows the server's own description and clears the captcha field, with no
                        // dialog.
                        type = typeFailure;
                        ToastUtil.showToast(activityRef.get(), response.getDesc(), Toast.LENGTH_SHORT);
                        binding.captchaNumber.setText("");
                    } else if ("100139".equals(response.getRetCode())) {
                        // 100139 shows a lock message and leaves type as it was.
                        ToastUtil.showToast(activityRef.get(), getString(R.string.redeem_lock), Toast.LENGTH_SHORT);
                    } else {
                        type = typeFailure;
                        showResultDialog(typeFailure, getString(R.string.fail_reason_tip));
                    }
                }
            }
        });
        viewModel.captchaImage.observe(this, new Observer() {
            @Override
            public void onChanged(Object mBitmap) {
                showCaptcha((Bitmap) mBitmap);
            }

            public void showCaptcha(Bitmap mBitmap) {
                // A null bitmap hides the captcha row, which the watchers then treat as no captcha
                // being needed.
                if (mBitmap != null) {
                    binding.layoutCaptcha.setVisibility(View.VISIBLE);
                    binding.ivCaptcha.setImageBitmap(mBitmap);
                } else {
                    binding.layoutCaptcha.setVisibility(View.GONE);
                }

            }
        });
        setupTextWatchers();
    }

    /**
     * 设置文本监听器
     */
    private void setupTextWatchers() {
        binding.redeemNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignores a change of more than one character at offset 0 while the cursor sits at
                // the start, such as the whole text being replaced.
                if (start == 0 && count > 1 && binding.redeemNumber.getSelectionStart() == 0) {
                    return;
                }
                String cardNo = binding.redeemNumber.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    return;
                }
                // Deletion: characters were removed and none inserted.
                if (before > 0 && count == 0) {//删除操作
                    cursorPosition = start;
                    if (TextUtils.isEmpty(cardNumber)) {
                        return;
                    }
                    //都已经去掉空格
                    String oldCardNo = cardNumber.replaceAll(" ", "");
                    // Matches when the deleted character was a space. For example, with cardNumber
                    // "1234 5678", deleting the space at index 4 leaves "12345678". This equals
                    // the old text without spaces, so index 3 is removed from cardNumber, giving
                    // "123 5678" with the cursor at 3.
                    if (cardNo.equals(oldCardNo)) {
                        StringBuilder stringBuilder = new StringBuilder(cardNumber);
                        stringBuilder.deleteCharAt(start - 1);
                        cursorPosition = start - 1;
                        binding.redeemNumber.setText(stringBuilder.toString());
                    }
                } else {//输入操作
                    // The cursor ends after the inserted text and skips one further when it lands
                    // on every fifth position. For example, typing a fifth digit after "1234"
                    // gives start 4 and count 1, so cursor 5 becomes 6.
                    int cursor = start + count;
                    if (cursor % 5 == 0) {
                        cursorPosition = cursor + 1;
                    } else {
                        cursorPosition = cursor;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //兑换码大于0，兑换按钮才可以点击
                if (editable.toString().length() > 0) {
                    if (binding.layoutCaptcha.getVisibility() == View.VISIBLE) {
                        if (binding.captchaNumber.getText().toString().trim().length() > 0) {
                            binding.confirmRedeem.setEnabled(true);
                        } else {
                            binding.confirmRedeem.setEnabled(false);
                        }
                    } else {
                        binding.confirmRedeem.setEnabled(true);
                    }
                } else {
                    binding.confirmRedeem.setEnabled(false);
                }

                String originCardNo = binding.redeemNumber.getText().toString();
                if (TextUtils.isEmpty(originCardNo)) {
                    return;
                }
                //格式化卡号
                String checkCardNo = TextFormatter.formatCardNumber(originCardNo);
                cardNumber = checkCardNo;
                // Writes back only a changed string. setText re-enters this watcher, and the
                // equality check stops the loop once the text is already formatted.
                if (!checkCardNo.equals(originCardNo)) {
                    binding.redeemNumber.setText(checkCardNo);
                    // Clamps the cursor to the text length; for example, cursorPosition 6 on a
                    // 5-character result becomes 5.
                    binding.redeemNumber.setSelection(cursorPosition > checkCardNo.length() ? checkCardNo.length() : cursorPosition);
                }
            }
        });


        binding.captchaNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the number watcher's rule, so whichever field changes last still sets
                // the button correctly.
                if (binding.layoutCaptcha.getVisibility() == View.VISIBLE) {
                    if (editable.toString().length() > 0 && binding.redeemNumber.getText().toString().trim().length() > 0) {
                        binding.confirmRedeem.setEnabled(true);
                    } else {
                        binding.confirmRedeem.setEnabled(false);
                    }
                } else {
                    if (binding.redeemNumber.getText().toString().trim().length() > 0) {
                        binding.confirmRedeem.setEnabled(true);
                    } else {
                        binding.confirmRedeem.setEnabled(false);
                    }
                }
            }
        });
    }

    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.back) {
                finish();
            } else if (id == R.id.confirm_redeem) {

                showLoadingDialog("");
                // Sends the number with its spaces removed and the captcha trimmed.
                viewModel.redeemCard(binding.redeemNumber.getText().toString().replaceAll(" ", "")
                        , binding.captchaNumber.getText().toString().trim());
            } else if (id == R.id.iv_captcha) {
                // Tapping the image requests a fresh captcha, and the captchaImage observer shows
                // it.
                viewModel.loadCaptchaImage();
            }
        }
    };

    private void showResultDialog(int type, String content) {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = new GrantedDialog(activityRef.get());
        if (typeSuccess == type) {
            resultDialog.setTitle(getString(R.string.redeem_success));
            resultDialog.setConfirmText(getString(R.string.confirm));
        } else {
            resultDialog.setTitle(getString(R.string.redeem_fail));
            resultDialog.setConfirmText(getString(R.string.redeem_again));
        }
        resultDialog.setContent(content);
        resultDialog.setCancelVisible(false);
        resultDialog.applyTypeStyle(2);
        // Routes the dialog's confirm button to onAgree.
        resultDialog.setGrantedListener(this);
        resultDialog.show();

    }

    @Override
    protected RedeemCardViewModel createViewModel() {
        return new ViewModelProvider(this).get(RedeemCardViewModel.class);
    }

    @Override
    protected void handleError(ErrorBean errorBean) {
        dismissLoadingDialog();
        // Request errors show only a toast; any dialog already showing stays open.
        ToastUtil.showToast(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onAgree() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        if (type == typeSuccess) {
            setResult(RESULT_OK);
            finish();
        } else if (type == typeFailure) {
            binding.redeemNumber.requestFocus();
            // Clearing the number fires its watcher, which disables the confirm button again.
            binding.redeemNumber.setText("");
            binding.captchaNumber.setText("");
        }

    }

    @Override
    public void onDisagree() {

    }
}
