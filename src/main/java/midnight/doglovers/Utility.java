package midnight.doglovers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility {

    /**
     * True when the app may read external storage; otherwise asks for it and returns false, so the
     * caller tries again once it is granted.
     */
    public static boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        // The context must be an Activity for this cast. The answer arrives in that activity's
        // onRequestPermissionsResult with request code 123.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        return false;
    }
}
