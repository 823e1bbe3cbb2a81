/*
 * Caches the title, tips, price and badge views of one VIP plan row, looked up once when the
 * holder is created, for VipBuyAdapter to fill.
 */
package com.symelix.yylove.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symelix.yylove.R;

class VipBuyHolder extends RecyclerView.ViewHolder {
	final VipBuyAdapter adapter;
	TextView titleView, tipsView, priceView;
	ImageView svipView;

	public VipBuyHolder(VipBuyAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		titleView = (TextView) itemView.findViewById(R.id.tv_content);
		svipView = (ImageView) itemView.findViewById(R.id.iv_svip);
		tipsView = (TextView) itemView.findViewById(R.id.tv_content_tips);
		// This view is also the tap target whose id VipPriceClickListener checks.
		priceView = (TextView) itemView.findViewById(R.id.tv_money);
	}

}
