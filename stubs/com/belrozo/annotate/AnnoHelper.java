// Stand-in for the native annotation engine's helper (AnnoHelper); see the class comment.
package com.belrozo.annotate;

/**
 * Stand-in for the native annotation engine's helper (AnnoHelper): drawing settings of the
 * annotation layer.
 */
public class AnnoHelper {

    private static final AnnoHelper instance = new AnnoHelper();

    private boolean hdpi;

    public static AnnoHelper getInstance() {
        return instance;
    }

    public void setIsHDPI(boolean isHDPI) {
        hdpi = isHDPI;
    }

    public boolean isHDPI() {
        return hdpi;
    }

    public void setAttendeeAnnotateDisable(boolean disable) {
        com.belrozo.videobox.confapp.ShareSessionMgr share = com.belrozo.videobox.confapp.ConfMgr.getInstance().getShareObj();
        if (share != null) {
            share.DisableAttendeeAnnotationForMySharedContent(disable);
        }
    }

    private com.belrozo.videobox.confapp.RendererUnitInfo galleryInfo;

    /**
     * The annotation layer follows the shared content's unit.
     */
    public void updateVideoGallerySize(com.belrozo.videobox.confapp.RendererUnitInfo info, int width, int height) {
        galleryInfo = info;
    }
}
