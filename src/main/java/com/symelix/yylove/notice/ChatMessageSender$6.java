package com.symelix.yylove.notice;

import cn.jpush.im.api.BasicCallback;

class ChatMessageSender$6 extends BasicCallback {

    final ChatMessageSender sender;

    ChatMessageSender$6(ChatMessageSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public void gotResult(int i, String s) {
    }
}
