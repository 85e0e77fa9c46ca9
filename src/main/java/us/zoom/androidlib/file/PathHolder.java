package us.zoom.androidlib.file;

/**
 * Holder for a single path string.
 */
public class PathHolder {

    /**
     * Null until setPath is called; any value is accepted.
     */
    private String path;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
