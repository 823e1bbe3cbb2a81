/*
 * Read-only EventBus message holding an int code and an optional payload; the one-argument
 * constructor leaves the payload null.
 */
package com.symelix.yylove.common;

public class MessageEvent2<T> {
    //默认的code
    private int code = -1;
    //MessageEvent传递的数据
    private T data;

    public MessageEvent2(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public MessageEvent2(int code) {
        this(code, null);
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
