/*
 * Runs a scripted customer chat screen: it shows messages, sends what the user types, and drives a
 * step-by-step flow of prompts, options, cards and subjects. The chat service calls back through
 * the ChatView methods onChatEvent, onMessagesLoaded, onMessageStatusChanged and onReconnect.
 * Those callbacks merge messages into the `messages` list, which the MessageAdapter also holds,
 * and persist them through MessageStore. A `joined` or `end_session` event sets `conversation`,
 * and processCurrentStep then runs its current step, with some step handlers moving on to the next
 * one. Several Timers drive send timeouts, resends, delayed disconnects and polling; onPause
 * cancels the timeout and resend timers and onResume lets them be rebuilt.
 */
package com.daldadex.messenger.ui;

import android.net.ConnectivityManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldadex.messenger.data.MessageStore;
import com.daldadex.messenger.network.NetworkUtils;
import com.daldadex.messenger.log.AppLog;
import com.daldadex.messenger.model.CardList;
import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.Model;
import com.daldadex.messenger.model.ModelParams;
import com.daldadex.messenger.model.Option;
import com.daldadex.messenger.model.Step;
import com.daldadex.messenger.model.Subject;
import com.daldadex.messenger.service.ChatService;
import com.daldadex.messenger.service.ChatServiceBuilder;
import com.daldadex.messenger.service.ChatView;
import com.daldadex.messenger.service.HistoryLoader;
import com.daldadex.messenger.ui.adapter.MessageAdapter;
import com.daldadex.messenger.ui.adapter.SubjectAdapter;
import com.daldadex.messenger.ui.task.DisconnectTask;
import com.daldadex.messenger.ui.task.MessageTimeoutTask;
import com.daldadex.messenger.ui.task.PollTask;
import com.daldadex.messenger.ui.task.ResendTask;
import com.daldadex.messenger.ui.task.ResumeTask;
import com.daldadex.messenger.util.CpfFormatter;
import com.daldadex.messenger.util.DialogUtils;
import com.daldadex.messenger.util.EventMatcher;

import com.norlevik.activity.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Implements ChatView so the chat service can push events into the screen; the no-argument
 * constructor and the arguments bundle let the framework re-create it with the same parameters.
 */
public class ChatFragment extends Fragment implements ChatView {

    private LinearLayout sendButtonLayout;

    private TextView sendButton;
    protected ListView messageList;
    MessageAdapter adapter;
    EditText messageInput;
    ChatService chatService;
    /**
     * The same list instance is handed to the MessageAdapter in initChat, so it is only cleared
     * and refilled in place, never reassigned; the adapter then sees every change.
     */
    List<ChatMessage> messages;
    private ModelParams chatConfig;
    private View emptyView;
    private TextView emptyChatText;
    /**
     * Messages waiting for a resend; created lazily and pruned when a status update or a history
     * load confirms a message, so it can be null until the first retry pass.
     */
    private List<ChatMessage> pendingMessages;
    private RelativeLayout bottomLayout;
    /**
     * Set in initChat; getOrCreateChatService requests history only while it is true, and
     * showMessages clears it the first time messages arrive without autoScroll.
     */
    boolean ready;
    /**
     * Page number passed to HistoryLoader; reset to zero in initChat.
     */
    private int pageIndex;
    private boolean sessionStarted;
    private boolean sessionInvalid;
    private CardList cards;
    LinearLayout subjectsLayout;
    /**
     * Holds the typed text while input is disabled for a choice, so setInputEnabled can put it
     * back when input is enabled again.
     */
    private String draftText;
    private Timer messageTimeoutTimer;
    private Timer resendTimer;
    /**
     * Incremented before use by nextId, so the first id handed out is 1.
     */
    int idCounter;
    private ConnectivityReceiver connectivityReceiver;
    private Timer disconnectTimer;
    boolean connected;
    boolean autoScroll;
    /**
     * Counts retryPending passes; it is only ever incremented in this class, so at most two passes
     * run per fragment instance.
     */
    private int resendCount;
    private MessageStore messageStore;
    /**
     * The scripted flow set by `joined` or `end_session`; null means no flow is running and the
     * next `joined` may install a new one.
     */
    Model conversation;
    FrameLayout msgDataLayout;
    TextView msgDataText;
    ChatMessage pendingMessage;
    private Timer pollTimer;
    boolean polling;
    /**
     * Set when onPause cancels a timer, because a cancelled Timer rejects new tasks; the
     * scheduling methods then build a fresh Timer.
     */
    private boolean timersPaused;

    /**
     * Scans the cards in order and sends the first whose "idCartao" value equals the id; an
     * unknown id does nothing, and cardId must be non-null because equals is called on it.
     */
    public void selectCardById(String cardId) {
        for (int i = 0; i < cards.size(); i++) {
            Map<String,String> cardInfo = cards.get(i);
            String selectedId = cardInfo.get("idCartao");
            if(cardId.equals(selectedId)) {
                sendCardSelection(cardInfo);
                break;
            }
        }
    }

    /**
     * Dispatches service events by name; the branches decide whether a model carries a new
     * message, a typing change, a session state change or a status update for a message already
     * shown.
     */
    @Override
    public void onChatEvent(final String eventName, Model model) {
        ChatMessage chatMsg = null;
        if ("message".equals(eventName)) {
            chatMsg = model.getMessage();
            adapter.clearTyping();
            if(chatMsg != null) {
                // A text message whose text is empty or the literal "null" or "undefined" is
                // dropped before it is stored, so it is never shown or persisted.
                if ("text".equals(chatMsg.getType()) && (TextUtils.isEmpty(chatMsg.getText()) || "null".equals(chatMsg.getText()) || "undefined".equals(chatMsg.getText()))) {
                    return;
                }
                // Persisted and appended first, then merged through the adapter by addMessage;
                // agent messages are also echoed to the service as typing.
                storeMessage(chatMsg);
                if("agent".equals(chatMsg.getSender())) {
                    notifyTyping(chatMsg.getText());
                }
                model.setMessage(chatMsg);
                addMessage(true, model.getMessage());
            }
        } else if ("stop_typing".equals(eventName)){
            adapter.clearTyping();
        } else if ("start_typing".equals(eventName)) {
            adapter.showTyping(model.getMessage());
        } else if ("joined".equals(eventName)) {
            // A join counts as a reconnect: the error banner is cleared with an empty string and
            // any pending delayed disconnect is cancelled.
            connected = true;
            showError("", false);
            if( disconnectTimer != null) {
                disconnectTimer.cancel();
            }
            disconnectTimer = null;
            // With history already on screen, only messages after the newest read one are
            // requested, with autoScroll off so the view does not jump.
            if(messages.size() > 0) {
                autoScroll = false;
                requestMessages(getLastReadText(), "after");
            }
            String type = model.getModelType();
            // The model type picks how the session opens: a subject list hides input and runs the
            // script, while a join object enables free text. Only the first join installs a
            // conversation; later joins keep the current one.
            if("subject_list".equals(type)) {
                if (conversation == null) {
                    conversation = model;
                    setInputEnabled(false, false);
                    processCurrentStep();

                }
            } else if ("join_object".equals(type)) {
                if (conversation == null) {
                    conversation = model;
                    sessionStarted = true;
                    setInputEnabled(true, true);
                }
            }
        } else if ("end_session".equals(eventName)) {
            // Unlike `joined`, this replaces any running conversation and immediately runs its
            // current step.
            conversation = model;
            processCurrentStep();
        } else if ("session_started".equals(eventName)) {
            sessionStarted = true;
        } else if ("disconnect".equals(eventName)) {
            connected = false;
            // After the session has been marked invalid, disconnects no longer schedule the
            // delayed disconnect task.
            if (!sessionInvalid) {
                scheduleDisconnect();
            }
        } else if ("invalid_session".equals(eventName)) {
            cancelDisconnect();
            sessionInvalid = true;
            DialogUtils.showError(getActivity(), getString(R.string.no_infra_connection_available));
        } else if("connect".equals(eventName)) {
        } else if(model != null) {
            chatMsg = model.getMessage();
            boolean found = updateExistingMessage(chatMsg);
            if(found) {
                addMessage(true, model.getMessage());
            }
        }

    }

    /**
     * Reuses one Timer and adds a one-shot DisconnectTask 3000 ms out; each disconnect event adds
     * another task, and `joined` or `invalid_session` cancels them all.
     */
    private void scheduleDisconnect() {
        if(disconnectTimer == null) {
            disconnectTimer = new Timer();
        }
        disconnectTimer.schedule( new DisconnectTask(this),3000L);
    }

    private void cancelDisconnect() {
        if(disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
    }

    /**
     * Walks from the newest message back and stops at the first whose key or text matches the
     * update. The status, text and, for "received", the ref are copied only when the status rank
     * rises; the change is persisted and the message leaves the pending list. Returns true on any
     * match, even if nothing was copied.
     */
    private boolean updateExistingMessage(ChatMessage chatMessage) {
        List<ChatMessage> localMessages = messages;
        boolean found = false;
        for (int i = localMessages.size() - 1;i > -1; i--) {
            ChatMessage m = localMessages.get(i);
            chatMessage.setClientControl(chatMessage.getKey() == null ? "" : chatMessage.getKey());
            // A null text becomes an empty string so the text comparison below can run.
            chatMessage.setText(chatMessage.getText() == null ? "" : chatMessage.getText());
            if (chatMessage.getKey().equals(m.getKey()) || chatMessage.getText().equals(m.getText())) {
                found = true;
                if(shouldUpdateStatus(m, chatMessage.getStatus())) {
                    if(chatMessage.getStatus().equals("received")) {
                        m.setRef(chatMessage.getRef());
                    }
                    m.setStatus(chatMessage.getStatus());
                    m.setText(chatMessage.getText());
                    messageStore.update(m);
                    int index = indexOfPendingMessage(m);
                    if(index > -1) {
                        removePendingAt(index);
                    }
                }
                break;
            }
        }
        return found;
    }

    /**
     * Returns the last index whose message equals the given one, or -1; synchronized with the
     * other methods that touch the pending list.
     */
    private synchronized int indexOfPendingMessage(ChatMessage chatMessage) {
        List<ChatMessage> localMessages = pendingMessages;
        int found = -1;
        for (int i= localMessages.size() - 1;i > -1; i--) {
            ChatMessage m = localMessages.get(i);
            if (m.equals(chatMessage)) {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * Same last-match search as indexOfPendingMessage, but over the displayed messages and without
     * locking.
     */
    private int indexOfMessage(ChatMessage chatMessage) {
        List<ChatMessage> localMessages = messages;
        int found = -1;
        for (int i = localMessages.size() - 1; i > -1; i--) {
            ChatMessage m = localMessages.get(i);
            if (m.equals(chatMessage)) {
                found = i;
                break;
            }
        }
        return found;
    }

    /**
     * Sends the current input text as the first message of a new session: it is marked pending,
     * attached to the conversation, passed to startSession with the step's end id, then the input
     * is cleared, a timeout is armed, and the step advances without running the next one.
     */
    private void handleStartSession(Step step) {
        ChatMessage messageToSend = Model.createMessage(messageInput.getText().toString());
        messageToSend.setPending(true);
        storeMessage(messageToSend);
        conversation.setMessage(messageToSend);
        chatService.startSession(step.getEndId(),conversation);
        addMessage(true, messageToSend);
        messageInput.setCursorVisible(true);
        messageInput.setText("");
        scheduleMessageTimeout(messageToSend);
        setInputEnabled( true, true);
        conversation.setStep(step.getNext());
    }

    private void handleEndSession(Step step) {
        chatService.joinSession(step.getEndId());
        // If the action sub type equals this fixed value, input stays open; otherwise input is
        // hidden and the conversation and sessionStarted are cleared so a later join can start a
        // new flow.
        if("n\u00e3o".equals(conversation.getAction().getSubType())) {
            setInputEnabled(true,true);
        } else {
            setInputEnabled(false, false);
            sessionStarted = false;
            conversation = null;
        }
    }

    /**
     * Ranks statuses failed 0, waiting 1, received 2, delivered 3, read 4, anything else 1, and
     * allows the update only when the new rank is strictly higher. Example: current "received" (2)
     * to "read" (4) is true; "read" to "delivered" is false; an empty new or current status is
     * false.
     */
    private boolean shouldUpdateStatus(ChatMessage m, String s) {
        boolean b = false;
        statusRank = 0;
        requiredRank = 0;
        statusText = m.getStatus();
        if (!s.isEmpty() ) {
            setStatusRank(s);
            if( !statusText.isEmpty()) {
                switch (statusText) {
                    case "failed" : requiredRank = 0; break;
                    case "waiting" : requiredRank = 1; break;
                    case "received" : requiredRank = 2; break;
                    case "delivered" : requiredRank = 3; break;
                    case "read" : requiredRank = 4; break;
                    default: requiredRank = 1;
                }
                b = statusRank > requiredRank;
            }
        }
        return b;
    }

    private void setStatusRank(String s) {
        switch (s) {
            case "failed" : statusRank = 0; break;
            case "waiting" : statusRank = 1; break;
            case "received" : statusRank = 2; break;
            case "delivered" : statusRank = 3; break;
            case "read" : statusRank = 4; break;
            default: statusRank = 1;
        }
    }

    /**
     * Scratch values for shouldUpdateStatus, reset at the start of every call.
     */
    private int statusRank;
    private int requiredRank;
    private String statusText;

    /**
     * With true, creates a receiver for connectivity broadcasts and registers it once; with false,
     * unregisters it and drops the reference so the next resume registers a new one.
     */
    private void registerConnectivityReceiver(boolean connect) {
        try {
            if(connectivityReceiver == null) {
                connectivityReceiver = new ConnectivityReceiver(this);
                if(connect) {
                    getActivity().registerReceiver(connectivityReceiver,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
            if(!connect) {
                getActivity().unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        } catch (Exception e) {
            // the receiver may not be registered
        }
    }

    /**
     * Creates the list on first use and ignores a message EventMatcher already finds in it, so a
     * message is never queued twice.
     */
    private synchronized void addPendingMessage(ChatMessage message) {
        if(pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        if(EventMatcher.indexOf(pendingMessages, message) == -1) {
            pendingMessages.add(message);
        }
    }



    /**
     * Polls once per second after a one-second delay and joins the session; the flag is set even
     * when there is no service yet, but nothing is scheduled then.
     */
    public final void startPolling() {
        polling = true;
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        if(chatService != null) {
            pollTimer.schedule(new PollTask(this), 1000L, 1000L);
            chatService.joinSession(chatConfig.getSessionId());
        }
    }

    /**
     * Within its two allowed passes, walks messages newest first, skipping nulls and button
     * entries. Failed messages are queued, and waiting ones are downgraded to failed, persisted
     * and queued; a non-empty queue schedules a resend.
     */
    private synchronized void retryPending() {
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        AppLog.debug("resendCount:" + resendCount);
        if (resendCount < 2) {
            resendCount++;
            List<ChatMessage> localMessages = getMessages();
            if (localMessages.size() == 0) {
                return;
            }
            for (int i = localMessages.size() - 1;i > -1; i--) {
                ChatMessage m = localMessages.get(i);
                if (m == null) {
                    continue;
                }
                if ("btn_type".equals(m.getSender())) {
                    continue;
                }
                // Every message reaching here must have a non-null status, since equals is called
                // on it.
                if (m.getStatus().equals("failed")) {
                    addPendingMessage(m);
                }
                if (m.getStatus().equals("waiting")) {
                    m.setStatus("failed");
                    messageStore.updateStatus(m);
                    addPendingMessage(m);
                }
            }
            if (pendingMessages.size() > 0) {
                schedulePendingRetry();
            }
        }
    }

    /**
     * A one-shot ResendTask 3000 ms out; a fresh Timer is built when none exists or the last one
     * was cancelled by onPause.
     */
    private void schedulePendingRetry() {
        if (chatService != null) {
            if (resendTimer == null || timersPaused) {
                resendTimer = new Timer();
            }
            resendTimer.schedule(new ResendTask(this), 3000L);
        }
    }

    /**
     * Finds the newest non-button message that still carries options, cards or choices and strips
     * all three, so a prompt already answered can no longer be tapped; only that one message is
     * changed.
     */
    private void removeLastPendingMessage() {
        List<ChatMessage> localMessages = messages;
        for (int i = localMessages.size() - 1;i > -1; i--) {
            ChatMessage m = localMessages.get(i);
            if ("btn_type".equals(m.getSender())) {
                continue;
            }
            if (m.getOptions() == null && m.getCards() == null && m.getChoices() == null) {
                continue;
            }
            m.setOptions(null);
            m.setCards(null);
            m.setChoices(null);
            adapter.update(m);
            break;
        }
    }

    /**
     * Returns the live list, not a copy; the lock only orders the read against the other
     * synchronized methods.
     */
    private synchronized List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Merges a loaded page into local state. Walking the response from its end, messages
     * EventMatcher cannot find locally are collected in order until one is found. Example: local
     * [A,B], response [A,B,C,D] collects [C,D] and stops at B with i=1. Local entries from i
     * upward are then paired with response entries from the end, copying status on a key or text
     * match.
     */
    @Override
    public synchronized void onMessagesLoaded(List<ChatMessage> response, boolean error,boolean wasNew) {
        List<ChatMessage> mergedMessages = new ArrayList<>();
        List<ChatMessage> localMessages = getMessages();
        if (error) {
            // On error only the banner is shown; mergedMessages stays empty, yet the UI task and
            // the retry pass below still run.
            showError(getString(R.string.error_backend_error),true);
        } else {
            if (response.size() > 0) {
                int j = response.size() - 1;
                if (localMessages.size() > 0) {
                    int i = EventMatcher.indexOf(localMessages, response.get(j));
                    while (i == -1 && j > -1) {
                        ChatMessage responseMessage = response.get(j);
                        // Loaded agent messages are marked read and echoed as typing, both here
                        // and in the pairing loop.
                        if("agent".equals(responseMessage.getSender())) {
                            notifyTyping(responseMessage.getText());
                            responseMessage.setStatus("read");
                        }
                        mergedMessages.add(0, response.get(j));
                        j--;
                        if (j > -1) {
                            i = EventMatcher.indexOf(localMessages, response.get(j));
                        } else {
                            i = -1;
                        }
                    }
                    j = response.size() - 1;
                    while(i < localMessages.size()) {
                        ChatMessage local;
                        // When no overlap was found, i is -1 and a blank message stands in for the
                        // local side of the pairing.
                        if(i <= -1) {
                            local = new ChatMessage();
                        } else {
                            local = localMessages.get(i);
                        }
                        if(j < 0) {
                            break;
                        }
                        ChatMessage remote = response.get(j--);
                        if("agent".equals(remote.getSender())) {
                            notifyTyping(remote.getText());
                            remote.setStatus("read");
                        }
                        if (local.getKey() != null &&
                                local.getKey().equals(remote.getKey()) &&
                                !local.getStatus().equals(remote.getStatus())) {
                            local.setStatus(remote.getStatus());
                            remote.setPending(local.isPending());
                            messageStore.save(remote);
                        } else if (local.getText() != null &&
                                local.getText().equals(remote.getText()) &&
                                !local.getStatus().equals(remote.getStatus())) {
                            local.setStatus(remote.getStatus());
                            remote.setPending(local.isPending());
                            messageStore.save(remote);
                        }
                        i++;
                    }
                    messageStore.saveAll(mergedMessages);
                } else {
                    // With no local messages, the whole response counts as new.
                    mergedMessages.addAll(response);
                }
                messageStore.saveAll(mergedMessages);
            }
        }
        // Any newly merged message that matches a queued one is dropped from the pending list,
        // since the server already has it.
        if(pendingMessages != null && pendingMessages.size() > 0) {
            for(ChatMessage _m: mergedMessages) {
                int index = EventMatcher.indexOf(pendingMessages, _m);
                if(index != -1) {
                    removePendingAt(index);
                }
            }
        }
        if(getActivity() != null) {
            // The list view may only change on the UI thread, so the merge result goes to
            // UiUpdateTask there; a detached fragment skips this.
            getActivity().runOnUiThread(new UiUpdateTask(this,wasNew, mergedMessages));
        }

        retryPending();
    }

    /**
     * The index must come from a search of the same pending list just before; the lock keeps it
     * valid against other pending-list changes.
     */
    public synchronized void removePendingAt(int index) {
        pendingMessages.remove(index);
    }

    /**
     * Scrolls to the last row after notifying; with an empty list the target position is -1.
     */
    private void refreshMessages() {
        adapter.notifyDataSetChanged();
        messageList.smoothScrollToPosition(messages.size()-1);
    }

    private void setupSendButton() {
        sendButtonLayout.setOnClickListener(new SendClickListener(this));
    }

    private void setupInputClick() {
        messageInput.setOnClickListener(new InputClickListener(this));
    }

    private void setupAdapter() {
        messageList.setAdapter(adapter);
    }

    private void setupItemClick() {
        messageList.setOnItemClickListener(new InputItemClickListener(this));
    }

    private void setupScrollListener() {
        messageList.setOnScrollListener(new ScrollListener(this));
    }

    private TextWatcher createTextWatcher() {
        return new MessageTextWatcher(this);
    }

    /**
     * Shared teardown for pause, destroy and the Home button; the service is closed but kept, so
     * onReconnect reuses the same instance.
     */
    private void shutdown() {
        registerConnectivityReceiver(false);
        hideSoftInput();
        if (chatService != null) chatService.close(true);
    }

    /**
     * Blocks the calling thread for 50 ms before a send; an interruption just ends the wait early.
     */
    private void pauseBriefly() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Normal transcript mode stops the list from jumping to the bottom while older history is
     * inserted.
     */
    private void setTranscriptNormal(ListView listView) {
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    public void removeItem(int position) {
        adapter.remove(position);
    }

    /**
     * Merges either as a full set (smooth) or as history, then refills the shared list. With
     * autoScroll on, the first visible row is kept in place across the insert.
     */
    void showMessages(boolean smooth, List<ChatMessage> contentNews) {
        setEmptyViewVisible(contentNews.size() <= 0);
        List<ChatMessage> merged = smooth ? adapter.mergeAll(contentNews) : adapter.mergeHistory(false, contentNews);
        replaceMessages(merged);
        adapter.notifyDataSetChanged();
        if (!autoScroll && ready){
            ready = false;
        }
        if (autoScroll) {
            keepScrollPosition(contentNews);
        }
        if (messageList.getVisibility() == View.VISIBLE) {
            messageList.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Builds a card message from the card chosen in the conversation, mapping its info keys to the
     * card_id, img_url, text, bandeira and sub_text fields; sub_text is formatted from a string
     * resource with the final card digits. It is sent only when the service is ready, but the
     * timeout is armed either way.
     */
    private void sendCardMessage(boolean startSession) {
        ChatMessage messageToSend = Model.createMessage("");
        Map<String, String> cardData = new HashMap<>();
        cardData.put("card_id", conversation.getCardInfo().get("idCartao"));
        cardData.put("img_url", conversation.getCardInfo().get("urlImgCartao"));
        cardData.put("text", conversation.getCardInfo().get("nomeCartao"));
        cardData.put("bandeira", conversation.getCardInfo().get("bandeiraCartao"));
        cardData.put("sub_text", String.format(getString(R.string.lbl_final),
                conversation.getCardInfo().get("numeroFinalCartao")));
        messageToSend.setData(cardData);
        messageToSend.setType("card");
        storeMessage(messageToSend);
        messageToSend.setPending(true);
        addMessage(true, messageToSend);
        if (NetworkUtils.isChatServiceReady(chatService)) {
            if (startSession) {
                pauseBriefly();
            }
            chatService.sendMessage(messageToSend);
        }
        scheduleMessageTimeout(messageToSend);
    }

    /**
     * Scrolls to the currently visible last or first row; any other value does nothing.
     */
    private void scrollToEdge(String end) {
        if ("last".equals(end)) {
            messageList.smoothScrollToPosition(messageList.getLastVisiblePosition());
        } else if ("first".equals(end)) {
            messageList.smoothScrollToPosition(messageList.getFirstVisiblePosition());
        }
    }

    private void setTranscriptAlwaysScroll(ListView listView) {
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    private void addMessage(boolean smooth, ChatMessage message) {
        List<ChatMessage> toAppend = new ArrayList<ChatMessage>();
        toAppend.add(message);
        appendMessages(smooth, toAppend);
    }

    /**
     * The adapter merges the new items into its data and returns the full list, which replaces the
     * shared list before the adapter is notified.
     */
    private void appendMessages(boolean mergeDate, List<ChatMessage> newMessages) {
        setEmptyViewVisible(newMessages.size() <= 0);
        List<ChatMessage> items = adapter.mergeNew(true, mergeDate, newMessages);
        replaceMessages(items);
        adapter.notifyDataSetChanged();
        if (autoScroll) {
            keepScrollPosition(newMessages);
        }
        if (messageList.getVisibility() == View.VISIBLE) {
            messageList.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * An empty merge result leaves the list untouched, so a merge that returns nothing never wipes
     * the chat.
     */
    private synchronized void replaceMessages(List<ChatMessage> items) {
        if (items.size() > 0) {
            this.messages.clear();
            this.messages.addAll(0, items);
        }
    }

    /**
     * Keeps the rows on screen still after new rows are inserted above them. Example: first
     * visible row 5 at top -12 with 3 new messages selects row 8 at -12.
     */
    private void keepScrollPosition(List<ChatMessage> newMessages) {
        int index = messageList.getFirstVisiblePosition();
        View v = this.messageList.getChildAt(0);
        int top = v == null ? 0 : v.getTop();
        int newMessagesCount = newMessages.size();
        this.adapter.notifyDataSetChanged();
        messageList.setSelectionFromTop(index + newMessagesCount, top);
    }

    /**
     * Finds the newest non-button message not yet read and asks for messages before it; with no
     * such message, nothing is requested.
     */
    private void loadPreviousMessages() {
        synchronized ("") {
            List<ChatMessage> localMessages = getMessages();
            String text = "";
            int size = localMessages.size();
            if (size > 0) {
                for (int i = size - 1; i > -1; i--) {
                    ChatMessage message = localMessages.get(i);
                    if ("btn_type".equals(message.getSender()))
                        continue;
                    if (message.getStatus().equals("read")) {
                        continue;
                    }
                    text = message.getText();
                    break;
                }
            }
            if (!text.isEmpty()) {
                requestMessages(text, "before");
            }
        }
    }

    /**
     * If the previous step offered cards, subjects or options, their action items are stripped
     * first. A sender id other than the chat id is posted as an agent message; the user's own
     * steps become a card or text message. The step then advances and runs, so consecutive message
     * steps chain in one call.
     */
    private void handleMessageStep(Step step) {
        Step previousState = conversation.getLastStep();
        String type = previousState.getType();
        if ("cards".equals(type) || "subjects".equals(type) || "options".equals(type)) {
            replaceMessages(adapter.stripActions(conversation.getMessage()));
        }
        if (!step.getSenderId().equals(chatConfig.getChatId())) {
            addAgentMessage(step.getText(), step.getSenderId());
        } else {
            if(!TextUtils.isEmpty(step.getSubType()) && "card".equals(step.getSubType())) {
                sendCardMessage(true);
            } else {
                addUserMessage(step.getText(), true);
            }
        }
        conversation.setStep(step.getNext());
        processCurrentStep();
    }

    /**
     * Blank text is ignored. Sending stops polling and leaves the session first, and a stale send
     * waits 50 ms before reaching the service.
     */
    private void addUserMessage(String text, boolean stale) {
        if (!TextUtils.isEmpty(text)) {
            ChatMessage messageToSend = Model.createMessage(text);
            storeMessage(messageToSend);
            leaveChat();
            pendingMessage = null;
            addMessage(true, messageToSend);
            if (NetworkUtils.isChatServiceReady(chatService)) {
                if (stale) {
                    pauseBriefly();
                }
                chatService.sendMessage(messageToSend);
            }
            messageInput.setCursorVisible(true);
            messageInput.setText("");
            scheduleMessageTimeout(messageToSend);
        }
    }

    /**
     * Persists, then appends straight to the shared list; callers still call addMessage so the
     * adapter merges and shows it.
     */
    private void storeMessage(ChatMessage messageToSend) {
        messageStore.save(messageToSend);
        messages.add(messageToSend);
    }

    /**
     * Arms a one-shot MessageTimeoutTask 3000 ms out for this message, on a fresh Timer if the
     * last one was cancelled by onPause.
     */
    private void scheduleMessageTimeout(ChatMessage messageToSend) {
        if (messageTimeoutTimer == null || timersPaused) {
            messageTimeoutTimer = new Timer();
        }
        messageTimeoutTimer.schedule(new MessageTimeoutTask(getActivity(), this, messageToSend), 3000L);
    }

    /**
     * Script-generated agent text is stored as already read and is also sent through the service
     * after a 50 ms pause.
     */
    private void addAgentMessage(String text, String subtitle) {
        if (!TextUtils.isEmpty(text)) {
            ChatMessage messageToSend = Model.createMessage(text);
            if (!TextUtils.isEmpty(subtitle)) {
                messageToSend.setSubtitle(subtitle);
            }
            messageToSend.setSender("agent");
            messageToSend.setStatus("read");
            storeMessage(messageToSend);
            addMessage(true, messageToSend);
            if (NetworkUtils.isChatServiceReady(chatService)) {
                pauseBriefly();
                chatService.sendMessage(messageToSend);
            }
        }
    }

    /**
     * Tests the message input but clears the field passed in; whitespace-only input is cleared and
     * reported as blank.
     */
    private boolean clearIfBlank(EditText editText) {
        if (messageInput.getText().toString().trim().length() == 0) {
            editText.setText(null);
            return true;
        }
        return false;
    }

    /**
     * Advances without running the next step, so the script waits until the user sends text.
     */
    private void enableMessageInput(Step step) {
        setInputEnabled(true, true);
        conversation.setStep(step.getNext());
    }

    /**
     * With cards available, shows a card picker as an agent message and hides input until a card
     * is chosen. Without cards, jumps three steps ahead and runs that one.
     */
    private void handleCardsStep(Step step) {
        if(cards != null && cards.size() != 0) {
            ChatMessage messageToSend = Model.createMessage(step.getText());
            messageToSend.setSender("agent");
            messageToSend.setType("card");
            messageToSend.setSenderId(step.getSenderId());
            messageToSend.setSubtitle(step.getSenderId());
            messageToSend.setStatus("read");
            messageToSend.setCards(cards);
            conversation.setMessage(messageToSend);
            addMessage(true, messageToSend);
            setInputEnabled(false, false);
        } else {
            advanceCountdown(step, 3);
        }
    }

    /**
     * Recursively moves the conversation count steps forward, then runs the step reached. Example:
     * count 3 from S lands on S.next.next.next; the chain must have that many steps after current,
     * since getNext is called on each.
     */
    private void advanceCountdown(Step current, Integer count) {
        if(count <= 0) {
            processCurrentStep();
        } else {
            Step next = current.getNext();
            conversation.setStep(next);
            advanceCountdown(next, count - 1);
        }
    }

    /**
     * The card is stored on the conversation before the next step runs, because a following card
     * message step reads it back.
     */
    private void sendCardSelection(Map<String, String> cardInfo) {
        conversation.setCard(cardInfo);
        removeLastPendingMessage();
        Step next = conversation.getStep().getNext();
        conversation.setStep(next);
        processCurrentStep();
    }

    /**
     * Shown only when the caller reports no content and the shared list is also empty.
     */
    protected void setEmptyViewVisible(boolean empty) {
        emptyView.setVisibility(empty && this.messages.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    void updateEmptyView(boolean hasMessages) {
        setEmptyViewVisible(!hasMessages);
    }

    /**
     * Send button path: blank input is cleared and dropped; otherwise the text is sent and the
     * list is forced to the bottom.
     */
    final void sendInputText() {
        if (!clearIfBlank(messageInput)) {
            addUserMessage(messageInput.getText().toString(), false);
            setTranscriptAlwaysScroll(messageList);
            scrollToEdge("last");
            refreshMessages();
        }
    }

    private void notifyTyping(String text) {
        if(chatService != null) {
            chatService.notifyTyping(text);
        }
    }

    /**
     * Does nothing when there are no subjects; otherwise swaps the message list for the subject
     * panel.
     */
    public void showSubjectList() {
        if (conversation.getSubjects() != null && conversation.getSubjects().size() > 0) {
            subjectsLayout.setVisibility(View.VISIBLE);
            ListView subjectsListView = (ListView) subjectsLayout.findViewById(R.id.dialog_subjects_list_view);
            SubjectAdapter subjectsAdapter = new SubjectAdapter(conversation.getSubjects(), this);
            subjectsListView.setAdapter(subjectsAdapter);
            subjectsListView.setOnItemClickListener(new SubjectListItemClickListener(this));
            subjectsLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            messageList.setVisibility(View.GONE);
        }
    }

    private void hideSoftInput() {
        if(getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Uses the date of the oldest non-button message, or an empty date when none exists, together
     * with the current page index.
     */
    final void requestHistory() {
        String date = "";
        if (!messages.isEmpty()) {
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                if (!"btn_type".equals(message.getSender())) {
                    date = CpfFormatter.formatDate(message.getDate());
                    break;
                }
            }
        }
        HistoryLoader loader = new HistoryLoader(getHostContext(), chatConfig);
        loader.load(date, pageIndex, new HistoryCallback(this));
    }

    final String getFirstMessageText() {
        String text = "";
        List<ChatMessage> localMessages = getMessages();
        if (localMessages.size() > 0) {
            for (int i = 0; i < localMessages.size();i++) {
                ChatMessage message = localMessages.get(i);
                if ("btn_type".equals(message.getSender())) {
                    continue;
                }
                text = message.getText();
                break;
            }
        }
        return text;
    }

    /**
     * Returns the text of the newest non-button message whose status is read, or an empty string
     * when none is.
     */
    final String getLastReadText() {
        String text = "";
        List<ChatMessage> localMessages = getMessages();
        if (localMessages.size() > 0) {
            for (int i = localMessages.size() - 1;i > -1; i--) {
                ChatMessage message = localMessages.get(i);
                if ("btn_type".equals(message.getSender())) {
                    continue;
                }
                if(message.getStatus().equals("read")) {
                    text = message.getText();
                    break;
                }
            }
        }
        return text;
    }

    /**
     * A null or empty skip defaults to "before"; without a service the request is dropped, though
     * the transcript mode still changes.
     */
    private void requestMessages(String textFilter, String skip) {
        setTranscriptNormal(messageList);
        if (TextUtils.isEmpty(skip)) {
            skip = "before";
        }
        if (chatService != null) {
            chatService.requestMessages(chatConfig.getChatId(), chatConfig.getUserId(), textFilter, skip);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Parameters are read back from the arguments so a fragment re-created through the
        // no-argument constructor still has them.
        chatConfig = (ModelParams) getArguments().getSerializable("chatParams");
        return inflater.inflate(R.layout.fragment_chat_messenger, container, false);
    }

    /**
     * Order matters: views must be bound before initChat creates the list and adapter, and input
     * stays hidden until a join opens it. onReconnect then creates the service and, with ready
     * set, requests history; on a fresh list loadPreviousMessages finds nothing and sends no
     * request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        initChat();
        setupAdapter();
        setupSendButton();
        setupInputClick();
        setupItemClick();
        setupScrollListener();
        hideSoftInput();
        refreshMessages();
        scrollToEdge("last");
        setInputEnabled(false, false);
        onReconnect();
        loadPreviousMessages();
    }

    public void bindViews(View view) {
        cards = chatConfig.getCards();
        emptyChatText = (TextView)view.getRootView().findViewById(R.id.txt_empty_chat);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.chat_bottom_layout_id);
        messageInput = (EditText) view.findViewById(R.id.chat_edittext_send_id);
        messageInput.addTextChangedListener(createTextWatcher());
        messageInput.setCursorVisible(true);
        emptyView = view.findViewById(R.id.chat_view_not_used);
        sendButton = (TextView) view.findViewById(R.id.chat_button_send_id);
        sendButtonLayout = (LinearLayout) view.findViewById(R.id.linear_button_send_id);
        CpfFormatter.setIcon(sendButton, getString(R.string.icon_ico_enviar), false);
        msgDataLayout = (FrameLayout)view.findViewById(R.id.layout_msg_data);
        msgDataText = (TextView) view.findViewById(R.id.txt_data_msg);

        messageList = (ListView) view.findViewById(R.id.chat_listview_messages_id);
        subjectsLayout = (LinearLayout) view.findViewById(R.id.dialog_subjects);
    }

    /**
     * Marks the local copy failed when it is still waiting more than 3000 ms after the reported
     * message's date. Example: checked 3500 ms after sending it becomes failed and is re-merged;
     * after 2000 ms it is left alone.
     */
    @Override
    public void onMessageStatusChanged(ChatMessage message) {
        int index = indexOfMessage(message);
        if (index >= 0) {
            ChatMessage localMessage = messages.get(index);
            if (localMessage.getStatus().equals("waiting")) {
                Date received = new Date();
                long difference = received.getTime() - message.getDate().getTime();
                int timeoutMs = 3000;
                if (difference > timeoutMs) {
                    localMessage.setStatus("failed");
                    messageStore.update(localMessage);
                    addMessage(true, localMessage);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            shutdown();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the parameters both in the field and in the arguments, so re-creation through the
     * no-argument constructor gets them back.
     */
    @SuppressLint("ValidFragment")
    public ChatFragment(ModelParams chatParams) {
        this.chatConfig = chatParams;
        Bundle arguments = new Bundle();
        arguments.putSerializable("chatParams", chatParams);
        setArguments(arguments);
    }

    public ChatFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdown();
    }

    /**
     * The position arrives as an Object and must be an Integer; the chosen option supplies the
     * next step directly.
     */
    public void selectOption(Object position) {
        int index = (Integer) position;
        List<Option> options = conversation.getOptions();
        Option selection = options.get(index);
        conversation.setOption(selection);
        removeLastPendingMessage();
        Step next = selection.getNextStep();
        conversation.setStep(next);
        processCurrentStep();
    }

    /**
     * Unlike selectOption, the next step comes from the subject's own step, and the message list
     * is made visible again.
     */
    void selectSubject(int position) {
        List<Subject> subjects = conversation.getSubjects();
        Subject selected = subjects.get(position);
        conversation.setSubject(selected);
        removeLastPendingMessage();
        Step next = selected.getStep().getNext();
        conversation.setStep(next);
        messageList.setVisibility(View.VISIBLE);
        processCurrentStep();
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Besides shutdown, cancels the timeout and resend timers and sets timersPaused so later
     * scheduling builds new ones; the disconnect and poll timers are left running.
     */
    @Override
    public void onPause() {
        super.onPause();
        shutdown();
        if (messageTimeoutTimer != null) {
            messageTimeoutTimer.cancel();
            messageTimeoutTimer = null;
            timersPaused = true;
        }
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
            timersPaused = true;
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Context getHostContext() {
        return getActivity() != null ? getActivity() : null;
    }

    protected void initChat() {
        pageIndex = 0;
        messages = new ArrayList<ChatMessage>();
        messageStore = new MessageStore(getHostContext(), chatConfig);
        adapter = new MessageAdapter(messages, this);
        messageList.setAdapter(adapter);
        ready = true;
    }

    /**
     * May be null until the first retry pass or pending add creates the list.
     */
    public List<ChatMessage> getPendingMessages() {
        return pendingMessages;
    }

    /**
     * With show false the whole input bar is hidden whatever enabled says. Enabling puts the saved
     * draft back; disabling saves and clears the draft and shows the choice hint.
     */
    protected void setInputEnabled(boolean enabled, boolean show) {
        if (!show) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            if (enabled) {
                messageInput.setText(draftText);
                messageInput.setHint(R.string.type_your_message);
                messageInput.setEnabled(true);
                sendButton.setEnabled(true);
                CpfFormatter.applyFont(getHostContext(), chatConfig.getFontFamily(), sendButton);
            } else {
                draftText = messageInput.getText().toString();
                messageInput.setText("");
                messageInput.setHint(R.string.choose_above);
                messageInput.setEnabled(false);
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.chat_itau_gray_light));
            }
        }
    }

    /**
     * Stops polling and drops the timer, then leaves the session only when the service reports
     * itself ready.
     */
    public void leaveChat() {
        polling = false;
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = null;
        if (NetworkUtils.isChatServiceReady(chatService)) {
            chatService.leaveSession(chatConfig.getSessionId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerConnectivityReceiver(true);
        timersPaused = false;
        // Each resume schedules a ResumeTask 3000 ms out on its own new Timer.
        new Timer().schedule(new ResumeTask(this), 3000L);
    }

    public int nextId() {
        return ++idCounter;
    }

    /**
     * Input is shown but disabled while options are up; earlier options messages are removed so
     * only the newest set remains. The step is not advanced here; selectOption does that.
     */
    private void handleOptionsStep(Step step) {
        setInputEnabled(false, true);
        replaceMessages(adapter.removeType("options"));
        ChatMessage messageToSend = Model.createMessage(step.getText());
        messageToSend.setSender("agent");
        messageToSend.setType("options");
        messageToSend.setSenderId(step.getSenderId());
        messageToSend.setSubtitle(step.getSenderId());
        messageToSend.setStatus("read");
        conversation.setOptionsTitle(step.getTitle());
        messageToSend.setChoices(conversation.getOptions());
        conversation.setMessage(messageToSend);
        addMessage(true, messageToSend);
    }


    public String getTrimmedId() {
        return chatConfig.getSessionId().trim();
    }

    public String getFontFamily() {
        return chatConfig.getFontFamily();
    }

    /**
     * Marks the screen connected and ensures a service exists, which also requests history while
     * ready. The service reconnects only when a context exists, the network is up and it is not
     * already connected.
     */
    @Override
    public void onReconnect() {
        AppLog.debug("reconnect");
        setConnected(true);
        getOrCreateChatService();
        adapter.clearTyping();
        if(getHostContext() != null && NetworkUtils.isNetworkAvailable(getHostContext())) {
            if(!chatService.isConnected()) {
                chatService.reconnect();
            }
        }
    }

    /**
     * A null step leaves the script idle and unknown types are ignored; the list is put in
     * always-scroll mode after every call so new script messages stay in view.
     */
    protected void processCurrentStep() {
        Step state = conversation.getStep();
        if(state == null) {
            conversation.setStep(null);
        } else {
            AppLog.debug("executing step : " + state.getType() + ":" + state.getSubType());
            switch (state.getType()) {
                case "message": {
                    handleMessageStep(state);
                    break;
                }
                case "options": {
                    handleOptionsStep(state);
                    break;
                }
                case "cards": {
                    handleCardsStep(state);
                    break;
                }
                case "subjects": {
                    handleSubjectsStep(state);
                    break;
                }
                case "enable_message_input": {
                    enableMessageInput(state);
                    break;
                }
                case "start_session": {
                    handleStartSession(state);
                    break;
                }
                case "end_session": {
                    handleEndSession(state);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        setTranscriptAlwaysScroll(messageList);
    }

    /**
     * Stores the step's subjects on the conversation and shows the subject panel in place of the
     * list; selectSubject advances the script.
     */
    private void handleSubjectsStep(Step next) {
        conversation.setSubjectList(next.getSubjects());
        subjectsLayout.setVisibility(View.VISIBLE);
        ListView subjectsListView = (ListView) subjectsLayout.findViewById(R.id.dialog_subjects_list_view);
        TextView welcomeText = (TextView) subjectsLayout.findViewById(R.id.textWelcome);
        CpfFormatter.applyFont(getHostContext(), chatConfig.getFontFamily(), welcomeText);
        subjectsListView.setAdapter(new SubjectAdapter(conversation.getSubjects(), this));
        subjectsListView.setOnItemClickListener(new SubjectItemClickListener(this));
        subjectsLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        messageList.setVisibility(View.GONE);
    }

    /**
     * Posts an ErrorTask on the UI thread; an empty message is how `joined` clears the banner.
     * Needs an attached activity.
     */
    public void showError(String error, boolean wasInit) {
        getActivity().runOnUiThread(new ErrorTask(this,wasInit,error));
    }

    public ChatService getChatService() {
        return chatService;
    }

    /**
     * Fills in the server address only when none is set: both DEV environments get the same fixed
     * address, and others read a system property with a fixed fallback. The service is built once,
     * but history is requested on every call while ready.
     */
    private ChatService getOrCreateChatService() {
        if ("DEV".equals(chatConfig.getEnvironment())) {
            if (TextUtils.isEmpty(chatConfig.getServerUrl())) {
                chatConfig.setServerUrl("http://203.0.113.10:3008");
            }
        } else if ("DEV_MOCK".equals(chatConfig.getEnvironment())) {
            if (TextUtils.isEmpty(chatConfig.getServerUrl())) {
                chatConfig.setServerUrl("http://203.0.113.10:3008");
            }
        } else {
            if(TextUtils.isEmpty(chatConfig.getServerUrl())) {
                chatConfig.setServerUrl(System.getProperty("norlevik.chat.url", "https://messenger.example:443"));
            }
        }
        if (chatService == null) {
            chatService = new ChatServiceBuilder()
                    .withView(this)
                    .withContext(getActivity())
                    .withParams(chatConfig)
                    .build();
        }
        if (ready) {
            requestHistory();
        }
        return chatService;
    }

    @Override
    public boolean isServiceReady() {
        return chatService == null || chatService.isConnected();
    }
}
