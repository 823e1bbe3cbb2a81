package com.symelix.yylove.adapter;

import com.symelix.yylove.R;
import com.symelix.yylove.album.adapter.MultiItemTypeSupport;
import com.symelix.yylove.greendao.ChatMessage2;

/**
 * Picks a chat row's layout from how the message is stored: type 1 sent, 0 received; fileType 0
 * text, 1 a request to see private photos, 2 the reply to one, 8 and 9 system notices. The view
 * type is the layout id itself.
 */
public class ChatItemTypeSupport implements MultiItemTypeSupport<ChatMessage2> {

    @Override
    public int getLayoutId(int itemType) {
        return itemType;
    }

    @Override
    public int getItemViewType(int position, ChatMessage2 message) {
        boolean sent = message.getType() != null && message.getType() == 1;
        int fileType = message.getFileType() == null ? -1 : message.getFileType();
        if (fileType == 0) {
            return sent ? R.layout.adapter_chat_item_me_txt : R.layout.adapter_chat_item_other_txt;
        } else if (fileType == 1) {
            return sent ? R.layout.adapter_chat_item_me_txt : R.layout.adapter_chat_item_ask_see_private;
        } else if (fileType == 2) {
            return sent ? R.layout.adapter_chat_item_me_and_other_private_pic_same
                    : R.layout.adapter_chat_item_other_private_pic_ask_no_or_yes_accept;
        } else if (!sent && (fileType == 8 || fileType == 9)) {
            return R.layout.adapter_chat_item_other_txt;
        }
        return R.layout.adapter_chat_other_empty;
    }
}
