/*
 * Callback keyed by a list position, returning a boolean for the caller to act on.
 */
package com.symelix.yylove.callback;

public interface ItemSelectListener {

    boolean onItemSelectListener(int position);
}
