/*
 * Holds the views of one picker tile and makes its root a square of the adapter's itemSize. The
 * child views are looked up once, in the constructor.
 */
package com.symelix.yylove.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.symelix.yylove.R;

class PicChooseHolder extends RecyclerView.ViewHolder {
	final PicChooseAdapter adapter;
	RelativeLayout rootLayout,albumView;
	ImageView addView, picView,selectedView;

	public PicChooseHolder(PicChooseAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
		addView = (ImageView)itemView.findViewById(R.id.iv_add);
		albumView = (RelativeLayout)itemView.findViewById(R.id.rl_mine_album);
		picView = (ImageView)itemView.findViewById(R.id.iv_pic);
		selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The MATCH_PARENT and WRAP_CONTENT sizes given above are replaced by the same square side
		// for every holder, since itemSize is fixed when the adapter is built.
		layoutParams.height = adapter.itemSize;
		layoutParams.width = adapter.itemSize;
		rootLayout.setLayoutParams(layoutParams);
	}

}
