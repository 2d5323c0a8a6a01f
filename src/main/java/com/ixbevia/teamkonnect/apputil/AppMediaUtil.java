package com.ixbevia.teamkonnect.apputil;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Folders the app keeps its files in, under the same external-storage "TeamKonnect" folder the
 * screens write to, and image scaling.
 */
public class AppMediaUtil {
    public static final String APP_PATH = Environment.getExternalStorageDirectory() + "/TeamKonnect";
    /** Documents of the history wall (relation type "0"). */
    public static final String APP_HW_PATH = APP_PATH + "/HistoryWall";
    /** Documents of assets (any other relation type). */
    public static final String APP_MEDIA_PATH = APP_PATH + "/Media";

    /** The bitmap scaled, keeping its proportions, to fit within maxWidth x maxHeight. */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
