/*
 * Fills plain user rows with avatar, nick, city, a profile summary, a vip badge and an auth label.
 * Nothing in the rows can be tapped.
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

public class UserListAdapter extends CommonAdapter<UserInfo> {

    public UserListAdapter(Context context, int layoutId, List<UserInfo> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(CommonViewHolder holder, UserInfo info, int position) {
        holder.setImageUrlWithSize(R.id.iv_head, info.getHeadAllUrlForSize(200), context.getResources().getDimensionPixelSize(R.dimen.four_dp));
        holder.setText(R.id.tv_nick, info.getNick());
        holder.setText(R.id.tv_city, info.getLocation());
        // The shown user's gender picks the summary: a woman's row shows age, height and figure,
        // and any other row shows age, salary and job.
        if (info.userIsWoman()) {
            holder.setText(R.id.tv_user_info, info.getUserInfoMationAgeHeightFigure(context));
        } else {
            holder.setText(R.id.tv_user_info, info.getUserInfoMationAgeSalaryJob(context));
        }

        // Values 1 and 2 show the vip and svip badges. Every other value, null included, clears it
        // with 0.
        if (info.getVip() != null) {
            if (info.getVip() == 1) {
                holder.setTextDrawable(context, R.id.tv_nick, R.drawable.vip);
            } else if (info.getVip() == 2) {
                holder.setTextDrawable(context, R.id.tv_nick, R.drawable.svip);
            } else {
                holder.setTextDrawable(context, R.id.tv_nick, 0);
            }
        } else {
            holder.setTextDrawable(context, R.id.tv_nick, 0);
        }

        // The auth label is shown only when ProfileLabelUtils returns non-empty text.
        String infoAuth = ProfileLabelUtils.getAuthInfoText(context, info.getAuth(), info.userIsWoman());

        if (StringUtils.isNotEmpty(infoAuth)) {
            holder.setVisible(R.id.tv_user_info_auth, true);
            holder.setText(R.id.tv_user_info_auth, infoAuth);
        } else {
            holder.setVisible(R.id.tv_user_info_auth, false);
        }
    }
}
