// Stand-in for the TakePhoto library's TakePhoto interface, under the name its caller uses.
package com.b.a.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.b.a.b.b_2;
import com.b.a.c.f_2;

public interface a_2 {
    /** Restores state kept by b(Bundle). */
    void a(Bundle savedInstanceState);

    /** Saves state. */
    void b(Bundle outState);

    /** Restore hook. */
    void c(Bundle savedInstanceState);

    /** Picks from the gallery, crops into outUri. */
    void a(Uri outUri, com.b.a.c.a_2 crop);

    /** Picks from the gallery. */
    void a();

    /** Captures with the camera into outUri, then crops it there. */
    void b(Uri outUri, com.b.a.c.a_2 crop);

    /** Captures with the camera into outUri. */
    void a(Uri outUri);

    /** Forwarded from the activity. */
    void a(int requestCode, int resultCode, Intent data);

    /** Compresses every result with the given config. */
    void a(b_2 config, boolean showProgress);

    /** Crops src into out. */
    void a(Uri src, Uri out, com.b.a.c.a_2 crop) throws f_2;
}
