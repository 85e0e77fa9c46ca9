/*
 * Builds one pinned-message bubble (a ZMSnackbar) for a MessageItem and shows it inside a given
 * container. showMessage picks the bubble's content from messageType: text, code snippet, file,
 * image, voice length, call status, linked file, thread notice or blocked file. It falls back to
 * createDefaultBubble's fixed label whenever the data a type needs is missing. Every bubble passes
 * through attachClickListeners, which routes its two click targets to the MessageBubbleListener
 * given to setListener. The last shown bubble and its message are kept in currentBubble and
 * boundMessage; createTextBubble reads them to skip repeats, dismissBubble acts on the bubble, and
 * clear resets both.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.CodeSnippetParser;
import com.belrozo.videobox.util.ImageFileUtil;
import com.belrozo.videobox.util.PathImageDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import us.zoom.androidlib.utils.FileIconUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZMCollectionUtil;
import us.zoom.videomeetings.R;

public final class MessageBubbleBinder {
    /**
     * Used to resolve the strings and colors that make up bubble text.
     */
    private Context context;
    @Nullable
    private ZMSnackbar currentBubble;
    @Nullable
    private MessageItem boundMessage;

    @Nullable
    private MessageBubbleListener listener;

    public MessageBubbleBinder(Context context) {
        this.context = context;
    }

    /**
     * A null item returns at once and leaves the stored bubble and message untouched. Each case
     * assigns b; when createTextBubble declines to rebuild, b is null, nothing is shown and the
     * previous state stays.
     */
    public final void showMessage(@NonNull ViewGroup container, MessageItem messageItem) {
        if (messageItem == null) {
            return;
        }

        int type = messageItem.messageType;
        ZMSnackbar b;

        switch (type) {
            case 37:
            case 38:
                // These types preview code from the first attached file. If the file info,
                // messenger, session, message, local path or parse result is missing, the default
                // bubble is used instead.
                ZoomMessage.FileInfo fi = messageItem.getFileInfo(0);
                if (fi != null) {
                    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                    if (zoomMessenger != null) {
                        ZoomChatSession sessionById
                                = zoomMessenger.getSessionById(messageItem.sessionId);
                        if (sessionById != null) {
                            ZoomMessage message = sessionById.getMessageById(messageItem.messageId);
                            if (message == null || TextUtils.isEmpty(message.getLocalFilePath(0))) {
                                // not downloaded to decode
                                b = createDefaultBubble(container, messageItem);
                                break;
                            }
                            CodeSnippetParser.Result str =
                                    CodeSnippetParser.parse(message, "html", 5);
                            if (str != null) {
                                // Only the first parsed line is shown, and an ellipsis marks
                                // further lines, e.g. lines "int a = 1;" and "int b;" give "int a
                                // = 1;...".
                                String codeSnippet = "";
                                List<CharSequence> codeSegments = str.getLines();
                                if (codeSegments != null && codeSegments.size() > 0) {
                                    codeSnippet = codeSegments.get(0).toString();
                                    if (codeSegments.size() > 1) {
                                        codeSnippet += "...";
                                    }
                                }

                                String fileName = fi.name;
                                if (!TextUtils.isEmpty(fileName)) {
                                    // get base file name
                                    String[] temp = fileName.split("\\.");
                                    if (temp.length > 0) {
                                        fileName = temp[0];
                                    }
                                } else {
                                    fileName = "";
                                }
                                // The bubble's own text stays empty; the base name and the snippet
                                // are both handed to setCodeSnippet.
                                b = attachClickListeners(ZMSnackbar.make(container, "", -2)
                                        .setCodeSnippet(fileName, codeSnippet), messageItem);
                                break;
                            }
                        }
                    }
                }
                b = createDefaultBubble(container, messageItem);
                break;
            case 10:
            case 11:
                // Reuses the fi variable from the case above; without file info the default label
                // is shown, otherwise the file name with an icon chosen from it.
                fi = messageItem.getFileInfo(0);
                if (fi == null) {
                    b = createDefaultBubble(container, messageItem);
                } else {
                    String fileName = fi.name;
                    b = attachClickListeners(
                            ZMSnackbar.make(container, fileName, -2)
                                    .setIconResource(FileIconUtil.getIconResId(fileName))
                                    .setIconPadding(),
                            messageItem);
                }
                break;
            case 0:
            case 1:
            case 34:
            case 35:
                b = createTextBubble(container, messageItem);
                break;
            case 2:
            case 3:
            case 56:
            case 57:
                // A zero duration has nothing to show, so the default label is used.
                if (messageItem.voiceDuration == 0) {
                    b = createDefaultBubble(container, messageItem);
                } else {
                    // display voice message length
                    SimpleDateFormat formatter = new SimpleDateFormat("m:ss", Locale.getDefault());
                    // The duration in seconds becomes milliseconds since the epoch and is
                    // formatted in UTC so no zone offset shifts it; for example, 75 seconds gives
                    // "1:15", which fills the voice-length string.
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateString = formatter.format(new Date(messageItem.voiceDuration * 1000L));
                    String voiceText = context.getString(R.string.zm_lbl_pin_message_voice_length_207988, dateString);
                    b = attachClickListeners(
                            ZMSnackbar.make(container, voiceText, -2)
                                .setIconResource(R.drawable.zm_chatfrom_voice)
                                .clearIcon(),
                            messageItem);
                }
                break;
            case 4:
            case 5:
            case 27:
            case 28:
                // Image types need both a preview path and a file name. The icon then tries the
                // preview image, then the local file, then a generic icon for the file name.
                if (messageItem.picturePreviewPath == null || StringUtil.isEmptyOrNull(messageItem.fileName)) {
                    b = createDefaultBubble(container, messageItem);
                } else {
                    ZMSnackbar bubble = ZMSnackbar.make(container, messageItem.fileName, -2);
                    if (ImageFileUtil.isValidImage(messageItem.picturePreviewPath)) {
                        bubble.setIconDrawable(
                                new PathImageDrawable(messageItem.picturePreviewPath));
                    } else if (ImageFileUtil.isValidImage(messageItem.localFilePath)) {
                        bubble.setIconDrawable(
                                new PathImageDrawable(messageItem.localFilePath));
                    } else {
                        bubble.setIconResource(FileIconUtil.getIconResId(messageItem.fileName))
                                .setIconPadding();
                    }

                    b = attachClickListeners(bubble, messageItem);
                }
                break;
            case 23:
            case 21:
            case 22:
            case 43:
            case 40:
            case 44:
                // All six types need non-null messageText; types 21, 22, 23, 40 and 43 then
                // replace it with a fixed call string, while 44 keeps the message's own text.
                if (messageItem.messageText == null) {
                    b = createDefaultBubble(container, messageItem);
                } else {
                    CharSequence text = messageItem.messageText;
                    switch (messageItem.messageType) {
                        case 21:
                            text = context.getString(R.string.zm_mm_miss_call);
                            break;
                        case 22:
                            text = context.getString(R.string.zm_mm_accepted_call_35364);
                            break;
                        case 23:
                            text = context.getString(R.string.zm_mm_declined_call);
                            break;
                        case 43:
                            text = context.getString(R.string.zm_mm_cancel_call_46218);
                            break;
                        case 40:
                            text = context.getString(R.string.zm_mm_unknow_call_35364);
                            break;
                    }

                    b = attachClickListeners(ZMSnackbar.make(container, text, -2), messageItem);
                }
                break;
            case 45:
            case 46:
                // Shows the linked file's name with an icon looked up from that name.
                if (messageItem.linkedFile == null) {
                    b = createDefaultBubble(container, messageItem);
                } else {
                    String fileName = messageItem.linkedFile.getFileName();
                    b = attachClickListeners(
                            ZMSnackbar.make(container, fileName, -2)
                                    .setIconResource(FileIconUtil.getIconResId(fileName))
                                    .setIconPadding(),
                            messageItem);
                }
                break;
            case 48:
                b = attachClickListeners(
                        ZMSnackbar.make(container,
                        context.getString(R.string.zm_lbl_thread_deleted_88133),
                        -2), messageItem);
                break;
            case 50:
                b = attachClickListeners(
                        ZMSnackbar.make(container,
                        context.getString(R.string.zm_lbl_thread_unable_show_88133),
                        -2), messageItem);
                break;
            case 59:
            case 60:
                b = createFileBubble(container, messageItem);
                break;
            case 52:
                // The blocked file's name is placed inside the transfer-disabled string; an empty
                // or null name falls back to the default label.
                if (StringUtil.isEmptyOrNull(messageItem.blockedFileName)) {
                    b = createDefaultBubble(container, messageItem);
                } else {
                    b = attachClickListeners(
                            ZMSnackbar.make(container,
                            context.getString(R.string.zm_msg_file_transfer_disabled_86061,
                            messageItem.blockedFileName),
                            -2), messageItem);
                }
                break;
            default:
                b = createDefaultBubble(container, messageItem);
                break;
        }

        // Only a non-null bubble replaces the stored bubble and message and is shown.
        if (b != null) {
            currentBubble = b;
            boundMessage = messageItem;
            if (currentBubble != null) {
                currentBubble.show();
            }
        }
    }

    /**
     * Fixed label used whenever a type's data is missing; it still gets the click listeners, so
     * open and delete also work on it.
     */
    private ZMSnackbar createDefaultBubble(ViewGroup container, @NonNull MessageItem item) {
        return attachClickListeners(
                ZMSnackbar.make(container, context.getString(R.string.zm_lbl_default_pin_message_196619),
                        -2), item);
    }

    /**
     * Summarizes a message that carries several files. For file types 5, 1 or 4, the loop
     * overwrites the preview path, local path and name until a non-empty preview path is found.
     * They therefore come from the first such file with a preview, or else from the last one seen.
     * For any other type it keeps the first non-empty name. IDs with no matching ZoomFile are
     * skipped.
     */
    private ZMSnackbar createFileBubble(ViewGroup container, @NonNull MessageItem item) {
        MMFileContentMgr zoomFileContentMgr
                = PTApp.getInstance().getZoomFileContentMgr();
        if (zoomFileContentMgr == null || ZMCollectionUtil.isEmpty(item.fileIds)) {
            return createDefaultBubble(container, item);
        }
        String previewPath = null;
        String fileNameWhenNoPreview = null;
        String nameForPreview = null;
        String localPathForPreview = null;
        for (ZoomMessage.FileID fileId : item.fileIds) {
            ZoomFile zf = zoomFileContentMgr.getFileWithWebFileID(fileId.fileWebID);
            if (zf != null) {
                int fileType = zf.getFileType();
                if (fileType == 5 || fileType == 1 || fileType == 4) {
                    if (StringUtil.isEmptyOrNull(previewPath)) {
                        previewPath = zf.getPicturePreviewPath();
                        localPathForPreview = zf.getLocalPath();
                        nameForPreview = zf.getFileName();
                    }
                } else if (StringUtil.isEmptyOrNull(fileNameWhenNoPreview)) {
                    fileNameWhenNoPreview = zf.getFileName();
                }
            }
        }

        // Message text wins as the label. Without text, a name from the other file types is
        // preferred over the preview name in the "and others" string, and with neither name the
        // default label is used. Example: no text, file A of type 1 with a preview and file B of
        // another type gives a label and icon built from B's name.
        boolean hasText = item.messageText != null && item.messageText.length() != 0;
        boolean hasPreview = !StringUtil.isEmptyOrNull(previewPath);
        boolean hasFiles = !StringUtil.isEmptyOrNull(fileNameWhenNoPreview);
        ZMSnackbar bubble;
        if (hasText) {
            if (hasPreview) {
                bubble = ZMSnackbar.make(container, item.messageText, -2);
                if (ImageFileUtil.isValidImage(previewPath)) {
                    bubble.setIconDrawable(new PathImageDrawable(previewPath));
                } else if (ImageFileUtil.isValidImage(localPathForPreview)) {
                    bubble.setIconDrawable(new PathImageDrawable(localPathForPreview));
                } else {
                    bubble.setIconResource(FileIconUtil.getIconResId(nameForPreview)).setIconPadding();
                }
            } else {
                bubble = ZMSnackbar.make(container, item.messageText, -2)
                        .setIconResource(FileIconUtil.getIconResId(fileNameWhenNoPreview))
                        .setIconPadding();
            }
        } else if (hasFiles) {
            bubble = ZMSnackbar.make(container,
                    context.getString(R.string.zm_mm_lbl_and_others_137127, fileNameWhenNoPreview),
                    -2)
                            .setIconResource(FileIconUtil.getIconResId(fileNameWhenNoPreview))
                            .setIconPadding();
        } else if (StringUtil.isEmptyOrNull(nameForPreview)) {
            return createDefaultBubble(container, item);
        } else {
            bubble = ZMSnackbar.make(container,
                    context.getString(R.string.zm_mm_lbl_and_others_137127, nameForPreview),
                    -2);
            if (ImageFileUtil.isValidImage(previewPath)) {
                bubble.setIconDrawable(new PathImageDrawable(previewPath));
            } else if (ImageFileUtil.isValidImage(localPathForPreview)) {
                bubble.setIconDrawable(new PathImageDrawable(localPathForPreview));
            } else {
                bubble.setIconResource(FileIconUtil.getIconResId(nameForPreview)).setIconPadding();
            }
        }
        return attachClickListeners(bubble, item);
    }

    @Nullable
    private ZMSnackbar createTextBubble(ViewGroup container, @NonNull MessageItem item) {
        // A guid is required because it identifies repeats. When an updated item matches the bound
        // message in both guid and text, null is returned and showMessage keeps the existing
        // bubble.
        if (item.messageText == null || StringUtil.isEmptyOrNull(item.messageGuid)) {
            return createDefaultBubble(container, item);
        }
        if (item.isUpdated
                && boundMessage != null
                && item.messageGuid.equals(boundMessage.messageGuid)
                && item.messageText.equals(boundMessage.messageText)) {
            return null;
        }

        // Colors the whole text, from 0 to its length, with the primary text color resource.
        SpannableString content = new SpannableString(item.messageText);
        content.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.zm_v2_txt_primary)),
                0, item.messageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return attachClickListeners(ZMSnackbar.make(container, content, -2), item);
    }

    /**
     * The action view calls onOpen and a click on the bubble content calls onDelete, each with the
     * item this bubble was built for. The listener field is read at click time, so a later
     * setListener still takes effect. resetState runs last, and its result is what callers
     * receive.
     */
    private ZMSnackbar attachClickListeners(ZMSnackbar bubble, MessageItem item) {
        return bubble.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpen(item);
                }
            }
        }).setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(item);
                }
            }
        }).resetState();
    }

    /**
     * Drops the references without dismissing, so the next updated text message is rebuilt instead
     * of skipped.
     */
    public final void clear() {
        currentBubble = null;
        boundMessage = null;
    }

    /**
     * Leaves currentBubble and boundMessage set; call clear as well to forget them.
     */
    public final void dismissBubble() {
        if (currentBubble != null) {
            currentBubble.dismiss();
        }
    }

    public final void setListener(MessageBubbleListener listener) {
        this.listener = listener;
    }

    public interface MessageBubbleListener {
        void onOpen(MessageItem item);
        void onDelete(MessageItem item);
    }
}
