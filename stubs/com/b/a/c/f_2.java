// Stand-in for the TakePhoto library's exception, under the name its caller uses.
package com.b.a.c;

public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }

    public String a() {
        return getMessage();
    }
}
