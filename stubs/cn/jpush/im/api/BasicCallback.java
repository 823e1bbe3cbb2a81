// Stand-in for JMessage's result callback.
package cn.jpush.im.api;

public abstract class BasicCallback {
    /** code 0 means success. */
    public abstract void gotResult(int code, String desc);
}
