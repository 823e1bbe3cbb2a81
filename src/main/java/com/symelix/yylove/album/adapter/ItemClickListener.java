/*
 * Callbacks for taps and long presses on a list item, given its data and position.
 */
package com.symelix.yylove.album.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener<T> {
    void onItemClick(ViewGroup parent , View view , T items , int pos);

    boolean onItemLongClick(ViewGroup parent , View view , T items , int pos);
}
