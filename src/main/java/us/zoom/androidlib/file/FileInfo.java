/*
 * Holds a file's display name, byte size, MIME type and extension, all fixed in the constructor
 * because the class has no setters.
 */
package us.zoom.androidlib.file;

public class FileInfo {
    private String displayName;
    private long size;
    private String mimeType;
    private String extension;


    public FileInfo(String displayName, long size, String mimeType, String extension) {
        this.displayName = displayName;
        this.size = size;
        this.mimeType = mimeType;
        this.extension = extension;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns the extension field exactly as it was passed to the constructor.
     */
    public String getExt() {
        return extension;
    }
}
