/*
 * Fills rows of users that the viewer can start a chat with. Each row shows avatar, nick, city, a
 * profile summary, an auth label and a button that opens ChatActivity. The viewer's own profile,
 * read once at construction, decides which summary is shown and whether vip badges appear.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.album.adapter.CommonAdapter;
import com.symelix.yylove.album.adapter.CommonViewHolder;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.ProfileLabelUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

public class UserChatAdapter extends CommonAdapter<UserInfo> {
    /**
     * Taken only in the constructor and null-checked at each use. A viewer who changes gender or
     * status is not seen until a new adapter is made.
     */
    private UserInfo selfUser;

    public UserChatAdapter(Context context, int layoutId, List<UserInfo> list) {
        super(context, layoutId, list);
        selfUser = UserManager.getInstance().getUser();
    }


    @Override
    public void convert(CommonViewHolder holder, final UserInfo info, int position) {
        holder.setImageUrl(R.id.iv_head, info.getHeadAllUrlForSize(400));
        holder.setText(R.id.tv_nick, info.getNick());

        if (StringUtils.isNotEmpty(info.getLocation())) {
            holder.setVisible(R.id.tv_city, true);
            holder.setText(R.id.tv_city, info.getLocation());
        } else {
            holder.setVisible(R.id.tv_city, false);
        }

        // A woman viewer sees age, salary and job. Otherwise, including when selfUser is null, the
        // row shows age, height and figure.
        if (selfUser != null && selfUser.userIsWoman()) {
            holder.setText(R.id.tv_user_info, info.getUserInfoMationAgeSalaryJob(context));
        } else {
            holder.setText(R.id.tv_user_info, info.getUserInfoMationAgeHeightFigure(context));
        }


        // The vip and svip badges show only to woman viewers. Everyone else gets 0, which also
        // clears the badge left on a recycled row.
        if (info.getVip() != null && selfUser != null && selfUser.userIsWoman()) {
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

        // The label is hidden when the auth text is empty.
        String infoAuth = ProfileLabelUtils.getAuthInfoText(context, info.getAuth(), info.userIsWoman());
        if (StringUtils.isNotEmpty(infoAuth)) {
            holder.setVisible(R.id.tv_user_info_auth, true);
            holder.setText(R.id.tv_user_info_auth, infoAuth);
        } else {
            holder.setVisible(R.id.tv_user_info_auth, false);
        }


        if (info.userIsWoman()) {
            holder.setText(R.id.btn_chat_ta, context.getString(R.string.chat_ta_she));
        } else {
            holder.setText(R.id.btn_chat_ta, context.getString(R.string.chat_ta_his));
        }


        // Logs "city_message" and then opens ChatActivity with the whole UserInfo under
        // "userinfo_intent".
        holder.getView(R.id.btn_chat_ta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent(context, "city_message");
                IntentUtils.startActivity(context, ChatActivity.class, "userinfo_intent", info);
            }
        });
    }
}
