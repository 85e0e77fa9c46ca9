/*
 * EditText with preset input-filter combinations for password and text fields. Each method
 * replaces the whole filter array through setFilters, so the last call wins and earlier limits,
 * including length caps, are dropped.
 */
package com.elsavia.ztapp.unified.common.view.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.elsavia.basemodule.customedittext.BlankInputFilter;
import com.elsavia.basemodule.customedittext.EmojiInputFilter;
import com.elsavia.basemodule.customedittext.FileNameInputFilter;
import com.elsavia.basemodule.customedittext.SymbolInputFilter;

import inputfilter.AlphaNumFilter;

@SuppressLint("AppCompatCustomView")
public class ResetPwCustomEditText extends EditText {

    /**
     * Set through setLength; the filter presets below take their own limit arguments instead.
     */
    public int maxLength = Integer.MAX_VALUE;
    //限制所有特殊字符
    public void setSpecialCharacterFilters(InputFilter[] inputFilters) {
        setFilters(inputFilters);
    }

    //限制所有特殊字符, 而且限制130个字符
    public void applyFilters130Chars() {
        // Filters run in array order, each on the previous filter's output; the length filter
        // keeps at most 130 characters, so pasted text is cut to fit.
        setFilters(new InputFilter[] { new BlankInputFilter(),new EmojiInputFilter(), new InputFilter.LengthFilter(130)});
    }

    public void applyFilters16Chars() {
        setFilters(new InputFilter[] { new BlankInputFilter(),new EmojiInputFilter(), new InputFilter.LengthFilter(16)});
    }

    //限制字符大小可变小的
    public void setMaxFilters(int maxLength) {
        // Leaves out the BlankInputFilter that the fixed-length presets add, keeping only emoji
        // filtering and the given cap.
        setFilters(new InputFilter[] {
                new EmojiInputFilter(),
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setEmptyFilters(int maxLength) {
        setFilters(new InputFilter[] {
                new EmojiInputFilter(),
                new InputFilter.LengthFilter(maxLength), new SymbolInputFilter()

        });
    }

    /**
     * Same shape as the 16-character preset, but AlphaNumFilter takes the place of
     * BlankInputFilter and the cap is 20.
     */
    public void applyFilters20Chars() {
        setFilters(new InputFilter[] {
                new AlphaNumFilter(), new EmojiInputFilter(), new InputFilter.LengthFilter(20)
        });
    }

    public void applyBasicAndSpecialFilters() {
        setFilters(new InputFilter[] { new EmojiInputFilter(), new SymbolInputFilter() });
    }

    public void applyBasicFilters() {
        setFilters(new InputFilter[] { new EmojiInputFilter() });
    }

    public void setNameFilters(int maxLength) {
        setFilters(new InputFilter[] { new FileNameInputFilter(), new EmojiInputFilter(), new InputFilter.LengthFilter(maxLength) });
    }

    public void setLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public ResetPwCustomEditText(Context context) {
        super(context);
    }

    public ResetPwCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResetPwCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
