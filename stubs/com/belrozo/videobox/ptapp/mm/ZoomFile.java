// Stand-in for the native messenger's shared file (ZoomFile); see the class comment.
package com.belrozo.videobox.ptapp.mm;

/**
 * Stand-in for the native messenger's shared file (ZoomFile).
 */
public class ZoomFile {

    private final String fileName;
    private final int fileType;
    private final String localPath;
    private final String picturePreviewPath;

    public ZoomFile(String fileName, int fileType, String localPath, String picturePreviewPath) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.localPath = localPath;
        this.picturePreviewPath = picturePreviewPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getPicturePreviewPath() {
        return picturePreviewPath;
    }

    public boolean isDeletePending() {
        return false;
    }
}
