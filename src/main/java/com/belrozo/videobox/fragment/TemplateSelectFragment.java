/*
 * Lets the user choose one meeting template from the current user's list and returns the choice to
 * a TemplateOptionActivity when back is pressed. The first selection comes from the fragment
 * arguments, and saved instance state replaces it after recreation. loadTemplates then marks the
 * matching template selected, or falls back to the first one. selectedTemplate is shared state:
 * item clicks update it, while the description link, the description's visibility, state saving
 * and the back result all read it. With spoken feedback on, the list gets stable ids and no item
 * animator, and the description text also responds to a plain click.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.TemplateOptionActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.utils.meeting.MeetingTemplateUtil;
import com.belrozo.videobox.view.adapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMHtmlUtil;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.androidlib.utils.BrowserUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public class TemplateSelectFragment extends ZMDialogFragment implements View.OnClickListener, TemplateAdapter.OnItemClickListener {
    /**
     * One key serves three uses: the argument bundle, the saved instance state and the extra in
     * the result intent.
     */
    @NonNull
    private static final String ARG_SELECT_TEMPLATE_ITEM = "ARG_SELECT_TEMPLATE_ITEM";

    @Nullable
    private TextView titleView;
    @Nullable
    private TextView descriptionView;
    @Nullable
    private TemplateAdapter templateAdapter;
    @Nullable
    private TemplateItem selectedTemplate;
    /**
     * Starts empty so it can be read before loadTemplates replaces it with the user's templates.
     */
    @NonNull
    private List<TemplateItem> templates = new ArrayList();

    /**
     * Adds the fragment over android.R.id.content with a normal transaction rather than showing it
     * as a dialog. A null templateItem is stored as-is.
     */
    public static void show(@NonNull ZMActivity activity, @Nullable TemplateItem templateItem) {
        TemplateSelectFragment templateSelectFragment = new TemplateSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SELECT_TEMPLATE_ITEM, templateItem);
        templateSelectFragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, templateSelectFragment, TemplateSelectFragment.class.getName()).commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        return layoutInflater.inflate(R.layout.zm_data_regions_option, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TemplateItem templateItem;
        Bundle arguments = getArguments();
        // The argument is used only when the bundle exists and holds a non-null item.
        if (!(arguments == null || (templateItem = arguments.getParcelable(ARG_SELECT_TEMPLATE_ITEM)) == null)) {
            this.selectedTemplate = templateItem;
        }
        // After recreation, saved state wins over the arguments, even when the saved value is
        // null.
        if (savedInstanceState != null) {
            this.selectedTemplate = savedInstanceState.getParcelable(ARG_SELECT_TEMPLATE_ITEM);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        this.descriptionView = view.findViewById(R.id.txtTemplateDesp);
        this.titleView = view.findViewById(R.id.txtTitle);
        this.titleView.setText(R.string.zm_lbl_select_template_title_220898);
        ((ImageButton) view.findViewById(R.id.btnBack)).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same spoken-feedback flag goes to the adapter, and it also turns off the item
        // animator and turns on stable ids.
        boolean isEnabled = AccessibilityUtil.isSpokenFeedbackEnabled(getContext());
        this.templateAdapter = new TemplateAdapter(isEnabled);
        if (isEnabled) {
            recyclerView.setItemAnimator(null);
            this.templateAdapter.setHasStableIds(true);
        }
        recyclerView.setAdapter(this.templateAdapter);
        this.templateAdapter.setOnItemClickListener(this);
        // Runs after the adapter exists so setTemplates reaches it. It may replace
        // selectedTemplate before updateDescriptionVisibility runs at the end.
        loadTemplates();
        if (this.descriptionView != null) {
            String string = getString(R.string.zm_lbl_template_details_220898);
            this.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            // The URL of the clicked span is ignored. The link is built from the selected template
            // id and the current user id, and when the user id is empty openURL receives null.
            this.descriptionView.setText(ZMHtmlUtil.fromHtml(getContext(), string, new ZMHtmlUtil.OnURLSpanClickListener() {
                @Override // us.zoom.androidlib.util.ZMHtmlUtil.OnURLSpanClickListener
                public final void onClick(View view, String url, String text) {
                    if (TemplateSelectFragment.this.selectedTemplate != null && !StringUtil.isEmptyOrNull(TemplateSelectFragment.this.selectedTemplate.getTemplateId())) {
                        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
                        if (currentUserProfile != null) {
                            String templateId = TemplateSelectFragment.this.selectedTemplate.getTemplateId();
                            String userID = currentUserProfile.getUserID();
                            url = StringUtil.isEmptyOrNull(userID) ? null : currentUserProfile.getMeetingTemplateLink(templateId, userID);
                            Context context = TemplateSelectFragment.this.getContext();
                            if (context != null) {
                                BrowserUtil.openURL(context, url);
                            }
                        }
                    }
                }
            }));
            // With spoken feedback on, a click on the whole description view runs the same link
            // logic as the span handler.
            if (AccessibilityUtil.isSpokenFeedbackEnabled(getContext())) {
                this.descriptionView.setOnClickListener(new View.OnClickListener() {

                    public final void onClick(View view) {
                        if (TemplateSelectFragment.this.selectedTemplate != null && !StringUtil.isEmptyOrNull(TemplateSelectFragment.this.selectedTemplate.getTemplateId())) {
                            PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
                            String url = null;
                            if (currentUserProfile != null) {
                                String templateId = TemplateSelectFragment.this.selectedTemplate.getTemplateId();
                                String userID = currentUserProfile.getUserID();
                                if (!StringUtil.isEmptyOrNull(userID)) {
                                    url = currentUserProfile.getMeetingTemplateLink(templateId, userID);
                                }
                                Context context = TemplateSelectFragment.this.getContext();
                                if (context != null) {
                                    BrowserUtil.openURL(context, url);
                                }
                            }
                        }
                    }
                });
            }
        }
        updateDescriptionVisibility();
    }

    /**
     * The description shows only when a template is selected and its type is not 0.
     */
    private void updateDescriptionVisibility() {
        TextView textView = this.descriptionView;
        if (textView != null) {
            TemplateItem templateItem = this.selectedTemplate;
            if (templateItem == null || templateItem.getTemplateType() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without a user profile, the template list and the adapter stay as they were.
     */
    private void loadTemplates() {
        PTUserProfile currentUserProfile = PTApp.getInstance().getCurrentUserProfile();
        if (currentUserProfile != null) {
            this.templates = MeetingTemplateUtil.getTemplates(currentUserProfile);
            TemplateItem templateItem = this.selectedTemplate;
            boolean found = false;
            // Scans for the first template whose id equals the selected one and marks it. Null
            // entries are skipped.
            if (!(templateItem == null || StringUtil.isEmptyOrNull(templateItem.getTemplateId()))) {
                Iterator<TemplateItem> it = this.templates.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    TemplateItem next = it.next();
                    if (next != null && this.selectedTemplate.getTemplateId().equals(next.getTemplateId())) {
                        next.setSelect(true);
                        found = true;
                        break;
                    }
                }
            }
            // Falls back to the first template when nothing matched or no selection existed.
            // Example: the selected id is "b" and the list is [a, c], so a is marked and becomes
            // selectedTemplate. With an empty list, the selection is left as it was.
            if (!found && this.templates.size() > 0) {
                this.templates.get(0).setSelect(true);
                this.selectedTemplate = this.templates.get(0);
            }
            TemplateAdapter adapter = this.templateAdapter;
            if (adapter != null) {
                adapter.setTemplates(this.templates);
            }
        }
    }

    /**
     * Saves the current choice under the same key that onViewCreated reads back.
     */
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable(ARG_SELECT_TEMPLATE_ITEM, this.selectedTemplate);
    }

    /**
     * Only a TemplateOptionActivity host gets a result: RESULT_OK with the current selection,
     * which may be null. Any other host ignores the back button.
     */
    public void onClick(@NonNull View view) {
        if (view.getId() == R.id.btnBack) {
            FragmentActivity activity = getActivity();
            if (activity instanceof TemplateOptionActivity) {
                TemplateOptionActivity templateOptionActivity = (TemplateOptionActivity) activity;
                TemplateItem templateItem = this.selectedTemplate;
                Intent intent = new Intent();
                intent.putExtra(ARG_SELECT_TEMPLATE_ITEM, templateItem);
                templateOptionActivity.setResult(Activity.RESULT_OK, intent);
                templateOptionActivity.finish();
            }
        }
    }

    /**
     * Position i indexes templates directly, so the adapter's order must match this list.
     */
    @Override // com.belrozo.videobox.view.adapter.TemplateAdapter.OnItemClickListener
    public final void onItemClick(View view, int i) {
        TemplateItem templateItem = this.templates.get(i);
        if (templateItem != null) {
            if (!templateItem.isSelect()) {
                templateItem.setSelect(true);
            }
            // Clears the flag on every other template whose id differs, so only the clicked id
            // stays marked.
            for (TemplateItem other : this.templates) {
                if (!other.getTemplateId().equals(templateItem.getTemplateId())) {
                    other.setSelect(false);
                }
            }
            this.selectedTemplate = templateItem;
            TemplateAdapter adapter = this.templateAdapter;
            if (adapter != null) {
                // Passes the same list again so the adapter redraws the changed selection flags.
                adapter.setTemplates(this.templates);
            }
            Context context = getContext();
            if (view != null && AccessibilityUtil.isSpokenFeedbackEnabled(context)) {
                // Announces the template name followed by a selected or unselected phrase.
                AccessibilityUtil.announceForAccessibility(view, templateItem.getTemplateName() + context.getString(templateItem.isSelect() ? R.string.zm_accessibility_icon_item_selected_19247 : R.string.zm_accessibility_icon_item_unselected_151495));
            }
            updateDescriptionVisibility();
        }
    }
}
