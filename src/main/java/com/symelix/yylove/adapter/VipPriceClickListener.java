/*
 * Responds to a tap on a VIP plan's price by logging an analytics event for the row and opening
 * PayBillActivity with that plan.
 */
package com.symelix.yylove.adapter;

import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.PayBillActivity;
import com.symelix.yylove.activity.base.BaseActivity;
import com.symelix.yylove.api.model.RespVipList.Vip;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;

import java.util.HashMap;

class VipPriceClickListener implements View.OnClickListener {
	final VipBuyAdapter adapter;
	Vip vip;
	int position;

	 public VipPriceClickListener(VipBuyAdapter adapter, Vip vip, int position) {
		super();
		this.adapter = adapter;
		this.vip = vip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Rows 0 to 3 log VIP_price1 to VIP_price4. Later rows log nothing but still open the
		// payment screen.
		switch (v.getId()) {
		case R.id.tv_money:
			// VIP购买按钮点击
			if(position == 0) {
				EventUtils.onEvent(adapter.context, "VIP_price1");
			} else if (position == 1) {
				EventUtils.onEvent(adapter.context, "VIP_price2");
			} else if (position == 2) {
				EventUtils.onEvent(adapter.context, "VIP_price3");
			} else if (position == 3) {
				EventUtils.onEvent(adapter.context, "VIP_price4");
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("item", vip);
			// The plan goes under the key item, and the context must be a BaseActivity.
			IntentUtils.startActivity((BaseActivity) adapter.context, PayBillActivity.class, params);
			break;
		}
	}
}
