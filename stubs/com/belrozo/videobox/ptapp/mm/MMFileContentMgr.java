// Stand-in for the native messenger's file store (MMFileContentMgr); see the class comment.
package com.belrozo.videobox.ptapp.mm;

import java.util.HashMap;

/**
 * Stand-in for the native messenger's file store (MMFileContentMgr): shared files by web file id.
 */
public class MMFileContentMgr {

    private final HashMap<String, ZoomFile> files = new HashMap<>();

    public synchronized void putFile(String webFileId, ZoomFile file) {
        files.put(webFileId, file);
    }

    public synchronized ZoomFile getFileWithWebFileID(String webFileId) {
        return files.get(webFileId);
    }
}
