/*
 * Base for chat fragments. Once the host activity is created, it fetches the input method manager
 * and the title bar, then calls initView and then setUpView. Subclass hooks therefore run after
 * both fields are set, though titleBar is null when the view is null or has no title_bar.
 */
package com.elsavia.personalmodule.thirdparty.hx.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

public abstract class HXBaseFragment extends Fragment{
	
	protected InputMethodManager inputMethodManager;
    protected TitleBar titleBar;

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(getView() != null){
            titleBar = getView().findViewById(R.id.title_bar);
		}
		initView();
		setUpView();
	}
	
	/**
	 * 初始化view
	 */
	protected abstract void initView();
	
	/**
	 * 设置属性，监听
	 */
    protected abstract void setUpView();
}
