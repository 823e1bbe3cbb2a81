/*
 * Lists purchasable VIP plans, one row per Vip item. Binding sets the title, an optional tips
 * line, a badge for VIP level 2 and a price button. The price button's VipPriceClickListener opens
 * the payment screen for that plan. The enabled flag decides whether price buttons accept taps.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symelix.yylove.R;
import com.symelix.yylove.api.model.RespVipList.Vip;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

public class VipBuyAdapter extends RecyclerView.Adapter {

	List<Vip> vipList;
	Context context;
	/**
	 * Starts false, so price buttons stay disabled until setEnabled(true) is called. The change
	 * reaches only rows bound afterwards.
	 */
	boolean enabled = false;

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public VipBuyAdapter(Context context, List<Vip> mList) {
		super();
		this.context = context;
		this.vipList = mList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public VipBuyHolder createHolder(ViewGroup parent, int viewType) {
		return new VipBuyHolder(this, LayoutInflater.from(context).inflate(R.layout.layout_vip_buy_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindVip((VipBuyHolder) holder, position);
	}

	public void bindVip(VipBuyHolder holder, int position) {
		Vip vip = getVip(position);
		holder.titleView.setText(vip.getTitle());
		// The tips row is hidden when its text is empty, so recycled rows do not keep old tips.
		if (StringUtils.isNotEmpty(vip.getTips())) {
			holder.tipsView.setVisibility(View.VISIBLE);
			holder.tipsView.setText(vip.getTips());
		} else {
			holder.tipsView.setVisibility(View.GONE);
		}

		// Only VIP level 2 shows the badge; null or any other level hides it.
		if (vip.getVip() != null && vip.getVip() == 2) {
			holder.svipView.setVisibility(View.VISIBLE);
		} else {
			holder.svipView.setVisibility(View.GONE);
		}

		// Price text, listener and enabled state are set only when a price is present. The text is
		// a yen sign followed by StringUtils.formatPrice's output.
		if (vip.getPrice() != null) {
			holder.priceView.setText("¥" + StringUtils.formatPrice(vip.getPrice()));
			holder.priceView.setOnClickListener(new VipPriceClickListener(this, vip, position));
			holder.priceView.setEnabled(enabled);
		}
	}

	private Vip getVip(int position) {
		return vipList.get(position);
	}

	@Override
	public int getItemCount() {
		return vipList.size();
	}
}
