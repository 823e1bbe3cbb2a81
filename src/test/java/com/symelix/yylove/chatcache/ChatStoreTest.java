/*
 * Exercises the per-user chat databases after a simulated login. The before method saves a user
 * with uid 11 through UserManager and only then calls initDatabases, so the stores it fetches are
 * opened after that user is in place. Tests write rows through ChatMessageManager and
 * ChatListManager and read them back through the managers and ChatHistoryLoader.
 */
package com.symelix.yylove.chatcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.symelix.yylove.api.model.RespReg;
import com.symelix.yylove.api.model.UserInfo;
import com.symelix.yylove.common.LoveApplication;
import com.symelix.yylove.common.UserManager;
import com.symelix.yylove.greendao.ChatMessage;
import com.symelix.yylove.greendao.ChatMessage2;
import com.symelix.yylove.presenter.chat.ChatHistoryLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store's rules, for user 11 chatting with 12. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {
    private ChatMessageManager messages;
    private ChatListManager chats;

    @Before
    public void signedIn() { // as a login leaves it
        RespReg.UserData data = new RespReg.UserData();
        data.setUser(new UserInfo());
        data.getUser().setUid(11L);
        UserManager.getInstance().saveUserData(data);
        LoveApplication.getInstance().initDatabases();
        messages = LoveApplication.getInstance().getUserDbManager();
        chats = LoveApplication.getInstance().getImDbManager();
    }

    /**
     * Builds a message in conversation 12 with group 11 for the given number; a non-null sendState
     * gives the not-yet-sent row that the minid test skips.
     */
    private static ChatMessage2 message(long minid, Long sendState) {
        ChatMessage2 m = new ChatMessage2();
        m.setTime(minid);
        m.setFromUid(minid); // updated, the paging order
        m.setChatId(12L);
        m.setGroupId(11L);
        m.setFileType(0);
        m.setOwnerUid(sendState);
        return m;
    }

    @Test
    public void historyPagesByTwentyNewestFirst() {
        for (long i = 1; i <= 45; i++) messages.insertMessage(message(i, null));
        ChatHistoryLoader loader = new ChatHistoryLoader();
        UserInfo partner = new UserInfo();
        partner.setUid(12L);
        // 45 messages page as 20, 20 and 5: a full page returns 2, the short last page 1, and an
        // empty page 0.
        assertEquals(2, loader.loadNextPage(partner));
        assertEquals(2, loader.loadNextPage(partner));
        assertEquals(1, loader.loadNextPage(partner));
        assertEquals(0, loader.loadNextPage(partner));
        assertEquals(45, loader.getMessages().size());
        // Newest first: index 0 holds time 45 and index 44 holds time 1.
        assertEquals(Long.valueOf(45), loader.getMessages().get(0).getTime());
        assertEquals(Long.valueOf(1), loader.getMessages().get(44).getTime());
    }

    @Test
    public void unreadCountsUpPerReceivedMessageAndClearsOnOpen() {
        for (int i = 0; i < 3; i++) {
            ChatMessage row = new ChatMessage();
            row.setMinid(12L); // the partner
            row.setAsk(1);
            // Each insert for the same partner adds its ask of 1 to a single row instead of
            // creating new rows, so three inserts leave one row with 3.
            chats.insertOrUpdateChat(row, true);
        }
        assertEquals(1, chats.loadChatList().size());
        // clearUnreadCount returns the count it cleared, after which the row reads 0.
        assertEquals(3, chats.clearUnreadCount(12L));
        assertEquals(Integer.valueOf(0), chats.loadChatList().get(0).getAsk());
    }

    @Test
    public void minidIsKeptMovedOnSuccessAndSkippedWhileSending() {
        ChatMessage2 received = message(7, null);
        messages.insertMessage(received);
        assertEquals(Long.valueOf(7), received.getTime());
        // A second message with the same number is rejected, and insertMessage returns 0.
        assertEquals(0, messages.insertMessage(message(7, null)));
        long local = 1800000000000L;
        messages.insertMessage(message(local, 1L));
        // The local row with a send state is skipped, so the latest minid stays 7 despite the
        // row's far larger number.
        assertEquals(Long.valueOf(7), messages.findLatestMinid());
        // Success replaces the local row with number 9 and clears its send state, so the row count
        // stays at 2.
        messages.updateMessageSuccess(message(9, null), local);
        assertEquals(Long.valueOf(9), messages.findLatestMinid());
        assertNull(messages.loadMessages(11, 12).get(0).getOwnerUid());
        assertEquals(2, messages.loadMessages(11, 12).size());
    }
}
