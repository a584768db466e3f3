/*
 * Shared string constants for media handling: a log tag, three image file suffixes, two MIME types
 * and two MediaStore column projections that hold the same entries in the same order.
 */
package app.upload;

import android.provider.MediaStore;

public class MediaConstants {

    public static final String MEDIA_TAG = "MediaUtils";

    public static final String PNG_SUFFIX = ".png";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String GIF_SUFFIX = ".gif";

    /**
     * UploadTask compares a bean's MIME type against these same two literal values and, on a
     * match, gives the uploaded object no file suffix.
     */
    public static final String MIME_VIDEO_MP4 = "video/mp4";
    public static final String MIME_AUDIO_ANY = "audio/*";
    public static final String EMPTY = "";

    /**
     * The columns include the file path, display name, date added, MIME type, size, width and
     * height.
     */
    public static final String[] MEDIA_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            EMPTY
    };

    public static final String[] MEDIA_QUERY_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            EMPTY
    };

}
