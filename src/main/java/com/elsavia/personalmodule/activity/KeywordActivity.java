/*
 * Lets the user build, edit, clear and save a list of short keywords shown as chips in a
 * flex-wrapped RecyclerView. Text typed into searchInput is split on spaces and commas, then
 * addKeyword filters each piece to CJK ideographs, length-checks it and rejects duplicates before
 * inserting it at, or replacing it at, editIndex in keywordList, the list KeywordAdapter renders.
 * Clicking a chip loads its text into the box for editing, and hiding the soft keyboard commits or
 * removes that chip. On resume the view model loads the server list, and it also saves or clears
 * that list; observers registered in initData apply the results. Leaving with unsaved keywords
 * opens a confirm dialog, and the type field tells the dialog callbacks whether to save or clear.
 */
package com.elsavia.personalmodule.activity;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.KeyboardUtils2;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.SoftKeyboardObserver;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.adapter.KeywordAdapter;
import com.elsavia.personalmodule.bean.KeywordBean;
import com.elsavia.personalmodule.databinding.KeywordActivityBinding;
import com.elsavia.personalmodule.viewmodel.KeywordViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules open it by path. The activity itself
 * implements the dialog callbacks and the chip-click callback, so onAgree, onDisagree and
 * onKeywordClick all run on this instance and share its fields.
 */
@Route(path = "/personal/keyword/activity")
public class KeywordActivity extends BaseActivity implements View.OnClickListener, GrantedDialog.GrantedListener, KeywordAdapter.OnKeywordClickListener {

    private static final String TAG = KeywordActivity.class.getSimpleName();
    /**
     * These four separators make the watcher split the input. splitKeywords turns the space and
     * both commas into a half-width comma before splitting. A newline is left inside the pieces,
     * but addKeyword's character filter strips it afterwards.
     */
    public String newlineSeparator = "\n"; // 回车符
    public String spaceSeparator = " "; // 半角空格
    public String fullWidthCommaSeparator = "，"; // 全角逗号
    public String commaSeparator = ","; // 半角逗号
    private KeywordAdapter keywordAdapter;
    /**
     * The value of type that marks the confirm dialog as a clear request. Any other value (the
     * back paths set 2) means save and leave.
     */
    private int clearType = 1;
    /**
     * Set to true when the server confirms a save, or when a non-empty server list is rendered.
     * addKeyword resets it to false. While it is true, back finishes at once and onResume reloads
     * from the server.
     */
    private boolean isSaved = false;//设置是否保存过按钮可点击
    /**
     * A new dialog is built on each showConfirmDialog call, and any dialog still showing is
     * dismissed first.
     */
    private GrantedDialog confirmDialog;
    private int type;
    /**
     * The list handed to KeywordAdapter at setup. The code changes it in place and then calls
     * notifyDataSetChanged, instead of giving the adapter a new list.
     */
    private ArrayList<KeywordBean> keywordList = new ArrayList<>();
    private boolean detailsExpanded = false;
    /**
     * True while the box holds a clicked chip's text. In that state addKeyword replaces
     * keywordList[editIndex] instead of inserting, and then clears the flag.
     */
    boolean isEditingKeyword = false; // 标记是否是编辑已有关键词
    /**
     * The slot addKeyword writes to. It is replaced while editing and inserted at otherwise, then
     * incremented so the next piece lands after it. It must stay within 0..size (0..size-1 while
     * editing), or set, add and remove throw.
     */
    private int editIndex; // 当前编辑的关键词索引
    /**
     * Texts of the chips clicked since the keyboard last hid. addKeyword shows no duplicate toast
     * for these, and onKeywordClick does not re-add box text found here.
     */
    private ArrayList<String> clickedKeywords = new ArrayList<>();
    /**
     * Read by the list's touch listener, so that a tap on the chips toggles the input instead of
     * always opening it.
     */
    private boolean keyboardShown = false;
    /**
     * onKeywordClick detaches this watcher while it loads a chip's text, so that setText does not
     * run the split logic.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 如果是删除最后一个word，如果此时text是""
            if (!TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString().trim())) {
                // A separator in non-blank text commits what was typed. For example, typing 你好，世界
                // yields the pieces 你好 and 世界, which are added in order.
                if (s.toString().contains(newlineSeparator) || s.toString().contains(spaceSeparator) || s.toString().contains(commaSeparator) || s.toString().contains(fullWidthCommaSeparator)) { //如果没点击关键词，但包含关键词
                    if (!isEditingKeyword && keywordList != null && keywordList.size() > 0) {//不是点击状态下，并且有key
                        // When no chip is being edited, new pieces go to the end. During an edit,
                        // editIndex still points at the chip, so the first piece replaces it and
                        // the later pieces are inserted right after it.
                        editIndex = keywordList.size();//就加到最后
                    }
                    // Java's split keeps empty pieces that come before a separator, for example
                    // when the text starts with a comma. addKeyword drops such pieces because they
                    // filter down to nothing.
                    ArrayList<String> keywords = splitKeywords(s.toString());
                    for (String keyword : keywords) {
                        addKeyword(keyword);
                    }
                }
            } else {
                // With a blank box, only a lone Enter closes the input. Blank spaces alone do
                // nothing.
                if (s.toString().equals(newlineSeparator)) {
                    setInputVisible(false);
                }
            }
        }
    };


    @Override
    protected BaseViewModel createViewModel() {
        return createKeywordViewModel();
    }

    /**
     * ViewModelProvider scoped to this activity returns the same KeywordViewModel instance for it
     * on every call.
     */
    protected KeywordViewModel createKeywordViewModel() {
        return new ViewModelProvider(this).get(KeywordViewModel.class);
    }

    @Override
    protected void handleError(ErrorBean errorBean) {
        // An error with no message falls back to the generic network-error text.
        if (TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtil.showToast(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.keyword_activity;
    }

    @Override
    protected void initView() {
        ((KeywordActivityBinding) binding).titleBack.titleText.setText(R.string.Keyword_optimization);
        ((KeywordActivityBinding) binding).titleBack.back.setOnClickListener(this);
        ((KeywordActivityBinding) binding).clearButton.setOnClickListener(this);
        ((KeywordActivityBinding) binding).footerText.setOnClickListener(this);
        // colorFirstTwoChars needs at least two characters of trimmed text in both labels.
        colorFirstTwoChars(((KeywordActivityBinding) binding).emptyHint, ContextCompat.getColor(this, R.color.color_4285F6));
        colorFirstTwoChars(((KeywordActivityBinding) binding).keywordCount, ContextCompat.getColor(this, R.color.color_00c0ad));
        ((KeywordActivityBinding) binding).historyTitle.setOnClickListener(this);
        // This must run before the keyboard observer is attached, because onKeyboardHidden calls
        // keywordAdapter without a null check.
        setupKeywordList();
        ((KeywordActivityBinding) binding).searchInput.addTextChangedListener(textWatcher);
        // Keyboard visibility drives the editing cycle. Showing the keyboard hides the result area
        // and scrolls the history block into view. Hiding it commits the box text and resets all
        // edit state.
        SoftKeyboardObserver.attach(this, new SoftKeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // 键盘显示
                if (keywordAdapter != null) {
                    ((KeywordActivityBinding) binding).keywordList.scrollToPosition(keywordAdapter.getItemCount() - 1);
                }
                ((KeywordActivityBinding) binding).resultLayout.setVisibility(View.GONE);
                // The touch listener reads this to decide whether a tap closes or opens the input.
                keyboardShown = true;
                LogUtil.error(TAG, "键盘显示 高度" + keyboardHeight);
                if (keywordList.size() == 0) {
                    ((KeywordActivityBinding) binding).searchInput.setHint(getResources().getString(R.string.enter_details));
                }

                // The scroll offset is historyLayout's top in the window, plus its height, minus
                // the bottom of the visible frame. For example, top 1500 + height 200 - visible
                // bottom 1100 scrolls hotLayout by 600, which brings the block's bottom edge just
                // above the keyboard.
                Rect rect = new Rect();
                ((KeywordActivityBinding) binding).hotLayout.getWindowVisibleDisplayFrame(rect);
                int[] laction = new int[2];
                ((KeywordActivityBinding) binding).historyLayout.getLocationInWindow(laction);
                int height = laction[1] + ((KeywordActivityBinding) binding).historyLayout.getHeight() - rect.bottom;
                ((KeywordActivityBinding) binding).hotLayout.scrollTo(0, height);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // 键盘隐藏
                ((KeywordActivityBinding) binding).resultLayout.setVisibility(View.VISIBLE);
                keyboardShown = false;
                LogUtil.error(TAG, "键盘隐藏 高度" + keyboardHeight);
                // Clears every highlight first, so that no chip stays marked as clicked after the
                // commit.
                for (int i = 0; i < keywordList.size(); i++) {
                    keywordList.get(i).setClick(false);
                }
                // While editing, a box emptied by the user removes the edited chip. Any other text
                // replaces the chip through addKeyword.
                if (isEditingKeyword) {
                    if (keywordList != null && keywordList.size() > 0) {
                        if (TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString().trim())) {
                            // editIndex is still the edited chip's position here, because
                            // onKeywordClick set it and no addKeyword has run since.
                            keywordList.remove(editIndex);
                            setEnable(true);
                        } else {
                            addKeyword(((KeywordActivityBinding) binding).searchInput.getText().toString());
                        }
                    }
                } else {
                    // Not editing, so any pending text is appended at the end.
                    editIndex = keywordList.size();
                    if (!TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString())) {
                        addKeyword(((KeywordActivityBinding) binding).searchInput.getText().toString());
                    }
                }
                // The count label is updated after every change to keywordList.
                int num = keywordList.size();
                ((KeywordActivityBinding) binding).titleText.setText(String.valueOf(num));
                keywordAdapter.notifyDataSetChanged();
                // cancelText is the empty-state prompt. It is shown only when no keywords remain,
                // and tapping it opens the input.
                if (keywordList.size() > 0) {
                    ((KeywordActivityBinding) binding).cancelText.setVisibility(View.GONE);
                } else {
                    ((KeywordActivityBinding) binding).cancelText.setVisibility(View.VISIBLE);
                }
                ((KeywordActivityBinding) binding).searchInput.setText("");
                ((KeywordActivityBinding) binding).searchInput.setHint("");
                // isEditingKeyword is cleared after the commit above, which may already have
                // cleared it. This leaves the next keyboard session starting in append mode.
                setInputVisible(false);
                isEditingKeyword = false;
                ((KeywordActivityBinding) binding).hotLayout.scrollTo(0, 0);
                // Forgets the clicked chips, so that later duplicates are reported again.
                if (clickedKeywords != null) {
                    clickedKeywords.clear();
                }
            }
        });
    }

    /**
     * Unifies the separators and then splits. For example, "你好 世界，早安" becomes "你好,世界,早安" and then
     * [你好, 世界, 早安]. Trailing empty pieces are dropped by split.
     */
    private ArrayList<String> splitKeywords(String text) {
        String sign = text;
        ArrayList<String> texts = new ArrayList<>();
        sign = sign.replaceAll(spaceSeparator, commaSeparator);
        sign = sign.replaceAll(commaSeparator, commaSeparator);
        sign = sign.replaceAll(fullWidthCommaSeparator, commaSeparator);
        String[] keywords = sign.split(commaSeparator);
        for (String keyword : keywords) {
            texts.add(keyword);
        }
        return texts;
    }


    /**
     * An exact match against the stored texts, which are already filtered. Callers therefore pass
     * the filtered form.
     */
    private boolean containsKeyword(String keyword) {
        if (keywordList != null && keywordList.size() > 0) {
            for (int i = 0; i < keywordList.size(); i++) {
                if (keywordList.get(i).getText().equals(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Wires the empty-state prompt, the list's tap handling, and the adapter with its flex layout,
     * then scrolls to the last chip.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupKeywordList() {
        ((KeywordActivityBinding) binding).cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KeywordActivityBinding) binding).cancelText.setVisibility(View.GONE);
                ((KeywordActivityBinding) binding).searchInput.setHint(getResources().getString(R.string.enter_details));

                setInputVisible(true);
            }
        });
        setupTouchListener();
        // Flexbox wraps the chips onto as many lines as they need, instead of a single column.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        keywordAdapter = new KeywordAdapter(KeywordActivity.this, keywordList);
        keywordAdapter.setOnItemClickListener(this);

        ((KeywordActivityBinding) binding).keywordList.setLayoutManager(flexboxLayoutManager);
        ((KeywordActivityBinding) binding).keywordList.setItemAnimator(null);
        ((KeywordActivityBinding) binding).keywordList.setAdapter(keywordAdapter);
        ((KeywordActivityBinding) binding).keywordList.scrollToPosition(keywordAdapter.getItemCount() - 1);
    }


    /**
     * Registers the observers for the six result streams of the view model. Each raw Observer
     * casts its value to BaseResponse2.
     */
    @Override
    protected void initData() {
        ((KeywordViewModel) viewModel).saveSuccessLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onSaveSucceeded((BaseResponse2) o);
            }

            // Marks the list as saved, so back now finishes without the save prompt.
            public void onSaveSucceeded(BaseResponse2 info) {
                ToastUtil.showToast(KeywordActivity.this, getString(R.string.key_save_success), Toast.LENGTH_SHORT);
                isSaved = true;
                dismissDialog();
            }
        });
        ((KeywordViewModel) viewModel).saveFailureLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onSaveFailed((BaseResponse2) o);
            }

            public void onSaveFailed(BaseResponse2 error) {
                // Only this return code shows the server's description. Other save failures show
                // nothing.
                if ("100130".equals(error.getRetCode())) {
                    ToastUtil.showToast(KeywordActivity.this, error.getDesc(), Toast.LENGTH_SHORT);
                }
            }
        });
        ((KeywordViewModel) viewModel).queryHotWordsSuccessLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onKeywordsLoaded((BaseResponse2) o);
            }

            public void onKeywordsLoaded(BaseResponse2 response) {
                // The biz field holds a JSON array of strings, which renderKeywords parses.
                renderKeywords(response.getBiz());
            }
        });
        ((KeywordViewModel) viewModel).queryHotWordsFailureLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onRequestFailed((BaseResponse2) o);
            }

            public void onRequestFailed(BaseResponse2 errorInfo) {
                ToastUtil.showToast(KeywordActivity.this, errorInfo.getDesc(), Toast.LENGTH_SHORT);
            }
        });
        ((KeywordViewModel) viewModel).typeOneSaveSuccessLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onClearSucceeded((BaseResponse2) o);
            }

            // Fires for the type-1 request that clearKeywords sends. It empties the list, resets
            // editIndex to 0 so the next insert starts at the front, and disables both the save
            // and clear buttons.
            public void onClearSucceeded(BaseResponse2 message) {
                ToastUtil.showToast(KeywordActivity.this, getString(R.string.clear_keyword_success), Toast.LENGTH_SHORT);
                dismissDialog();
                if (keywordList != null) {
                    keywordList.clear();
                    editIndex = 0;
                    keywordAdapter.notifyDataSetChanged();
                    setClearEnabled(false);
                    setEnable(false);
                    ((KeywordActivityBinding) binding).cancelText.setVisibility(View.VISIBLE);
                    int num = keywordList.size();
                    ((KeywordActivityBinding) binding).titleText.setText(String.valueOf(num));
                }
            }
        });
        ((KeywordViewModel) viewModel).typeOneSaveFailureLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                onClearFailed((BaseResponse2) o);
            }

            // The local list is left as it was when the clear fails.
            public void onClearFailed(BaseResponse2 error) {
                ToastUtil.showToast(KeywordActivity.this, getString(R.string.clear_keyword_fail), Toast.LENGTH_SHORT);
                dismissDialog();
            }
        });
    }

    /**
     * Routes the title back, clear, save and details views to their handlers.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Unsaved content, either chips or pending text, triggers the save prompt. Pending
            // text is committed first, so the prompt's save includes it.
            if (!isSaved) {
                if ((keywordList != null && keywordList.size() > 0) || !TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString())) {
                    if (!TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString())) {
                        addKeyword(((KeywordActivityBinding) binding).searchInput.getText().toString());
                    }
                    type = 2;
                    showConfirmDialog(getString(R.string.keyword_save_tips));
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (v.getId() == R.id.clear_keyword) {
            // Marks the dialog as a clear request, so onAgree clears and onDisagree only closes
            // the dialog.
            type = clearType;
            showConfirmDialog(getString(R.string.keyword_clear_tips));
        } else if (v.getId() == R.id.save_keyword) {
            // isSaved is set only once the server confirms the save.
            saveKeywords();
            // The save button stays disabled until addKeyword records a new change and re-enables
            // it.
            setEnable(false);

        } else if (v.getId() == R.id.keyword_details_bt) {
            // Expands or collapses the tips and swaps the label's text and arrow icon.
            toggleDetails();

        }
    }

    /**
     * Builds the confirm dialog. Title, confirm text and confirm color depend on type, which must
     * be set before this call.
     */
    private void showConfirmDialog(String content) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new GrantedDialog((Activity) activityRef.get());
        if (type == clearType) {//清除关键词
            confirmDialog.setTitle(getString(R.string.clear_Keyword));
            confirmDialog.setConfirmText(getString(R.string.clear));
            confirmDialog.setConfirmTextColor(ContextCompat.getColor(this, R.color.color_FA5151));
        } else {//保存关键词
            confirmDialog.setTitle(getString(R.string.save_Keyword));
            confirmDialog.setConfirmText(getString(R.string.save));
            confirmDialog.setConfirmTextColor(ContextCompat.getColor(this, R.color.color_4285F6));
        }
        // 调整文字和弹窗的边距
        confirmDialog.setContentSize(55, 28);
        confirmDialog.setBodyTopMargin(67);
        confirmDialog.setTextMargins(20, 0, 20, 0);
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setCancelTextColor(ContextCompat.getColor(this, R.color.color_4E5B75));
        confirmDialog.setContent(content);
        // The style value is passed on as given.
        confirmDialog.applyTypeStyle(1);
        // Routes the dialog's buttons to onAgree and onDisagree on this activity.
        confirmDialog.setGrantedListener(KeywordActivity.this);
        confirmDialog.show();
    }

    /**
     * In the save prompt, cancelling means leave without saving.
     */
    @Override
    public void onDisagree() {
        if (type == clearType) {
            dismissDialog();
        } else {
            finish();
        }

    }

    /**
     * Clear sends the clear request and keeps the screen open. Save commits any box text, sends
     * the save, and finishes right away without waiting for the result.
     */
    @Override
    public void onAgree() {
        if (type == clearType) {
            clearKeywords();
        } else {
            if (keywordList != null) {
                if (!TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString())) {
                    addKeyword(((KeywordActivityBinding) binding).searchInput.getText().toString());
                }
                saveKeywords();
            }
            dismissDialog();
            finish();
        }
    }

    /**
     * Closes the current dialog if one was ever built.
     */
    private void dismissDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Colors the first two characters of the view's trimmed text and writes the trimmed text back.
     * Text shorter than two characters makes setSpan throw.
     */
    private void colorFirstTwoChars(TextView textView, int color) {
        String text = textView.getText().toString().trim();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // 设置前两个字符的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }

    /**
     * Flips detailsExpanded, then shows or hides the tips and sets the matching label and arrow.
     */
    private void toggleDetails() {
        detailsExpanded = !detailsExpanded;
        if (detailsExpanded) {
            ((KeywordActivityBinding) binding).tipText.setVisibility(View.VISIBLE);
            ((KeywordActivityBinding) binding).historyTitle.setText(R.string.pack_up_the_details);
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be
            // set first or the icon draws empty.
            Drawable drawable = getResources().getDrawable(R.mipmap.up_arrows);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((KeywordActivityBinding) binding).historyTitle.setCompoundDrawables(null, null, drawable, null);
        } else {
            ((KeywordActivityBinding) binding).tipText.setVisibility(View.GONE);
            ((KeywordActivityBinding) binding).historyTitle.setText(R.string.see_details);
            Drawable drawable = getResources().getDrawable(R.mipmap.down_arrows);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((KeywordActivityBinding) binding).historyTitle.setCompoundDrawables(null, null, drawable, null);
        }
    }


    /**
     * Puts a chip into edit mode. It drops a chip the previous edit left empty, commits any new
     * box text, highlights the clicked chip, loads its text into the box and opens the input.
     */
    @Override
    public void onKeywordClick(TextView textView, String keyword, int position, KeywordBean keywordBean) {
        // 点击关键词，如果输入框不为空，则将输入框内容加入关键词列表
        if (isEditingKeyword && TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText())
                && !keywordList.get(editIndex).getText().equals(keyword)) {
            // When the previous edit left the box empty and another keyword is clicked, the edited
            // keyword is removed first; editIndex is looked up again afterwards, so this removal
            // cannot shift the new index.
            keywordList.remove(editIndex);
        }
        // Recorded before the commit below, so that re-committing this chip's unchanged text later
        // is not reported as a duplicate.
        clickedKeywords.add(keyword);
        // If the box holds new text, it is committed before switching. Text that is just a chip
        // clicked earlier is skipped, because it is already in the list.
        if (!TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText())) {
            String text = ((KeywordActivityBinding) binding).searchInput.getText().toString().trim();
            if (!clickedKeywords.contains(text)) {
                if (!isEditingKeyword) {
                    editIndex = keywordList.size();
                }
                addKeyword(text);
            }
        }
        // 进入编辑状态
        for (int i = 0; i < keywordList.size(); i++) {
            KeywordBean keywordBean1 = keywordList.get(i);
            if (keyword.equals(keywordBean1.getText())) {
                keywordBean1.setClick(true);
            } else {
                keywordBean1.setClick(false);
            }
        }
        keywordAdapter.notifyDataSetChanged();
        ((KeywordActivityBinding) binding).searchInput.removeTextChangedListener(textWatcher);
        ((KeywordActivityBinding) binding).searchInput.setText(keyword);
        ((KeywordActivityBinding) binding).searchInput.setSelection(keyword.length());
        isEditingKeyword = true;
        // The index is looked up again after the removal or insertion above, so it always matches
        // the chip's current position.
        for (int i = 0; i < keywordList.size(); i++) {
            if (keywordList.get(i).getText().equals(keyword)) {
                editIndex = i;
            }
        }
        setInputVisible(true);
        ((KeywordActivityBinding) binding).searchInput.addTextChangedListener(textWatcher);
    }


    /**
     * Filters, validates and stores one keyword at editIndex, then refreshes the count, the
     * buttons and the scroll position.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addKeyword(String keyword) {
        // Logs the call stack at info level on every call.
        LogUtil.info(TAG, Log.getStackTraceString(new Throwable()));
        // Skipped while the list scrolls or computes its layout. In that case the box is not
        // cleared, so the text stays pending.
        if (((KeywordActivityBinding) binding).keywordList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || ((KeywordActivityBinding) binding).keywordList.isComputingLayout()) {
            return;
        }
        // 去除空格、标点符号、数字，仅保留中文字符
        String sign = keyword.replaceAll("[^\u4e00-\u9fa5]", "");
        ((KeywordActivityBinding) binding).searchInput.setText("");
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        // A single character is refused and edit mode is dropped. While editing, the chip keeps
        // its old text.
        if (sign.length() < 2) {
            ToastUtil.showToast(KeywordActivity.this, getString(R.string.keyword_num_limit), Toast.LENGTH_SHORT);
            isEditingKeyword = false;
            for (int i = 0; i < keywordList.size(); i++) {
                keywordList.get(i).setClick(false);
            }
            keywordAdapter.notifyDataSetChanged();
            return;
        }
        // A duplicate is refused silently when it is a clicked chip being re-committed unchanged.
        // In all other cases a toast is shown.
        if (containsKeyword(sign)) {
            if (!clickedKeywords.contains(sign)) {
                ToastUtil.showToast(KeywordActivity.this, getString(R.string.keyword_repetition), Toast.LENGTH_SHORT);
            }
            isEditingKeyword = false;
            for (int i = 0; i < keywordList.size(); i++) {
                keywordList.get(i).setClick(false);
                keywordAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Longer keywords are cut. For example, 12 characters become the first 10, and the toast
        // is still shown.
        if (sign.length() > 10) {
            ToastUtil.showToast(KeywordActivity.this, getString(R.string.keyword_num_limit), Toast.LENGTH_SHORT);
            sign = sign.substring(0, 10);
        }
        if (!TextUtils.isEmpty(sign)) {
            if (isEditingKeyword) {
                KeywordBean keywordBean = new KeywordBean();
                keywordBean.setText(sign);
                keywordBean.setClick(false);
                // The edited chip is replaced in place. editIndex then moves past it, so later
                // pieces from the same split go after it.
                keywordList.set(editIndex, keywordBean);
                editIndex++;
                isEditingKeyword = false;
            } else {
                KeywordBean keywordBean = new KeywordBean();
                keywordBean.setText(sign);
                keywordBean.setClick(false);
                // Inserted at editIndex, which callers set to keywordList.size() when appending.
                keywordList.add(editIndex, keywordBean);
                editIndex++;
                for (int i = 0; i < keywordList.size(); i++) {
                    keywordList.get(i).setClick(false);
                }
            }
            keywordAdapter.notifyDataSetChanged();
            setEnable(true);
            setClearEnabled(true);
        }
        int num = keywordList.size();
        ((KeywordActivityBinding) binding).titleText.setText(String.valueOf(num));
        setupTouchListener();
        ((KeywordActivityBinding) binding).keywordList.scrollToPosition(keywordAdapter.getItemCount() - 1);
        // Any stored change marks the list as unsaved again.
        isSaved = false;
    }

    /**
     * Enables or disables the save button (footerText) and swaps its background to match.
     */
    private void setEnable(boolean isEnabled) {
        if (isEnabled) {
            ((KeywordActivityBinding) binding).footerText.setEnabled(true);
            ((KeywordActivityBinding) binding).footerText.setBackgroundResource(R.drawable.bg_btn_blue);
        } else {
            ((KeywordActivityBinding) binding).footerText.setBackgroundResource(R.drawable.bg_login_gray);
            ((KeywordActivityBinding) binding).footerText.setEnabled(false);
        }
    }

    /**
     * Enables or disables the clear button, with matching text color and background.
     */
    private void setClearEnabled(boolean isEnabled) {
        if (isEnabled) {
            ((KeywordActivityBinding) binding).clearButton.setEnabled(true);
            ((KeywordActivityBinding) binding).clearButton.setTextColor(ContextCompat.getColor(this, R.color.color_4E5B75));
            ((KeywordActivityBinding) binding).clearButton.setBackgroundResource(R.drawable.bg_btn_white);
        } else {
            ((KeywordActivityBinding) binding).clearButton.setBackgroundResource(R.drawable.bt_gray_keyword);
            ((KeywordActivityBinding) binding).clearButton.setTextColor(ContextCompat.getColor(this, R.color.color_BCC1CB));
            ((KeywordActivityBinding) binding).clearButton.setEnabled(false);
        }
    }

    /**
     * Showing the input collapses the tips, shows the history block, and makes the box focusable
     * before requesting focus and the keyboard. Hiding reverses all of this.
     */
    private void setInputVisible(boolean isVisible) {
        if (isVisible) {
            // The tips and the input area are not shown together, so open tips collapse before the
            // input appears.
            if (((KeywordActivityBinding) binding).tipText.getVisibility() == View.VISIBLE) {
                ((KeywordActivityBinding) binding).tipText.setVisibility(View.GONE);
                ((KeywordActivityBinding) binding).historyTitle.setText(R.string.see_details);
                Drawable drawable = getResources().getDrawable(R.mipmap.down_arrows);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((KeywordActivityBinding) binding).historyTitle.setCompoundDrawables(null, null, drawable, null);
            }
            ((KeywordActivityBinding) binding).historyLayout.setVisibility(View.VISIBLE);
            ((KeywordActivityBinding) binding).searchInput.setFocusable(true);
            ((KeywordActivityBinding) binding).searchInput.setFocusableInTouchMode(true);
            ((KeywordActivityBinding) binding).searchInput.setCursorVisible(true);
            ((KeywordActivityBinding) binding).searchInput.requestFocus();
            KeyboardUtils2.showKeyboard(this, ((KeywordActivityBinding) binding).searchInput);
        } else {
            ((KeywordActivityBinding) binding).historyLayout.setVisibility(View.GONE);
            ((KeywordActivityBinding) binding).searchInput.setFocusable(false);
            ((KeywordActivityBinding) binding).searchInput.setFocusableInTouchMode(false);
            ((KeywordActivityBinding) binding).searchInput.setCursorVisible(false);
            ((KeywordActivityBinding) binding).searchInput.clearFocus();
            KeyboardUtils2.hideKeyboard(this, ((KeywordActivityBinding) binding).searchInput);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when there are no unsaved local keywords, so a non-empty server list never
        // replaces unsaved edits.
        if (isSaved || keywordList.isEmpty()) {
            // The list is replaced by renderKeywords only when the server returns a non-empty
            // list.
            loadKeywords();
        }
    }

    /**
     * When offline, shows a toast and leaves the local list unchanged.
     */
    private void loadKeywords() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        ((KeywordViewModel) viewModel).queryHotWords();
    }

    /**
     * Joins the texts with commas and sends them as a type-2 save. For example, [你好, 世界] becomes
     * "你好,世界". An empty list sends nothing, and clearing goes through clearKeywords instead.
     */
    private void saveKeywords() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        if (keywordList.size() == 0 || keywordList == null) {
            return;
        }
        // 创建一个临时列表，用来存储所有关键词的文本
        List<String> keywordTextList = new ArrayList<>();
        // 遍历关键词列表，获取每个关键词的文本并添加到临时列表中
        for (int i = 0; i < keywordList.size(); i++) {
            KeywordBean keywordBean = keywordList.get(i);
            keywordTextList.add(keywordBean.getText());
        }
        // 使用 StringBuilder 将列表中的文本拼接成一个字符串
        StringBuilder keywordString = new StringBuilder();
        // A comma goes after every text except the last, so a single keyword is sent with no
        // separator.
        for (int i = 0; i < keywordTextList.size(); i++) {
            if (i < keywordTextList.size() - 1) {
                keywordString.append(keywordTextList.get(i)).append(",");
            } else {
                keywordString.append(keywordTextList.get(i));
            }
        }
        // 获取最终的关键词字符串
        String valueString = keywordString.toString();
        ((KeywordViewModel) viewModel).saveHotWord(2, valueString);
    }

    /**
     * A type-1 request with an empty value. Its result arrives on the typeOne observers.
     */
    private void clearKeywords() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }
        ((KeywordViewModel) viewModel).saveHotWord(1, "");
    }

    /**
     * A non-empty server list replaces the local list and marks it as saved. An empty one leaves
     * the local list untouched and only disables clear. In both cases save stays disabled until
     * the next change.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void renderKeywords(String value) {
        List<String> list = JsonUtils.parseList(value, String.class);
        if (list.size() > 0) {
            if (keywordList != null) {
                keywordList.clear();
                for (int i = 0; i < list.size(); i++) {
                    KeywordBean keywordBean = new KeywordBean();
                    keywordBean.setText(list.get(i));
                    keywordBean.setClick(false);
                    keywordList.add(keywordBean);
                }
                ((KeywordActivityBinding) binding).cancelText.setVisibility(View.GONE);
            }
            if (keywordAdapter != null) {
                keywordAdapter.notifyDataSetChanged();

                // Saved is recorded only when the adapter exists, which setupKeywordList ensures
                // before any data arrives.
                isSaved = true;
            }
            int num = keywordList.size();
            ((KeywordActivityBinding) binding).titleText.setText(String.valueOf(num));
            setupTouchListener();
            setClearEnabled(true);
        } else {
            // The empty-state prompt is shown only when there are no local keywords either.
            if (keywordList != null && keywordList.size() == 0) {
                ((KeywordActivityBinding) binding).cancelText.setVisibility(View.VISIBLE);
            }
            setClearEnabled(false);
        }
        setEnable(false);
        ((KeywordActivityBinding) binding).keywordList.scrollToPosition(keywordAdapter.getItemCount() - 1);
    }


    /**
     * The hardware back key follows the same rules as the title back button. It shows the save
     * prompt when there are unsaved chips or text, and finishes otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSaved) {
                if ((keywordList != null && keywordList.size() > 0) || !TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString())) {
                    if (!TextUtils.isEmpty(((KeywordActivityBinding) binding).searchInput.getText().toString())) {
                        addKeyword(((KeywordActivityBinding) binding).searchInput.getText().toString());
                    }
                    type = 2;
                    showConfirmDialog(getString(R.string.keyword_save_tips));
                    return false;
                } else {
                    finish();
                    return true;
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure the soft keyboard does not stay open after the screen goes away.
        KeyboardUtils2.hideKeyboard(KeywordActivity.this, ((KeywordActivityBinding) binding).searchInput);
    }

    /**
     * Replaces the list's touch listener. A touch that moves at most 10 px on both axes counts as
     * a tap; the 25 px offset applies to both Y values and cancels out. For example, down
     * (100,500) and up (105,508) is a tap, while up (100,530) is not. Returning false lets the
     * RecyclerView still scroll and deliver chip clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        ((KeywordActivityBinding) binding).keywordList.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY, upX, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY() - 25;
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getRawX();
                        upY = event.getRawY() - 25;
                        if (!(Math.abs(upX - downX) > 10) && !(Math.abs(upY - downY) > 10)) {
                            // 认为是点击事件
                            ((KeywordActivityBinding) binding).cancelText.setVisibility(View.GONE);
                            ((KeywordActivityBinding) binding).searchInput.setHint(getResources().getString(R.string.enter_details));
                            // A tap closes the input while the keyboard is up and opens it
                            // otherwise.
                            if (keyboardShown) {
                                setInputVisible(false);
                            } else {
                                setInputVisible(true);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }


}
