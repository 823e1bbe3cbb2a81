// Stand-in for the TakePhoto library's crop options, under the name its caller uses.
package com.b.a.c;

public class a_2 {
    public int aspectX, aspectY, outputX, outputY;
}
