/*
 * Binds one visitor's profile summary into a row of a CommonAdapter list. convert fills the
 * avatar, the nickname with a VIP badge and the city. It also fills a summary line that depends on
 * userIsWoman, an optional auth label and the time since the visit.
 */
package com.symelix.yylove.adapter;

import android.content.Context;

import com.symelix.yylove.R;
import com.symelix.yylove.album.adapter.CommonAdapter;
import com.symelix.yylove.album.adapter.CommonViewHolder;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.utils.ProfileLabelUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

/**
 * 来访者
 * 
 */
public class VisitorListAdapter extends CommonAdapter<UserInfo> {

	public VisitorListAdapter(Context context, int layoutId, List<UserInfo> datas) {
		super(context, layoutId, datas);
	}

	@Override
	public void convert(CommonViewHolder holder, UserInfo item, int position) {
		// Requests an avatar URL for size 200 and rounds its corners by four dp.
		holder.setImageUrlWithSize(R.id.iv_head, item.getHeadAllUrlForSize(200),context.getResources().getDimensionPixelSize(R.dimen.four_dp));
		holder.setText(R.id.tv_nick, item.getNick());

		holder.setText(R.id.tv_city, item.getLocation());
		// userIsWoman picks which of the two UserInfo summary methods fills the info line.
		if(item.userIsWoman()){
			holder.setText(R.id.tv_user_info, item.getUserInfoMationAgeHeightFigure(context));
		}else{
			holder.setText(R.id.tv_user_info, item.getUserInfoMationAgeSalaryJob(context));
		}
		
		// vip 1 adds the vip icon and 2 the svip icon. Null or any other value passes 0, which
		// clears a badge left on a recycled row.
		if (item.getVip() != null ) {
			if(item.getVip() == 1){
				holder.setTextDrawable(context, R.id.tv_nick, R.drawable.vip);
			}else if(item.getVip() == 2){
				holder.setTextDrawable(context, R.id.tv_nick, R.drawable.svip);
			}else{
				holder.setTextDrawable(context, R.id.tv_nick, 0);
			}
		}else{
			holder.setTextDrawable(context, R.id.tv_nick, 0);
		}
		
		String result=ProfileLabelUtils.getAuthInfoText(context, item.getAuth(), item.userIsWoman());
		// The auth label is hidden when ProfileLabelUtils returns empty text.
		if(StringUtils.isNotEmpty(result)){
			holder.setVisible(R.id.tv_user_info_auth, true);
			holder.setText(R.id.tv_user_info_auth, result);
		}else{
			holder.setVisible(R.id.tv_user_info_auth, false);
		}
		
		holder.setText(R.id.tv_visitor_time, item.getTimeDifference());
	}

}
