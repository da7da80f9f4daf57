/*
 * Title bar that inflates its own layout into itself and keeps references to the title and to the
 * back, share, add, submit and send buttons. Their starting visibility comes from XML attributes.
 * The back button walks the context chain to the hosting Activity and finishes it. The other
 * buttons do nothing until a listener is attached through the matching setter. Share, add and
 * submit can be shown or hidden later; send gets only its XML flag and a listener setter.
 */
package com.galteria.education.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galteria.education.teacher.R;

/**
 * 页面标题栏：左边返回，中间标题，右边分享、添加、提交、发送按钮。
 * 布局中用 title、showBack、showShare、showAddOther、showSend、showSubmit 设置初始状态，
 * 返回键默认显示，其余按钮默认隐藏；返回键关闭所在的 Activity。
 */
public class HeaderView extends RelativeLayout {

    private TextView titleTv;
    private View backBtn;
    private View shareBtn;
    private View addBtn;
    private View submitBtn;
    private View sendBtn;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as parent and attach set to true places the layout's views under the
        // header, which is why the findViewById calls below work on the header itself.
        LayoutInflater.from(context).inflate(R.layout.widget_header_view, this, true);
        titleTv = (TextView) findViewById(R.id.widget_header_title);
        backBtn = findViewById(R.id.widget_header_back);
        shareBtn = findViewById(R.id.widget_header_share);
        addBtn = findViewById(R.id.widget_header_add);
        submitBtn = findViewById(R.id.widget_header_submit);
        sendBtn = findViewById(R.id.widget_header_send);

        // This runs after the super constructor has applied any XML background, so the default
        // color only fills in when the layout set none.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.widget_header_bg));
        }

        // With null attrs, as from the one-argument constructor, every value falls back to its
        // default: no title, back shown, all other buttons hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String title = a.getString(R.styleable.HeaderView_title);
        boolean showBack = a.getBoolean(R.styleable.HeaderView_showBack, true);
        boolean showShare = a.getBoolean(R.styleable.HeaderView_showShare, false);
        boolean showAdd = a.getBoolean(R.styleable.HeaderView_showAddOther, false);
        boolean showSend = a.getBoolean(R.styleable.HeaderView_showSend, false);
        boolean showSubmit = a.getBoolean(R.styleable.HeaderView_showSubmit, false);
        // The TypedArray is recycled right after the values are read and before any of them is
        // used.
        a.recycle();

        // A missing title becomes an empty string.
        titleTv.setText(title == null ? "" : title);
        backBtn.setVisibility(showBack ? VISIBLE : GONE);
        setShare(showShare);
        setShowAdd(showAdd);
        setSubmit(showSubmit);
        sendBtn.setVisibility(showSend ? VISIBLE : GONE);

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is resolved at click time. When no Activity is found, the click does
                // nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /** 标题栏可能放在 Fragment 里，向上找到真正的 Activity */
    private static Activity findActivity(Context context) {
        // Each pass unwraps one ContextWrapper layer. The loop returns null once it reaches a
        // context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /** 显示或隐藏“添加”按钮 */
    public void setShowAdd(boolean show) {
        addBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /** 显示或隐藏“提交”按钮 */
    public void setSubmit(boolean show) {
        submitBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /** 显示或隐藏“分享”按钮 */
    public void setShare(boolean show) {
        shareBtn.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Each listener setter replaces any earlier listener on its button. None of them changes
     * visibility, so the button must also be shown through XML or its show setter.
     */
    public void setOnAddClickListener(OnClickListener listener) {
        addBtn.setOnClickListener(listener);
    }

    public void setOnSubmitClickListener(OnClickListener listener) {
        submitBtn.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        shareBtn.setOnClickListener(listener);
    }

    public void setOnSendClickListener(OnClickListener listener) {
        sendBtn.setOnClickListener(listener);
    }
}
