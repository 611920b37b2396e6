package midnight.doglovers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

/**
 * Small helpers kept in the app's default shared preferences.
 */
public class MyUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The stored string, or "na" when nothing is stored under key.
     */
    static String getPref(Context context, String key) {
        return prefs(context).getString(key, "na");
    }

    /**
     * Scales the bitmap down or up to fit inside maxWidth x maxHeight, keeping its ratio.
     */
    static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (image == null)
            return null;
        // Example: 400x200 into 100x100 gives a scale of min(0.25, 0.5) = 0.25, so the result is
        // 100x50. Images smaller than the box are scaled up.
        float scale = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
        // Each side is at least 1 pixel. For example, 1000x1 into 100x100 would round the height
        // to 0, which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }

    static boolean isFaviourate(Context context, String id) {
        // Each favourite is stored under "fav_" + id, and an id never set reads as false.
        return prefs(context).getBoolean("fav_" + id, false);
    }

    static void addFaviourate(Context context, boolean fav, String id) {
        // apply() writes to disk in the background, but isFaviourate sees the new value at once.
        prefs(context).edit().putBoolean("fav_" + id, fav).apply();
    }

    // Remembers the folder that shared pictures are saved in.
    static void saveTempPath(Context context, String path) {
        prefs(context).edit().putString("temp_path", path).apply();
    }
}
