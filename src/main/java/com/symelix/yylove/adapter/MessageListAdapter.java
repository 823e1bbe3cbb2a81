/*
 * Binds one conversation summary (ChatMessage) per row of the chat list. The head image comes from
 * getTimeDifference, the nickname from getContent, the preview from getTimeDifferenceUpdate, the
 * vip badge from getModel and the unread badge from getAsk. minid is used as the partner's uid.
 * The viewer's profile snapshot in selfUser decides whether the preview is replaced by a vip
 * prompt.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.view.View;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.album.adapter.CommonAdapter;
import com.symelix.yylove.album.adapter.CommonViewHolder;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.notice.MessageMapper;
import com.symelix.yylove.ui.view.BadgeView;
import com.symelix.yylove.utils.DateUtil;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<ChatMessage> {
    /**
     * The viewer's profile, taken at construction and by refreshSelfUser. The vip check calls
     * methods on it without a null check.
     */
    private UserInfo selfUser;

    public MessageListAdapter(Context context, int layoutId, List<ChatMessage> datas) {
        super(context, layoutId, datas);
        refreshSelfUser();
    }

    public void refreshSelfUser() {
        selfUser = UserManager.getInstance().getUser();
    }

    @Override
    public void convert(CommonViewHolder holder, final ChatMessage chatMessage, int position) {
        // The launcher icon appears only when the path is empty and minid is below 10. A null
        // minid with an empty path still takes the URL branch.
        if (StringUtils.isEmpty(chatMessage.getTimeDifference()) && chatMessage.getMinid() != null && chatMessage.getMinid() < 10) {
            holder.setImageDrawable(R.id.iv_message_head, R.mipmap.ic_launcher, context);
        } else {
            holder.setImageUrlWithSize(R.id.iv_message_head, MessageMapper.buildImageUrl(200, chatMessage.getTimeDifference()), context.getResources().getDimensionPixelSize(R.dimen.four_dp));
        }
        holder.getView(R.id.iv_message_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only uid 10 or above opens a profile. The profile screen gets a UserInfo with
                // only its uid set.
                if (chatMessage.getMinid() != null && chatMessage.getMinid() >= 10) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUid(chatMessage.getMinid());
                    IntentUtils.startActivity(context, TaActitity.class, "userinfo_intent", userInfo);
                }
            }
        });

        if (StringUtils.isNotEmpty(chatMessage.getContent())) {
            holder.setText(R.id.tv_message_nick, chatMessage.getContent());
        } else {
            holder.setText(R.id.tv_message_nick, " ");
        }

        // A non-zero messageStatus skips the vip gate. In that case status 1 shows the
        // private-picture placeholder, and any other status shows the preview text.
        if (chatMessage.getMessageStatus() != null && chatMessage.getMessageStatus() != 0) {
            if (chatMessage.getStatus() != null && chatMessage.getStatus() == 1) {
                holder.setText(R.id.tv_message_message, context.getString(R.string.chat_list_me_content_model1_private_pic));
            } else {
                holder.setText(R.id.tv_message_message, chatMessage.getTimeDifferenceUpdate());
            }
        } else {

            // The gate needs minid above 10 and status 0, so uid 10 is clickable above but never
            // gated here.
            if (chatMessage.getMinid() != null && chatMessage.getMinid() > 10 && chatMessage.getStatus() != null && chatMessage.getStatus() == 0 && !selfUser.userIsWoman()
                    && (selfUser.getVip() == null || selfUser.getVip() < 1)) {
                holder.setText(R.id.tv_message_message, context.getString(R.string.chat_no_read_for_vip));
            } else {
                if (StringUtils.isEmpty(chatMessage.getTimeDifferenceUpdate())) {
                    holder.setText(R.id.tv_message_message, " ");
                } else {
                    holder.setText(R.id.tv_message_message, chatMessage.getTimeDifferenceUpdate());
                }
            }

        }
        holder.setText(R.id.tv_message_time, DateUtil.getInstance().formatTime(chatMessage.getUpdated(), false, false));
        // Model 1 gives the vip badge and 2 the svip badge. Any other value, or null, passes 0 so
        // that a recycled row loses an earlier badge.
        if (chatMessage.getModel() != null) {
            if (chatMessage.getModel() == 1) {
                holder.setTextDrawable(context, R.id.tv_message_nick, R.drawable.vip);
            } else if (chatMessage.getModel() == 2) {
                holder.setTextDrawable(context, R.id.tv_message_nick, R.drawable.svip);
            } else {
                holder.setTextDrawable(context, R.id.tv_message_nick, 0);
            }
        } else {
            holder.setTextDrawable(context, R.id.tv_message_nick, 0);
        }

        BadgeView badgeview = (BadgeView) holder.findViewById(R.id.badgeview_unread_id);
        // Any non-zero count, negative ones included, is shown as a number. Null or 0 hides the
        // badge.
        if (chatMessage.getAsk() != null && chatMessage.getAsk() != 0) {
            badgeview.setText(String.valueOf(chatMessage.getAsk()));
            badgeview.setVisibility(View.VISIBLE);
        } else {
            badgeview.setVisibility(View.GONE);
        }

    }
}
