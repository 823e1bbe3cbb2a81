/*
 * Receives JMessage events for the signed-in user and turns them into local state and alerts.
 * After register, incoming text messages reach onEventMainThread, which parses the extras into
 * RespMessageSendData and routes them by model. Chat-type models are stored in the chat-list and
 * message databases and announced on EventBus. Like (3) and visit (4) messages increment counters
 * kept in per-user preferences, and model 6 only posts an event. Stored, like and visit messages
 * all end in showNotification. It plays a sound throttled by the shared lastSoundTime field while
 * the app is in the foreground, and posts a system notification while it is in the background.
 * Login-state events for a password change, sign-in elsewhere or account deletion log the user out
 * and relaunch the app.
 */
package com.symelix.yylove.notice;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.google.gson.Gson;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.SplashActivity;
import com.symelix.yylove.api.model.RespMessageSendData;
import com.symelix.yylove.api.model.SpModelLikeVisitor;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.ActivityStack;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.MessageEvent2;
import com.symelix.yylove.common.ToastUtil;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.utils.AppForegroundUtil;
import com.symelix.yylove.utils.IntentUtils;
import com.symelix.yylove.utils.PreferenceHelper;
import com.symelix.yylove.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class MessageNotifier {

    private MessageNotifier() {
    }

    /**
     * Single eager instance. The same object is registered with JMessageClient, so lastSoundTime
     * is shared by every incoming message.
     */
    private static MessageNotifier instance = new MessageNotifier();

    public static MessageNotifier getInstance() {
        return instance;
    }

    /**
     * Registers this singleton so the JMessage client calls its event methods; no events reach it
     * before this call.
     */
    public void register() {
        JMessageClient.registerEventReceiver(this, 9999);
    }




    /**
     * Only text messages are handled; other content types fall through the outer switch untouched.
     */
    public void onEventMainThread(MessageEvent event) {
        Message msg = event.getMessage();
        com.orhanobut.logger.Logger.json(new Gson().toJson(msg));
        switch (msg.getContentType()) {
            case text:
                TextContent textContent = (TextContent) msg.getContent();
                RespMessageSendData data;
                // Messages whose extras render as an empty string, or whose parsed model is null,
                // are dropped without storage or notification.
                if (StringUtils.isNotEmpty(textContent.getStringExtras().toString())) {
                    data = MessageMapper.parseTextContent(textContent);

                    if (data.getModel() == null) return;
                    int model = data.getModel();

                    // Models without a case, such as 11, are ignored. Models 7, 8 and 10 are
                    // stored like chat messages and then set the matching pass flag on
                    // UserManager; model 9 is only stored.
                    switch (model) {
                        case 0:// 普通聊天
                        case 1:// 询问
                        case 2:// 询问回复
                        case 5:
                            handleIncomingMessage(textContent.getText(), data);
                            break;
                        case 3:// 喜欢
                            com.orhanobut.logger.Logger.t("onEventMainThread").d("喜欢 " + model, new Object[0]);
                            notifyLikeOrVisitor(textContent.getText(), true, data);
                            break;
                        case 4:// 访问
                            com.orhanobut.logger.Logger.t("onEventMainThread").d("访问 " + model, new Object[0]);
                            notifyLikeOrVisitor(textContent.getText(), false, data);
                            break;
                        case 6:
                            // Model 6 is neither stored nor notified; it only posts code 2020.
                            EventBus.getDefault().post(
                                    new MessageEvent2<>(2020));
                            break;
                        case 7:
                            handleIncomingMessage(textContent.getText(), data);
                            UserManager.getInstance().setPassOne();
                            break;
                        case 8:
                            handleIncomingMessage(textContent.getText(), data);
                            UserManager.getInstance().setPassTwo();
                            break;
                        case 9:
                            handleIncomingMessage(textContent.getText(), data);
                            break;
                        case 10:
                            handleIncomingMessage(textContent.getText(), data);
                            UserManager.getInstance().setPassThree();
                            break;
                    }

                }
                break;
        }
    }


    /**
     * 通知收到喜欢或访问的消息
     *
     * @param content
     * @param islike
     */
    private void notifyLikeOrVisitor(String content, boolean islike,
                                     RespMessageSendData data) {
        // unRead is passed as false, so in the foreground no sound plays. In the background the
        // notification still follows the user's setting.
        ChatMessage chatMessage = MessageMapper.toChatListEntity(data);
        showNotification(chatMessage, content, false);

        // The counters live in a preference file named after the current uid, so each account
        // keeps its own totals. The file is opened again on every event.
        PreferenceHelper preferences = new PreferenceHelper(
                LoveApplication.getInstance(),
                "userinfo_filename" + UserManager.getInstance().getUid());
        String jsonStr = preferences.get("sp_like_data", "");
        SpModelLikeVisitor counts = new SpModelLikeVisitor();
        // With no stored JSON, counting starts from a new SpModelLikeVisitor. Example: a stored
        // like count of 2 becomes 3 after a like, while the visitor count is unchanged.
        if (StringUtils.isNotEmpty(jsonStr)) {
            counts = new Gson()
                    .fromJson(jsonStr, SpModelLikeVisitor.class);
        }
        if (islike) {
            counts.setTopLikeNum(counts.getTopLikeNum() + 1);
        } else {
            counts.setTopVisitorNum(counts.getTopVisitorNum() + 1);
        }
        preferences.put("sp_like_data", new Gson().toJson(counts));
        // Codes 2014 and 2019 are posted only after the updated counters are written.
        EventBus.getDefault().post(
                new MessageEvent2<>(2014));
        EventBus.getDefault().post(
                new MessageEvent2<>(2019));
    }

    /**
     * 更新聊天列表数据，发送通知
     *
     * @param content
     * @param data
     */
    private void handleIncomingMessage(String content,
                                       RespMessageSendData data) {
        com.orhanobut.logger.Logger.json("收到消息:" + new Gson().toJson(data));
        // A message counts as unread unless its minid equals the signed-in user's uid; a null
        // user, uid or minid leaves it unread. Example: uid 42 and minid 42 give unRead false, so
        // there is no ask flag and no sound, and false is passed to insertOrUpdateChat.
        boolean unRead = true;
        ChatMessage chatMessage = MessageMapper.toChatListEntity(data);
        UserInfo userInfo = LoveApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            if (userInfo.getUid() != null && chatMessage.getMinid() != null
                    && userInfo.getUid().longValue() == chatMessage.getMinid().longValue()) {
                unRead = false;
            }
        }
        // Only unread chat-list entities get ask 1; the history entity is mapped separately from
        // data.
        if (unRead) {
            chatMessage.setAsk(1);
        }
        com.orhanobut.logger.Logger.d(unRead + "", new Object[0]);
        // Each event is posted before its database write: 2013 with the chat-list entity, 2015
        // with the history entity.
        EventBus.getDefault().post(
                new MessageEvent2<>(2013, chatMessage));
        LoveApplication.getInstance().getImDbManager().insertOrUpdateChat(chatMessage, unRead);

        //保存聊天记录
        ChatMessage2 chatMessage2 = MessageMapper.toReceivedMessage(data);
        EventBus.getDefault().post(new MessageEvent2<>(2015,
                chatMessage2));
        LoveApplication.getInstance().getUserDbManager().insertMessage(chatMessage2);

        //通知
        showNotification(chatMessage, content, unRead);
    }

    /**
     * Time in milliseconds of the last sound played. It starts at 0, so the first unread
     * foreground message always sounds.
     */
    private long lastSoundTime;

    /**
     * In the foreground this plays a sound only, with no notification. In the background it posts
     * a notification only, and only when the per-user sp_message_notification setting is true,
     * which is its default.
     */
    private void showNotification(ChatMessage chatMessage, String content, boolean unRead) {

        if (!AppForegroundUtil.isAppInBackground()) {
            playSoundThrottled(unRead);
        } else {
            // Read each time: another user may have signed in since.
            PreferenceHelper preferences = new PreferenceHelper(LoveApplication.getInstance(),
                    "userinfo_filename" + UserManager.getInstance().getUid());
            if (preferences.get("sp_message_notification", true)) {
                // 后台时发送通知
                final int ID = 1;

                String message = chatMessage.getContent();

                // An empty Intent is kept when the status is null or matches no case below.
                Intent intent = new Intent();

                    // Routing uses getStatus. Chat statuses open ChatActivity single-top, with a
                    // UserInfo filled from the entity's fields. Statuses 3 and 4 open MainActivity
                    // when it is on the ActivityStack, otherwise SplashActivity, with
                    // notify_intent set to like_intent or visitor_intent.
                    if (chatMessage.getStatus() != null) {
                        switch (chatMessage.getStatus()) {
                            case 0:
                            case 1:
                            case 2:
                            case 5:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                // 转到聊天的个人页面
                                UserInfo userInfo = new UserInfo();
                                userInfo.setNick(chatMessage.getContent());
                                userInfo.setVip(chatMessage.getModel());
                                userInfo.setVipendday(chatMessage.getTuid());
                                userInfo.setHead(chatMessage.getTimeDifference());
                                userInfo.setUid(chatMessage.getMinid());
                                intent = IntentUtils.createIntent(
                                        "userinfo_intent", userInfo);
                                intent.setClass(LoveApplication.getInstance(),
                                        ChatActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                break;
                            case 3:// 喜欢
                                intent = IntentUtils.createIntent(
                                        "notify_intent", "like_intent");
                                if (ActivityStack.getInstance().findActivityByName(MainActivity.class.getName()) != null) {
                                    intent.setClass(LoveApplication.getInstance(),
                                            MainActivity.class);
                                } else {
                                    intent.setClass(LoveApplication.getInstance(),
                                            SplashActivity.class);
                                }

                                break;
                            case 4:// 访问
                                intent = IntentUtils.createIntent(
                                        "notify_intent", "visitor_intent");
                                if (ActivityStack.getInstance().findActivityByName(MainActivity.class.getName()) != null) {
                                    intent.setClass(LoveApplication.getInstance(),
                                            MainActivity.class);
                                } else {
                                    intent.setClass(LoveApplication.getInstance(),
                                            SplashActivity.class);
                                }


                                break;
                        }
                    }


                // Every notification shares request code 0, and PendingIntent matching ignores
                // extras. FLAG_UPDATE_CURRENT therefore replaces the extras of an earlier pending
                // intent for the same activity with the newest ones.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        LoveApplication.getInstance(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                String newMsg = LoveApplication.getInstance().getString(R.string.chat_no_read_for_vip);

                // Every notification uses ID 1 and the chat_no_read_for_vip string, whatever the
                // message model.
                NotificationHelper2 notificationHelper = new NotificationHelper2(LoveApplication.getInstance(), ID);
                notificationHelper.show(contentIntent, R.mipmap.ic_launcher, newMsg, message,
                        content, true, true, true);
            }


        }
    }

    /**
     * A sound plays only for unread messages, and only when more than 2000 ms have passed since
     * the last sound. With a sound at 10000, messages at 11500 and 12000 stay silent and one at
     * 12001 plays. Skipped messages do not move lastSoundTime.
     */
    private void playSoundThrottled(boolean unRead) {
        if (unRead) {
            long now = System.currentTimeMillis();

            // 两次发声至少间隔2s以上
            if (now - lastSoundTime > 2000) {
                lastSoundTime = now;
                playNotificationSound();
            }
        }
    }

    /**
     * 播放提示音
     */
    public void playNotificationSound() {
        // A new MediaPlayer is created for each sound and released in its completion listener.
        // prepare blocks until ready, and any failure from lookup to start is printed and
        // swallowed, so message handling continues.
        try {
            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer
                    .setDataSource(
                            LoveApplication.getInstance()
                                    .getBaseContext(),
                            alarmSound);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();

        // Only the three reasons below show a toast and log out; any other reason is ignored.
        switch (reason) {
            case user_password_change:
                ToastUtil.getInstance().showMessageRes(R.string.account_user_password_alter);
                logoutAndExit();
                break;
            case user_logout:
                ToastUtil.getInstance().showMessageRes(R.string.account_log_in_another_device);
                logoutAndExit();
                break;
            case user_deleted:
                ToastUtil.getInstance().showMessageRes(R.string.account_user_be_delete);
                logoutAndExit();
                break;
        }
    }

    private void logoutAndExit() {
        // The LaunchAppCallback restarts the app from its launch activity once UserManager reports
        // the logout complete.
        UserManager.getInstance().logout(new LaunchAppCallback(this));
    }

}
