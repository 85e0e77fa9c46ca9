/*
 * Builds an EditText that shows a clear icon at its right end while it holds text, and empties
 * itself when that icon is tapped. The constructor reads the styleable attributes and moves the
 * cursor to the end. It then picks the icon: the right compound drawable from XML, or a default
 * mipmap. Next it registers the view as its own text watcher and touch listener, and finally
 * recycles the attributes. After each text change the right drawable is swapped between the icon
 * and null. onTouch compares the touch x with the icon's width measured from the right padding
 * edge.
 */
package com.elsavia.ztapp.unified.common.cpn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.elsavia.ztapp.unified.common.util2.ui.AppResources;
import com.elsavia.ztapp.unified.R;

public class CustomEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener {

    /**
     * Kept even while hidden, so visibility updates can restore it and onTouch can use its width.
     */
    private Drawable clearIconDrawable;
    private Context context;
    /**
     * Valid only between init and release; release recycles it at the end of the constructor, so
     * it must not be read afterwards.
     */
    private TypedArray styledAttributes;

    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init must run first, because it sets clearIconDrawable and the initial icon state that
        // the listeners rely on.
        init(context, attrs);
        addTextChangedListener(this);//添加文本监听事件
        setOnTouchListener(this);//给自身添加点击事件，处理删除按钮的点击
        release();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.unified_CustomEditText);//通过自定义属性名称获取属性
        moveCursorToEnd();
        initClearIcon();

        applyTextWidthLimit(121);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void applyTextWidthLimit(float maxLength) {

    }

    /**
     * 移动光标到末尾
     */
    public void moveCursorToEnd() {
        // 获取输入框的内容
        Editable editable = getText();//这是调用光标到最后
        // Places the cursor after the last character, so "abc" puts it at 3; a null Editable gives
        // 0.
        setSelection(editable == null ? 0 : editable.toString().length());
    }

    private void initClearIcon() {
        // 获取EditText的DrawableRight
        clearIconDrawable = getCompoundDrawables()[2];//drawableRight:drawable[2]，左上右下:下标0123
        if (clearIconDrawable == null) {
            // Fallback icon used when the layout sets no right drawable.
            clearIconDrawable = getResources().getDrawable(R.mipmap.unified_icon_text_delete);
        }
        // 按图片固有大小设置绘制区域
        clearIconDrawable.setBounds(0, 0, clearIconDrawable.getIntrinsicWidth(), clearIconDrawable.getIntrinsicHeight());
        // Spacing between the text and the clear icon.
        setCompoundDrawablePadding(AppResources.getDimensionPixelSize(R.dimen.unified_edittext_clear_default_padding));

        updateClearIconVisibility();
    }

    private void release() {
        styledAttributes.recycle();
    }

    /**
     * 根据EditText输入框中的内容是否为空，更新显示删除按钮图标的状态。
     * 【注意】实现方法手法：直接对上下左右四个位置的图标进行替换！
     */
    private void updateClearIconVisibility() {

        // 有内容时显示删除图标，否则不显示右边图标
        Drawable rightDrawable = !TextUtils.isEmpty(getText()) ? clearIconDrawable : null;

        //对应的 setCompoundDrawables(下标0，下标1，下标2，下标3)  对应左上右下
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], rightDrawable, drawables[3]);

    }

    /**
     * 文本改变后更新删除图标的显示状态，光标留在编辑处
     */
    @Override
    public void afterTextChanged(Editable s) {
        // 更新输入框中的Clear图标显示状态
        updateClearIconVisibility();


    }

    /**
     * 处理RightDrawable的点击事件，实现Clear功能。
     * event.getX() > getWidth() - getPaddingRight() - clearIconDrawable.getIntrinsicWidth()
     * 根据宽度判断出点击发生在图片的范围
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches inside the right padding are consumed and do nothing, so they neither clear the
        // text nor move the cursor.
        if (event.getX() > getWidth() - getPaddingRight()) {
            return true;
        }

        // 如果点击了DrawableRight指定的空间，则清空输入框中的内容
        Drawable drawableRight = getCompoundDrawables()[2];//获取右图标
        if (drawableRight != null) {
            // 只有在这里，点击了【右边】图标，才判断是否需要清空输入框文本。
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIconDrawable.getIntrinsicWidth());//判断点击到了删除图标
            if (touchable) {//如果在删除图标点击的，进行相关操作
                // Down and move events in the icon area are consumed too, but only the finger lift
                // clears the text.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Setting empty text triggers afterTextChanged, which hides the icon again.
                    this.setText("");
                }
                return true;
            }
        }
        // Returning false lets the EditText handle the touch normally, such as placing the cursor.
        return false;
    }

}
