package com.symelix.yylove.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.symelix.yylove.JobTestBase;
import com.symelix.yylove.R;
import com.symelix.yylove.activity.ChatActivity;
import com.symelix.yylove.activity.LoginActivity;
import com.symelix.yylove.activity.MainActivity;
import com.symelix.yylove.activity.TaActitity;
import com.symelix.yylove.api.model.RespMessageSendData;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.api.request.ApiService;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.server.Backend;
import com.symelix.yylove.ui.view.EditInfoItemLayout;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MessagesTest extends JobTestBase {

    private Intent signIn(String account, long uid) throws Exception {
        Intent main = signInAs(account);
        assertEquals(uid, UserManager.getInstance().getUid());
        return main;
    }

    private void signOut() throws Exception {
        boolean[] out = {false};
        UserManager.getInstance().logout(() -> out[0] = true);
        waitFor(() -> out[0]);
    }

    private ActivityController<ChatActivity> openChat(long uid) throws Exception {
        UserInfo partner = new UserInfo();
        partner.setUid(uid);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userinfo_intent", partner)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch loaded = new CountDownLatch(1); // the first page of history is read, as before a user types
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private ChatActivity send(ActivityController<ChatActivity> chat, String text) {
        ((EditText) chat.get().findViewById(R.id.et_chat_input)).setText(text);
        chat.get().findViewById(R.id.btn_chat_send).performClick();
        return chat.get();
    }

    private List<ChatMessage2> stored(long uid, long tuid) {
        return LoveApplication.getInstance().getUserDbManager().loadMessages(uid, tuid);
    }

    /** The texts the IM relay keeps for the user until its client takes them. */
    @SuppressWarnings("unchecked")
    private List<String> imWaiting(long uid) throws Exception {
        Field inboxes = Backend.class.getDeclaredField("inboxes");
        inboxes.setAccessible(true);
        List<String> texts = new ArrayList<>();
        synchronized (backend) {
            for (JsonObject m : ((Map<Long, List<JsonObject>>) inboxes.get(backend)).getOrDefault(uid, new ArrayList<>())) {
                texts.add(m.getAsJsonObject("content").get("text").getAsString());
            }
        }
        return texts;
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * User 14 (a man) signs in on his phone and, in the chat with user 11 (a woman), asks for her
     * private photos or texts her (after a first text that reached only the server); he signs out
     * and 11 signs in. Returns the intent the login opens the main screen with.
     */
    private Intent from14To11(boolean askPhotos) throws Exception {
        signIn("13800000004", 14);
        ActivityController<ChatActivity> chat = openChat(11);
        if (askPhotos) {
            chat.get().findViewById(R.id.btn_chat_private_pic).performClick();
        } else {
            ApiService.sendMessage(11, "first", null, 0);
            send(chat, "hi from 14");
        }
        waitFor(() -> imWaiting(11).size() == 1); // his IM signed in and sent it
        chat.pause().stop();
        signOut();
        return signIn("13800000001", 11);
    }

    @Test
    public void sentMessageShowsSentAndIsStored() throws Exception {
        signIn("13800000001", 11);
        RecyclerView list = send(openChat(12), "hello").findViewById(R.id.swipe_target);
        waitFor(() -> stored(11, 12).size() == 1 && stored(11, 12).get(0).getOwnerUid() == null);
        assertEquals("hello", stored(11, 12).get(0).getText());
        waitFor(() -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.progressbar_chat_loading_id).getVisibility() == View.GONE);
        assertTrue(Robolectric.buildActivity(ChatActivity.class, new Intent()).setup().get().isFinishing()); // no partner: no chat
    }

    /** Two texts that 14 sends while his IM still signs in each reach the IM relay for 11; one whose
     * IM sign-in is refused tells him so. */
    @Test
    public void textsSentWhileTheImSignsInEachReachTheRelay() throws Exception {
        signIn("13800000004", 14);
        ActivityController<ChatActivity> his = openChat(11);
        LoveApplication.getInstance().setImUsername("14"); // a password the IM no longer takes
        LoveApplication.getInstance().setImPassword("stale");
        send(his, "lost");
        waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("【IM用户名或密码错误】"));
        LoveApplication.getInstance().setImUsername("");
        send(his, "one");
        send(his, "two");
        waitFor(() -> imWaiting(11).size() == 2);
        assertTrue(imWaiting(11).toString(), imWaiting(11).containsAll(Arrays.asList("one", "two")));
    }

    /** A notice's sound releases its player once played. */
    @Test
    public void notificationSoundReleasesItsPlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LoveApplication.getInstance().getBaseContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(100, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MessageNotifier.getInstance().playNotificationSound();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    /** 14 texts 11 (the IM receiving service of her phone was stopped once); she sees it in the
     * list, counted unread once, and in the chat. */
    @Test
    public void messagesFromAnotherUserAreSyncedListedAndShown() throws Exception {
        Robolectric.buildService(JMessageReceiveService.class).create().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, from14To11(false)).setup();
        Intent service; // the keep-alive service among those the start opens
        do service = shadowOf(main.get()).getNextStartedService(); while (!service.getComponent().getClassName().equals(WorkService.class.getName()));
        waitFor(() -> stored(11, 14).size() == 2);

        main.get().findViewById(R.id.tv_tab_message).performClick();
        RecyclerView list = main.get().findViewById(R.id.recycler_view_message);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("hi from 14", text(row(list, 0), R.id.tv_message_message));
        assertEquals("1", text(row(list, 0), R.id.badgeview_unread_id));
        row(list, 0).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.swipe_target);
        waitFor(() -> messages.getChildCount() == 2);
        String shown = text(row(messages, 0), R.id.tv_chat_user_content) + "|" + text(row(messages, 1), R.id.tv_chat_user_content);
        assertTrue(shown, shown.contains("first") && shown.contains("hi from 14")); // same second: either order
    }

    /** 14 visits and likes 11 on his phone and signs out; with her Main open, his IM notices raise her
     * Like tab's badges, and her review's result changes her pass without signing in again and
     * shows its text in the system chat, as does a later notice of type 9. */
    @Test
    public void noticesReachTheOpenApp() throws Exception {
        signIn("13800000004", 14);
        UserInfo her = new UserInfo();
        her.setUid(11L);
        TaActitity profile = Robolectric.buildActivity(TaActitity.class, new Intent().putExtra("userinfo_intent", her)).setup().get();
        waitFor(() -> "14".equals(JMessageClient.getMyInfo()));
        profile.findViewById(R.id.tv_like).performClick();
        waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_like).equals(profile.getString(R.string.have_like)));
        signOut();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("13800000001", 11)).setup().get();
        main.findViewById(R.id.tv_tab_like).performClick();
        waitFor(() -> main.findViewById(R.id.top_like_rednum_id).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.top_visitor_rednum_id).getVisibility() == View.VISIBLE);
        backend.review(11, 2);
        waitFor(() -> UserManager.getInstance().getUser().getPass() == 2);
        RespMessageSendData rules = new RespMessageSendData(); // a type 9 notice without the review-rules phrase
        rules.setUid(1L);
        rules.setTuid(11L);
        rules.setModel(9);
        rules.setContent("Your photo was not approved");
        MessageNotifier.getInstance().onEventMainThread(new MessageEvent(new Message("11", "1",
                MessageMapper.fillMessageContent(new TextContent(rules.getContent()), rules))));
        RecyclerView notice = openChat(1).get().findViewById(R.id.swipe_target); // the result (type 8) and it in the system chat
        waitFor(() -> notice.getChildCount() == 2);
        String shown = text(row(notice, 0), R.id.tv_chat_user_content) + "|" + text(row(notice, 1), R.id.tv_chat_user_content);
        assertTrue(shown, shown.contains("您的资料未通过审核，请修改后重新提交") && shown.contains("Your photo was not approved"));
    }

    @Test
    public void privatePhotosAskedAndAccepted() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, from14To11(true)).setup();
        waitFor(() -> stored(11, 14).size() == 1);
        ActivityController<ChatActivity> chat = openChat(14);
        RecyclerView messages = chat.get().findViewById(R.id.swipe_target);
        waitFor(() -> messages.getChildCount() == 1);
        assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.lay_chat_item_private_txt_dialog).getVisibility());
        row(messages, 0).findViewById(R.id.btn_chat_item_ask_accept).performClick();
        waitFor(() -> messages.getChildCount() == 2);
        assertEquals(View.VISIBLE, row(messages, 1).findViewById(R.id.tv_chat_item_private_txt_already_handle).getVisibility());
        List<ChatMessage2> rows = stored(11, 14); // newest first: the reply, then the answered ask
        assertEquals(Integer.valueOf(2), rows.get(0).getFileType());
        assertEquals(Integer.valueOf(1), rows.get(0).getReadState());
        assertEquals(Integer.valueOf(1), rows.get(1).getReadState());
        assertEquals("You accepted the request", text(row(messages, 0), R.id.tv_chat_item_private_pic_content));

        chat.pause().stop().destroy(); // she signs out; 14 again: his request shows as his, her reply as her answer to it
        main.pause().stop().destroy();
        signOut();
        Robolectric.buildActivity(MainActivity.class, signIn("13800000004", 14)).setup();
        waitFor(() -> stored(14, 11).size() == 2);
        RecyclerView his = openChat(11).get().findViewById(R.id.swipe_target);
        waitFor(() -> his.getChildCount() == 2);
        String shown = "";
        for (int i = 0; i < 2; i++) { // same second: either order
            View tip = row(his, i).findViewById(R.id.tv_chat_item_private_pic_content);
            shown += ((TextView) (tip != null ? tip : row(his, i).findViewById(R.id.tv_chat_user_content))).getText() + "|";
        }
        assertTrue(shown, shown.contains("She accepted your request. Manage your Photos »|") && shown.contains("[You asked to see private photos]|"));
    }
}
