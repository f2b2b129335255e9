/*
 * Wraps one Socket.IO connection to the messenger server and turns its events into calls on a
 * ChatView. Each call is posted to the main thread and dropped when the view has no host context.
 * Outgoing calls build a JSON body and go through emit, which sends at once while connected and
 * otherwise queues an Event. On connect, flush replays that queue in order and rejoins the last
 * joined session when the queue held no join. joinSession and leaveSession keep joinedSession
 * current for that rejoin, and the "messages" reply is handed over as a list to onMessagesLoaded.
 */
package com.daldadex.messenger.service;

import android.content.Context;
import android.os.Handler;

import com.daldadex.messenger.log.AppLog;
import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.Event;
import com.daldadex.messenger.model.EventBuffer;
import com.daldadex.messenger.model.Model;
import com.daldadex.messenger.model.ModelParams;
import com.daldadex.messenger.util.CpfFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The chat's link to the messenger server, over Socket.IO. The client's params go in the
 * handshake query. What is emitted while the socket is down waits in an EventBuffer and goes out,
 * in order, on the next connect, when the last joined session is also joined again. Server events
 * reach the view on its main thread, parsed into a Model.
 */
public class ChatService {

    /** Events of the server that carry a Model; any other name the server uses is a status. */
    private static final String[] EVENTS = {"message", "start_typing", "stop_typing", "joined",
            "end_session", "session_started", "invalid_session", "status"};

    /**
     * Package-visible; parses server payloads and serialises outgoing messages with CpfFormatter
     * dates.
     */
    static final Gson GSON = new GsonBuilder().setDateFormat(CpfFormatter.DATE_FORMAT).create();

    private final ChatView view;
    private final Handler handler;
    private final Socket socket;
    private final EventBuffer buffer = new EventBuffer();
    private String joinedSession;

    ChatService(ChatView view, Context context, ModelParams params) {
        this.view = view;
        // Socket.IO calls listeners off the main thread; this handler moves each delivery onto the
        // main looper, where views may be touched.
        this.handler = new Handler(context.getMainLooper());
        IO.Options options = new IO.Options();
        // forceNew gives this service its own connection rather than one shared with other sockets
        // to the same url.
        options.forceNew = true;
        // Each value is URL-encoded, a null one as an empty string, so names holding spaces or &
        // cannot break the query.
        options.query = "cpf=" + encode(params.getCpf()) + "&sessao=" + encode(params.getSessao())
                + "&tenantId=" + encode(params.getTenantId()) + "&canal=" + encode(params.getCanal())
                + "&userName=" + encode(params.getUserName()) + "&appId=" + encode(params.getAppId());
        try {
            socket = IO.socket(params.getServerUrl(), options);
        } catch (URISyntaxException e) {
            // A malformed server url fails construction at once.
            throw new IllegalArgumentException(params.getServerUrl(), e);
        }
        // name is final, so each listener reports the event it was registered for; a missing or
        // null first argument gives a null model.
        for (final String name : EVENTS) {
            socket.on(name, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    deliver(name, args.length > 0 && args[0] != null ? GSON.fromJson(args[0].toString(), Model.class) : null);
                }
            });
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The buffered events go out before the view hears of the connect, so anything it
                // sends in response follows them.
                flush();
                deliver("connect", null);
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                deliver("disconnect", null);
            }
        });
        socket.on("messages", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The reply is read as an object with a messages array and a skip string; skip
                // "after" marks messages newer than the anchor, any other value older ones.
                JsonObject reply = GSON.fromJson(args[0].toString(), JsonObject.class);
                final List<ChatMessage> messages = GSON.fromJson(reply.get("messages"), new TypeToken<List<ChatMessage>>() {}.getType());
                final boolean wasNew = "after".equals(reply.get("skip").getAsString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view that has left its host has no context, and the update is dropped.
                        if (view.getHostContext() != null) {
                            view.onMessagesLoaded(messages, false, wasNew);
                        }
                    }
                });
            }
        });
        socket.connect();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only satisfies the
            // checked exception.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(final String name, final Model model) {
        AppLog.log("received: " + name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.getHostContext() != null) {
                    view.onChatEvent(name, model);
                }
            }
        });
    }

    /**
     * Synchronized with emit: an emit that finds the socket connected waits until the queue is
     * replayed and cleared, so it cannot be queued after the loop and then lost to clear.
     */
    private synchronized void flush() {
        boolean joined = false;
        for (int i = 0; i < buffer.size(); i++) {
            Event event = buffer.get(i);
            // Example: a queue of message and typing, with joinedSession "s1", sends message,
            // typing and then join s1; a queue that already held a join sends no extra one.
            joined |= "join".equals(event.getEvent());
            send(event.getEvent(), event.getJsonString());
        }
        buffer.clear();
        if (!joined && joinedSession != null) {
            send("join", join(joinedSession).toString());
        }
    }

    private synchronized void emit(String event, JsonObject body, String clientControl, String type) {
        // While disconnected, the event keeps its clientControl and type in the queue and waits
        // for the next connect.
        if (socket.connected()) {
            send(event, body.toString());
        } else {
            buffer.add(new Event(event, body.toString(), clientControl, type));
        }
    }

    private void send(String event, String json) {
        try {
            AppLog.log("sending: " + event + " - " + json);
            // The body is parsed again into org.json, the type the Socket.IO client emits; a body
            // that fails to parse is logged and dropped.
            socket.emit(event, new JSONObject(json));
        } catch (JSONException e) {
            AppLog.log("not sent: " + event + " - " + e.getMessage());
        }
    }

    private static JsonObject join(String sessionId) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        return body;
    }

    /**
     * Hands the conversation to the end point endId (an agent's queue), with its pending message,
     * subject and chosen card.
     */
    public void startSession(String endId, Model model) {
        JsonObject body = new JsonObject();
        body.addProperty("endId", endId);
        // With no subject, an explicit null subject id is sent.
        body.addProperty("subject", model.getSubject() == null ? null : model.getSubject().getSubjectId());
        body.add("message", GSON.toJsonTree(model.getMessage()));
        body.add("card", GSON.toJsonTree(model.getCardInfo()));
        // model.getMessage() must not be null, because its clientControl keys the queued event.
        emit("start_session", body, model.getMessage().getClientControl(), "start_session");
    }

    public void joinSession(String sessionId) {
        // Stored before emitting, so a connect that comes later rejoins this session.
        joinedSession = sessionId;
        emit("join", join(sessionId), null, "join");
    }

    public void leaveSession(String sessionId) {
        // Only the session last joined is forgotten; leaving another one keeps the rejoin target
        // as it is.
        if (sessionId != null && sessionId.equals(joinedSession)) {
            joinedSession = null;
        }
        emit("leave", join(sessionId), null, "leave");
    }

    public void sendMessage(ChatMessage message) {
        emit("message", GSON.toJsonTree(message).getAsJsonObject(), message.getClientControl(), message.getType());
    }

    /**
     * Tells the server the agent's line with this text was seen.
     */
    public void notifyTyping(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        emit("typing", body, null, "typing");
    }

    /**
     * Asks for the messages before or after ("before"/"after") the one with the anchor text; the
     * answer comes to onMessagesLoaded.
     */
    public void requestMessages(String chatId, String userId, String text, String skip) {
        JsonObject body = new JsonObject();
        body.addProperty("chatId", chatId);
        body.addProperty("userId", userId);
        body.addProperty("text", text);
        body.addProperty("skip", skip);
        emit("messages", body, null, "messages");
    }

    /**
     * Disconnects; clearBuffer drops what waits to be sent (the screen keeps its own resend list).
     */
    public synchronized void close(boolean clearBuffer) {
        // Without clearBuffer, the queued events stay and go out on the next connect after
        // reconnect.
        if (clearBuffer) {
            buffer.clear();
        }
        socket.disconnect();
    }

    public boolean isConnected() {
        return socket.connected();
    }

    public void reconnect() {
        // Reuses the same socket, listeners and queue; the connect event that follows triggers
        // flush.
        socket.connect();
    }
}
