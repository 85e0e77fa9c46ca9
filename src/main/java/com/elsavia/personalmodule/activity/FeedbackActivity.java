/*
 * Runs a feedback screen where the user types advice, edits a prefilled phone number and attaches
 * up to six picked images or videos. Each newly picked item is uploaded through FeedbackViewModel
 * as soon as the picker returns. Upload results mark the item as checked and are kept in
 * uploadedAttachments, and in selectedAttachments while the item is still in the current
 * selection. On submit, syncAttachmentIds first prunes attachments the user removed and asks the
 * view model to delete them. The remaining attachment ids are then sent with the text and the
 * digits-only phone number. Leaving through the back button or back key instead queues every
 * uploaded attachment for deletion.
 */
package com.elsavia.personalmodule.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.customedittext.SimpleTextWatcher;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.TextFormatter;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.adapter.GridImageAdapter;
import com.elsavia.personalmodule.bean.AttachmentBean;
import com.elsavia.personalmodule.databinding.ActivityFeedbackBinding;
import com.elsavia.personalmodule.util.FullyGridLayoutManager;
import com.elsavia.personalmodule.util.GlideImageLoader;
import com.elsavia.personalmodule.viewmodel.FeedbackViewModel;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.yalantis.ucrop.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@Route(path = "/personal/feedback/activity")
public class FeedbackActivity extends BaseActivity {

    /**
     * Caps the grid through adapter.setMaxCount, and caps both maxSelectNum and maxVideoSelectNum
     * in the picker.
     */
    private int maxSelectCount = 6;
    private GridImageAdapter adapter;
    /**
     * Rebuilt on every picker result: cleared in onActivityResult, then refilled from upload
     * results and from reused ids of already-uploaded items. Only ids in this list are submitted.
     */
    private List<AttachmentBean> selectedAttachments = new ArrayList<>();//已选择并上传成功的（可能有有效，可能无效）文件
    /**
     * Replaced by the picker result list on each selection. The upload observer looks items up
     * here to mark them checked.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();//已选择的文件
    /**
     * Only ever appended to, once per upload result, including results for items the user has
     * since removed. syncAttachmentIds compares against it, and markUploadedForDeletion queues all
     * of it for deletion.
     */
    private List<AttachmentBean> uploadedAttachments = new ArrayList<>();//已选择并上传成功的文件
    /**
     * Ids accumulated by syncAttachmentIds and markUploadedForDeletion, and handed to
     * FeedbackViewModel.deleteAttachments.
     */
    private List<Long> attachmentIdsToDelete = new ArrayList<>();// 待删除的

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected BaseViewModel createViewModel() {
        // Returns the FeedbackViewModel instance; the rest of the class casts viewModel back to
        // that type.
        return createViewModel5();
    }

    /**
     * ViewModelProvider scopes the model to this activity, so the same instance and its LiveData
     * are returned across configuration changes.
     */
    protected FeedbackViewModel createViewModel5() {
        return new ViewModelProvider(this).get(FeedbackViewModel.class);
    }

    @Override
    protected void initView() {
        // Prefills the contact field with the session user's phone number as formatted by
        // TextFormatter; the input watcher may reformat it again.
        String phoneInfo = TextFormatter.getInstance().formatPhoneNumber(UserSession.getInstance().getUserPhone());
        ((ActivityFeedbackBinding) binding).userInfoEditText.setText(phoneInfo);
        // One debounced listener serves back, submit and clear, and dispatches on the clicked
        // view's id.
        if (null != clickListener) {
            ((ActivityFeedbackBinding) binding).titleBack.back.setOnClickListener(clickListener);
            ((ActivityFeedbackBinding) binding).submitButton.setOnClickListener(clickListener);
            ((ActivityFeedbackBinding) binding).clearPhoneButton.setOnClickListener(clickListener);
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Four columns, matching imageSpanCount(4) in the picker; the decoration adds 8dp spacing
        // between cells.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        ((ActivityFeedbackBinding) binding).recycler.setLayoutManager(manager);
        ((ActivityFeedbackBinding) binding).recycler.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        // addPhotoListener is invoked by the adapter's add cell and opens the permission request
        // and then the picker.
        adapter = new GridImageAdapter(this, addPhotoListener);
        adapter.setMaxCount(maxSelectCount);
        ((ActivityFeedbackBinding) binding).recycler.setAdapter(adapter);
        // Tapping a picked cell opens a preview of that item.
        adapter.setOnItemClickListener((v, position) -> {
            previewMedia(v, position);
        });
    }

    /**
     * Items with mime type 2 (the video branch) play in the library's external video player, using
     * the Android Q copy path when present. All other items open the image preview at the tapped
     * position, over the whole list.
     */
    private void previewMedia(View v, int position) {
        List<LocalMedia> selectList = adapter.getData();
        // Guards against an empty adapter list before indexing by position.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            int mimeType = com.luck.picture.lib.config.PictureMimeType.getMimeType(media.getMimeType());
            switch (mimeType) {
                /**如果是视频类型*/
                case 2:
                    PictureSelector.create(FeedbackActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                    break;
                /** 预览图片*/
                default:
                    PictureSelector.create(FeedbackActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(true)
                            .imageEngine(GlideImageLoader.getInstance())
                            .openExternalPreview(position, selectList);
                    break;
            }
        }

    }

    @Override
    protected void initData() {
        // Registers a context provider with the picture library before any picker or preview call;
        // getPictureSelectorEngine() supplies null.
        com.luck.picture.lib.app.PictureAppMaster.getInstance().setApp(new com.luck.picture.lib.app.IApp() {
            @Override
            public Context getAppContext() {
                return FeedbackActivity.this;
            }

            @Override
            public PictureSelectorEngine getPictureSelectorEngine() {
                return null;
            }
        });
        GlideImageLoader.getInstance();
        ((FeedbackViewModel) viewModel).replyLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object object) {
                // The LiveData is declared untyped, so the value is cast to BaseResponse2 here.
                handleSubmitResult((BaseResponse2) object);
            }

            // Always dismisses the loading dialog shown by submitFeedback. On success it shows a
            // toast and closes the screen; on any other return code it shows the server's
            // description and the screen stays open.
            public void handleSubmitResult(BaseResponse2 response) {
                dismissLoadingDialog();
                if (null != response) {
                    // Only the exact code "000000" counts as a successful submit.
                    if (response.getRetCode()!=null&&"000000".equals(response.getRetCode())) {
                        ToastUtil.showToast(FeedbackActivity.this, getString(R.string.feedback_success), Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastUtil.showToast(FeedbackActivity.this, response.getDesc(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ErrorBean bean = new ErrorBean(response.getRetCode(), response.getDesc());
                    handleError(bean);
                }
            }
        });
        // Installs phone formatting, clear-button visibility and the advice counter before the
        // upload observers are registered.
        setupInputWatchers();

        ((FeedbackViewModel) viewModel).attachmentLiveData.observe(this, new Observer() {//文件上传成功
            @Override
            public void onChanged(Object o) {
                handleAttachmentUploaded((AttachmentBean) o);
            }

            // When the uploaded LocalMedia is still in selectedMedia, it is marked checked both
            // there and in the adapter data. That cell is then redrawn, and the bean joins
            // selectedAttachments so its id is submitted. Every result, selected or not, is also
            // added to uploadedAttachments so it can later be deleted on the server.
            public void handleAttachmentUploaded(AttachmentBean bean) {
                synchronized (this) {
                    // contains and indexOf rely on LocalMedia equality between the bean's media
                    // and the list entries.
                    if (selectedMedia.contains(bean.getLocalMedia())) {// 选择并上传成功
                        selectedMedia.get(selectedMedia.indexOf(bean.getLocalMedia())).setChecked(true);
                        adapter.getData().get(adapter.getData().indexOf(bean.getLocalMedia())).setChecked(true);
                        // The cell position is taken from selectedMedia, the list last passed to
                        // adapter.setList in onActivityResult.
                        adapter.notifyItemChanged(selectedMedia.indexOf(bean.getLocalMedia()));
                        bean.getLocalMedia().setChecked(true);
                        selectedAttachments.add(bean);
                    }
                    // 只要有上传成功后的结果，就展示
                    bean.getLocalMedia().setChecked(true);
                    // Kept even when the item was deselected before the upload finished, so
                    // syncAttachmentIds or markUploadedForDeletion can queue its id.
                    uploadedAttachments.add(bean);
                }


            }
        });
        ((FeedbackViewModel) viewModel).uploadFailLiveData.observe(this, new Observer() {//文件上传失败
            @Override
            public void onChanged(Object o) {
                handleUploadFailed((LocalMedia) o);
            }

            // Only shows a toast. The item stays unchecked, so submit asks for confirmation, and
            // the next picker result uploads it again.
            public void handleUploadFailed(LocalMedia media) {
                ToastUtil.showToast(FeedbackActivity.this, "图片或视频上传失败，请重新上传", Toast.LENGTH_SHORT);
            }
        });
    }

    private void setupInputWatchers() {
        // 手机号输入框 + 清除图标
        ((ActivityFeedbackBinding) binding).userInfoEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text switches the underline to the active colour.
                if (s.length() > 0) {
                    ((ActivityFeedbackBinding) binding).phoneLine.setBackgroundColor(ContextCompat.getColor((Context) activityRef.get(), R.color.color_4285F6));
                }
                // Empty text needs no grouping; afterTextChanged still handles the clear button.
                if (s == null || s.length() == 0) return;
                // Rebuilds the text into 3-4-4 groups. Typing 13812345678 appends "138", then
                // "1381" reaches length 4, so a space is inserted before the last digit, giving
                // "138 1". The same happens at length 9, so the result is "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Drops every space except those at source positions 3 and 8, where a group
                    // separator belongs.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') continue;
                    sb.append(s.charAt(i));
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
                // Only rewrites the text when it differs. setText fires this watcher again, and
                // the second pass finds the text already formatted, so the loop stops.
                if (!sb.toString().equals(s.toString())) {
                    // Places the cursor after the edit. Typing "1" after "138" gives start 3;
                    // sb.charAt(3) is a space and before is 0, so index becomes 5, after the new
                    // digit. A single-character delete (before 1) moves the cursor back one
                    // position, and Math.min keeps it within the text.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) index++;
                        else index--;
                    } else if (before == 1) {
                        index--;
                    }
                    ((ActivityFeedbackBinding) binding).userInfoEditText.setText(sb.toString());
                    ((ActivityFeedbackBinding) binding).userInfoEditText.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    ((ActivityFeedbackBinding) binding).clearPhoneButton.setVisibility(View.GONE);
                } else {
                    ((ActivityFeedbackBinding) binding).clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 手机号清除按钮焦点状态
        ((ActivityFeedbackBinding) binding).userInfoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the underline turns to the active colour and the clear button follows
                // the trimmed content. On blur, the button is hidden and the underline goes back
                // to grey.
                if (hasFocus) {
                    ((ActivityFeedbackBinding) binding).phoneLine.setBackgroundColor(ContextCompat.getColor(FeedbackActivity.this, R.color.color_4285F6));
                    String content = ((ActivityFeedbackBinding) binding).userInfoEditText.getText().toString().trim();
                    if (content.length() > 0) {
                        ((ActivityFeedbackBinding) binding).clearPhoneButton.setVisibility(View.VISIBLE);
                    } else {
                        ((ActivityFeedbackBinding) binding).clearPhoneButton.setVisibility(View.GONE);
                    }

                } else {
                    ((ActivityFeedbackBinding) binding).clearPhoneButton.setVisibility(View.GONE);
                    ((ActivityFeedbackBinding) binding).phoneLine.setBackgroundColor(ContextCompat.getColor(FeedbackActivity.this, R.color.color_E8EAED));
                }
            }
        });

        // 意见建议框 + 提交按钮 状态
        ((ActivityFeedbackBinding) binding).adviceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((ActivityFeedbackBinding) binding).adviceNumText.setText(String.valueOf(s.length()));
                // Shows the character count, and enables submit only while the advice text is
                // non-empty.
                if (s.length() == 0) {
                    ((ActivityFeedbackBinding) binding).submitButton.setEnabled(false);
                } else {
                    ((ActivityFeedbackBinding) binding).submitButton.setEnabled(true);
                }
            }
        });
    }


    /**
     * Also reached from base-class error handling, so it closes any loading dialog before showing
     * a non-empty error message.
     */
    @Override
    protected void handleError(ErrorBean bean) {
        dismissLoadingDialog();
        if (!StringUtils2.isEmpty(bean.getMsg())) {
            ToastUtil.showToast(this, bean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Handles the only three views wired in initView. Any other id throws, so a new view given
     * this listener needs its own branch.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if (id == R.id.feedback_submit) {
                EventReporter.trackChannelEvent("Y040004");
                // Any item whose isChecked() is false leads to the confirm dialog instead of a direct
                // submit.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!(adapter.getData().get(i)).isChecked()) {
                        showSubmitConfirm();
                        return;
                    }
                }
                // Reached only when every adapter item is checked, meaning each upload result has
                // arrived.
                submitFeedback();
            } else if (id == R.id.back) {
                // Leaving without submitting queues every uploaded attachment for deletion before
                // closing.
                markUploadedForDeletion();
                finish();
            } else if (id == R.id.phone_clear) {
                // Clearing the field fires the text watcher, which hides the clear button.
                clearPhoneNumber();
            } else {
                throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    };

    /**
     * Warns that files are still uploading. Confirm submits anyway, and unfinished items are left
     * out because they have no entry in selectedAttachments. Cancel leaves the screen unchanged.
     */
    private void showSubmitConfirm() {
        TitleDialog titleDialog = new TitleDialog(this);
        titleDialog.setTitle("确定提交");
        titleDialog.setTips("文件正在上传中，是否继续提交？");
        titleDialog.setButtons("取消", "确定提交");
        titleDialog.setRightTextColor("#FA5151");
        titleDialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onConfirm() {
                submitFeedback();
            }

            @Override
            public void onCancel() {

            }
        });
        titleDialog.show();
    }

    /**
     * syncAttachmentIds must run first, because it removes stale entries from selectedAttachments
     * before their ids are collected here.
     */
    public void submitFeedback() {
        syncAttachmentIds();
        List<Long> newAttachmentIds = new ArrayList<>();
        for (AttachmentBean attachmentBean : selectedAttachments) {
            newAttachmentIds.add(attachmentBean.getAttachmentId());
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("content", ((ActivityFeedbackBinding) binding).adviceEditText.getText().toString());
        // Ids are passed as an Object array, built from the pruned selectedAttachments.
        paramsMap.put("attachmentIds", newAttachmentIds.toArray());
        // Strips the grouping spaces, so "138 1234 5678" is sent as 13812345678.
        paramsMap.put("phoneNum", ((ActivityFeedbackBinding) binding).userInfoEditText.getText().toString().replaceAll(" ", ""));
        ((FeedbackViewModel) viewModel).replyFeedback(17, paramsMap);
        // The dialog is closed by the reply observer or by handleError.
        showLoadingDialog("");
    }

    /*  同步文件id*/
    private void syncAttachmentIds() {
        //选择了视频 图片
        //1、通过上传成功的文件中的 localmedia和 当前 选择的文件 判断是否有 删除
        List<AttachmentBean> removeAttachments = new ArrayList<>();
        // Runs only when there are more attachments than grid items. For example, with 3
        // attachments and 2 items left, the one whose LocalMedia is no longer in the adapter has
        // its id queued and is removed.
        if (selectedAttachments.size() > adapter.getData().size()) {
            for (int i = 0; i < selectedAttachments.size(); i++) {
                if (!adapter.getData().contains(selectedAttachments.get(i).getLocalMedia())) {
                    attachmentIdsToDelete.add(selectedAttachments.get(i).getAttachmentId());
                    removeAttachments.add(selectedAttachments.get(i));
                }
            }
            // Pruned entries are removed after the loop, so the list is not modified while it is
            // being indexed.
            selectedAttachments.removeAll(removeAttachments);
        }
        //2、通过selectedAttachments的id 和 uploadedAttachments的id 判断是否 有多的 需要 删除
        List<Long> newAttachmentIds = new ArrayList<>();
        for (AttachmentBean attachmentBean : selectedAttachments) {
            newAttachmentIds.add(attachmentBean.getAttachmentId());
        }
        // LocalMedia ids still in the grid, used to spot uploads whose item was removed.
        List<Long> newLocaMediaIds = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            newLocaMediaIds.add(adapter.getData().get(i).getId());
        }
        // An upload is queued for deletion when its item has left the grid, or when its attachment
        // id is not among the ones to submit, as with an earlier upload of a re-picked item.
        for (AttachmentBean attachmentBean : uploadedAttachments) {
            if (!newLocaMediaIds.contains(attachmentBean.getLocalMedia().getId())) {
                attachmentIdsToDelete.add(attachmentBean.getAttachmentId());
            } else if (!newAttachmentIds.contains(attachmentBean.getAttachmentId())) {
                attachmentIdsToDelete.add(attachmentBean.getAttachmentId());
            }
        }
        //3、去重
        removeDuplicates(selectedAttachments);
        // Ids can be queued more than once, by repeated submits or by a submit followed by exit.
        // Long values compare by value, so each id remains once.
        removeDuplicates(attachmentIdsToDelete);
        //4、删除
        deleteRemovedAttachments();
    }

    /**
     * Equality follows the element's equals and hashCode, and the list comes back in HashSet
     * iteration order, not its original order.
     */
    public static <T> void removeDuplicates(List<T> list) {
        HashSet<T> set = new HashSet<>(list);
        list.clear();
        list.addAll(set);
    }

    private void deleteRemovedAttachments() {
        // Calls the view model only when at least one id is queued.
        if (attachmentIdsToDelete != null && attachmentIdsToDelete.size() > 0) {
            ((FeedbackViewModel) viewModel).deleteAttachments(attachmentIdsToDelete);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on ACTION_DOWN, so one press queues deletions and finishes once; the key is
        // consumed so super does not also handle it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            markUploadedForDeletion();
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 退出页面是清空已提交的附件
    private void markUploadedForDeletion() {
        // Queues every attachment ever uploaded on this screen. A successful submit finishes from
        // the reply observer instead and does not pass through here.
        for (AttachmentBean attachmentBean : uploadedAttachments) {
            attachmentIdsToDelete.add(attachmentBean.getAttachmentId());
        }
        deleteRemovedAttachments();
    }

    /**
     * Asks for camera and storage permissions with request code 6, and opens the picker only once
     * they are granted.
     */
    private GridImageAdapter.OnAddClickListener addPhotoListener = new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
                @Override
                public void onPermissionsGranted() {
                    // selectionData passes the current grid items, so the result contains the
                    // whole new selection rather than only additions; onActivityResult therefore
                    // replaces its lists. forResult(188) matches the case handled in
                    // onActivityResult.
                    PictureSelector.create(FeedbackActivity.this)
                            .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                            .imageEngine(GlideImageLoader.getInstance())
                            .setPictureStyle(PictureParameterStyle.ofDefaultStyle())
                            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                            .isWeChatStyle(false)
                            .isUseCustomCamera(false)
                            .setLanguage(-1)
                            .isPageStrategy(false)
                            .setRecyclerAnimationMode(-1)
                            .isWithVideoImage(true)
                            .isMaxSelectEnabledMask(true)
                            .maxSelectNum(maxSelectCount)
                            .minSelectNum(0)
                            .maxVideoSelectNum(maxSelectCount)
                            .imageSpanCount(4)
                            .isReturnEmpty(false)
                            .closeAndroidQChangeWH(true)
                            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isOriginalImageControl(false)
                            .selectionMode(2)
                            .isSingleDirectReturn(false)
                            .isPreviewImage(true)
                            .isPreviewVideo(true)
                            .isEnablePreviewAudio(false)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .isEnableCrop(false)
                            .isCompress(true)
                            .compressQuality(80)
                            .synOrAsy(false)
                            .cutOutQuality(20)
                            .withAspectRatio(1, 1)
                            .hideBottomControls(true)
                            .isGif(false)
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(false)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .isOpenClickSound(false)
                            .selectionData(adapter.getData())
                            .videoMaxSecond(15)
                            .minimumCompressSize(80)
                            .queryMaxFileSize(1024)
                            .forResult(188);
                }

                // Nothing happens when the rationale is accepted; the picker opens only from
                // onPermissionsGranted.
                @Override
                public void onRationaleAgreed() {

                }
            }).requestPermissions(FeedbackActivity.this,
                    6, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        }
    };

    /**
     * The empty text reaches afterTextChanged, which hides the clear button.
     */
    public void clearPhoneNumber() {
        ((ActivityFeedbackBinding) binding).userInfoEditText.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results with RESULT_OK and request code 188 from the picker are handled; others are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 188:
                    // Cleared so it is rebuilt only from items in the new selection.
                    selectedAttachments.clear();
                    // The returned list is the full selection, carrying the checked flag of items
                    // already uploaded.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        // Path choice: getCutPath() when isCut() is true and getCutPath() is non-null, otherwise getAndroidQToPath()
                        // if non-empty, otherwise getPath().
                        String filePath2 = media.isCut() && media.getCutPath() != null ? media.getCutPath() : TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath();
                        // A content URI is turned into a file path before the File is built.
                        filePath2 = resolveFilePath(filePath2);
                        File uploadFile = new File(filePath2);
                        // Items whose isChecked() is false are uploaded again; the rest reuse the
                        // attachment id of the uploaded entry with the same LocalMedia id.
                        if (!media.isChecked()) {
                            ((FeedbackViewModel) viewModel).uploadAttachment(uploadFile, media);
                        } else {
                            // Matches by LocalMedia id, and each matching upload adds a new bean
                            // carrying that attachment id.
                            for (AttachmentBean bean : uploadedAttachments) {
                                if (bean.getLocalMedia().getId() == media.getId()) {
                                    AttachmentBean uploadAttachment = new AttachmentBean();
                                    uploadAttachment.setLocalMedia(media);
                                    uploadAttachment.setAttachmentId(bean.getAttachmentId());
                                    selectedAttachments.add(uploadAttachment);
                                }
                            }
                        }
                    }
                    // The grid now shows exactly the new selection; cells update again as upload
                    // results arrive.
                    adapter.setList(selectedMedia);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Paths starting with "content" are looked up in MediaStore and the DATA column of the first
     * row is returned; every other path is returned unchanged. managedQuery leaves the cursor's
     * lifecycle to the activity.
     */
    private String resolveFilePath(String filePath) {
        if (filePath.startsWith("content")) {
            Uri uri = Uri.parse(filePath);
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(index);
        }
        return filePath;
    }
}
