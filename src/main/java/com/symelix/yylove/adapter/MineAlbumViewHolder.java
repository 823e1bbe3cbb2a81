/*
 * Holds one album grid cell's child views, looked up once when the cell is inflated, and forces
 * the cell's root layout into a square whose side is the adapter's imageSize.
 */
package com.symelix.yylove.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.ui.view.ShapedImageView;

class MineAlbumViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout rootLayout;
    RelativeLayout albumLayout;
    ImageView addButton;
    ShapedImageView picView;
    TextView checkingText;
    ImageView lockIcon;
    TextView lookAllText;
    ImageView privateIcon;
    /**
     * Used only in the constructor, to read imageSize.
     */
    final MineAlbumAdapter adapter;

    public MineAlbumViewHolder(MineAlbumAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
        this.addButton = (ImageView) itemView.findViewById(R.id.iv_add);
        this.albumLayout = (RelativeLayout) itemView.findViewById(R.id.rl_mine_album);
        this.picView = (ShapedImageView) itemView.findViewById(R.id.iv_pic);
        this.lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
        this.privateIcon = (ImageView) itemView.findViewById(R.id.iv_private);
        this.checkingText = (TextView) itemView.findViewById(R.id.tv_checking);
        this.lookAllText = (TextView) itemView.findViewById(R.id.tv_look_all);
        // The MATCH_PARENT and WRAP_CONTENT given here are overwritten next, so with an imageSize
        // of 328 the root becomes 328 by 328 px whatever sizes the layout file gives it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = this.adapter.imageSize;
        params.width = this.adapter.imageSize;
        this.rootLayout.setLayoutParams(params);
    }
}
