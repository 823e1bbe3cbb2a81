// Stand-in for the TakePhoto library's permission manager, under the name its caller uses.
package com.b.a.d;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.b.a.c.c_2;
import com.b.a.c.e_2;
import com.b.a.c.h;
import com.b.a.c.j;

import java.lang.reflect.Method;

public class b_2 {
    private static final int REQUEST_CODE = 2000;

    /** The camera calls, a(Uri) and b(Uri, crop), need the camera permission; it is asked for when missing. */
    public static d_2 a(e_2 contextWrap, Method method) {
        Class<?>[] types = method.getParameterTypes();
        boolean capture = types.length > 0 && types[0] == Uri.class && (types.length == 1 || method.getName().equals("b"));
        if (!capture) return d_2.NOT_NEED;
        if (ContextCompat.checkSelfPermission(contextWrap.a(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return d_2.GRANTED;
        }
        ActivityCompat.requestPermissions(contextWrap.a(), new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        return d_2.WAIT;
    }

    public static d_2 a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return d_2.NOT_NEED;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        return granted ? d_2.GRANTED : d_2.DENIED;
    }

    /** On a grant the waiting call runs again; on a denial the listener gets takeFail. */
    public static void a(Activity activity, d_2 type, c_2 invokeParam, com.b.a.a.b_2 listener) {
        if (type == d_2.DENIED) {
            listener.takeFail(j.a(h.a(Uri.EMPTY)), "permission denied");
        } else if (type == d_2.GRANTED && invokeParam != null) {
            try {
                invokeParam.a();
            } catch (Exception e) {
                listener.takeFail(j.a(h.a(Uri.EMPTY)), e.toString());
            }
        }
    }
}
