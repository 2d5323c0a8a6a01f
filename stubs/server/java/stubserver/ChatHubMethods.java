// Backend stand-in (stubs/server): the SignalR hub that the app's service.SignalRService connects
// to, the subset of the SignalR JSON hub protocol its Java client uses. The client negotiates at
// <site URL>/signalr/negotiate on the stand-in's HTTP port; that answer redirects it (the
// protocol's "url") to the hub's own port, where NanoWSD serves the negotiate again (connection
// token, WebSockets only) and the WebSocket: the handshake {"protocol":"json","version":1} is
// answered {}, then records end with 0x1E; invocations (type 1) are the app's Send* calls, pings
// (type 6) go out every 10 seconds, close is type 7. The connection's user is the UserID in the
// hub's query; the connected users (store table ChatConnections) are what GetAllChatUsersStatus
// reports online.
// Each message is kept in the store tables the app syncs (ChatHistoryProjects, ChatFileProjects,
// ChatHistoryIndividuals, with the app's column names) and relayed as the stored row: a project's
// to its members and owner ("ProjectMessage", "ProjectFile"), a direct message to its sender and
// the addressed user ("UserMessage"). nType 16 names a project message, 17 a direct one (the app's
// entity ids). A task made from a message goes to the project's other connections ("ChatTask").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChatHubMethods implements StubServer.Area {

    /** Store table of the open hub connections: ConnectionID, UserID. */
    static final String CONNECTIONS = "ChatConnections";
    static final String RS = "\u001e";
    static final String EMPTY_ID = "00000000-0000-0000-0000-000000000000";

    @Override
    public void register(StubServer server) {
        Hub hub = new Hub(server.store);
        try {
            hub.start(0, true);
        } catch (IOException e) {
            throw new IllegalStateException("hub not started", e);
        }
        server.method("/signalr/negotiate", params -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("url", "http://127.0.0.1:" + hub.getListeningPort() + "/signalr?UserID=" + params.getOrDefault("UserID", ""));
            return reply;
        });
    }

    static class Hub extends NanoWSD {
        final Store store;
        final Map<String, Connection> open = new ConcurrentHashMap<>();
        final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "hub-ping");
            t.setDaemon(true);
            return t;
        });

        Hub(Store store) {
            super("127.0.0.1", 0);
            this.store = store;
            pinger.scheduleAtFixedRate(() -> open.values().forEach(c -> c.sendRecord("{\"type\":6}")), 10, 10, TimeUnit.SECONDS);
        }

        /** The negotiate: a connection token, WebSockets only. */
        @Override
        protected Response serveHttp(IHTTPSession session) {
            if (!session.getUri().endsWith("/negotiate")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
            }
            String id = Store.newId();
            JsonObject transport = new JsonObject();
            transport.addProperty("transport", "WebSockets");
            JsonArray formats = new JsonArray();
            formats.add("Text");
            transport.add("transferFormats", formats);
            JsonArray transports = new JsonArray();
            transports.add(transport);
            JsonObject reply = new JsonObject();
            reply.addProperty("connectionId", id);
            reply.addProperty("connectionToken", id);
            reply.addProperty("negotiateVersion", 1);
            reply.add("availableTransports", transports);
            return newFixedLengthResponse(Response.Status.OK, "application/json", reply.toString());
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession handshake) {
            return new Connection(this, handshake);
        }

        /** The open connections of these users. */
        List<Connection> connectionsOf(Set<Object> users) {
            List<Connection> list = new ArrayList<>();
            open.values().forEach(c -> {
                if (users.contains(c.userId)) list.add(c);
            });
            return list;
        }

        /** The users a project's messages go to: its members (not removed or declined) and its owner. */
        Set<Object> projectUsers(Object projectId) {
            Set<Object> users = new HashSet<>();
            for (Map<String, Object> member : store.find("ProjectMembers", "ProjectID", projectId)) {
                if (!"1".equals(member.get("IsDeleted")) && !"1".equals(member.get("IsDeclined"))) {
                    users.add(member.get("UserID"));
                }
            }
            Map<String, Object> project = store.findOne("ProjectDetails", "ProjectID", projectId);
            if (project != null) users.add(project.get("ProjectOwnerID"));
            return users;
        }

        void relayProject(Object projectId, String target, Object... arguments) {
            connectionsOf(projectUsers(projectId)).forEach(c -> c.invoke(target, arguments));
        }

        void relayUsers(Map<String, Object> row, Object... arguments) {
            connectionsOf(Set.of(row.get("SentBy"), row.get("SentTo"))).forEach(c -> c.invoke("UserMessage", arguments));
        }

        /** One invocation of a connection's user: the app's Send* calls. */
        void call(Connection from, String target, JsonArray a) {
            switch (target) {
                case "SendMessage": {
                    Map<String, Object> row = projectRow(s(a, 0), s(a, 1), s(a, 2), s(a, 4), EMPTY_ID, "1");
                    relayProject(row.get("ProjectID"), "ProjectMessage", row);
                    break;
                }
                case "SendProjectFile": {
                    Map<String, Object> file = new LinkedHashMap<>();
                    file.put("ProjectID", s(a, 0));
                    file.put("FileName", s(a, 1));
                    file.put("FileURL", s(a, 2));
                    file.put("FilePreviewURL", s(a, 2));
                    file.put("UploadedBy", s(a, 3));
                    file.put("CreatedBy", s(a, 3));
                    file.put("CreatedDate", s(a, 5));
                    file.put("ModifiedBy", s(a, 3));
                    file.put("ModifiedDate", s(a, 5));
                    file.put("IsDeleted", "0");
                    file = store.insert("ChatFileProjects", "ProjectChatFileID", file);
                    Map<String, Object> row = projectRow(s(a, 0), s(a, 1), s(a, 3), s(a, 5), file.get("ProjectChatFileID"), s(a, 7));
                    relayProject(file.get("ProjectID"), "ProjectFile", file);
                    relayProject(row.get("ProjectID"), "ProjectMessage", row);
                    break;
                }
                case "SendMessageToUser": {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("IndividualChatFileID", EMPTY_ID);
                    row.put("ChatContentTypeID", "1");
                    row.put("ChatContentDescription", s(a, 1));
                    row.put("SentBy", s(a, 2));
                    row.put("SentTo", s(a, 0));
                    row.put("ParentID", EMPTY_ID);
                    row.put("IsChild", "0");
                    fresh(row, s(a, 2), s(a, 4));
                    row = store.insert("ChatHistoryIndividuals", "IndividualChatHistoryID", row);
                    relayUsers(row, row);
                    break;
                }
                case "SendEditMassage":
                    change(s(a, 4), s(a, 1), Map.of("ChatContentDescription", s(a, 2), "IsEdited", "1",
                            "LastEditedBy", from.userId, "LastEditedDate", s(a, 3), "ModifiedDate", s(a, 3)));
                    break;
                case "SendDeleteMassage":
                    change(s(a, 2), s(a, 1), Map.of("IsDeleted", "1", "ModifiedBy", from.userId));
                    break;
                case "SendFlagMassage":
                    change(s(a, 4), s(a, 1), Map.of("IsFlagged", "1", "FlaggedBy", from.userId, "FlaggedDate", s(a, 2)));
                    break;
                case "SendUNFlagMassage":
                    change(s(a, 4), s(a, 1), Map.of("IsFlagged", "0", "UnFlaggedBy", from.userId, "UnFlaggedDate", s(a, 2)));
                    break;
                case "SendCreateChatTask": {
                    Map<String, Object> message = store.findOne("ChatHistoryProjects", "ProjectChatHistoryID", s(a, 0));
                    if (message != null) {
                        for (Connection c : connectionsOf(projectUsers(message.get("ProjectID")))) {
                            if (c != from) c.invoke("ChatTask", a.get(0), a.get(1), a.get(2), a.get(3));
                        }
                    }
                    break;
                }
                case "SendLogoutUser":
                    for (Connection c : connectionsOf(Set.of(s(a, 0)))) {
                        c.closeQuietly();
                    }
                    break;
                default:
                    System.out.println("stub hub: no method " + target);
            }
        }

        /** Stores a new project message and returns it. */
        Map<String, Object> projectRow(String projectId, String text, String userId, String time, Object fileId, String type) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ProjectID", projectId);
            row.put("ProjectChatFileID", fileId);
            row.put("ChatContentTypeID", type);
            row.put("ChatContentDescription", text);
            row.put("FromUserID", userId);
            fresh(row, userId, time);
            return store.insert("ChatHistoryProjects", "ProjectChatHistoryID", row);
        }

        static void fresh(Map<String, Object> row, String userId, String time) {
            for (String flag : new String[]{"IsFlagged", "IsRead", "IsDeleted", "IsStrikeThrough", "IsEdited", "IsUpdated"}) {
                row.put(flag, "0");
            }
            row.put("CreatedBy", userId);
            row.put("CreatedDate", time);
            row.put("ModifiedBy", userId);
            row.put("ModifiedDate", time);
        }

        /** Changes a stored message (nType 16 a project's, 17 a direct one) and relays the changed row. */
        void change(String nType, String messageId, Map<String, Object> values) {
            boolean project = "16".equals(nType);
            String table = project ? "ChatHistoryProjects" : "ChatHistoryIndividuals";
            String key = project ? "ProjectChatHistoryID" : "IndividualChatHistoryID";
            Map<String, Object> change = new LinkedHashMap<>(values);
            change.put(key, messageId);
            Map<String, Object> row = store.update(table, key, change);
            if (row == null) {
                return;
            }
            if (project) {
                relayProject(row.get("ProjectID"), "ProjectMessage", row);
            } else {
                relayUsers(row, row);
            }
        }

        static String s(JsonArray a, int i) {
            return i < a.size() && !a.get(i).isJsonNull() ? a.get(i).getAsString() : "";
        }
    }

    /** One client connection: the handshake, then invocations and pings, records ending in 0x1E. */
    static class Connection extends NanoWSD.WebSocket {
        final Hub hub;
        final String id = Store.newId();
        final String userId;
        final StringBuilder buffer = new StringBuilder();
        boolean handshaken;

        Connection(Hub hub, NanoHTTPD.IHTTPSession handshake) {
            super(handshake);
            this.hub = hub;
            List<String> user = handshake.getParameters().get("UserID");
            this.userId = user == null || user.isEmpty() ? "" : user.get(0);
        }

        @Override
        protected void onOpen() {
            hub.open.put(id, this);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ConnectionID", id);
            row.put("UserID", userId);
            hub.store.insert(CONNECTIONS, "ConnectionID", row);
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            hub.open.remove(id);
            hub.store.delete(CONNECTIONS, "ConnectionID", id);
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame frame) {
            buffer.append(frame.getTextPayload());
            int end;
            while ((end = buffer.indexOf(RS)) >= 0) {
                String record = buffer.substring(0, end);
                buffer.delete(0, end + 1);
                JsonObject message = JsonParser.parseString(record).getAsJsonObject();
                if (!handshaken) {
                    handshaken = true;
                    // A handshake that names a protocol other than json gets an error record here,
                    // but the connection stays open and is marked handshaken. A SignalR server
                    // closes the connection after sending a handshake error.
                    sendRecord("json".equals(message.get("protocol").getAsString()) ? "{}" : "{\"error\":\"Only the json protocol\"}");
                } else if (message.get("type").getAsInt() == 1) {
                    System.out.println("stub hub: " + message.get("target").getAsString() + " " + message.get("arguments"));
                    hub.call(this, message.get("target").getAsString(), message.getAsJsonArray("arguments"));
                } else if (message.get("type").getAsInt() == 7) {
                    closeQuietly();
                }
            }
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
        }

        void invoke(String target, Object... arguments) {
            JsonObject message = new JsonObject();
            message.addProperty("type", 1);
            message.addProperty("target", target);
            JsonArray args = new JsonArray();
            for (Object argument : arguments) {
                args.add(argument instanceof JsonElement e ? e : StubServer.GSON.toJsonTree(argument));
            }
            message.add("arguments", args);
            sendRecord(message.toString());
        }

        void sendRecord(String record) {
            try {
                send(record + RS);
            } catch (IOException e) {
                closeQuietly();
            }
        }

        void closeQuietly() {
            try {
                close(NanoWSD.WebSocketFrame.CloseCode.NormalClosure, "", false);
            } catch (IOException ignored) {
            }
            onClose(NanoWSD.WebSocketFrame.CloseCode.NormalClosure, "", false);
        }
    }
}
