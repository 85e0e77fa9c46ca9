/*
 * A screen where the user picks a country calling code and types a phone number for a call-out. It
 * stores both in preferences and hands them back to the hosting activity as a result. onCreateView
 * first sets the country. After a recreation it uses the saved instance state. Otherwise it tries
 * preferences, then the device's country, then checks the choice against the user profile's
 * call-in list. The country button opens a selector built from that same list, and its reply
 * arrives in onActivityResult. Save cleans the typed number, persists it with the country, sets
 * RESULT_OK and closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment.CountryCodeInfo;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.PTAppProtos.CountryCodePT;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.CountryCodeUtil;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.videomeetings.R;

public class SelectCallOutNumberFragment extends ZMDialogFragment implements OnClickListener{
	/**
	 * Each key is used twice: as the preference key and as the name of the result extra, for the
	 * phone number here and for the country on the next line.
	 */
	private static final String CALLME_PHONE_NUMBER = "callme.phone_number";
    private static final String CALLME_SELECT_COUNTRY = "callme.select_country";

    /**
     * Save button
     */
    private Button saveButton = null;
    
    private EditText phoneNumberEdit = null;
    
    private TextView countryCodeText;
    
    private View selectCountryCodeButton = null;
    
    @Nullable
    private CountryCodeInfo selectedCountryCode;
    
    /**
     * onActivityResult matches this code to recognise the country selector's reply.
     */
    private final static int REQUEST_SELECT_COUNTRY_CODE = 100;
    

	
    /**
     * Hosts this fragment inside SimpleActivity with an empty argument bundle. The result set on
     * save goes to that hosting activity.
     */
    public static void show(@NonNull ZMActivity activity) {
    	Bundle args = new Bundle();
        SimpleActivity.show(activity, SelectCallOutNumberFragment.class.getName(),
				args,
				1019, true, 1);
    }
    
    
	@Override
    public void onStart() {
		super.onStart();
    }
	

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
    		ViewGroup container, @Nullable Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.zm_fragment_select_call_out_number, container, false);
    	saveButton = view.findViewById(R.id.btnSave);
    	phoneNumberEdit = view.findViewById(R.id.edtNumber);
    	selectCountryCodeButton = view.findViewById(R.id.btnSelectCountryCode);
    	countryCodeText = view.findViewById(R.id.txtCountryCode);
    	saveButton.setOnClickListener(this);
    	selectCountryCodeButton.setOnClickListener(this);
    	View btnBack = view.findViewById(R.id.btnBack);
    	btnBack.setOnClickListener(this);
    	
    	// Leaving this block early still loads the saved phone number below
    	initCountryCode: {
    	if (savedInstanceState == null) {
    		FragmentActivity activity = getActivity();
    		if (activity == null) {
    			break initCountryCode;
    		}
    		// A stored country with an empty ISO code counts as none. In that case the device's
    		// ISO code supplies the calling code, and a Locale built from it supplies the
    		// country's display name.
    		selectedCountryCode = CountryCodeInfo.readFromPreference(CALLME_SELECT_COUNTRY);
    		if (selectedCountryCode == null || StringUtil.isEmptyOrNull(selectedCountryCode.isoCountryCode)) {
    			String cc = CountryCodeUtil.getIsoCountryCode(activity);
    			if (cc == null) {
    				break initCountryCode;
    			}
    			String calllingCode = CountryCodeUtil.getCallingCode(cc);
    			String countryName = new Locale("", cc.toLowerCase(Locale.US)).getDisplayCountry();
    			selectedCountryCode = new CountryCodeInfo(calllingCode, cc, countryName);
    		}
		    
    		// The chosen country is kept only if its ISO code, compared without case, appears in
    		// the profile's call-in list. Otherwise the list's first entry replaces it, with any
    		// leading plus stripped from its code, so "+44" becomes "44". A missing profile or an
    		// empty list leaves the earlier choice as it is.
    		PTUserProfile profi = PTApp.getInstance().getCurrentUserProfile();
		    if (profi == null) {
		    	break initCountryCode;
		    }
		    PTAppProtos.CountryCodelistProto list = profi.getCallinCountryCodes();
		    if (list == null) {
		    	break initCountryCode;
		    }
		    List<CountryCodePT> countryCodes = list.getCallinCountryCodesList();
		    if (ZMCollectionUtil.isEmpty(countryCodes)) {
		    	break initCountryCode;
		    }
		    boolean found = false;
		    for (CountryCodePT countryCodept : countryCodes) {
		    	if (selectedCountryCode.isoCountryCode.equalsIgnoreCase(countryCodept.getId())) {
		    		found = true;
		    	}
		    }
	    	if (!found) {
	    		CountryCodePT defaultCodeCodePT = countryCodes.get(0);
	    		String countryCode = defaultCodeCodePT.getCode();
	    		if (countryCode != null && countryCode.startsWith("+")) {
	    			countryCode = countryCode.substring(1);
	    		}
	    		selectedCountryCode = new CountryCodeInfo(countryCode, defaultCodeCodePT.getId(), defaultCodeCodePT.getName(),
	    				defaultCodeCodePT.getNumber(), defaultCodeCodePT.getDisplaynumber(), defaultCodeCodePT.getCalltype());
	    	}
    	} else {
    		// On recreation, the country written by onSaveInstanceState under this key is reused,
    		// and the preference and profile lookups are skipped.
    		selectedCountryCode = (CountryCodeInfo)savedInstanceState.get("mSelectedCountryCode");
    	}
    	}
    	String phoneNumber = PreferenceUtil.readStringValue(CALLME_PHONE_NUMBER, "");
    	if (!StringUtil.isEmptyOrNull(phoneNumber)) {
    		phoneNumberEdit.setText(phoneNumber);
    		// Moves the cursor to the end of the prefilled number.
    		phoneNumberEdit.setSelection(phoneNumberEdit.getText().length());
    	}
    	// This does nothing if no country could be determined.
    	updateCountryCodeText();
    	return view;
    }
	
	
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState){
    	super.onSaveInstanceState(outState);
    	// putSerializable requires CountryCodeInfo to be Serializable, and the cast in
    	// onCreateView reads the value back under the same key.
    	outState.putSerializable("mSelectedCountryCode", selectedCountryCode);
    }

    @Override
    public void onResume() {
		super.onResume();
		updateCountryCodeText();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply to this fragment's own request that carries data changes the selection.
		// A cancelled selector leaves the current country in place.
		if (requestCode == REQUEST_SELECT_COUNTRY_CODE && resultCode == Activity.RESULT_OK && data != null) {
			CountryCodeInfo countryInfo = (CountryCodeInfo)data.getSerializableExtra("countryCode");
			if (countryInfo != null) {
				selectedCountryCode = countryInfo;
				updateCountryCodeText();
			}
			
		}
	}


	@Override
	public void onClick(@NonNull View v) {
		int id = v.getId();
		
		if (id == R.id.btnSave) {
			Activity activity = getActivity();
			if (activity != null) {
	            KeyboardUtil.hideSoftKeyboard(getActivity(), getView());
			}
			if (selectedCountryCode != null) {
				selectedCountryCode.savePreference(CALLME_SELECT_COUNTRY);
			}
			String phoneNumberStr = phoneNumberEdit.getText().toString();
			StringBuilder phoneNumber = new StringBuilder();
			// Keeps digits, plus a '+' only if it comes before any kept digit, and stops at the
			// first comma or semicolon. All other characters are skipped. For example, "+1 (555)
			// 123-4567,89" becomes "+15551234567".
			for (int i = 0; i < phoneNumberStr.length(); i++) {
				char c = phoneNumberStr.charAt(i);
				if (c >= '0' && c <= '9') {
					phoneNumber.append(c);
				} else if (c == '+' && phoneNumber.length() == 0){
					phoneNumber.append(c);
				} else if (c == ',' || c == ';') {
					break;
				}
			}
			
			String strNum = phoneNumber.toString();
			PreferenceUtil.saveStringValue(CALLME_PHONE_NUMBER, strNum);
			// The number is saved to preferences even without an activity, but the result is set
			// and the screen dismissed only while the fragment is attached.
			if (activity != null) {
				Intent retData = new Intent();
				// The result extras use the same key strings as the preferences. The country extra
				// may be null if none was chosen.
				retData.putExtra(CALLME_SELECT_COUNTRY, selectedCountryCode);

				retData.putExtra(CALLME_PHONE_NUMBER, strNum);
				activity.setResult(Activity.RESULT_OK, retData);

				dismiss();
			}
		} else if (id == R.id.btnBack) {
			dismiss();
		} else if (id == R.id.btnSelectCountryCode) {
			openCountryCodeSelector();
		}
	}
	
	/**
	 * Shows the country's display name followed by its calling code, for example a name then
	 * "(+44)". This is why stored codes carry no leading plus.
	 */
	private void updateCountryCodeText() {
		if (selectedCountryCode == null) {
			return;
		}
		String cc = CommonUiUtils.getCountryDisplayName(selectedCountryCode.isoCountryCode);
		countryCodeText.setText(cc + "(+" + selectedCountryCode.countryCode + ")");
	}


	/**
	 * Returns without opening anything if there is no profile or its call-in list is missing or
	 * empty.
	 */
	private void openCountryCodeSelector() {
	    PTUserProfile profi = PTApp.getInstance().getCurrentUserProfile();
	    if (profi == null) {
	    	return;
	    }
	    PTAppProtos.CountryCodelistProto list = profi.getCallinCountryCodes();
	    if (list == null) {
	    	return;
	    }
	    List<CountryCodePT> countryCodes = list.getCallinCountryCodesList();
	    if (ZMCollectionUtil.isEmpty(countryCodes)) {
	    	return;
	    }
	    ArrayList<CountryCodeInfo> ccList = new ArrayList<CountryCodeInfo>();
	    for (CountryCodePT countryCodept : countryCodes) {
	    	String countryCode = countryCodept.getCode();
	    	// The plus is stripped here as well, because the label adds its own "(+".
	    	if (countryCode.startsWith("+")) {
	    		countryCode = countryCode.substring(1);
	    	}
	    	CountryCodeInfo countryCodeInfo = new CountryCodeInfo(countryCode, countryCodept.getId(), countryCodept.getName(), countryCodept.getNumber(), countryCodept.getDisplaynumber(), countryCodept.getCalltype());
	    	ccList.add(countryCodeInfo);
	    }			
		// The user's pick returns through onActivityResult with REQUEST_SELECT_COUNTRY_CODE.
		SelectCountryCodeFragment.show(this, ccList, false, REQUEST_SELECT_COUNTRY_CODE);
	}


	@Override
	public void dismiss() {
        // Shared by Back and by Save. It hides the keyboard before finishFragment closes the
        // screen.
        KeyboardUtil.hideSoftKeyboard(getActivity(), getView());
		finishFragment(0);
	}
	
}
