/*
 * Adds an optional watermark layer to a video scene. createWaterMark builds one hidden GLImage
 * unit sized to the scene's view and registers it with the scene. tearDown later shows that unit,
 * regenerating its bitmap only when the watermark text or view size has changed since the last
 * build. The last text and size are cached in fields that are reset whenever the watermark is
 * hidden or the scene is released, so the next show rebuilds the bitmap. Subclasses turn display
 * on by overriding isWaterMarkEnabled, which returns false here.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.GLImage;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.UIModeUtil;
import us.zoom.videomeetings.R;

abstract public class AbsWaterMarkVideoScene extends AbsNewVideoScene {

    /**
     * Cache of the text and size the current bitmap was built for; null text or zero size means no
     * valid bitmap, which forces a rebuild on the next show.
     */
    private String lastShareText = null;
    private int lastWidth = 0;
    private int lastHeight = 0;

    @Nullable
    private GLImage waterMarkImage;

    public AbsWaterMarkVideoScene(@NonNull VideoSceneHost sceneHost) {
        super(sceneHost);
    }

    @Nullable
    public final GLImage getWaterMarkImage() {
        return waterMarkImage;
    }

    protected void createDefaultWaterMark() {
        // A null bitmap creates the unit without a background; tearDown supplies one later.
        createWaterMark((Bitmap) null);
    }

    protected final void createWaterMark(@Nullable Bitmap waterMarkBitmap) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            ZMLog.debug("AbsWaterMarkVideoScene", "createGLImageWaterMark: cannot get video manager.");
            return;
        }
        // The unit starts hidden so nothing shows until tearDown decides; alpha is 20 in low-alpha
        // mode, otherwise fully opaque 255.
        waterMarkImage = videoObj.createGLImage(createUnitInfo());
        if (waterMarkImage != null) {
            waterMarkImage.setVisible(false);
            waterMarkImage.setUnitName("mGLImageWaterMark");
            waterMarkImage.setVideoScene(this);
            addUnit(waterMarkImage);
            waterMarkImage.onCreate();
            if (waterMarkBitmap != null) {
                int alpha = UIModeUtil.isLowAlphaMode(ZmAppContext.getContext()) ? 20 : 255;
                waterMarkImage.setBackground(waterMarkBitmap, alpha);
            }
        }
    }

    private RendererUnitInfo createUnitInfo() {
        return new RendererUnitInfo(getOffsetX(), getOffsetY(), getViewWidth(), getViewHeight());
    }

    public final void refreshWaterMark() {
        if (isReady()) {
            // Refresh re-runs tearDown with display requested, but only once the scene is ready.
            tearDown(true);
        }
    }

    protected final void hideWaterMark() {
        tearDown(false);
    }

    protected void tearDown(boolean watermarkEnabled) {
        GLImage waterMarkImage = getWaterMarkImage();
        if (waterMarkImage == null) {
            return;
        }
        // Unit info is rebuilt on each call from the current offsets and view size.
        RendererUnitInfo unitInfo = createUnitInfo();
        if (watermarkEnabled && isWaterMarkEnabled()) {
            waterMarkImage.updateUnitInfo(unitInfo);
            waterMarkImage.setVisible(true);
            // A text or size change forces a rebuild.
            if (!StringUtil.isSameString(lastShareText, MeetingUtils.getWaterMarkText())
                || lastWidth != getViewWidth() || lastHeight != getViewHeight()) {
                Bitmap waterMarkBitmap = MeetingUtils.createWaterMarkBitmap(getViewWidth(), getViewHeight(), R.color.zm_share_text);
                lastShareText = MeetingUtils.getWaterMarkText();
                if (waterMarkBitmap != null) {
                    waterMarkImage.setVisible(true);
                    int alpha = UIModeUtil.isLowAlphaMode(ZmAppContext.getContext()) ? 20 : 255;
                    waterMarkImage.setBackground(waterMarkBitmap, alpha);
                    lastWidth = getViewWidth();
                    lastHeight = getViewHeight();
                } else {
                    waterMarkImage.setVisible(false);
                    // A failed bitmap leaves the size at zero, so the next call retries even with
                    // the same text.
                    lastWidth = 0;
                    lastHeight = 0;
                }
            }
        } else {
            waterMarkImage.setVisible(false);
            lastShareText = null;
            lastWidth = 0;
            lastHeight = 0;
        }
    }

    @Override
    protected void onRelease() {
        waterMarkImage = null;
        lastShareText = null;
        lastWidth = 0;
        lastHeight = 0;
    }

    // 是否显示share text水印
    protected boolean isWaterMarkEnabled() {
        return false;
    }
}
