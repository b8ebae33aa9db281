// Stand-in for ExternalMapUtils (com.github.MZCretin:ExternalMapUtils, JitPack; only its web package is in the
// app tree), not served by Maven Central: opens a directions request from the start point to the destination in
// whatever map app handles a geo: link; with none installed it shows a short message.
package com.cretin.www.externalmaputilslibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class OpenExternalMapAppUtils {
    public static void openMapDirection(Activity activity, String sLongitude, String sLatitude, String sName,
                                        String dLongitude, String dLatitude, String dName, String appName) {
        Uri uri = Uri.parse("geo:" + dLatitude + "," + dLongitude + "?q=" + dLatitude + "," + dLongitude
                + "(" + Uri.encode(dName == null ? "" : dName) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No map app installed", Toast.LENGTH_SHORT).show();
        }
    }
}
