/*
 * Maps items to view types, and view types to layout ids.
 */
package com.symelix.yylove.album.adapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
