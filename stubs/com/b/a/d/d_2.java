// Stand-in for the TakePhoto library's permission state, under the name its caller uses.
package com.b.a.d;

public enum d_2 {
    GRANTED, DENIED, WAIT, NOT_NEED
}
