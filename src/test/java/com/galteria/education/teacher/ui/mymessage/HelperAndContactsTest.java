/*
 * Covers the mother helper tips and the class address list through MyMessageSupport helpers,
 * against a server whose tables the tests can add to and read back. The tip tests check paging,
 * search, the detail screen and adding a tip. The contact tests check listing, filtering by
 * keyword and by class, and changing a contact's name and mobile with input checks. Where a child
 * screen changes data, returnTo hands its result back so that the list reloads.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.mymessage.contacts.AddressListActivity;
import com.galteria.education.teacher.ui.mymessage.contacts.UpdateContactsActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.AddMotherHelperActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.DetailMotherHelperActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.MotherHelperActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 9 and 10: the mother helper and the address list. */
public class HelperAndContactsTest extends MyMessageSupport {

    @Test
    public void tipsAreListedPagedSearchedAndOpened() throws Exception {
        for (int i = 1; i <= 9; i++) {
            // Adds nine tips created by user 2; with the two tips that aTipIsAdded finds at the
            // start, there are eleven, so the first page shows 10.
            add("motherHelpers", "{mhid: " + (100 + i) + ", createby: 2, title: '早教小贴士" + i
                    + "', desciption: '内容', created: '2016-03-0" + i + " 10:00:00'}");
        }
        MotherHelperActivity helper = open(MotherHelperActivity.class);
        ListView list = list(helper);
        await(() -> rows(list) == 10);
        // The tip already in the table stays first on the page, ahead of the added ones.
        assertEquals("睡前故事的好处", rowText(list, 0, R.id.tv_title));
        assertEquals("张老师", rowText(list, 0, R.id.tv_create_name));
        // A load-more attempt run through StandInSupport.offline comes first; the plain call after
        // it must bring the eleventh tip.
        StandInSupport.offline(helper::onLoadMore);
        helper.onLoadMore();
        await(() -> rows(list) == 11);
        assertEquals("早教小贴士1", rowText(list, 10, R.id.tv_title));

        click(helper, R.id.iv_search);
        // A search with an empty field is refused with a toast, and the list stays as it was.
        assertEquals("请输入查询条件！", toast());
        type(helper, R.id.et_search_name, "挑食");
        click(helper, R.id.iv_search);
        await(() -> rows(list) == 1);
        tapRow(list, 0);
        // Tapping the one search result opens its detail screen, which is built from the intent
        // the list started.
        DetailMotherHelperActivity detail = follow(helper, DetailMotherHelperActivity.class);
        assertEquals("孩子挑食怎么办", text(detail, R.id.tv_title));
        assertEquals("少量多样，和孩子一起准备食物，让孩子对食物产生兴趣。", text(detail, R.id.tv_content));
        helper.onBackPressed();
        // Going back on the list screen brings back the unfiltered first page of 10.
        await(() -> rows(list) == 10);
    }

    @Test
    public void aTipIsAdded() throws Exception {
        MotherHelperActivity helper = open(MotherHelperActivity.class);
        await(() -> rows(list(helper)) == 2);
        click(helper, R.id.tv_publish);
        Intent adding = request(helper);
        AddMotherHelperActivity add = follow(helper, AddMotherHelperActivity.class);
        click(add, R.id.tv_publish);
        // A form with no title or content is refused with "信息没有填完".
        assertEquals("信息没有填完", toast());
        type(add, R.id.et_title, "如何应对分离焦虑");
        type(add, R.id.et_content, "提前带孩子熟悉幼儿园环境。");
        click(add, R.id.tv_publish);
        awaitToast("发布成功");
        JSONObject added = server.store.find("motherHelpers", "title", "如何应对分离焦虑");
        assertEquals("提前带孩子熟悉幼儿园环境。", added.getString("desciption"));
        // The new tip is stored with creator 2, the same id that the release test finds as
        // teacherId.
        assertEquals(2, added.getIntValue("createby"));
        returnTo(helper, adding, add);
        await(() -> rows(list(helper)) == 3);
        // After the result comes back, the new tip is listed first with its creator's name.
        assertEquals("李老师", rowText(list(helper), 0, R.id.tv_create_name));
    }

    @Test
    public void aClassesContactsAreListedAndSearched() throws Exception {
        AddressListActivity contacts = open(AddressListActivity.class);
        ListView list = list(contacts);
        // The default class has three contacts.
        await(() -> rows(list) == 3);
        assertEquals("小明爸爸", rowText(list, 0, R.id.tv_contact_name));
        assertEquals("13900000001", rowText(list, 0, R.id.tv_contact_phone));
        type(contacts, R.id.et_key_word, "妈妈");
        click(contacts, R.id.iv_search);
        // The keyword "妈妈" leaves two of the three contacts.
        await(() -> rows(list) == 2);
        assertEquals("小红妈妈", rowText(list, 1, R.id.tv_contact_name));
        // The keyword is emptied first, so the class switch is checked on its own.
        type(contacts, R.id.et_key_word, "");
        clickText(contacts, "中二班");
        await(() -> rows(list) == 1);
        assertEquals("小刚爸爸", rowText(list, 0, R.id.tv_contact_name));
    }

    @Test
    public void aContactsNameAndMobileAreChanged() throws Exception {
        AddressListActivity contacts = open(AddressListActivity.class);
        ListView list = list(contacts);
        await(() -> rows(list) == 3);
        tapRow(list, 2);
        // The third contact's row opens the edit screen; the stored contact is found later by
        // userId 203.
        Intent changing = request(contacts);
        UpdateContactsActivity update = follow(contacts, UpdateContactsActivity.class);
        assertEquals("小红妈妈", text(update, R.id.et_name));
        assertEquals("13900000002", text(update, R.id.et_phone));
        type(update, R.id.et_name, "");
        click(update, R.id.tv_ensure);
        // An empty name is refused before the phone number is checked.
        assertEquals("姓名不能为空", toast());
        type(update, R.id.et_name, "小红外婆");
        type(update, R.id.et_phone, "1390000");
        click(update, R.id.tv_ensure);
        // A 7-digit mobile is refused as malformed, while the 11-digit one entered next is
        // accepted.
        assertEquals("手机号码格式不正确", toast());
        type(update, R.id.et_phone, "13900000022");
        click(update, R.id.tv_ensure);
        awaitToast("修改成功");
        JSONObject changed = server.store.find("contacts", "userId", 203);
        assertEquals("小红外婆", changed.getString("realName"));
        assertEquals("13900000022", changed.getString("mobile"));
        returnTo(contacts, changing, update);
        // The list reloads after the result comes back, and the third row shows the new name.
        await(() -> "小红外婆".equals(rowText(list, 2, R.id.tv_contact_name)));
    }
}
