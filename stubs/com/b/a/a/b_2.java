// Stand-in for the TakePhoto library's result listener, under the name its caller uses.
package com.b.a.a;

import com.b.a.c.j;

public interface b_2 {
    void takeSuccess(j result);

    void takeFail(j result, String msg);

    void takeCancel();
}
