/*
 * Extends CommonAdapter so each item can use its own layout. MultiItemTypeSupport turns an item
 * into a view type and the view type into the layout inflated for it, while click handling and
 * convert work as in CommonAdapter.
 */
package com.symelix.yylove.album.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> multiItemSupport;

    public MultiItemAdapter(Context context, List<T> datas, 
                            MultiItemTypeSupport<T> multiItemSupport) {
        // The -1 layout id is never inflated here, because onCreateViewHolder asks
        // multiItemSupport for the layout.
        super(context, -1, datas);
        this.multiItemSupport = multiItemSupport;
        if (this.multiItemSupport == null)
            throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemSupport != null)
            return multiItemSupport.getItemViewType(position, data.get(position));
        else
            return super.getItemViewType(position);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (multiItemSupport == null) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            int layoutId = multiItemSupport.getLayoutId(viewType);
            CommonViewHolder holder = CommonViewHolder.get(context, null, parent, layoutId, -1);
            bindClickListeners(parent, holder, viewType);
            return holder;
        }
    }
}
