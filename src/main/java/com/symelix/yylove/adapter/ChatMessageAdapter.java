/*
 * Binds each ChatMessage2 of one conversation to the row layout that ChatItemTypeSupport picks,
 * then fills that row according to its layout id. Every binding first decides whether the row's
 * time header is shown by comparing its seq with the next item's. Two profiles are shared by all
 * bindings: selfInfo (the viewer) and partnerInfo. They choose avatars, whether partner text is
 * swapped for a vip prompt, and which tip strings appear. Answers to a private-picture ask go
 * through ChatMessageSender, and when the reply is saved it is put at the top of the list and the
 * whole list is redrawn.
 */
package com.symelix.yylove.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChangeInfoActivity;
import com.symelix.yylove.activity.InternetAlbumActivity;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.activity.UpgradeVipActivity;
import com.symelix.yylove.album.adapter.CommonViewHolder;
import com.symelix.yylove.album.adapter.MultiItemAdapter;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.notice.ChatMessageSender;
import com.symelix.yylove.notice.MessageMapper;
import com.symelix.yylove.notice.SendCallback;
import com.symelix.yylove.ui.dialog.DialogRobotShowPictureSure;
import com.symelix.yylove.utils.DateUtil;
import com.symelix.yylove.utils.EventUtils;
import com.symelix.yylove.utils.StringUtils;

import java.util.List;

/**
 * 聊天记录adapter
 */

public class ChatMessageAdapter extends MultiItemAdapter<ChatMessage2> {
    /**
     * The viewer's profile, read for gender, vip level and own avatar. It is a snapshot: it
     * changes only through the constructor or refreshSelfInfo.
     */
    private UserInfo selfInfo;
    /**
     * Read at bind time and again inside click listeners at tap time. The other-text branch calls
     * getUid() on it without a null check, so it must be set before such rows bind.
     */
    UserInfo partnerInfo;

    public ChatMessageAdapter(Context context, List<ChatMessage2> datas, UserInfo selfInfo, UserInfo partnerInfo) {
        super(context, datas, new ChatItemTypeSupport());
        this.selfInfo = selfInfo;
        this.partnerInfo = partnerInfo;
    }

    /**
     * Only swaps the snapshot. Rows already on screen keep their old content until the caller
     * triggers a redraw.
     */
    public void refreshSelfInfo() {
        this.selfInfo = UserManager.getInstance().getUser();
    }

    /**
     * Time handling runs for every layout that holds tv_chat_user_time. After that, the switch
     * fills only the layouts it names; any other layout gets the time header alone.
     */
    @Override
    public void convert(CommonViewHolder holder, final ChatMessage2 message, final int position) {

        final TextView tvTime = holder.getView(R.id.tv_chat_user_time);
        // Empty-layout rows are skipped even when their view tree contains a time view.
        if (tvTime != null && holder.getLayoutId() != R.layout.adapter_chat_other_empty) {
            ChatMessage2 nextMessage = null;
            try {
                // The next item exists only when the count is at least position + 2. For example,
                // position 3 needs 5 items so that index 4 exists. The catch treats any failed
                // lookup as having no next message, which shows the time.
                if (getItemCount() >= position + 2) {
                    nextMessage = getData().get(position + 1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                nextMessage = null;
            }

            // hide the time when the neighbouring message is less than 300 units apart
            if (nextMessage != null
                    && nextMessage.getSeq() != null
                    && message.getSeq() != null
                    && nextMessage.getSeq() + 300 > message.getSeq()) {
                // Example: seq 1000 with next seq 800 gives 1100 > 1000, so the time is hidden.
                // With next seq 600 it gives 900, not above 1000, so the time is shown. Any next
                // seq larger than the current one also hides the time.
                tvTime.setVisibility(View.GONE);
            } else {
                // Reached for the last row, when either seq is null, or when the next seq is at
                // least 300 below this one.
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.getInstance().formatTime(message.getSeq(), false, false));
            }
        }

        switch (holder.getLayoutId()) {
            case R.layout.adapter_chat_item_other_txt:

                // Partners with uid above 10 always load their head URL at size 200. For uid 10 or
                // below, or a null uid, an empty head falls back to the launcher icon.
                if (partnerInfo.getUid() != null && partnerInfo.getUid() > 10) {
                    holder.setImageUrlWithSize(R.id.iv_chat_user_head, MessageMapper.buildImageUrl(200, partnerInfo.getHead()), context.getResources().getDimensionPixelSize(R.dimen.four_dp));
                } else {
                    if (StringUtils.isEmpty(partnerInfo.getHead())) {
                        holder.setImageDrawable(R.id.iv_chat_user_head, R.mipmap.ic_launcher, context);
                    } else {
                        holder.setImageUrlWithSize(R.id.iv_chat_user_head, MessageMapper.buildImageUrl(200, partnerInfo.getHead()), context.getResources().getDimensionPixelSize(R.dimen.four_dp));
                    }
                }

                // A recycled row drops the listener an earlier binding set; the branches that
                // want one set it again.
                holder.getView(R.id.tv_chat_user_content).setOnClickListener(null);
                // A viewer who is not a woman and has vip null or below 1 sees a prompt instead of
                // the text from partners with uid above 10. Tapping it opens
                // UpgradeVipActivity.
                if (partnerInfo.getUid() != null && partnerInfo.getUid() > 10 && !selfInfo.userIsWoman()
                        && (selfInfo.getVip() == null || selfInfo.getVip() < 1)) {
                    holder.setText(R.id.tv_chat_user_content, context.getString(R.string.chat_other_no_vip_text));
                    holder.setTextColor(R.id.tv_chat_user_content, ContextCompat.getColor(context, R.color.text_yellow_e8b867));
                    holder.getView(R.id.tv_chat_user_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, UpgradeVipActivity.class);
                            context.startActivity(intent);
                        }
                    });

                } else if (partnerInfo.getUid() != null && partnerInfo.getUid().longValue() == 1 && message.getFileType() != null) {
                    TextView tvContent = holder.getView(R.id.tv_chat_user_content);
                    if (message.getFileType().intValue() == 8) {
                        String profilePhrase = context.getString(R.string.chat_item_nopass_wanshang_xinxi);
                        String text = message.getText();
                        if (StringUtils.isNotEmpty(text) && text.contains(profilePhrase)) {
                            int indexStart = text.indexOf(profilePhrase);
                            // The highlight spans a fixed six characters from where the phrase
                            // starts, whatever the phrase's length. For example, a phrase found at
                            // 12 gives the range 12 to 18, end exclusive.
                            int indexEnd = indexStart + 6;
                            SpannableString spannable = new SpannableString(text);

                            ClickableSpan changeInfoSpan = new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, ChangeInfoActivity.class);
                                    context.startActivity(intent);
                                }
                            };

                            // The clickable span covers the whole text, so a tap anywhere opens
                            // ChangeInfoActivity. The colour and underline mark only the phrase.
                            spannable.setSpan(changeInfoSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8B867")), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new UnderlineSpan(), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tvContent.setText(spannable);
                            // Without LinkMovementMethod the TextView does not pass taps on to
                            // ClickableSpan.
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            tvContent.setText(text);
                        }

                        holder.setTextColor(R.id.tv_chat_user_content, ContextCompat.getColor(context, R.color.text_deep_gray));
                        // This view-level listener also opens ChangeInfoActivity when the text has
                        // no phrase and so no span.
                        tvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ChangeInfoActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else if (message.getFileType().intValue() == 9) {
                        String reviewPhrase = context.getString(R.string.chat_item_nopass_shenhe_see_tip);
                        String text = message.getText();

                        if (StringUtils.isNotEmpty(text) && text.contains(reviewPhrase)) {
                            int indexStart = text.indexOf(reviewPhrase);
                            int indexEnd = indexStart + 4;
                            SpannableString spannable = new SpannableString(text);

                            ClickableSpan changeInfoSpan = new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, ChangeInfoActivity.class);
                                    context.startActivity(intent);

                                }
                            };

                            spannable.setSpan(changeInfoSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8B867")), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new UnderlineSpan(), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvContent.setText(spannable);
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                        } else {
                            tvContent.setText(text);
                        }
                        holder.setTextColor(R.id.tv_chat_user_content, ContextCompat.getColor(context, R.color.text_deep_gray));
                        tvContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ChangeInfoActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        holder.setText(R.id.tv_chat_user_content, message.getText());
                        holder.setTextColor(R.id.tv_chat_user_content, ContextCompat.getColor(context, R.color.text_deep_gray));
                    }
                } else {

                    // Resetting to deep gray matters, because a recycled row may still carry the
                    // yellow colour of the vip prompt.
                    holder.setText(R.id.tv_chat_user_content, message.getText());
                    holder.setTextColor(R.id.tv_chat_user_content, ContextCompat.getColor(context, R.color.text_deep_gray));
                }


                // Opens TaActitity with the partner under "userinfo_intent", marked as opened from the chat.
                holder.getView(R.id.iv_chat_user_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TaActitity.class);
                        if (partnerInfo != null) {
                            intent.putExtra("userinfo_intent", partnerInfo);
                        }
                        intent.putExtra("from_chat", true);
                        context.startActivity(intent);
                    }
                });

                break;

            // A read state of 1 or 2 shows the matching tip. Null or any other value hides the tip
            // view.
            case R.layout.adapter_chat_item_me_and_other_private_pic_same:
                if (message.getReadState() != null && message.getReadState().intValue() == 1) {
                    holder.setVisible(R.id.tv_chat_item_private_pic_content, true);
                    holder.setText(R.id.tv_chat_item_private_pic_content, context.getString(R.string.chat_response_private_see_tips_yes));
                } else if (message.getReadState() != null && message.getReadState().intValue() == 2) {
                    holder.setVisible(R.id.tv_chat_item_private_pic_content, true);
                    holder.setText(R.id.tv_chat_item_private_pic_content, context.getString(R.string.chat_response_private_see_tips_no));
                } else {
                    holder.setVisible(R.id.tv_chat_item_private_pic_content, false);
                }


                break;

            // Tips for the viewer's own ask about the partner's private pictures. Read state 1
            // shows an accepted tip with a link to the album dialog, and read state 2 shows a
            // refused tip with a link to the upgrade screen.
            case R.layout.adapter_chat_item_other_private_pic_ask_no_or_yes_accept:

                TextView tvPrompt = holder.getView(R.id.tv_chat_item_private_pic_content);

                if (message.getReadState() != null && message.getReadState().intValue() == 1) {
                    holder.setVisible(R.id.tv_chat_item_private_pic_content, true);

                    String tip;
                    // The accepted wording depends on the viewer's gender.
                    if (selfInfo.userIsWoman()) {
                        tip = context.getString(R.string.chat_ask_no_or_yes_accept_accept_he);
                    } else {
                        tip = context.getString(R.string.chat_ask_no_or_yes_accept_accept_she);
                    }

                    SpannableString spannable = new SpannableString(tip);

                    ClickableSpan albumDialogSpan = new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // The event is logged before the dialog opens. The dialog's jump
                            // action opens the own album.
                            EventUtils.onEvent(context, "Chat_Vs_Open_pigtip");
                            DialogRobotShowPictureSure.Builder builder = new DialogRobotShowPictureSure.Builder(context, true);
                            builder.setListener(new DialogRobotShowPictureSure.Builder.UpgradeDialogListener() {

                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void jump() {
                                    context.startActivity(new Intent(context, InternetAlbumActivity.class));
                                }
                            });
                            builder.create().show();
                        }
                    };

                    // The link sits at a fixed offset from the end: six characters ending two
                    // before the end. For example, a 20-character tip gives 12 to 18. Any edit to
                    // these string resources must keep the link words in that spot.
                    spannable.setSpan(albumDialogSpan, tip.length() - 8, tip.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8B867")), tip.length() - 8, tip.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvPrompt.setText(spannable);
                    tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (message.getReadState() != null && message.getReadState().intValue() == 2) {
                    holder.setVisible(R.id.tv_chat_item_private_pic_content, true);
                    String tip = context.getString(R.string.chat_ask_no_or_yes_accept_refuse);
                    SpannableString spannable = new SpannableString(tip);


                    ClickableSpan upgradeVipSpan = new ClickableSpan() {


                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(context, UpgradeVipActivity.class);
                            intent.putExtra("userinfo_intent", partnerInfo);
                            context.startActivity(intent);
                        }
                    };

                    // Same idea, with six characters ending four before the end. For example, a
                    // 20-character tip gives 10 to 16.
                    spannable.setSpan(upgradeVipSpan, tip.length() - 10, tip.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E8B867")), tip.length() - 10, tip.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrompt.setText(spannable);
                    tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    holder.setVisible(R.id.tv_chat_item_private_pic_content, false);
                }
                break;

            // The own avatar always loads from selfInfo's head, with no empty-head fallback.
            case R.layout.adapter_chat_item_me_txt:

                holder.setImageUrlWithSize(R.id.iv_chat_user_head, MessageMapper.buildImageUrl(200, selfInfo.getHead()), context.getResources().getDimensionPixelSize(R.dimen.four_dp));


                holder.setText(R.id.tv_chat_user_content, message.getText());
                // Tapping the own head logs "me_icon_chat" and then opens ChangeInfoActivity.
                holder.getView(R.id.iv_chat_user_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventUtils.onEvent(context, "me_icon_chat");
                        Intent intent = new Intent(context, ChangeInfoActivity.class);
                        context.startActivity(intent);
                    }
                });

                final ProgressBar sendingProgress = holder.getView(R.id.progressbar_chat_loading_id);
                ImageView resendButton = holder.getView(R.id.iv_btn_reset_send_msg_id);

                // Both views must exist in the layout for the send state to show. The state is
                // read from ownerUid: null, 0 or any value other than 1 and 2 hides both views.
                if (resendButton != null && sendingProgress != null) {

                    // send state: 1 sending, 2 failed
                    if (message.getOwnerUid() != null && message.getOwnerUid().longValue() != 0) {
                        if (message.getOwnerUid() != null && message.getOwnerUid().longValue() == 1) {
                            sendingProgress.setVisibility(View.VISIBLE);
                            resendButton.setVisibility(View.GONE);
                        } else {
                            if (message.getOwnerUid() != null && message.getOwnerUid().longValue() == 2) {
                                sendingProgress.setVisibility(View.GONE);
                                resendButton.setVisibility(View.VISIBLE);

                                // The tap only swaps the two views. The stored ownerUid is not
                                // changed, so a later rebind shows whatever state the message
                                // still holds.
                                resendButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        v.setVisibility(View.GONE);
                                        sendingProgress.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                sendingProgress.setVisibility(View.GONE);
                                resendButton.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        sendingProgress.setVisibility(View.GONE);
                        resendButton.setVisibility(View.GONE);
                    }

                }
                break;


            // A non-zero read state means the ask was already answered, so the buttons are hidden.
            // A null or 0 state shows them.
            case R.layout.adapter_chat_item_ask_see_private:

                if (message.getReadState() != null && message.getReadState().intValue() != 0) {

                    holder.setVisible(R.id.tv_chat_item_private_txt_already_handle, true);
                    holder.setVisible(R.id.lay_chat_item_private_txt_dialog, false);

                } else {

                    holder.setVisible(R.id.tv_chat_item_private_txt_already_handle, false);
                    holder.setVisible(R.id.lay_chat_item_private_txt_dialog, true);
                }

                // Both buttons are wired on every binding, even when their dialog is hidden.
                holder.getView(R.id.btn_chat_item_ask_refuse).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyToAsk(message, 2);
                    }
                });

                holder.getView(R.id.btn_chat_item_ask_accept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyToAsk(message, 1);
                    }
                });

                break;
        }

    }

    /**
     * 回复私照请求: once the server has the answer (1 accept, 2 refuse) the request shows as
     * handled and the reply is added to the chat.
     */
    private void replyToAsk(final ChatMessage2 ask, final int reply) {
        // onMessageSent does nothing here. Only onMessageSaved changes the list.
        ChatMessageSender.getInstance().replyToAsk(context, reply, partnerInfo, new SendCallback() {
            @Override
            public void onMessageSent(Long status) {
            }

            @Override
            public void onMessageSaved(ChatMessage chatMessage, ChatMessage2 mine, Long minId) {
                // The ask's read state is changed in memory so that its row shows as handled on
                // the redraw. Inserting at index 0 shifts every position, so a full
                // notifyDataSetChanged rebinds each row and the time-hiding neighbours are worked
                // out again.
                ask.setReadState(reply);
                getData().add(0, mine);
                notifyDataSetChanged();
            }
        });
    }
}
