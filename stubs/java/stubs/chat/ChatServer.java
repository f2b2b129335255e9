/*
 * Stand-in for the messenger's chat server (a Socket.IO server of the bank, which cannot be had).
 * It hands the socket work on to netty-socketio and plays the chat from the script of subjects
 * under the key "chat" of stubs/chat-data.json: the subject list with its steps, options and card
 * steps, the agent's answers and typing, the message statuses, the history and the end of a
 * session. Listens on 127.0.0.1; start(0) takes a free port; url() is what the app's
 * norlevik.chat.url setting takes.
 */
package stubs.chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatServer {

    /** The app's date form of messages (CpfFormatter.DATE_FORMAT). */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Gson GSON = new Gson();

    /** One customer's chat (by cpf): the agent end point in session, if any, and the messages. */
    private static final class Conversation {
        String agent;
        String subject;
        final List<JsonObject> history = new ArrayList<>();
    }

    private final JsonObject script;
    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
    private SocketIOServer server;
    private int port;

    public ChatServer(JsonObject script) {
        this.script = script;
    }

    /** The script of stubs/chat-data.json (or the file of the property norlevik.chat.data). */
    public static JsonObject loadScript() throws IOException {
        String path = System.getProperty("norlevik.chat.data", "stubs/chat-data.json");
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("chat");
        }
    }

    public static ChatServer start(int port) throws IOException {
        ChatServer chat = new ChatServer(loadScript());
        chat.listen(port);
        return chat;
    }

    public void listen(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = socket.getLocalPort();
            }
        }
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        on("join", (client, body) -> join(client, str(body, "sessionId")));
        on("leave", (client, body) -> client.leaveRoom(str(body, "sessionId")));
        on("start_session", this::startSession);
        on("message", (client, body) -> message(client, body));
        on("typing", (client, body) -> markRead(conversation(client), str(body, "text")));
        on("messages", this::messages);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.stop();
    }

    private interface Handler {
        void handle(SocketIOClient client, JsonObject body);
    }

    private void on(String event, Handler handler) {
        server.addEventListener(event, JsonNode.class, (DataListener<JsonNode>) (client, data, ack) ->
                handler.handle(client, JsonParser.parseString(data.toString()).getAsJsonObject()));
    }

    private static String param(SocketIOClient client, String name) {
        String value = client.getHandshakeData().getSingleUrlParam(name);
        return value == null ? "" : value;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private Conversation conversation(SocketIOClient client) {
        return conversations.computeIfAbsent(param(client, "cpf"), cpf -> new Conversation());
    }

    private JsonObject endpoint(String id) {
        JsonObject endpoints = script.getAsJsonObject("endpoints");
        return endpoints.has(id) ? endpoints.getAsJsonObject(id) : null;
    }

    private static boolean isAgent(JsonObject endpoint) {
        return endpoint != null && endpoint.get("agent").getAsBoolean();
    }

    private static void send(SocketIOClient client, String event, JsonObject body) {
        try {
            client.sendEvent(event, JSON.readTree(body.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject model(String type) {
        JsonObject model = new JsonObject();
        model.addProperty("modelType", type);
        return model;
    }

    private static JsonObject chatModel(JsonObject message) {
        JsonObject model = model("chat_message");
        model.add("chatMessage", message);
        return model;
    }

    private static String now() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The session of the handshake or a known end point may be joined; anything else is an
     * invalid session. Joining an agent's end point opens a session with that agent; otherwise a
     * customer already with an agent gets the join object, and one without gets the subject list.
     */
    private void join(SocketIOClient client, String sessionId) {
        JsonObject endpoint = endpoint(sessionId);
        if (sessionId.isEmpty() || (!sessionId.equals(param(client, "sessao")) && endpoint == null)) {
            send(client, "invalid_session", model("validate_object"));
            return;
        }
        client.joinRoom(sessionId);
        Conversation conversation = conversation(client);
        if (isAgent(endpoint)) {
            conversation.agent = sessionId;
            send(client, "joined", model("join_object"));
            agentSays(client, conversation, endpoint.get("greeting").getAsString());
        } else if (conversation.agent != null) {
            send(client, "joined", model("join_object"));
        } else {
            JsonObject step = new JsonObject();
            step.addProperty("type", "subjects");
            // The customer's own lines in the script name the customer's chat id (the cpf).
            String subjects = script.get("subjects").toString().replace(
                    GSON.toJson(script.get("customerSenderId").getAsString()), GSON.toJson(param(client, "cpf")));
            step.add("subjects", JsonParser.parseString(subjects));
            JsonObject joined = model("subject_list");
            joined.add("step", step);
            send(client, "joined", joined);
        }
    }

    /** Hands the customer to an agent's end point with the first message. */
    private void startSession(SocketIOClient client, JsonObject body) {
        JsonObject endpoint = endpoint(str(body, "endId"));
        if (!isAgent(endpoint)) {
            send(client, "invalid_session", model("validate_object"));
            return;
        }
        Conversation conversation = conversation(client);
        conversation.agent = str(body, "endId");
        conversation.subject = str(body, "subject");
        send(client, "session_started", model("join_object"));
        message(client, body.getAsJsonObject("message"));
    }

    /**
     * Keeps the message; a customer's message is answered "received", and one to an agent in
     * session is then delivered and read, and the agent answers: the answer of the subject whose words the
     * text holds, else the fallback quoting it; an end word gets the farewell and ends the session.
     */
    private void message(SocketIOClient client, JsonObject message) {
        Conversation conversation = conversation(client);
        message.addProperty("dateServer", now());
        synchronized (conversation) {
            conversation.history.add(message);
        }
        if (!"customer".equals(str(message, "userType"))) {
            return;
        }
        status(client, message, "received");
        if (conversation.agent == null) {
            return;
        }
        JsonObject endpoint = endpoint(conversation.agent);
        status(client, message, "delivered");
        status(client, message, "read");
        String text = str(message, "text").toLowerCase(Locale.ROOT);
        for (JsonElement word : endpoint.getAsJsonArray("endWords")) {
            if (text.contains(word.getAsString())) {
                agentSays(client, conversation, endpoint.get("farewell").getAsString());
                conversation.agent = null;
                JsonObject step = new JsonObject();
                step.addProperty("type", "end_session");
                step.addProperty("endId", "bot");
                step.addProperty("subType", "");
                JsonObject end = model("join_object");
                end.add("step", step);
                send(client, "end_session", end);
                return;
            }
        }
        agentSays(client, conversation, answer(conversation.subject, str(message, "text"), endpoint));
    }

    private String answer(String subject, String text, JsonObject endpoint) {
        String lower = text.toLowerCase(Locale.ROOT);
        JsonArray answers = script.getAsJsonObject("answers").getAsJsonArray(subject);
        for (int i = 0; answers != null && i < answers.size(); i++) {
            for (JsonElement word : answers.get(i).getAsJsonObject().getAsJsonArray("words")) {
                if (lower.contains(word.getAsString())) {
                    return answers.get(i).getAsJsonObject().get("text").getAsString();
                }
            }
        }
        return String.format(endpoint.get("fallback").getAsString(), text);
    }

    /** The message takes the status and goes back whole as a "status" event. */
    private static void status(SocketIOClient client, JsonObject message, String status) {
        message.addProperty("status", status);
        send(client, "status", chatModel(message.deepCopy()));
    }

    /** The agent types, then says text (kept in the history as delivered). */
    private void agentSays(SocketIOClient client, Conversation conversation, String text) {
        String agentName = endpoint(conversation.agent).get("agentName").getAsString();
        JsonObject typing = new JsonObject();
        typing.addProperty("userType", "agent");
        typing.addProperty("agentName", agentName);
        send(client, "start_typing", chatModel(typing));
        JsonObject message = new JsonObject();
        message.addProperty("type", "text");
        message.addProperty("userType", "agent");
        message.addProperty("agentName", agentName);
        message.addProperty("text", text);
        message.addProperty("status", "delivered");
        message.addProperty("clientControl", UUID.randomUUID().toString());
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("dateDevice", now());
        message.addProperty("dateServer", now());
        synchronized (conversation) {
            conversation.history.add(message);
        }
        send(client, "message", chatModel(message));
    }

    /** The app saw the agent's line with this text: it is read. */
    private static void markRead(Conversation conversation, String text) {
        synchronized (conversation) {
            for (JsonObject message : conversation.history) {
                if ("agent".equals(str(message, "userType")) && text.equals(str(message, "text"))) {
                    message.addProperty("status", "read");
                }
            }
        }
    }

    /**
     * The messages after the newest one with the anchor text (all of them when none has it), or
     * up to a page of those before it (none when none has it), answered as "messages".
     */
    private void messages(SocketIOClient client, JsonObject body) {
        Conversation conversation = conversation(client);
        String skip = str(body, "skip");
        JsonArray list = new JsonArray();
        synchronized (conversation) {
            List<JsonObject> history = conversation.history;
            int anchor = -1;
            for (int i = history.size() - 1; i > -1 && anchor == -1; i--) {
                if (str(body, "text").equals(str(history.get(i), "text"))) {
                    anchor = i;
                }
            }
            int from = "after".equals(skip) ? anchor + 1 : Math.max(0, anchor - script.get("historyPage").getAsInt());
            int to = "after".equals(skip) ? history.size() : Math.max(anchor, 0);
            for (int i = from; i < to; i++) {
                list.add(history.get(i).deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("skip", skip);
        reply.add("messages", list);
        send(client, "messages", reply);
    }

    /** Runs the stand-in alone: optional port argument (0 or none = a free port); prints the url. */
    public static void main(String[] args) throws Exception {
        ChatServer chat = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("chat stand-in at " + chat.url() + " (set -Dnorlevik.chat.url=" + chat.url() + ")");
        Thread.currentThread().join();
    }
}
