/*
 * Shows a plain list of countries passed in by the opener and returns the tapped one as a
 * CountryCodeInfo. show serializes the list and the show-code flag into arguments for
 * SimpleActivity. onCreateView reads them back, keeps the list in countryCodes and builds one text
 * row per entry in the same order, so a row position indexes the list directly. CountryCodeInfo
 * can also persist itself to preferences as Gson JSON.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.PreferenceUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Page listing the given countries; the one tapped goes back to the opener as the result extra
 * "countryCode".
 */
public class SelectCountryCodeFragment extends ZMDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_LIST = "countryCodes";
    private static final String ARG_SHOW_CODE = "showCallingCode";

    /** A country with its calling code (without '+') and, for call-in lists, its number. */
    public static class CountryCodeInfo implements Serializable {
        public String countryCode;
        public String isoCountryCode;
        public String countryName;
        public String number;
        public String displayNumber;
        public int callType;

        public CountryCodeInfo(String countryCode, String isoCountryCode, String countryName) {
            // Entries built this way have no number or display number and a callType of 0.
            this(countryCode, isoCountryCode, countryName, null, null, 0);
        }

        public CountryCodeInfo(String countryCode, String isoCountryCode, String countryName, String number,
                               String displayNumber, int callType) {
            this.countryCode = countryCode;
            this.isoCountryCode = isoCountryCode;
            this.countryName = countryName;
            this.number = number;
            this.displayNumber = displayNumber;
            this.callType = callType;
        }

        @Nullable
        public static CountryCodeInfo readFromPreference(String key) {
            String json = PreferenceUtil.readStringValue(key, null);
            // An absent key gives null; a present value is parsed back from the JSON that
            // savePreference wrote.
            return json == null ? null : new Gson().fromJson(json, CountryCodeInfo.class);
        }

        public void savePreference(String key) {
            // Writes every field as JSON under key, replacing any earlier value.
            PreferenceUtil.saveStringValue(key, new Gson().toJson(this));
        }
    }

    /**
     * The ListView rows follow this list's order, which onItemClick relies on to map a position to
     * an entry.
     */
    private ArrayList<CountryCodeInfo> countryCodes;

    /** Rows show "Name (+code)" when showCallingCode is set, else the name only. */
    public static void show(@NonNull Fragment host, ArrayList<CountryCodeInfo> countryCodes, boolean showCallingCode,
                            int requestCode) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST, countryCodes);
        args.putBoolean(ARG_SHOW_CODE, showCallingCode);
        SimpleActivity.show(host, SelectCountryCodeFragment.class.getName(), args, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        countryCodes = (ArrayList<CountryCodeInfo>) args.getSerializable(ARG_LIST);
        ArrayList<String> rows = new ArrayList<>();
        for (CountryCodeInfo info : countryCodes) {
            // For example, name "France" with code "33" gives "France (+33)" when the flag is set,
            // else just "France".
            rows.add(args.getBoolean(ARG_SHOW_CODE) ? info.countryName + " (+" + info.countryCode + ")" : info.countryName);
        }
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The whole CountryCodeInfo goes back, serialized into the intent, not only its code
            // string.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("countryCode", countryCodes.get(position)));
        }
        // finishFragment is called whether or not a result could be set.
        finishFragment(0);
    }
}
