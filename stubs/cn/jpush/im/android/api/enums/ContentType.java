// Stand-in for JMessage's message content kinds.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text
}
