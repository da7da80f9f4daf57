/*
 * Drives the teacher's message board against the test server: the message list with paging,
 * deleting a message, writing a new one to a picked teacher, and opening a thread to reply and
 * then delete the reply. It also checks that delete is hidden on replies written by others. Server
 * calls answer asynchronously, so each step that depends on them waits on a row count, the
 * presenter's data or a toast. openBoard and openThread bundle the waits for loading. Checks read
 * the views, row by row through the adapter, and the rows stored on the server.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.mymessage.messageboard.ClassesFindMessageActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.DetailMessageActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.presenter.DetailMessagePresenter;
import com.galteria.education.teacher.ui.presenter.CreateMessagePresenter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 5: the message board. */
public class MessageBoardTest extends MyMessageSupport {

    /**
     * Waits for the first rows because the list is filled only when the server answers; right
     * after setup rows(...) can still read 0.
     */
    private ClassesFindMessageActivity openBoard() throws Exception {
        ClassesFindMessageActivity board = open(ClassesFindMessageActivity.class);
        await(() -> rows(list(board)) > 0);
        return board;
    }

    /**
     * Taps board row `row`, opens the thread screen that the tap started with its intent, and
     * waits until the presenter holds exactly `messages` items: the first message plus its replies
     * in the tests below.
     */
    private DetailMessageActivity openThread(ClassesFindMessageActivity board, int row, int messages) throws Exception {
        tapRow(list(board), row);
        DetailMessageActivity thread = follow(board, DetailMessageActivity.class);
        DetailMessagePresenter presenter = presenter(thread);
        await(() -> presenter.data.size() == messages);
        return thread;
    }

    @Test
    public void theBoardListsMyMessagesAndLoadsLaterPages() throws Exception {
        ClassesFindMessageActivity board = openBoard();
        ListView list = list(board);
        assertEquals(3, rows(list));
        assertEquals("张老师", rowText(list, 0, R.id.tv_class_message_user));
        assertEquals("教研活动", rowText(list, 0, R.id.tv_class_message_content));
        assertEquals("未回复", rowText(list, 0, R.id.tv_num_response));
        assertEquals("已回复", rowText(list, 2, R.id.tv_num_response));

        // Adds nine messages, ids 101 to 109, all with receiver 2, the signed-in teacher; with the
        // three already shown that makes 12.
        for (int i = 1; i <= 9; i++) {
            add("msgboard", "{messageId: " + (100 + i) + ", parentId: 0, sendId: 201, receiveId: 2, title: '留言" + i
                    + "', content: '内容', createTime: '2016-03-0" + i + " 08:00:00'}");
        }
        board.onRefresh();
        // Refresh reloads from the first page, which shows 10 of the 12 messages; the later load
        // adds the last 2, giving 12.
        await(() -> rows(list) == 10);
        StandInSupport.offline(board::onLoadMore);
        board.onLoadMore();
        await(() -> rows(list) == 12);
        // Row 11, the last one, is the message added with i = 1.
        assertEquals("留言1", rowText(list, 11, R.id.tv_class_message_content));
    }

    @Test
    public void aDeletedMessageLeavesTheBoard() throws Exception {
        ListView list = list(openBoard());
        // Row 1's action view asks to delete that message, and confirm() presses the dialog's
        // positive button. The store lookup below shows that row 1 held message 3; the former row
        // 2 moves up to index 1.
        row(list, 1).findViewById(R.id.tv_class_message_action).performClick();
        confirm();
        await(() -> rows(list) == 2);
        assertNull(server.store.find("msgboard", "messageId", 3));
        assertEquals("小明午睡", rowText(list, 1, R.id.tv_class_message_content));
    }

    @Test
    public void aMessageIsWrittenToAChosenTeacher() throws Exception {
        ClassesFindMessageActivity board = openBoard();
        click(board, R.id.tv_create_msg);
        CreateMessageActivity create = follow(board, CreateMessageActivity.class);
        CreateMessagePresenter presenter = presenter(create);
        // The picker is filled from presenter.teacherList, so the list must be loaded before
        // picking.
        await(() -> !presenter.teacherList.isEmpty());
        // Sending with no teacher, title or content is refused with a toast as soon as the tap is
        // made, so the toast is read without waiting.
        click(create, R.id.tv_send_msg);
        assertEquals("信息没有填完哦！", toast());

        click(create, R.id.tv_choose_teacher);
        pick("张老师");
        type(create, R.id.tv_title, "午休安排");
        type(create, R.id.tv_content, "下周起午休提前半小时。");
        click(create, R.id.tv_send_msg);
        awaitToast("留言成功！");
        JSONObject sent = server.store.find("msgboard", "title", "午休安排");
        // The stored row has the signed-in teacher (2) as sender and the picked teacher's id (3)
        // as receiver.
        assertEquals(2, sent.getIntValue("sendId"));
        assertEquals(3, sent.getIntValue("receiveId"));
        assertEquals("下周起午休提前半小时。", sent.getString("content"));
    }

    @Test
    public void aThreadIsOpenedRepliedToAndMyReplyDeleted() throws Exception {
        // Board row 2 is the message shown as replied to; its thread holds 2 items, the message
        // and one reply.
        DetailMessageActivity thread = openThread(openBoard(), 2, 2);
        DetailMessagePresenter presenter = presenter(thread);
        ListView list = list(thread);
        assertEquals("小明妈妈", rowText(list, 0, R.id.tv_class_message_user));
        // The count in the thread's first row is 1 here and becomes 2 once the reply is saved.
        assertEquals("回复条数(1)", rowText(list, 0, R.id.tv_num_response));
        assertEquals("好的，我们会让他在安静的角落午睡。", rowText(list, 1, R.id.tv_class_message_content));

        // An empty reply is refused with a toast straight away, so the toast is read without
        // waiting.
        click(thread, R.id.btn_commit);
        assertEquals("请输入回复内容!", toast());
        type(thread, R.id.tv_repley_content, "今天他睡得很好。");
        click(thread, R.id.btn_commit);
        awaitToast("回复成功");
        // After a successful reply the thread reloads, and the presenter's data grows to 3.
        await(() -> presenter.data.size() == 3);
        JSONObject reply = server.store.find("msgboard", "content", "今天他睡得很好。");
        assertEquals(1, reply.getIntValue("parentId"));
        assertEquals(202, reply.getIntValue("receiveId"));
        assertEquals("回复条数(2)", rowText(list, 0, R.id.tv_num_response));
        // The reply box is emptied after a successful send.
        assertEquals("", text(thread, R.id.tv_repley_content));

        // Row 2 is the reply just sent; deleting it and confirming brings the thread back to 2
        // items and removes it from the server.
        row(list, 2).findViewById(R.id.tv_class_message_action).performClick();
        confirm();
        await(() -> presenter.data.size() == 2);
        assertNull(server.store.find("msgboard", "content", "今天他睡得很好。"));
    }

    @Test
    public void onlyMyOwnRepliesOfferDelete() throws Exception {
        // Reply 50 under message 4 is sent by user 3 to user 2, so the signed-in teacher is its
        // receiver, not its author.
        add("msgboard", "{messageId: 50, parentId: 4, sendId: 3, receiveId: 2, title: '回复', content: '收到请回复',"
                + " createTime: '2016-04-12 11:00:00'}");
        // Board row 0 opens a thread that now holds 2 items, one of them the reply added above.
        ListView list = list(openThread(openBoard(), 0, 2));
        assertEquals("收到请回复", rowText(list, 1, R.id.tv_class_message_content));
        // The action view is GONE, not merely disabled, on a reply the signed-in teacher did not
        // send.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_class_message_action).getVisibility());
    }
}
