/*
 * A compound input row that inflates one shared layout and, from the type attribute read once at
 * construction, picks one EditText as the active input and shows the side controls for that mode:
 * a password toggle, a forgot-password link, send and resend code labels, or a captcha image. Most
 * public methods act on the active input through mEditText and return early when the mode does not
 * match, so calls meant for another mode do nothing. Focus, typing and error calls share the
 * underline and the error tip: focus highlights the underline, any edit clears the error, and
 * showError paints the underline in the error color. A captcha refresh runs two requests in order,
 * first a POST for a token and then a GET for the image under that token, and posts the resulting
 * view updates to the UI thread.
 */
package com.elsavia.ztapp.unified.common.cpn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.bean.ApiResponse;
import com.elsavia.ztapp.unified.login.model.CaptchaRequest;
import com.elsavia.ztapp.unified.login.response.CaptchaResponse;
import com.elsavia.ztapp.unified.login.ApiUrls;
import com.elsavia.ztapp.unified.common.cpn.graphiccode.ClickGraphicCodeHost;
import com.elsavia.ztapp.unified.common.cpn.graphiccode.GraphicCodeView;
import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.common.util2.StringUtils2;
import com.elsavia.ztapp.unified.common.http.HttpClient;
import com.elsavia.ztapp.unified.common.util2.LogUtil;

/**
 * 描述:用到的按钮单独封装,通过类型切换UI展示
 */
public class CustomEditTextNew extends RelativeLayout implements GraphicCodeView {
    /**
     * Shared by every instance and by every message built in showErrorWithLink.
     */
    private final static ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(AppResources.colorHighlight);
    private final static Drawable moreIconDrawable = AppResources.getDrawable(R.mipmap.unified_icon_more_small);
    private final static CenteredImageSpan moreIconSpan;

    static {
        // ImageSpan draws with the drawable's bounds, so they are set once to its intrinsic size;
        // this runs when the class loads, so AppResources must already supply the drawable by
        // then.
        moreIconDrawable.setBounds(0, 0, moreIconDrawable.getIntrinsicWidth(), moreIconDrawable.getIntrinsicHeight());
        moreIconSpan = new CenteredImageSpan(moreIconDrawable);
    }

    private View splitClearPswd;
    private View clearButton;
    private View hidePasswordButton;
    private View showPasswordButton;
    private EditText normalEditText;
    private EditText phoneEditText;
    private EditText passwordEditText;
    private EditText verifyCodeEditText;
    private EditText graphicCodeEditText;
    private View showPasswordGroup;
    private View graphicCodeGroup;
    private View textGroup;
    private View functionGroup;
    private TextView sendVerifyCodeView;
    private TextView resendVerifyCodeView;
    private TextView forgotPasswordView;
    /**
     * Valid only during construction; release recycles it right after init.
     */
    private TypedArray styledAttributes;
    private View rightBlockGroup;
    private TextView errorTipView;
    /**
     * The active input chosen by the type attribute; it stays null when no mode was set, and most
     * methods check for that.
     */
    private EditText mEditText;
    private ImageView graphicCodeFailedIcon;
    private ImageView graphicCodeLoadingIcon;
    private ImageView graphicCodeImage;
    /**
     * Changed only by setSendCodeEnabled and setSendCodeDisabled, and only while the verify-code
     * input is active.
     */
    private boolean sendCodeEnabled;
    private View iconGroup;
    private View iptGroup;
    private View underlineView;
    private Context context;
    private View verifyCodeGroup;

    /**
     * Lets onLayout size the input group only once.
     */
    private boolean isInit = true;

    /**
     * Only the XML-inflation constructor exists. release must come after init because findViews
     * reads the type attribute from styledAttributes, and a recycled array must not be read. With
     * a missing or unknown type, mEditText stays null and the view has no active input.
     */
    public CustomEditTextNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        release();
    }

    /**
     * Order matters: findViews selects the mode and sets mEditText, and the focus, text and phone
     * binders below check mEditText, so calling them earlier would make them skip their listeners.
     * Listeners are bound only for the mode chosen here, since the mode setters are private and
     * run only from findViews.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.unified_CustomEditTextNew);
        LayoutInflater.from(context).inflate(R.layout.unified_custom_edit_text, this);
        findViews();
        bindFocusListener();
        bindTextWatcher();
        bindClearListener();
        bindPhoneFormatter();
        bindPasswordToggle();
    }

    /**
     * Attaches to the forgot-password link in any mode; the link is visible only in mode 1.
     */
    public void addClickForgotPasswordListener(OnClickListener clickListener) {
        if (forgotPasswordView == null) {
            return;
        }
        forgotPasswordView.setOnClickListener(clickListener);
    }

    private void findViews() {
        underlineView = findViewById(R.id.underline);
        phoneEditText = findViewById(R.id.ipt_phone);
        passwordEditText = findViewById(R.id.ipt_password);
        verifyCodeEditText = findViewById(R.id.ipt_verify_code);
        graphicCodeEditText = findViewById(R.id.ipt_graphic_code);
        normalEditText = findViewById(R.id.ipt_normal);
        clearButton = findViewById(R.id.btn_clear);
        hidePasswordButton = findViewById(R.id.btn_hide_pswd);
        showPasswordButton = findViewById(R.id.btn_show_pswd);
        sendVerifyCodeView = findViewById(R.id.send_verify_code);
        resendVerifyCodeView = findViewById(R.id.resend_verify_code);
        forgotPasswordView = findViewById(R.id.forgot_password);
        splitClearPswd = findViewById(R.id.split_clear_pswd);
        functionGroup = findViewById(R.id.function_group);
        iptGroup = findViewById(R.id.ipt_group);
        showPasswordGroup = findViewById(R.id.btn_show_pswd_group);
        graphicCodeGroup = findViewById(R.id.graphic_code_group);
        textGroup = findViewById(R.id.text_group);
        iconGroup = findViewById(R.id.icon_group);
        rightBlockGroup = findViewById(R.id.right_block_group);
        verifyCodeGroup = findViewById(R.id.verify_code_group);
        errorTipView = findViewById(R.id.error_tip);
        graphicCodeFailedIcon = findViewById(R.id.img_graphic_code_failed);
        graphicCodeImage = findViewById(R.id.img_graphic_code);
        graphicCodeLoadingIcon = findViewById(R.id.img_graphic_code_loading);

        // These run before a mode is set, while mEditText is still null, so clearError leaves the
        // underline alone, setUnderlineNormal gives it the normal color and setClearIcon(null)
        // hides the clear button.
        clearError();
        setUnderlineNormal();
        setClearIcon(null);
        // Type values: 1 forgot-password (password input plus link), 2 password, 3 phone, 4 verify
        // code, 5 graphic code, 6 plain text; 0, the default, and any other value set no mode.
        int type = styledAttributes.getInt(R.styleable.unified_CustomEditTextNew_type, 0);
        switch (type) {
            case 1:
                setForgotPasswordMode();
                break;
            case 2:
                setPasswordMode();
                break;
            case 3:
                setPhoneMode();
                break;
            case 4:
                setVerifyCodeMode();
                break;
            case 5:
                setGraphicCodeMode();
                break;
            case 6:
                setNormalMode();
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites only the width of the group that holds the inputs; onLayout calls it once with
     * the computed remaining space.
     */
    public void setEditTextWidth(int width) {
        ViewGroup.LayoutParams layoutParams = iptGroup.getLayoutParams();
        layoutParams.width = width;
        iptGroup.setLayoutParams(layoutParams);
    }

    /**
     * For a password the text must be 8 to 18 ASCII letters or digits and contain at least one of
     * each: abc12345 passes, abcdefgh fails for lack of a digit, abc_1234 fails the pattern. For a
     * phone only the length is checked, and it counts the spaces the formatter inserts. Every
     * other mode returns false.
     */
    public boolean isCurrentInputValid() {
        if (mEditText == passwordEditText) {
            if (isEmpty()) {
                return false;
            }
            boolean isContainNumber = false;
            boolean isContainLetter = false;
            // Character.isDigit and isLetter also accept non-ASCII characters, but the pattern
            // check below rejects those anyway.
            for (int i = 0; i < getText().length(); i++) {
                if (Character.isDigit(getText().charAt(i))) {
                    isContainNumber = true;
                }
                if (Character.isLetter(getText().charAt(i))) {
                    isContainLetter = true;
                }
            }
            String regex = String.format("^[a-zA-Z0-9]{%s,%s}$", 8, 18);
            if (!isContainNumber || !isContainLetter || !getText().toString().matches(regex)) {
                return false;
            }

            return true;
        }

        if (mEditText == phoneEditText) {
            return !(isEmpty()
                    || getText().length() < 13);
        }

        return false;
    }

    /**
     * Looser than isCurrentInputValid: any password, even an empty one, counts as complete; the
     * phone uses the same 13-character rule; other modes are never complete.
     */
    public boolean isCurrentInputComplete() {
        if (mEditText == passwordEditText) {
            return true;
        }

        if (mEditText == phoneEditText) {
            return !(isEmpty() || getText().length() < 13);
        }

        return false;
    }

    /**
     * Forwards to the active input only; with no mode the watcher is dropped.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (mEditText != null) {
            mEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Shows the clear button only when the text is non-empty and, if there is an active input,
     * that input has focus. Null text reaches the same GONE result below, because empty text also
     * yields GONE.
     */
    public void setClearIcon(Editable s) {
        if (s == null) {
            clearButton.setVisibility(GONE);
        }

        boolean display = !TextUtils.isEmpty(s);
        if (mEditText != null) {
            display &= mEditText.isFocused();
        }
        clearButton.setVisibility(display ? VISIBLE : GONE);
    }

    public void setUnderlineFocused() {
        underlineView.setBackgroundColor(AppResources.colorHighlight);
    }

    public void requestEditFocus() {
        if (mEditText != null) {
            mEditText.requestFocus();
        }
    }

    public void setUnderlineNormal() {
        underlineView.setBackgroundColor(AppResources.colorNormal);
    }

    /**
     * Keeps the underline color and the clear button in step with focus; the clear button is
     * re-evaluated on both gain and loss, so it disappears when focus leaves.
     */
    private void bindFocusListener() {
        if (mEditText != null) {
            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        setUnderlineFocused();
                        setClearIcon(mEditText.getText());
                    } else {
                        setUnderlineNormal();
                        setClearIcon(mEditText.getText());
                    }
                }
            });
        }
    }

    /**
     * Every edit, including programmatic setText and the clear button, first clears any shown
     * error and then refreshes the clear button. For the phone input the cursor is pushed to the
     * end after each change, matching the reformatting done in bindPhoneFormatter.
     */
    private void bindTextWatcher() {
        if (mEditText != null) {
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    clearError();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setClearIcon(s);
                    if (mEditText == phoneEditText) {
                        moveCursorToEnd();
                    }
                }

            });
        }
    }

    /**
     * Bound in every mode; clearing goes through the text watchers, so it also clears the error
     * and hides the clear button.
     */
    private void bindClearListener() {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText != null) {
                    mEditText.setText("");
                }
            }
        });
    }

    /**
     * Each mode setter assigns mEditText before showOnlyCurrentInput, which depends on it, and
     * then sets each side group explicitly. Mode 6 is a plain input with no side controls.
     */
    private void setNormalMode() {
        splitClearPswd.setVisibility(GONE);
        mEditText = normalEditText;
        showOnlyCurrentInput();
        showPasswordGroup.setVisibility(GONE);

        textGroup.setVisibility(GONE);

        graphicCodeGroup.setVisibility(GONE);
        hideVerifyCodeGroup();

        forgotPasswordView.setVisibility(GONE);
    }

    /**
     * Mode 2: password input with the split line beside the clear button; it shows the
     * show-password button and hides the hide-password one.
     */
    private void setPasswordMode() {
        splitClearPswd.setVisibility(VISIBLE);
        mEditText = passwordEditText;
        showOnlyCurrentInput();
        showPasswordGroup.setVisibility(VISIBLE);
        showPasswordButton.setVisibility(VISIBLE);
        hidePasswordButton.setVisibility(GONE);

        textGroup.setVisibility(GONE);

        graphicCodeGroup.setVisibility(GONE);
        hideVerifyCodeGroup();

        forgotPasswordView.setVisibility(GONE);
    }

    /**
     * Hides the four specialised inputs and reveals the active one; mEditText must already be set.
     */
    private void showOnlyCurrentInput() {
        passwordEditText.setVisibility(GONE);
        phoneEditText.setVisibility(GONE);
        verifyCodeEditText.setVisibility(GONE);
        graphicCodeEditText.setVisibility(GONE);
        if (mEditText != null) {
            mEditText.setVisibility(VISIBLE);
        }
    }

    /**
     * Mode 1 uses the same password input as mode 2 but hides the split line and shows the text
     * group and the forgot-password link.
     */
    private void setForgotPasswordMode() {
        splitClearPswd.setVisibility(GONE);
        mEditText = passwordEditText;
        showOnlyCurrentInput();
        showPasswordGroup.setVisibility(VISIBLE);
        showPasswordButton.setVisibility(VISIBLE);
        hidePasswordButton.setVisibility(GONE);

        textGroup.setVisibility(VISIBLE);

        graphicCodeGroup.setVisibility(GONE);
        hideVerifyCodeGroup();

        forgotPasswordView.setVisibility(VISIBLE);
    }

    /**
     * Mode 3: phone input with no extra controls; its formatting watcher is attached later in
     * init.
     */
    private void setPhoneMode() {
        splitClearPswd.setVisibility(GONE);
        mEditText = phoneEditText;
        showOnlyCurrentInput();
        showPasswordGroup.setVisibility(GONE);

        textGroup.setVisibility(GONE);

        graphicCodeGroup.setVisibility(GONE);
        hideVerifyCodeGroup();

        forgotPasswordView.setVisibility(GONE);
    }

    /**
     * Mode 4 starts with the send label visible and in its disabled color; these calls take effect
     * because mEditText is already the verify-code input, which they check.
     */
    private void setVerifyCodeMode() {
        splitClearPswd.setVisibility(GONE);
        mEditText = verifyCodeEditText;
        showOnlyCurrentInput();
        showPasswordGroup.setVisibility(GONE);

        textGroup.setVisibility(VISIBLE);

        graphicCodeGroup.setVisibility(GONE);
        showVerifyCodeGroup();
        setSendCodeDisabled();
        showSendCodeButton();

        forgotPasswordView.setVisibility(GONE);
    }

    /**
     * Mode 5 shows the captcha group; the image, loading and failed icons inside it are switched
     * by the showGraphicCode methods.
     */
    private void setGraphicCodeMode() {
        splitClearPswd.setVisibility(GONE);
        mEditText = graphicCodeEditText;
        showOnlyCurrentInput();
        showPasswordGroup.setVisibility(GONE);

        textGroup.setVisibility(GONE);

        graphicCodeGroup.setVisibility(VISIBLE);
        hideVerifyCodeGroup();

        forgotPasswordView.setVisibility(GONE);
    }

    private void hideVerifyCodeGroup() {
        verifyCodeGroup.setVisibility(GONE);
    }

    private void showVerifyCodeGroup() {
        verifyCodeGroup.setVisibility(VISIBLE);
    }

    /**
     * sendCodeEnabled is only a flag plus a text color; the click listener stays attached either
     * way, so callers read isSendCodeEnabled.
     */
    public void setSendCodeDisabled() {
        if (mEditText != verifyCodeEditText) {
            return;
        }
        sendCodeEnabled = false;
        sendVerifyCodeView.setTextColor(AppResources.colorNormal);
    }

    /**
     * Unlike its neighbours this does not check the mode.
     */
    public void setClickSendVerifyCodeListener(OnClickListener listener) {
        if (sendVerifyCodeView == null) return;

        sendVerifyCodeView.setOnClickListener(listener);
    }

    /**
     * Sets the resend label's text; ignored outside mode 4.
     */
    public void setResendText(String text) {
        if (mEditText != verifyCodeEditText) {
            return;
        }
        if (resendVerifyCodeView == null) return;

        resendVerifyCodeView.setText(text);
    }

    public void setSendCodeEnabled() {
        if (mEditText != verifyCodeEditText) {
            return;
        }
        sendCodeEnabled = true;
        sendVerifyCodeView.setTextColor(AppResources.colorHighlight);
    }

    /**
     * Send and resend swap places; exactly one of them is visible after either this call or
     * showResendButton.
     */
    public void showSendCodeButton() {
        if (mEditText != verifyCodeEditText) {
            return;
        }
        resendVerifyCodeView.setVisibility(GONE);
        sendVerifyCodeView.setVisibility(VISIBLE);
    }

    public void showResendButton() {
        if (mEditText != verifyCodeEditText) {
            return;
        }
        resendVerifyCodeView.setVisibility(VISIBLE);
        sendVerifyCodeView.setVisibility(GONE);
    }

    /**
     * Recycles the attributes obtained in init; styledAttributes must not be read after this.
     */
    private void release() {
        styledAttributes.recycle();
    }

    /**
     * The underline keeps the error color until clearError runs, which happens on the next edit
     * through the text watcher.
     */
    public void showError(CharSequence text) {
        errorTipView.setText(text);
        errorTipView.setVisibility(VISIBLE);
        underlineView.setBackgroundColor(AppResources.colorError);
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space, so the row height does not change when an
     * error appears. The underline goes back to highlight or normal according to focus; with no
     * active input it is left as it is.
     */
    public void clearError() {
        errorTipView.setVisibility(INVISIBLE);
        errorTipView.setText("");
        if (mEditText != null) {
            if (mEditText.isFocused()) {
                underlineView.setBackgroundColor(AppResources.colorHighlight);
            } else {
                underlineView.setBackgroundColor(AppResources.colorNormal);
            }
        }
    }

    /**
     * 展示带有链接的错误信息
     *
     * @param warning      警告信息
     * @param guideText    提示文字
     * @param clickableSpan 点击事件
     */
    public void showErrorWithLink(CharSequence warning, CharSequence guideText, ClickableSpan clickableSpan) {
        // Appends guideText plus a trailing space to warning; the space is the character the icon
        // span draws over. With guideText Reset, link is Reset plus a space, length 6: the click
        // and color spans cover 0 to 6, so tapping the icon also clicks, and the icon covers 5 to
        // 6.
        SpannableStringBuilder message = new SpannableStringBuilder(warning);

        SpannableString link = new SpannableString(guideText + " ");
        link.setSpan(clickableSpan, 0, link.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        link.setSpan(linkColorSpan, 0, link.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        link.setSpan(moreIconSpan, link.length() - 1, link.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        message.append(link);

        // The ClickableSpan receives taps in a TextView only with LinkMovementMethod set.
        errorTipView.setMovementMethod(LinkMovementMethod.getInstance());
        showError(message);
    }

    /**
     * 绑定手机号自动格式化
     */
    private void bindPhoneFormatter() {
        // Only the phone input gets this watcher, and it is added after bindTextWatcher's, so on
        // each change the general watcher runs first.
        if (mEditText != phoneEditText) {
            return;
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            // setText would re-enter this watcher and reformat without end, so the watcher removes
            // itself around the call. Other watchers still see the replacement, and the cursor is
            // then forced to the end, so an edit in the middle of the number leaves the cursor at
            // the end.
            private void setContent(String text) {
                mEditText.removeTextChangedListener(this);
                mEditText.setText(text);
                mEditText.addTextChangedListener(this);
                moveCursorToEnd();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is rebuilt by the formatter on every change, with a space as the
                // separator.
                String content = StringUtils2.formatWithSeparator(s.toString(), " ");
                setContent(content);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 绑定密码显隐切换事件
     */
    private void bindPasswordToggle() {
        // Both buttons are bound in every mode, but showPassword and hidePassword act only when
        // the password input is active, in modes 1 and 2.
        hidePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePassword();
            }
        });

        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword();
            }
        });
    }

    /**
     * 将光标移动到结尾
     */
    public void moveCursorToEnd() {
        // With null text the selection goes to 0.
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        mEditText.setSelection(text == null ? 0 : text.toString().length());
    }

    public void setText(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    public Editable getText() {
        if (mEditText != null) {
            return mEditText.getText();
        }

        return null;
    }

    public String getTextString() {
        return StringUtils2.getText(mEditText);
    }

    /**
     * No active input counts as empty.
     */
    public boolean isEmpty() {
        if (mEditText == null) {
            return true;
        }

        return TextUtils.isEmpty(mEditText.getText());
    }

    /**
     * Runs on the first layout only, because the side groups' widths are known only after
     * measuring. The input group gets what remains: a 1000px group with an 80px icon group and a
     * 200px right block becomes 720px. Setting the params requests another layout, and isInit
     * stops that one from recomputing.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInit) {
            int iptWidth = iptGroup.getWidth() - iconGroup.getWidth() - rightBlockGroup.getWidth();
            setEditTextWidth(iptWidth);
            isInit = false;
        }
    }

    /**
     * Each of the three captcha states shows the group and exactly one of image, loading icon and
     * failed icon.
     */
    public void showGraphicCodeImage() {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        graphicCodeGroup.setVisibility(VISIBLE);
        graphicCodeImage.setVisibility(VISIBLE);
        graphicCodeFailedIcon.setVisibility(GONE);
        graphicCodeLoadingIcon.setVisibility(GONE);
    }

    public void showGraphicCodeLoading() {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        graphicCodeGroup.setVisibility(VISIBLE);
        graphicCodeImage.setVisibility(GONE);
        graphicCodeFailedIcon.setVisibility(GONE);
        graphicCodeLoadingIcon.setVisibility(VISIBLE);
    }

    public void showGraphicCodeFailed() {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        graphicCodeGroup.setVisibility(VISIBLE);
        graphicCodeImage.setVisibility(GONE);
        graphicCodeFailedIcon.setVisibility(VISIBLE);
        graphicCodeLoadingIcon.setVisibility(GONE);
    }

    /**
     * Only sets the bitmap; showGraphicCodeImage switches the visible state.
     */
    public void setGraphicVerifyCode(Bitmap bitmap) {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        graphicCodeImage.setImageBitmap(bitmap);
    }

    /**
     * Entry point of the captcha flow: shows the loading icon, makes the whole view visible, then
     * fetches a token and, from it, the image. Either argument may be null.
     */
    public void refreshGraphicCode(HttpClient.BitmapCallback bitmapCallback,
                                   ClickGraphicCodeHost.GraphicCodeClickListener graphicCodeListener) {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        showGraphicCodeLoading();
        show();
        fetchGraphicCodeToken(bitmapCallback, graphicCodeListener);
    }

    /**
     * 刷新图形验证码并更新视图
     *
     * @param graphicCodeListener 获取到token后的回调
     */
    public void refreshGraphicCodeWithCallback(ClickGraphicCodeHost.GraphicCodeClickListener graphicCodeListener) {
        // With no bitmap callback, the result shows only in this view.
        refreshGraphicCode(null, graphicCodeListener);
    }

    /**
     * A null bitmap, which the image request's error path also passes, shows the failed icon.
     */
    public void setGraphicCodeBitmap(Bitmap bitmap) {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        if (bitmap == null) {
            showGraphicCodeFailed();
        } else {
            setGraphicVerifyCode(bitmap);
            showGraphicCodeImage();
        }
    }

    /**
     * POSTs without a body for a captcha token. On success the token goes to graphicCodeListener
     * first and is then used to load the image, both without post. On error only bitmapCallback is
     * told, through post; the captcha views are not touched on this path.
     */
    public void fetchGraphicCodeToken(final HttpClient.BitmapCallback bitmapCallback,
                                      final ClickGraphicCodeHost.GraphicCodeClickListener graphicCodeListener) {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        String url = ApiUrls.getInstance().captchaTokenUrl;
        try {
            HttpClient.postNoBody(url, new HttpClient.StringCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.debug(CustomEditTextNew.class.getSimpleName(), "获取图形验证码token：" + result);
                    // The token is read from the biz part of the parsed response.
                    CaptchaRequest biz = ApiResponse.of(result, CaptchaResponse.class).getBiz();
                    String token = biz.getToken();
                    if (graphicCodeListener != null) {
                        graphicCodeListener.onGraphicCodeClick(token);
                    }
                    fetchGraphicCodeImage(token, bitmapCallback);
                }

                @Override
                public void onError(final String message) {
                    LogUtil.debug(CustomEditTextNew.class.getSimpleName(), "获取图形验证码token错误：" + message);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmapCallback != null) {
                                bitmapCallback.onError(message);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while this call runs; failures reported through onError do
            // not pass through here.
            e.printStackTrace();
        }
    }

    /**
     * GETs the image at captchaUrl with the token appended as it is. Both outcomes are posted to
     * the UI thread, update the captcha views through setGraphicCodeBitmap, and are then passed on
     * to bitmapCallback when one is given.
     */
    public void fetchGraphicCodeImage(final String token, final HttpClient.BitmapCallback bitmapCallback) {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        String url = ApiUrls.getInstance().captchaUrl + token;
        try {
            HttpClient.get(url, new HttpClient.BitmapCallback() {
                @Override
                public void onBitmap(final Bitmap bitmap) {
                    LogUtil.debug(CustomEditTextNew.class.getSimpleName(), "获取图形验证码：");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setGraphicCodeBitmap(bitmap);
                            if (bitmapCallback != null) {
                                bitmapCallback.onBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    LogUtil.debug(CustomEditTextNew.class.getSimpleName(), "获取图形验证码错误：" + message);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setGraphicCodeBitmap(null);
                            if (bitmapCallback != null) {
                                bitmapCallback.onError(message);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached to the whole captcha group, so taps on the image, the loading icon or the failed
     * icon all reach the listener.
     */
    @Override
    public void setClickGraphicCodeListener(OnClickListener listener) {
        if (mEditText != graphicCodeEditText) {
            return;
        }
        graphicCodeGroup.setOnClickListener(listener);
    }

    /**
     * Makes this whole compound view visible; refreshGraphicCode calls it before loading.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setHint(String s) {
        if (mEditText != null) {
            mEditText.setHint(s);
        }
    }

    public void clearEditFocus() {
        if (mEditText != null) {
            mEditText.clearFocus();
        }
    }

    /**
     * HideReturnsTransformationMethod shows the characters as typed; changing the transformation
     * method can move the cursor, so it is put back at the end. The buttons swap so that only the
     * opposite action is offered.
     */
    public void showPassword() {
        if (mEditText != passwordEditText) {
            return;
        }
        hidePasswordButton.setVisibility(VISIBLE);
        showPasswordButton.setVisibility(GONE);
        mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        moveCursorToEnd();
    }

    /**
     * Masks the text again and swaps the buttons back.
     */
    public void hidePassword() {
        if (mEditText != passwordEditText) {
            return;
        }
        hidePasswordButton.setVisibility(GONE);
        showPasswordButton.setVisibility(VISIBLE);
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        moveCursorToEnd();
    }

    /**
     * Returns the text with the formatter's spaces removed, or an empty string outside phone mode
     * or when the input is empty.
     */
    public String getPhoneNumber() {
        if (mEditText != phoneEditText || isEmpty()) {
            return "";
        }
        return getTextString().replace(" ", "");
    }

    /**
     * May return null when no mode was set.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public boolean isSendCodeEnabled() {
        return sendCodeEnabled;
    }

    /**
     * Centres the drawable on the text's ascent-to-descent range; its width comes from ImageSpan.
     */
    private static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(@NonNull Drawable b) {
            super(b);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // ascent is negative, so the average of y plus descent and y plus ascent is the text's
            // vertical middle, and half the drawable's height is subtracted from it. With y 100,
            // ascent -40, descent 10 and a 20px drawable: (110 + 60) / 2 = 85, minus 10 gives 75,
            // so the icon spans 75 to 95.
            int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - b.getBounds().bottom / 2;
            // save and restore keep the translation from affecting later drawing on the canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Uses the TextPaint's link color without an underline; onClick does nothing, so a click acts
     * only when a subclass overrides it.
     */
    public static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {

        }
    }
}
