// Stand-in for JMessage's login state event; the stand-in client never posts one.
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
    public enum Reason {
        user_password_change, user_logout, user_deleted
    }

    private Reason reason;

    public Reason getReason() {
        return reason;
    }
}
