/*
 * Inflates a layout with header text views, a photo view and a reply container. setValue fills the
 * header from a LeaveMessage or an EmailBox and appends one inflated row per Reply to itemRoot.
 * Rows only accumulate, so a caller redrawing the view calls clear first, as the activity does.
 */
package com.galteria.education.teacher.ui.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.EmailBox;
import com.galteria.education.teacher.model.LeaveMessage;
import com.galteria.education.teacher.model.Reply;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 获取留言板邮箱箱数据模板View
 */

public class ClassesMessageDetailView extends LinearLayout {

    private TextView userName;//消息提供者
    private ImageView userPhoto;//消息提供者头像
    private TextView messageTitle;//信箱标题
    private TextView messageTime;//信箱时间
    private TextView messageContent;//信箱内容
    private BitmapUtils bitmapUtils = null;

    /**
     * Container for reply rows; clear and addItem act only on it, never on the header views.
     */
    private ViewGroup itemRoot;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML. Children
     * are inflated here, so they exist before any setValue.
     */
    public ClassesMessageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapUtils = new BitmapUtils(context);
        findViews();
    }

    private void findViews() {
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_classes_message_details, this);
        userPhoto = (ImageView) findViewById(R.id.iv_classes_message_photo);
        userName = (TextView) findViewById(R.id.tv_class_message_user);
        messageTitle = (TextView) findViewById(R.id.tv_class_message_title);
        messageTime = (TextView) findViewById(R.id.tv_class_message_time);
        messageContent = (TextView) findViewById(R.id.tv_class_message_content);
        itemRoot = (ViewGroup) findViewById(R.id.reply_common_list);
    }

    public void setValue(LeaveMessage lm, List<Reply> model) {

        // The header is filled only when the reply list is non-null. An empty list fills the
        // header and adds no rows, while a null list leaves everything unchanged.
        if (model != null) {
            userName.setText(lm.getSender() == null ? "" : lm.getSender());
            messageTitle.setText(lm.getTitle() == null ? "" : lm.getTitle());
            messageContent.setText(lm.getContent() == null ? "" : lm.getContent());
            messageTime.setText(lm.getCreateTime() == null ? "" : lm.getCreateTime().toString());
            addItems(model);
        }
    }

    private void addItems(List<Reply> model) {
        // A null or empty list adds nothing.
        if (model == null || model.size() == 0)
            return;

        for (Reply item : model) {
            addItem(item);
        }
    }

    public void addItem(Reply item) {
        // With a null parent, the row root's layout_ attributes are not applied when it is added
        // to itemRoot.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.list_classes_message_replay_item, null);

        TextView replyUser = (TextView) view
                .findViewById(R.id.tv_class_message_reply_user);
        TextView replyTime = (TextView) view
                .findViewById(R.id.tv_class_message_reply_time);
        TextView replyContent = (TextView) view
                .findViewById(R.id.tv_class_message_reply_content);
        replyUser.setText(item.getSender());
        replyTime.setText(item.getCreateTime());
        replyContent.setText(item.getContent());

        itemRoot.addView(view);
    }

    public void clear() {
        // Removes only reply rows; the header texts stay until the next setValue.
        itemRoot.removeAllViews();
    }

    /**
     * Same as the LeaveMessage version, except that the time comes from getCreTime.
     */
    public void setValue(EmailBox lm, List<Reply> model) {

        if (model != null) {
            userName.setText(lm.getSender() == null ? "" : lm.getSender());
            messageTitle.setText(lm.getTitle() == null ? "" : lm.getTitle());
            messageContent.setText(lm.getContent() == null ? "" : lm.getContent());
            messageTime.setText(lm.getCreTime() == null ? "" : lm.getCreTime().toString());
            addItems(model);
        }
    }
}
