/*
 * Holds the views of one album tile and makes its root a square. The constructor looks up each
 * child view once, then fixes the root's width and height to the adapter's albumWidth.
 */
package com.symelix.yylove.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symelix.yylove.R;

class AlbumHolder extends RecyclerView.ViewHolder {
	final AlbumAdapter adapter;
	RelativeLayout rootLayout,albumView;
	ImageView addView, picView, lockView,privateView,selectedView;
	TextView checkingView;

	public AlbumHolder(AlbumAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
		addView = (ImageView) itemView.findViewById(R.id.iv_add);
		albumView = (RelativeLayout) itemView.findViewById(R.id.rl_mine_album);
		picView = (ImageView) itemView.findViewById(R.id.iv_pic);
		lockView = (ImageView) itemView.findViewById(R.id.iv_lock);
		privateView = (ImageView)itemView.findViewById(R.id.iv_private);
		selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
		checkingView = (TextView) itemView.findViewById(R.id.tv_checking);
		// The MATCH_PARENT and WRAP_CONTENT sizes are replaced by the next two lines.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// albumWidth is read here at construction, so a later setAlbumWidth only affects new
		// holders. While albumWidth is still 0, the tile is 0 by 0 pixels.
		layoutParams.height = adapter.albumWidth;
		layoutParams.width = adapter.albumWidth;
		rootLayout.setLayoutParams(layoutParams);
	}
}
