// Stand-in for Album 2.1 (com.yanzhenjie.album; not served by any registry here): only what this app calls.
package com.yanzhenjie.album;

/** A picked image or video: its file path and kind. */
public class AlbumFile {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final String path;
    private final int mediaType;

    public AlbumFile(String path, int mediaType) {
        this.path = path;
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    public int getMediaType() {
        return mediaType;
    }
}
