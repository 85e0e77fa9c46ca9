/*
 * Collects a subject for a new group chat, then hands off to a contact picker. onCreateView wires
 * the cancel and next buttons to onClick and adds a text watcher, so updateCharsLeft refreshes the
 * remaining-characters label and the next button's enabled state on every edit. When a result with
 * request code 100 comes back OK and the fragment is not shown as a dialog, onActivityResult adds
 * the subject to the returned intent and finishes the host activity with that result.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public class NewGroupChatFragment extends ZMDialogFragment implements OnClickListener {
  private View cancelButton;
  private EditText subjectInput;
  private TextView charsLeftText;
  private View nextButton;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zm_mm_new_group_chat, null);
    cancelButton = view.findViewById(R.id.btnCancel);
    subjectInput = view.findViewById(R.id.edtSubject);
    charsLeftText = view.findViewById(R.id.txtCharatersLeft);
    nextButton = view.findViewById(R.id.btnNext);

    cancelButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);

    // Resize mode makes the window shrink when the soft keyboard opens, so the input and buttons
    // stay reachable instead of being covered.
    final Activity activity = getActivity();
    if (activity != null) {
      Window window = activity.getWindow();
      if (window != null) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      }
    }
    // Runs once before the watcher exists so the first state is right: an empty subject leaves the
    // next button disabled.
    updateCharsLeft();

    subjectInput.addTextChangedListener(new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence s, int start, int before,
          int count) {
      }

      @Override
      public final void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public final void afterTextChanged(Editable s) {
        updateCharsLeft();
      }
    });

    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 100) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        // The host activity is finished only when the fragment is embedded in it; as a dialog, the
        // result is dropped.
        if (!getShowsDialog()) {
          data.putExtra("group.subject", getSubject());
          final ZMActivity activity = (ZMActivity) getActivity();
          if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
          }
        }
      }
    }
  }

  private void updateCharsLeft() {
    String utf16Subject = getSubject();
    Resources res = getResources();
    // Length counts UTF-16 code units, so a character outside the Basic Multilingual Plane uses
    // two. Example: a limit of 10 with a 12-unit subject gives -2, clamped to 0 below.
    int charsleft = res.getInteger(R.integer.zm_group_chat_topic_max_length) - utf16Subject.length();
    if (charsleft < 0) {
      charsleft = 0;
    }
    charsLeftText.setText(
        res.getQuantityString(R.plurals.zm_msg_charactors_left, charsleft, charsleft));
    // Next is enabled only for a non-empty subject, so whitespace alone still counts as a subject.
    nextButton.setEnabled(!StringUtil.isEmptyOrNull(utf16Subject));
  }

  @Override
  public void dismiss() {
    KeyboardUtil.hideSoftKeyboard(getActivity(), subjectInput);
    finishFragment(true);
  }

  @Override
  public void onClick(View v) {
    if (v == cancelButton) {
      dismiss();
      return;
    }
    if (v == nextButton) {
      String subject = getSubject();
      // Repeats the empty check because onClick can still arrive for a disabled button through
      // code paths other than a tap; focus moves to the input instead.
      if (StringUtil.isEmptyOrNull(subject)) {
        if (subjectInput != null) {
          subjectInput.requestFocus();
        }
        return;
      }
      ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
      // Without a messenger the click is ignored with no feedback.
      if (zoomMessenger == null) {
        return;
      }
      Bundle extra = new Bundle();
      extra.putString("group.subject", subject);
      MMSelectContactsActivity.show(this, subject,
          getString(R.string.zm_btn_create),
          getString(R.string.zm_msg_select_buddies_to_join_group_instructions_59554), extra, false,
          zoomMessenger.getGroupLimitCount(false) - 1);

      final Activity activity = getActivity();
      if (activity != null) {
        activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
      }
    }
  }

  /**
   * Returns "" rather than null when the input is missing, which updateCharsLeft relies on to call
   * length() safely.
   */
  private String getSubject() {
    return subjectInput != null ? subjectInput.getText().toString() : "";
  }
}
