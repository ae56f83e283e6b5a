// Stand-in for Tencent TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation), the
// conversation list UI of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversation list: one row per conversation (name, last message), a tap
 * opens its chat. It loads when shown and follows changes of the list.
 */
public class ConversationLayout extends FrameLayout {
    private static final int PAGE = 100;

    private final RowAdapter adapter = new RowAdapter();
    private final V2TIMConversationListener listener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            initDefault();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            initDefault();
        }

        @Override
        public void onConversationDeleted(List<String> conversationIDList) {
            initDefault();
        }
    };

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ListView listView = new ListView(context);
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setGravity(Gravity.CENTER);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                TUIConversationUtils.startChatActivity(adapter.getItem(position)));
    }

    /** (Re)loads the list from the IM; empty when nobody is signed in. */
    public void initDefault() {
        // This stub loads only the first page of up to 100 conversations, with no further paging,
        // while the kit's own list fetches more pages as it is scrolled.
        V2TIMManager.getConversationManager().getConversationList(0, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                adapter.setItems(ConversationUtils.convertV2TIMConversationList(result.getConversationList()));
            }

            @Override
            public void onError(int code, String desc) {
                adapter.setItems(new ArrayList<>());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getConversationManager().addConversationListener(listener);
        initDefault();
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getConversationManager().removeConversationListener(listener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) initDefault();
    }

    /** The one-line text of a last message. */
    static String summary(V2TIMMessage message) {
        if (message == null) return "";
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem() == null ? "" : message.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                return ChatMessageParser.parseCustomMessage(message).onGetDisplayString();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return "[图片]";
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return "[视频]";
            default:
                return "";
        }
    }

    private final class RowAdapter extends BaseAdapter {
        private List<ConversationInfo> items = new ArrayList<>();

        void setItems(List<ConversationInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = dp(context, 16);
                row.setPadding(pad, dp(context, 12), pad, dp(context, 12));
                TextView title = new TextView(context);
                title.setTextColor(Color.parseColor("#333333"));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                TextView message = new TextView(context);
                message.setTextColor(Color.parseColor("#999999"));
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                message.setSingleLine(true);
                message.setEllipsize(TextUtils.TruncateAt.END);
                row.addView(title);
                row.addView(message);
            }
            ConversationInfo info = getItem(position);
            ((TextView) row.getChildAt(0)).setText(info.getTitle());
            ((TextView) row.getChildAt(1)).setText(summary(info.getLastMessage()));
            return row;
        }
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
