// Stand-in for the TakePhoto library's exception.
package com.jph.takephoto.model;

public class TException extends Exception {
    public TException(String message) {
        super(message);
    }

    public String getDetailMessage() {
        return getMessage();
    }
}
