/*
 * Wraps an inflated item view, registers itself as the view's tag, and caches child views by id so
 * repeated lookups skip searching the view tree. Each setter finds a child by id and applies text,
 * drawables, images loaded through Universal Image Loader, colors or visibility. Each one then
 * returns the holder so calls can be chained.
 */
package com.symelix.yylove.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symelix.yylove.utils.ImageLoaderUtils;
import com.symelix.yylove.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private View convertView;
    private SparseArray<View> views;
    private Context context;
    private int position;
    private int layoutId;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        convertView.setTag(this);
    }

    /**
     * With a null convertView it inflates layoutId into parent without attaching and records the
     * layout id. Otherwise it reuses the holder stored in the view's tag, which the constructor
     * put there. The adapters here pass null, so each of their calls inflates.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            holder.setPosition(position);
        }
        return holder;
    }

    // Looks up a child view once and caches it
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type the caller asks for must match the real view, or a
        // ClassCastException is thrown where the result is used.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = findViewById(viewId);
        // When StringUtils.isNotEmpty returns false nothing is written, so the view keeps whatever
        // text it showed before.
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(text);
        }
        return this;
    }

    public CommonViewHolder setTextDrawable(Context context, int viewId, int drawableId) {
        TextView textView = findViewById(viewId);
        // A drawableId of 0 clears all compound drawables; any other id is placed on the right
        // side with its intrinsic bounds.
        if (drawableId == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, context.getResources().getDrawable(drawableId), null);
        }

        return this;
    }

    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public CommonViewHolder setImageResource(int viewId, int drawableId) {
        ImageView imageView = (ImageView) findViewById(viewId);
        imageView.setImageResource(drawableId);
        return this;
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = (ImageView) findViewById(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getHeadOptions());
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, int drawableId, Context context) {
        ImageView imageView = (ImageView) findViewById(viewId);
        ImageLoader.getInstance().displayImage("drawable://" + drawableId, imageView, ImageLoaderUtils.getRoundedOptions(context));
        return this;
    }

    public CommonViewHolder setImageUrlWithSize(int viewId, String url, int size) {
        ImageView imageView = (ImageView) findViewById(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtils.getHeadOptionsWithRound(size));
        return this;
    }

    /**
     * color goes straight to setTextColor, so it must be a color value, not a resource id.
     */
    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView textView = (TextView) findViewById(viewId);
        textView.setTextColor(color);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean isVisibile) {
        View view = findViewById(viewId);
        // Uses GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(isVisibile ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stays 0 unless the holder was inflated by get.
     */
    public int getLayoutId() {
        return layoutId;
    }
}
