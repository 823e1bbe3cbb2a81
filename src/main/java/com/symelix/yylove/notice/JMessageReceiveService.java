/*
 * Service that stays registered with JMessageClient. It turns incoming text messages that carry
 * string extras into a chat list entry and a stored message. It posts both over EventBus and shows
 * a notification when the app is in the background. Login state events for a password change,
 * logout or deleted account show a toast, log out, then unregister. onDestroy starts a new
 * instance, which registers again in its onCreate.
 */
package com.symelix.yylove.notice;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.api.model.RespMessageSendData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.LogoutCallback;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.utils.AppForegroundUtil;
import com.symelix.yylove.utils.IntentUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * JPush IMservice
 */
public class JMessageReceiveService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service for the onEvent callbacks below. It is undone in
        // unregisterReceiver, after logout and in onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns whatever the base Service returns for these arguments.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        // Starts a fresh instance while this one is destroyed, and that instance registers again
        // in onCreate; this one stops receiving.
        unregisterReceiver();
        startService(new Intent(this, JMessageReceiveService.class));
        super.onDestroy();
    }

    public void onEvent(MessageEvent event) {
        // The full message is logged as JSON before its type is checked.
        Message msg = event.getMessage();
        Gson gson = new Gson();
        Logger.json(gson.toJson(msg));
        // Only text content is handled; every other content type is logged and then ignored.
        switch (msg.getContentType()) {
            case text:
                final String content;
                // 处理文字消息
                TextContent textContent = (TextContent) msg.getContent();
                content = textContent.getText();
                // Text without string extras is not mapped, stored or shown.
                if (!textContent.getStringExtras().isEmpty()) {
                    final RespMessageSendData chatInfo = MessageMapper.parseTextContent(textContent);

                    //会话
                    final ChatMessage chatList = MessageMapper.toChatListEntity(chatInfo);

                    //是否显示有人询问图标
                    UserInfo userInfo = LoveApplication.getInstance().getUserInfo();
                    boolean isAsk = true;
                    // isAsk becomes false only when the current user's uid equals the entry's
                    // minid. For example, uid 100 and minid 100 give 0 and false. A null uid, user
                    // or minid keeps it true.
                    if (userInfo != null && userInfo.getUid() != null && chatList.getMinid() != null && userInfo.getUid() - chatList.getMinid() == 0L) {
                        isAsk = false;
                    }
                    if (isAsk) {
                        // When isAsk is false, ask keeps whatever value the mapper set.
                        chatList.setAsk(1);
                    }
                    Logger.d(isAsk + "", new Object[0]);

                    // The event is posted before the database write on the next line, so
                    // subscribers can see the entry before it is stored.
                    EventBus.getDefault().post(new MessageEvent2<ChatMessage>(2013, chatList));

                    LoveApplication.getInstance().getImDbManager().insertOrUpdateChat(chatList,isAsk);

                    /**
                     * 消息入库
                     */
                    ChatMessage2 receivedMsg = MessageMapper.toReceivedMessage(chatInfo);
                    // As with the list entry, the message event goes out before the insert.
                    EventBus.getDefault().post(new MessageEvent2<ChatMessage2>(2015, receivedMsg));

                    //插入数据库
                    LoveApplication.getInstance().getUserDbManager().insertMessage(receivedMsg);

                    // Runs for every handled message; the method itself checks whether the app is
                    // in the background.
                    showChatNotification(chatList, content);
                }
                break;
        }
    }


    /**
     * 简单通知栏展示
     *
     * @param content
     */
    private void showChatNotification(ChatMessage chatList, final String content) {
        // While the app is in the foreground, nothing is shown.
        if (AppForegroundUtil.isAppInBackground()) {
            // The title and the UserInfo built below come from ChatMessage fields as mapped here:
            // content becomes nick, model becomes vip, tuid becomes vipendday, timeDifference
            // becomes head and minid becomes uid.
            String nick = chatList.getContent();
            UserInfo userInfo = new UserInfo();
            userInfo.setNick(chatList.getContent());
            userInfo.setVip(chatList.getModel());
            userInfo.setVipendday(chatList.getTuid());
            userInfo.setHead(chatList.getTimeDifference());
            userInfo.setUid(chatList.getMinid());

            Intent intent = IntentUtils.createIntent("userinfo_intent", userInfo);
            intent.setClass(getBaseContext(), ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
            // notification replaces the extras of the previous one.
            PendingIntent pendIntent = PendingIntent.getActivity(LoveApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String newMsg = LoveApplication.getInstance().getString(R.string.chat_no_read_for_vip);
            new NotificationHelper2(LoveApplication.getInstance(), 1).show(pendIntent, R.mipmap.ic_launcher, newMsg, nick, content, true, true, true);
        }
    }

    /**
     * 监听登录状态
     *
     * @param event
     */
    public void onEvent(LoginStateChangeEvent event) {
        // Three reasons each show their own toast and then log out; any other reason is ignored.
        final LoginStateChangeEvent.Reason reason = event.getReason();
        switch (reason) {
            case user_password_change:
                ToastUtil.getInstance().showMessageRes(R.string.account_user_password_alter);
                logoutAndUnregister();
                break;
            case user_logout:
                ToastUtil.getInstance().showMessageRes(R.string.account_log_in_another_device);
                logoutAndUnregister();
                break;
            case user_deleted:
                ToastUtil.getInstance().showMessageRes(R.string.account_user_be_delete);
                logoutAndUnregister();
                break;
            default:
                break;
        }
    }

    private void logoutAndUnregister() {
        UserManager.getInstance().logout(new LogoutCallback() {
            @Override
            public void onComplete() {
                // Unregistering waits until logout finishes, so events can still arrive while
                // logout is in progress.
                unregisterReceiver();
            }
        });
    }


    /**
     * Also called from onDestroy.
     */
    final void unregisterReceiver() {
        // del JMessage
        JMessageClient.unRegisterEventReceiver(this);
    }
}
