/*
 * Fills rows of users with a like button and toggles the like through ApiService. A tap sends
 * likeUser; on status "0000" the row's isLike flag is flipped, a toast confirms the new state and
 * the list redraws. Any other status keeps the flag and shows the server's message, if it has one.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.album.adapter.CommonAdapter;
import com.symelix.yylove.album.adapter.CommonViewHolder;
import com.symelix.yylove.api.callback.ApiCallback;
import com.symelix.yylove.api.model.RespBase;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.utils.ProfileLabelUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

public class UserLikeAdapter extends CommonAdapter<UserInfo> {

    public UserLikeAdapter(Context context, int layoutId, List<UserInfo> list) {
        super(context, layoutId, list);
    }

    @Override
    public void convert(CommonViewHolder holder, final UserInfo info, int position) {
        holder.setImageUrlWithSize(R.id.iv_head, info.getHeadAllUrlForSize(200), context.getResources().getDimensionPixelSize(R.dimen.four_dp));
        holder.setText(R.id.tv_nick, info.getNick());
        holder.setText(R.id.tv_city, info.getLocation());
        // The summary is chosen by the shown user's gender, not the viewer's. A woman's row shows
        // age, height and figure, and any other row shows age, salary and job.
        if (info.userIsWoman()) {
            holder.setText(R.id.tv_user_info, info.getUserInfoMationAgeHeightFigure(context));
        } else {
            holder.setText(R.id.tv_user_info, info.getUserInfoMationAgeSalaryJob(context));
        }

        // A vip of 1 or 2 gives a badge. Any other value, or null, clears it with 0 so that
        // recycled rows do not keep an old badge.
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

        // The auth label is hidden when its text is empty.
        String infoAuth = ProfileLabelUtils.getAuthInfoText(context, info.getAuth(), info.userIsWoman());
        if (StringUtils.isNotEmpty(infoAuth)) {
            holder.setVisible(R.id.tv_user_info_auth, true);
            holder.setText(R.id.tv_user_info_auth, infoAuth);
        } else {
            holder.setVisible(R.id.tv_user_info_auth, false);
        }

        // Only isLike == 1 shows the pressed icon. Null and every other value show the plain one.
        if (info.getIsLike() != null && info.getIsLike() == 1) {
            holder.setImageResource(R.id.iv_item_like_me, R.drawable.like_press_icon);
        } else {
            holder.setImageResource(R.id.iv_item_like_me, R.drawable.like_icon);
        }
        holder.getView(R.id.iv_item_like_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLike(info);
            }
        });
    }


    /**
     * The same likeUser call is made whether the user is liked or not. The local flag decides
     * which way to flip it after success: 1 becomes 0 with a cancel toast, and anything else
     * becomes 1 with a like toast.
     */
    private void requestLike(final UserInfo info) {

        // getUid() must not be null, because longValue() is called on it.
        ApiService.likeUser(info.getUid().longValue(), new ApiCallback<RespBase>() {
            @Override
            public void onSuccess(RespBase model) {
                // The compare ignores case. Any other status leaves isLike untouched.
                if ("0000".equalsIgnoreCase(model.getStatus())) {
                    if(info.getIsLike()!=null&&info.getIsLike()==1){
                        info.setIsLike(0);
                        ToastUtil.getInstance().showMessage(context.getResources().getString(R.string.cancel_success));
                    }else {
                        info.setIsLike(1);
                        ToastUtil.getInstance().showMessage(context.getResources().getString(R.string.like_success));
                    }
                    // A full redraw is needed because the like icon is set only in convert.
                    notifyDataSetChanged();
                } else {
                    if (StringUtils.isNotEmpty(model.getMessage())) {
                        ToastUtil.getInstance().showMessage(model.getMessage());
                    }
                }
            }
        }, hashCode());
    }

}
