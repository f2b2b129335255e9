package com.daldadex.messenger.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldadex.messenger.model.CardList;
import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.Option;
import com.daldadex.messenger.ui.ChatFragment;
import com.daldadex.messenger.util.CpfFormatter;
import com.daldadex.messenger.util.EventMatcher;
import com.norlevik.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Rows of the chat: the customer's lines on the right with their status, the agent's on the left
 * under the agent's name, the cards to pick, the options to choose, a card sent, and a typing row
 * last. The merge methods return a new full list, matched by key so no message shows twice; the
 * fragment puts it into the list this adapter was built on.
 */
public class MessageAdapter extends BaseAdapter {
    private static final List<String> STATUSES = Arrays.asList("failed", "waiting", "received", "delivered", "read");
    private final List<ChatMessage> messages;
    private final ChatFragment fragment;
    private ChatMessage typing;

    public MessageAdapter(List<ChatMessage> messages, ChatFragment fragment) {
        this.messages = messages;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return messages.size() + (typing != null ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < messages.size() ? messages.get(position) : typing;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 8, 16, 8);
        ChatMessage message = (ChatMessage) getItem(position);
        boolean agent = !"customer".equals(message.getSender());
        row.setGravity(agent ? Gravity.START : Gravity.END);
        if (message == typing) {
            String name = TextUtils.isEmpty(message.getAgentName()) ? "" : message.getAgentName() + " ";
            row.addView(text(context, name + context.getString(R.string.chat_typing)));
            return row;
        }
        if (agent && !TextUtils.isEmpty(message.getAgentName())) {
            TextView subtitle = text(context, message.getAgentName());
            subtitle.setTextSize(12);
            row.addView(subtitle);
        }
        if (!TextUtils.isEmpty(message.getText())) {
            row.addView(text(context, message.getText()));
        }
        Map<String, String> data = message.getData();
        if ("card".equals(message.getType()) && data != null) {
            row.addView(text(context, data.get("text") + " " + data.get("sub_text")));
        }
        CardList cards = message.getCards();
        for (int i = 0; cards != null && i < cards.size(); i++) {
            final Map<String, String> card = cards.get(i);
            Button button = button(context, card.get("nomeCartao") + " "
                    + String.format(context.getString(R.string.lbl_final), card.get("numeroFinalCartao")));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.selectCardById(card.get("idCartao"));
                }
            });
            row.addView(button);
        }
        List<Option> options = message.getOptions();
        for (int i = 0; options != null && i < options.size(); i++) {
            final Integer index = i;
            Button button = button(context, options.get(i).getLabel());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.selectOption(index);
                }
            });
            row.addView(button);
        }
        if (!agent) {
            TextView status = text(context, message.getStatus());
            status.setTextSize(10);
            row.addView(status);
        }
        return row;
    }

    private TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        CpfFormatter.applyFont(context, fragment.getFontFamily(), view);
        return view;
    }

    private Button button(Context context, String text) {
        Button button = new Button(context);
        button.setId(fragment.nextId());
        button.setText(text);
        CpfFormatter.applyFont(context, fragment.getFontFamily(), button);
        return button;
    }

    public void clearTyping() {
        typing = null;
        notifyDataSetChanged();
    }

    public void showTyping(ChatMessage message) {
        typing = message != null ? message : new ChatMessage();
        notifyDataSetChanged();
    }

    /** Redraws the kept message with the same key as message, now message. */
    public void update(ChatMessage message) {
        int index = EventMatcher.indexOf(messages, message);
        if (index > -1) {
            messages.set(index, message);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    /** All messages with the given ones merged in, in date order. */
    public List<ChatMessage> mergeAll(List<ChatMessage> items) {
        return sorted(merge(items, true));
    }

    /** History: the given ones not yet shown go at the end (atEnd) or before all others. */
    public List<ChatMessage> mergeHistory(boolean atEnd, List<ChatMessage> items) {
        return merge(items, atEnd);
    }

    /** New messages: as mergeHistory, then in date order when byDate. */
    public List<ChatMessage> mergeNew(boolean atEnd, boolean byDate, List<ChatMessage> items) {
        List<ChatMessage> merged = merge(items, atEnd);
        return byDate ? sorted(merged) : merged;
    }

    /** All messages, the given one without its cards and options, so they cannot be used again. */
    public List<ChatMessage> stripActions(ChatMessage message) {
        List<ChatMessage> result = new ArrayList<ChatMessage>(messages);
        int index = message == null ? -1 : EventMatcher.indexOf(result, message);
        if (index > -1) {
            result.get(index).setCards(null);
            result.get(index).setOptions(null);
        }
        return result;
    }

    /** All messages but those of the given type. */
    public List<ChatMessage> removeType(String type) {
        List<ChatMessage> result = new ArrayList<ChatMessage>();
        for (ChatMessage message : messages) {
            if (!type.equals(message.getType())) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * A message with a key already shown updates it (ChatMessage.copyFrom, so the shown message
     * keeps its cards and options) unless its status is behind the shown one's; the others are
     * added at the end, or before all others in their own order.
     */
    private List<ChatMessage> merge(List<ChatMessage> items, boolean atEnd) {
        List<ChatMessage> result = new ArrayList<ChatMessage>(messages);
        int head = 0;
        for (ChatMessage item : items) {
            int index = EventMatcher.indexOf(result, item);
            if (index > -1) {
                if (result.get(index) != item && STATUSES.indexOf(item.getStatus()) >= STATUSES.indexOf(result.get(index).getStatus())) {
                    result.get(index).copyFrom(item);
                }
            } else if (atEnd) {
                result.add(item);
            } else {
                result.add(head++, item);
            }
        }
        return result;
    }

    private static List<ChatMessage> sorted(List<ChatMessage> list) {
        Collections.sort(list, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                long x = a.getDate() == null ? 0 : a.getDate().getTime();
                long y = b.getDate() == null ? 0 : b.getDate().getTime();
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        return list;
    }
}
