/*
 * Lets the user pick one of three region modes (no limit, allow listed countries, or deny listed
 * countries) and edit the country list that goes with the allow or deny mode. The starting state
 * comes from an ApproveOrBlockRegionsOptionParcelItem, taken from the arguments or from saved
 * state, and onCreateView turns it into the type rows and the country rows. Clicking a type row
 * changes selectedType and swaps which country list is shown. Edits made in
 * SelectDialInCountryFragment come back through onActivityResult. The back button writes the mode
 * and list into the parcel item and hands it to the host activity as its result.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ApproveOrBlockRegionsOptionActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.ptapp.CustomDCInfo;
import com.belrozo.videobox.utils.CommonUiUtils;
import com.belrozo.videobox.utils.meeting.MeetingTemplateUtil;
import com.belrozo.videobox.view.adapter.RegionTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZmStatusBarUtil;
import us.zoom.videomeetings.R;

/**
 * selectedType and the three country lists are the shared state here; the type row at index i
 * always stands for selectedType i - 1.
 */
public class ApproveOrBlockRegionsFragment extends ZMDialogFragment implements View.OnClickListener, 
        RegionTypeAdapter.OnItemClickListener {
    private static final String ARG_REGIONS_ITEM = "ARG_REGIONS_ITEM";

    @Nullable
    private RecyclerView typeList;
    @Nullable
    private RegionTypeAdapter typeAdapter;
    @NonNull
    private List<CustomDCInfo> typeOptions;
    private int selectedType = -1; // -1: not limit ; 0: allow; 1:block
    @Nullable
    private View countryPanel;
    @Nullable
    private RecyclerView countryList;
    @Nullable
    private RegionAdapter countryAdapter;
    @Nullable
    private View editCountryView;
    /**
     * allowedCountries and deniedCountries keep each mode's list while the other mode is shown;
     * they can be the same list object as selectedCountries, so in-place edits to one show in the
     * others.
     */
    @NonNull
    private List<String> allowedCountries = new ArrayList<>();
    @NonNull
    private List<String> deniedCountries = new ArrayList<>();
    @NonNull
    private List<String> selectedCountries = new ArrayList<>();

    /**
     * Created empty in the constructor, then replaced in onCreateView by the argument or saved
     * copy, either of which may be null.
     */
    @Nullable
    private ApproveOrBlockRegionsOptionParcelItem parcelItem;

    public ApproveOrBlockRegionsFragment() {
        parcelItem = new ApproveOrBlockRegionsOptionParcelItem();
        typeOptions = new ArrayList<>();
    }

    /**
     * Adds the fragment on top of the activity's content view, tagged with the class name, with
     * the item carried in the arguments bundle.
     */
    public static void show(@NonNull ZMActivity activity, @NonNull ApproveOrBlockRegionsOptionParcelItem parcelItem) {
        ApproveOrBlockRegionsFragment fragment = new ApproveOrBlockRegionsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REGIONS_ITEM, parcelItem);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment,
                        ApproveOrBlockRegionsFragment.class.getName())
                .commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // The second argument is always true here, because this branch only runs on phones, which
        // get a white status bar.
        if (!CommonUiUtils.isTablet()) {
            ZmStatusBarUtil.setStatusBarColor(activity, !CommonUiUtils.isTablet(),
                    us.zoom.androidlib.R.color.zm_white);
        }

        View root = inflater.inflate(R.layout.zm_fragment_approve_block, container, false);

        typeList = root.findViewById(R.id.lvSelectType);
        countryPanel = root.findViewById(R.id.llSelectCountryPanel);
        countryList = root.findViewById(R.id.rvSelectCountry);
        editCountryView = root.findViewById(R.id.txtEditCountry);

        View btnBack = root.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // The edit link and the type row clicks are only wired up when the meeting template is not
        // locked, so a locked template shows the settings without letting them change.
        if (editCountryView != null) {
            if (!MeetingTemplateUtil.isTemplateLocked()) {
                editCountryView.setOnClickListener(this);
            }
        }

        Bundle args = getArguments();
        if (args != null) {
            parcelItem = args.getParcelable(ARG_REGIONS_ITEM);
        }

        // Saved state is read after the arguments so that a recreated fragment resumes with the
        // user's unsaved changes instead of the item it was first given.
        if (savedInstanceState != null) {
            parcelItem = savedInstanceState.getParcelable(ARG_REGIONS_ITEM);
        }

        if (parcelItem != null) {
            selectedType = parcelItem.getmSelectedType();
        }

        // Rows are added in the order -1, 0, 1 so that each row's index is selectedType + 1;
        // onItemClick depends on this order.
        if (typeList != null) {
            CustomDCInfo customDCInfo;

            customDCInfo = new CustomDCInfo("", getString(R.string.zm_lbl_repeat_never_in_list));
            customDCInfo.setSelect(selectedType == -1);
            typeOptions.add(customDCInfo);

            customDCInfo = new CustomDCInfo("", getString(R.string.zm_lbl_allow_country_188709));
            customDCInfo.setSelect(selectedType == 0);
            typeOptions.add(customDCInfo);

            customDCInfo = new CustomDCInfo("", getString(R.string.zm_lbl_deny_country_188709));
            customDCInfo.setSelect(selectedType == 1);
            typeOptions.add(customDCInfo);

            typeList.setLayoutManager(new LinearLayoutManager(activity));
            boolean isTalkBackEnabled = AccessibilityUtil.isAccessibilityEnabled(activity);
            typeAdapter = new RegionTypeAdapter(isTalkBackEnabled);
            if (typeOptions.size() > 0) {
                typeAdapter.setItems(typeOptions);
            }
            // With accessibility on, the item animator is removed and stable ids are requested
            // before setAdapter, since setHasStableIds may not be called once the adapter has
            // observers.
            if (isTalkBackEnabled) {
                typeList.setItemAnimator(null);
                typeAdapter.setHasStableIds(true);
            }
            typeList.setAdapter(typeAdapter);
            if (!MeetingTemplateUtil.isTemplateLocked()) {
                typeAdapter.setOnItemClickListener(this);
            }
        }
        activity = getActivity();
        if (activity == null || countryPanel == null) return root;

        // Without a country list view or an item, the type rows still work but no country state is
        // built.
        if (countryList == null || parcelItem == null) return root;

        countryList.setLayoutManager(new LinearLayoutManager(activity));
        List<String> countries = parcelItem.getmSelectedCountries();
        // defaultCountries is a one-element list holding the item's default region and seeds any
        // mode that has no list yet. Example: type 0 with saved [A, B] gives allowed [A, B] and
        // denied [default]; with no saved countries, both modes start from [default].
        List<String> defaultCountries = new ArrayList<>();
        defaultCountries.add(parcelItem.getmDefaultRegions());
        if (countries == null || countries.size() == 0) {
            selectedCountries = defaultCountries;
        } else {
            selectedCountries = countries;
        }
        if (selectedType == 0) {
            allowedCountries = selectedCountries;
            deniedCountries = defaultCountries;
        } else if (selectedType == 1) {
            deniedCountries = selectedCountries;
            allowedCountries = defaultCountries;
        } else {
            // With no limit, both mode lists start as the same list object as selectedCountries.
            allowedCountries = (deniedCountries = selectedCountries);
        }
        countryAdapter = new RegionAdapter(activity, selectedCountries);
        countryList.setAdapter(countryAdapter);

        // The country panel is only shown for allow or deny.
        if (selectedType == -1) {
            countryPanel.setVisibility(View.GONE);
        } else {
            countryPanel.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The country list is only written for allow or deny, so choosing no limit keeps whatever
        // list the item already had; the item is put into the bundle even when it is null.
        if (parcelItem != null) {
            parcelItem.setmSelectedType(selectedType);
            if (selectedType != -1) {
                parcelItem.setmSelectedCountries(selectedCountries);
            }
        }
        outState.putParcelable(ARG_REGIONS_ITEM, parcelItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picker result for request code 1. Removed countries are dropped first, then
        // added ones are appended if absent, all in place on the selectedCountries list. Example:
        // [A, B] with minus [B] and add [B, C] becomes [A], then [A, B, C].
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> countries = data.getStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES");
            List<String> minusCountries = data.getStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES");
            List<String> currentCountries = selectedCountries;
            if (minusCountries != null && !minusCountries.isEmpty()) {
                for (String country : minusCountries) {
                    currentCountries.remove(country);
                }
            }
            if (countries != null && !countries.isEmpty()) {
                for (String country : countries) {
                    if (!currentCountries.contains(country)) {
                        currentCountries.add(country);
                    }
                }
            }
            selectedCountries = currentCountries;
            // Any type other than allow, including -1, stores the result as the deny list.
            if (selectedType == 0) {
                allowedCountries = selectedCountries;
            } else {
                deniedCountries = selectedCountries;
            }
            if (countryAdapter != null) {
                countryAdapter.setItems(selectedCountries);
            }
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnBack) {
            FragmentActivity activity = getActivity();
            // The result is only delivered when the host is ApproveOrBlockRegionsOptionActivity;
            // under any other host the back button does nothing.
            if (activity instanceof ApproveOrBlockRegionsOptionActivity) {
                if (parcelItem != null) {
                    parcelItem.setmSelectedType(selectedType);
                    if (selectedType != -1) {
                        parcelItem.setmSelectedCountries(selectedCountries);
                    }
                }
                ApproveOrBlockRegionsOptionActivity optionActivity = (ApproveOrBlockRegionsOptionActivity) activity;
                Intent intent = new Intent();
                intent.putExtra("RESULT_SELECT_REGIONS_ITEM", parcelItem);
                optionActivity.setResult(Activity.RESULT_OK, intent);
                optionActivity.finish();
            }
        } else if (id == R.id.txtEditCountry) {
            // The picker gets every known country, each flagged by whether it is in the current
            // list, plus the current list itself.
            SelectDialInCountryFragment.show(ApproveOrBlockRegionsFragment.this, buildCountryItems(selectedCountries),
                    selectedCountries);
        }
    }

    /**
     * Returns null when there is no item and an empty list when the item has no countries.
     * Otherwise it returns one entry per known country, in the item's order, marked selected if
     * the current list contains it.
     */
    @Nullable
    private ArrayList<SelectDialInCountryFragment.SelectDialInCountryItem> buildCountryItems(@NonNull List<String> selectedCountries) {
        if (parcelItem == null) {
            return null;
        }
        ArrayList<SelectDialInCountryFragment.SelectDialInCountryItem> countryItems = new ArrayList<>();

        List<String> allCountries = parcelItem.getmAllCountries();
        if (allCountries == null || allCountries.isEmpty()) {
            return countryItems;
        }

        for (String allCountry : allCountries) {
            countryItems.add(new SelectDialInCountryFragment.SelectDialInCountryItem(allCountry,
                    selectedCountries.contains(allCountry)));
        }
        return countryItems;
    }

    @Override
    public final void onItemClick(View itemView, int position) {
        // Positions past the row count are ignored, and clicking the row that is already selected
        // changes nothing.
        if (position > typeOptions.size()) {
            return;
        }
        if (position != selectedType + 1) {
            for (int i = 0; i < typeOptions.size(); ++i) {
                if (i == position) {
                    typeOptions.get(i).setSelect(true);
                    continue;
                }
                typeOptions.get(i).setSelect(false);
            }
            // Maps the row back to its mode; for example, row 2 becomes selectedType 1 (deny).
            selectedType = position - 1;
            if (typeAdapter != null) {
                typeAdapter.setItems(typeOptions);
            }
            CustomDCInfo info = typeOptions.get(position);
            Context context = getContext();
            // For screen readers, the clicked row's description becomes the option name followed
            // by its selected or unselected label.
            if (itemView != null && AccessibilityUtil.isAccessibilityEnabled(context)) {
                String accessibilityDescription;
                if (!info.isSelect()) {
                    accessibilityDescription = context.getString(R.string.zm_accessibility_icon_item_unselected_151495);
                } else {
                    accessibilityDescription = context.getString(R.string.zm_accessibility_icon_item_selected_19247);
                }
                AccessibilityUtil.setContentDescription(itemView, info.getName() + accessibilityDescription);
            }

            if (countryPanel != null) {
                // Choosing no limit hides the panel and leaves selectedCountries as it was;
                // choosing allow or deny shows the list kept for that mode.
                if (selectedType == -1) {
                    countryPanel.setVisibility(View.GONE);
                    return;
                }
                if (countryList == null) return;
                countryPanel.setVisibility(View.VISIBLE);
                if (selectedType == 0) {
                    selectedCountries = allowedCountries;
                } else if (selectedType == 1) {
                    selectedCountries = deniedCountries;
                }
                if (countryAdapter != null) {
                    countryAdapter.setItems(selectedCountries);
                }
            }
        }
    }

    /**
     * Shows a list of region codes by their display names; no row is ever marked as selected.
     */
    public static final class RegionAdapter extends RecyclerView.Adapter {
        private List<String> items;
        private Context mContext;

        public RegionAdapter(@NonNull Context context, @NonNull List<String> items) {
            this.mContext = context;
            this.items = items;
        }

        public final void setItems(@NonNull List<String> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty.
            return this.items == null ? 0 : this.items.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new RegionViewHolder(inflater.inflate(R.layout.zm_item_data_region, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RegionAdapter.RegionViewHolder regionVH = (RegionAdapter.RegionViewHolder) holder;
            // The check icon is always hidden, since this list has no selection.
            regionVH.selectedIcon.setVisibility(View.GONE);
            final String region = this.items.get(position);
            // Empty or null codes leave the title text as it was.
            if (!StringUtil.isEmptyOrNull(region)) {
                regionVH.titleView.setText(CommonUiUtils.getRegionName(region));
            }
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        public final class RegionViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView selectedIcon;

            public RegionViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtTitle);
                selectedIcon = itemView.findViewById(R.id.imgSelected);
            }
        }
    }
}
