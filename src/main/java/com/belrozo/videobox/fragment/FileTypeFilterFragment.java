/*
 * Shows a list of eight file-type rows, marks the current choice with a check image, and reports
 * the row the user taps back to the hosting activity. The starting type comes in through the
 * "fileType" argument that open sets. onActivityCreated copies that argument into fileType after
 * onCreateView has bound the views, and onResume then makes the matching image visible. A tap on a
 * row stores its code in fileType, sets it as the activity's OK result under "selectedFileType"
 * and closes the screen. The back button closes it without setting a result.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class FileTypeFilterFragment extends ZMDialogFragment implements View.OnClickListener {
    // 1 = all, 2 = image, 3 = video, 4 = document, 5 = presentation,
    // 6 = spreadsheet, 7 = whiteboard, 8 = other
    private int fileType;
    @Nullable
    private ImageButton btnBack;
    @Nullable
    private LinearLayout panelAllType;
    @Nullable
    private ImageView imgAllType;
    @Nullable
    private LinearLayout panelImage;
    @Nullable
    private ImageView imgImage;
    @Nullable
    private LinearLayout panelVideo;
    @Nullable
    private ImageView imgVideo;
    @Nullable
    private LinearLayout panelDocument;
    @Nullable
    private ImageView imgDocument;
    @Nullable
    private LinearLayout panelPresentation;
    @Nullable
    private ImageView imgPresentation;
    @Nullable
    private LinearLayout panelSpreadSheet;
    @Nullable
    private ImageView imgSpreadSheet;
    @Nullable
    private LinearLayout panelWhiteboard;
    @Nullable
    private ImageView imgWhiteboard;
    @Nullable
    private LinearLayout panelOther;
    @Nullable
    private ImageView imgOther;

    /**
     * Packs the starting code under "fileType" so onActivityCreated can read it. The code is
     * passed through unchecked, so a value outside 1 to 8 leaves every check image hidden.
     */
    public static void open(@Nullable Fragment fragment, int fileType) {
        Bundle args = new Bundle();
        args.putInt("fileType", fileType);
        SimpleActivity.show(fragment, FileTypeFilterFragment.class.getName(), args, 5, 3, false, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the returned view is
        // attached by the fragment machinery.
        View view = inflater.inflate(R.layout.zm_mm_search_filter_file_type_fragment, container, false);
        btnBack = view.findViewById(R.id.btnBack);
        panelAllType = view.findViewById(R.id.panelAllType);
        imgAllType = view.findViewById(R.id.imgAllType);
        panelImage = view.findViewById(R.id.panelImage);
        imgImage = view.findViewById(R.id.imgImage);
        panelVideo = view.findViewById(R.id.panelVideo);
        imgVideo = view.findViewById(R.id.imgVideo);
        panelDocument = view.findViewById(R.id.panelDocument);
        imgDocument = view.findViewById(R.id.imgDocument);
        panelPresentation = view.findViewById(R.id.panelPresentation);
        imgPresentation = view.findViewById(R.id.imgPresentation);
        panelSpreadSheet = view.findViewById(R.id.panelSpreadSheet);
        imgSpreadSheet = view.findViewById(R.id.imgSpreadSheet);
        panelWhiteboard = view.findViewById(R.id.panelWhiteboard);
        imgWhiteboard = view.findViewById(R.id.imgWhiteboard);
        panelOther = view.findViewById(R.id.panelOther);
        imgOther = view.findViewById(R.id.imgOther);
        // Every panel shares this fragment as its listener, and onClick tells them apart by
        // comparing identity against these fields. A view missing from the layout stays null and
        // is never registered.
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        if (panelAllType != null) {
            panelAllType.setOnClickListener(this);
        }
        if (panelImage != null) {
            panelImage.setOnClickListener(this);
        }
        if (panelVideo != null) {
            panelVideo.setOnClickListener(this);
        }
        if (panelDocument != null) {
            panelDocument.setOnClickListener(this);
        }
        if (panelPresentation != null) {
            panelPresentation.setOnClickListener(this);
        }
        if (panelSpreadSheet != null) {
            panelSpreadSheet.setOnClickListener(this);
        }
        if (panelWhiteboard != null) {
            panelWhiteboard.setOnClickListener(this);
        }
        if (panelOther != null) {
            panelOther.setOnClickListener(this);
        }
        // Only the "fileType" key is read here. onActivityCreated runs after this and, when
        // arguments exist, replaces fileType with the argument value.
        if (savedInstanceState != null) {
            fileType = savedInstanceState.getInt("fileType");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mFileType", fileType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to 1 (all types) when the bundle lacks the key, so a fragment opened with
            // an empty bundle still marks the first row.
            fileType = args.getInt("fileType", 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the chosen image is turned visible, and none of the others is hidden here. For
        // example, fileType 3 shows imgVideo, while 0 or 9 matches no case and nothing is shown.
        switch (fileType) {
            case 1:
                if (imgAllType != null) {
                    imgAllType.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (imgImage != null) {
                    imgImage.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (imgVideo != null) {
                    imgVideo.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (imgDocument != null) {
                    imgDocument.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (imgPresentation != null) {
                    imgPresentation.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (imgSpreadSheet != null) {
                    imgSpreadSheet.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                if (imgWhiteboard != null) {
                    imgWhiteboard.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                if (imgOther != null) {
                    imgOther.setVisibility(View.VISIBLE);
                }
                break;    
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        // Back returns before setResult, so this path reports no selection to the activity.
        if (v == btnBack) {
            dismiss();
            return;
        } else if (v == panelAllType) {
            fileType = 1;
        } else if (v == panelImage) {
            fileType = 2;
        } else if (v == panelVideo) {
            fileType = 3;
        } else if (v == panelDocument) {
            fileType = 4;
        } else if (v == panelPresentation) {
            fileType = 5;
        } else if (v == panelSpreadSheet) {
            fileType = 6;
        } else if (v == panelWhiteboard) {
            fileType = 7;
        } else if (v == panelOther) {
            fileType = 8;
        }
        // A view matching none of the panels leaves fileType unchanged, and that previous value is
        // still sent as the result. For example, after a tap on panelImage set it to 2, an
        // unmatched view would report 2 again.
        Intent intent = new Intent();
        intent.putExtra("selectedFileType", fileType);
        // setResult is skipped when the fragment has no activity, but dismiss still runs below.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        dismiss();
    }
}
