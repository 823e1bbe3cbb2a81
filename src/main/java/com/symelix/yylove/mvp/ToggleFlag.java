/*
 * Holds a single enabled flag, which presenters set through show, hide and resume.
 */
package com.symelix.yylove.mvp;

public class ToggleFlag {

    private boolean enabled;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
