/*
 * Handles runtime permissions for subclasses, which supply the text shown after a "never ask
 * again" denial and the two result callbacks. requestPermissions either asks the system straight
 * away or first shows the given rationale, and makes the system request only when OK is pressed.
 * onRequestPermissionsResult splits each answer into a granted list and a denied list. When a
 * denied permission can no longer be asked for, it also offers to open this app's page in the
 * system settings.
 */
package com.symelix.yylove.permission.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks (after the rationale when the system wants one), then reports the
 * granted and the denied permissions of each answer apart.
 */
public abstract class PermissionBaseActivity extends AppCompatActivity {

    protected abstract String getRationale4NeverAskAgain();

    public abstract void onPermissionsGranted(int requestCode, List<String> perms);

    public abstract void onPermissionCusDenied(int requestCode, List<String> perms);

    public void requestPermissions(Context context, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // One permission that needs a rationale is enough to show the dialog for the whole
            // set. With no perms, the request goes straight to the system.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(this, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(context).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, so no system request is made and no
                        // result callback follows.
                        ActivityCompat.requestPermissions(PermissionBaseActivity.this, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        // grantResults matches permissions by index. Example: CAMERA granted and LOCATION denied
        // give one call to each callback, with one entry each. Empty arrays call neither.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denied permission for which the system no longer wants a rationale is taken as
                // "don't ask again"; one such permission is enough to show the settings dialog.
                neverAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        // Both callbacks can run for the same answer, granted first.
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionCusDenied(requestCode, denied);
            if (neverAskAgain) {
                new AlertDialog.Builder(this).setMessage(getRationale4NeverAskAgain())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system details page of this app's own package, where
                                // the user can switch permissions on.
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null)));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
        }
    }
}
