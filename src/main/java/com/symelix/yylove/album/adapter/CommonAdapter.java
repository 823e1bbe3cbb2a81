/*
 * Base RecyclerView adapter that inflates one layout for every item, wraps it in a
 * CommonViewHolder and leaves filling it to the subclass's convert. Click and long-click listeners
 * are attached once per holder when it is created. Each listener looks up the holder's current
 * adapter position when the event happens, so it keeps working after items move. The data list is
 * held by reference and replaced through setData.
 */
package com.symelix.yylove.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    public Context context;
    protected List<T> data;
    protected LayoutInflater inflater;
    protected int layoutId;

    /**
     * Raw type, so any ItemClickListener is accepted and items reach it without a type check.
     */
    ItemClickListener itemClickListener;

    /**
     * item 点击事件监听接口
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    public void setData(List<T> data) {
        // Notification is posted to the UI thread so setData may be called from a worker thread.
        // The context must be an Activity for the cast, and with a null context the list is
        // swapped without any notify.
        this.data = data;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 给HodlerView的Item项注册监听事件
     *
     * @param parent
     * @param holder
     * @param position
     */
    protected void bindClickListeners(final ViewGroup parent , final CommonViewHolder holder , int position) {
        if (isItemClickable(position)) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        // The position is read when the tap happens, not when the listener was
                        // set. NO_POSITION, as for a holder whose item was just removed, drops the
                        // event.
                        int position = getItemPosition(holder);
                        if (position != RecyclerView.NO_POSITION){
                            itemClickListener.onItemClick(parent , v , data.get(position) , position);
                        }

                    }
                }
            });

            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null){
                        int position = getItemPosition(holder);
                        if (position != RecyclerView.NO_POSITION){
                            return itemClickListener.onItemLongClick(parent , v , data.get(position) , position);
                        }

                    }
                    // Returning false leaves the long press unconsumed when there is no listener
                    // or no position.
                    return false;
                }
            });
        }
    }

    protected int getItemPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Receives the view type from onCreateViewHolder, so a subclass overriding it can turn
     * listeners off for chosen view types.
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.get(context, null, parent, layoutId, -1);
        bindClickListeners(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.setPosition(position);
        convert(holder, data.get(position), position);
    }

    /**
     * convert 数据封装 抽象方法
     *
     * @param helper   ViewHolder
     * @param items    数据
     * @param position 数据索引
     */
    public abstract void convert(CommonViewHolder helper, T items, int position);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public List<T> getData() {
        return data;
    }
}
