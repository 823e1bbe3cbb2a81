// Stand-in for the TakePhoto library's invoke listener, under the name its caller uses.
package com.b.a.d;

import com.b.a.c.c_2;

public interface a_2 {
    d_2 invoke(c_2 invokeParam);
}
