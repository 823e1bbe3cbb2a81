/*
 * UserManager.logout calls this after the server confirms logout and local session state is
 * cleared.
 */
package com.symelix.yylove.common;

public interface LogoutCallback {
    void onComplete();
}
