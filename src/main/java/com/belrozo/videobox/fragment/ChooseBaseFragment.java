/*
 * Provides the shared shell for participant-choosing screens: onCreateView inflates one layout and
 * caches its title, list, header, footer and button views, and subclasses then fill it through the
 * protected setters. The adapter is held both here and in the ListView. Item lookup, refresh and
 * the chosen-user check all go through the held adapter, and only a ChooseUserAdapter gets refresh
 * and selection behaviour. Back goes through onClick to either confirmRemove or dismiss, and
 * dismiss closes the dialog or finishes the host activity depending on how the fragment is shown.
 * The view setters do nothing until onCreateView has run, because each checks its view for null.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.view.ChooseUserAdapter;

import java.util.Set;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Base page of the in-meeting "choose participants" screens: a title, a list, optional header and
 * footer, and a Next button. Back with a selection asks before leaving (confirmRemove).
 */
public abstract class ChooseBaseFragment extends ZMDialogFragment implements View.OnClickListener {
    /**
     * Views cached by onCreateView; they stay null before it runs, which is why every setter
     * checks them first.
     */
    @Nullable
    private TextView titleView;
    @Nullable
    private Button nextButton;
    @Nullable
    private ListView listView;
    @Nullable
    private FrameLayout headerPanel;
    @Nullable
    private FrameLayout footerPanel;
    /**
     * Kept apart from the ListView's adapter so getItemAt, getItemCount, refreshList and
     * getChosenUsers can reach it without going through the list view.
     */
    @Nullable
    private BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_choose_participant, container, false);
        titleView = view.findViewById(R.id.txtTitle);
        nextButton = view.findViewById(R.id.btnNext);
        listView = view.findViewById(R.id.listView);
        headerPanel = view.findViewById(R.id.panelHeader);
        footerPanel = view.findViewById(R.id.panelFooter);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The Next button starts hidden and only a subclass calling setNextButtonText reveals it.
        nextButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so a ChooseUserAdapter reloads its participants whenever the page
        // comes back to the front.
        refreshList();
    }

    protected void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    protected void setNextButtonText(int resId) {
        if (nextButton != null) {
            nextButton.setText(resId);
            // Giving the button a label is what makes the button hidden in onCreateView visible.
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    protected void setNextButtonEnabled(boolean enabled) {
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    protected void setHeaderLayout(int layoutId) {
        if (headerPanel != null) {
            // Clearing first means a second call replaces the old header instead of stacking under
            // it; attachToRoot true adds the inflated view to the panel directly.
            headerPanel.removeAllViews();
            LayoutInflater.from(getContext()).inflate(layoutId, headerPanel, true);
        }
    }

    protected void setFooterLayout(int layoutId) {
        if (footerPanel != null) {
            // Same replace-then-inflate order as the header, so calling again swaps the footer
            // content.
            footerPanel.removeAllViews();
            LayoutInflater.from(getContext()).inflate(layoutId, footerPanel, true);
        }
    }

    protected void setAdapter(@Nullable BaseAdapter adapter) {
        // The adapter is stored even before the list exists, so lookups work, but it reaches the
        // ListView only if onCreateView has already run.
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            // long lists get the fast scroller
            listView.setFastScrollEnabled(!hasFewItems());
        }
    }

    protected void setAdapterListener(@Nullable AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    @Nullable
    protected Object getItemAt(int position) {
        // Out-of-range positions give null instead of throwing; with 3 items, position 3 or -1
        // returns null, and so does any position when no adapter is set.
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }

    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Reloads the participants; an adapter of the choose screens keeps the chosen ones checked.
     */
    protected void refreshList() {
        if (adapter instanceof ChooseUserAdapter) {
            ((ChooseUserAdapter<?>) adapter).refresh();
        }
    }

    @Nullable
    private Set<Long> getChosenUsers() {
        // Null means there is no selection to protect, and onClick then dismisses without asking.
        return adapter instanceof ChooseUserAdapter ? ((ChooseUserAdapter<?>) adapter).getChosenUsers() : null;
    }

    /**
     * Whether the list is short enough to show without a fast scroller.
     */
    protected abstract boolean hasFewItems();

    /**
     * Empty by default; subclasses that show the Next button override it.
     */
    protected void onNextClicked() {
    }

    /**
     * Leaving with a selection: ask before the selection is dropped.
     */
    protected void confirmRemove() {
        // Only OK dismisses; Cancel leaves the page and its selection untouched.
        new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.zm_msg_discard_selection)
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> dismiss())
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            Set<Long> chosen = getChosenUsers();
            // A non-empty selection triggers the confirmation; a null or empty set closes at once.
            if (chosen != null && !chosen.isEmpty()) {
                confirmRemove();
            } else {
                dismiss();
            }
        } else if (id == R.id.btnNext) {
            onNextClicked();
        }
    }

    /**
     * As a page the fragment closes its host activity; as a dialog it closes itself.
     */
    @Override
    public void dismiss() {
        // getShowsDialog tells whether the fragment was shown as a dialog or embedded as a page in
        // an activity.
        if (getShowsDialog()) {
            super.dismiss();
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void postDismiss() {
        View view = getView();
        if (view != null) {
            // Posting to the view's queue defers dismiss until the current UI work, such as a
            // running click callback, has finished; without a view it dismisses right away.
            view.post(this::dismiss);
        } else {
            dismiss();
        }
    }
}
