package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's endpoints of the BossTimer module: approved contributors pick a home server,
 * report bosses spawned (1), died on a channel (2) or a status invalid (3), and get each boss's
 * status computed from those reports and the boss's respawn window in stubs/data/bosstimer.json.
 */
public class BossTimerBackend {

    static final String BROKER = "tcp://dev.app.example:1883";

    /** One report, times in epoch seconds. */
    static class Report {
        int uId, bId, sId, scId, type;
        long time;
    }

    private static JsonNode data;
    /** Approval is an access check of the real service: nothing over HTTP grants it. */
    private static final Set<Integer> approved = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, Integer> homeServers = new ConcurrentHashMap<>();
    private static final List<Report> reports = new ArrayList<>();
    private static final AtomicInteger nextAnnouncementId = new AtomicInteger(7000);

    static void register(StubServer server) {
        data = StubServer.data("bosstimer");

        server.on("other/custom/bdoBoss/update", (userId, form) -> {
            if (!approved.contains(userId)) return "locked";
            Integer sId = homeServers.get(userId);
            if (sId == null) {
                Map<String, String> servers = new LinkedHashMap<>();
                for (JsonNode s : data.path("servers")) servers.put(s.path("id").asText(), s.path("name").asText());
                return StubServer.json(servers);
            }
            return StubServer.json(update(userId, sId));
        });

        server.on("other/custom/bdoBoss/selectServer", (userId, form) -> {
            if (!approved.contains(userId)) return "locked";
            int sId = Integer.parseInt(form.get("sId"));
            serverData(sId);
            homeServers.put(userId, sId);
            return StubServer.json(Collections.singletonMap("sId", sId));
        });

        server.on("other/custom/bdoBoss/notify", (userId, form) -> {
            if (!approved.contains(userId)) return "locked";
            int bId = Integer.parseInt(form.get("bId"));
            int sId = Integer.parseInt(form.get("sId"));
            int scId = Integer.parseInt(form.get("scId"));
            int type = Integer.parseInt(form.get("type"));
            if (!Integer.valueOf(sId).equals(homeServers.get(userId))) {
                throw new IllegalArgumentException("not the user's home server: " + sId);
            }
            JsonNode boss = bossData(bId);
            if (type < 1 || type > 3) throw new IllegalArgumentException("unknown type " + type);
            if (type == 2 && !serverData(sId).path("channels").has(Integer.toString(scId))) {
                throw new IllegalArgumentException("unknown channel " + scId);
            }
            long now = System.currentTimeMillis() / 1000;
            report(userId, bId, sId, scId, type, now);
            if (type == 1) {
                announce(sId, bId, boss.path("name").asText() + " has spawned on " + serverData(sId).path("name").asText() + "!");
            }
            return StubServer.json(spawnDetails(bId, sId, now));
        });
    }

    /** Lets a test make userId an approved contributor (in-process only). */
    public static void approve(int userId) {
        approved.add(userId);
    }

    /** Stores a report; notify uses it with the current time, a test may give an earlier one. */
    public static void report(int uId, int bId, int sId, int scId, int type, long time) {
        Report report = new Report();
        report.uId = uId;
        report.bId = bId;
        report.sId = sId;
        report.scId = scId;
        report.type = type;
        report.time = time;
        synchronized (reports) {
            reports.add(report);
        }
    }

    /** The BdoUpdateResponse: exactly its fields and those of its beans. */
    private static Map<String, Object> update(int userId, int sId) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> bdoUser = new LinkedHashMap<>();
        bdoUser.put("id", userId);
        bdoUser.put("sId", sId);

        List<Map<String, Object>> bosses = new ArrayList<>();
        for (JsonNode b : data.path("bosses")) {
            Map<String, Object> boss = new LinkedHashMap<>();
            boss.put("id", b.path("id").asInt());
            boss.put("name", b.path("name").asText());
            boss.put("icon", b.path("icon").asText());
            boss.put("spawnDetails", spawnDetails(b.path("id").asInt(), sId, now));
            bosses.add(boss);
        }

        Map<String, String> channels = new LinkedHashMap<>();
        Iterator<Map.Entry<String, JsonNode>> it = serverData(sId).path("channels").fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> channel = it.next();
            channels.put(channel.getKey(), channel.getValue().asText());
        }

        List<Map<String, Object>> notifications = new ArrayList<>();
        List<Report> latest = reportsOf(sId, -1);
        Collections.reverse(latest);
        for (Report r : latest.subList(0, Math.min(latest.size(), data.path("reportsShown").asInt()))) {
            Map<String, Object> notification = new LinkedHashMap<>();
            notification.put("header", header(r, userId));
            notification.put("uId", r.uId);
            notification.put("type", Integer.toString(r.type));
            notification.put("time", r.time);
            notifications.add(notification);
        }

        Map<String, Object> response = new LinkedHashMap<>();
        response.put("bdoUser", bdoUser);
        response.put("bdoBossObjects", bosses);
        response.put("channels", channels);
        response.put("bdoBossNotifications", notifications);
        return response;
    }

    /**
     * The boss's status from its last confirmed report (a spawned or died report not followed by
     * an invalid one): error without one; b alive; f reported alive over aliveForSeconds ago; after
     * a death, c before the respawn window (enters_window), d in it (leaves_window), e after it.
     */
    static Map<String, String> spawnDetails(int bId, int sId, long now) {
        Report last = null;
        for (Report r : reportsOf(sId, bId)) {
            last = r.type == 3 ? null : r;
        }
        Map<String, String> details = new LinkedHashMap<>();
        if (last == null) {
            details.put("error", "No confirmed report.");
        } else if (last.type == 1) {
            details.put("status_code", now - last.time <= data.path("aliveForSeconds").asLong() ? "b" : "f");
        } else {
            JsonNode boss = bossData(bId);
            long from = last.time + boss.path("windowFromHours").asLong() * 3600;
            long to = last.time + boss.path("windowToHours").asLong() * 3600;
            if (now < from) {
                details.put("status_code", "c");
                details.put("enters_window", Long.toString(from));
            } else if (now < to) {
                details.put("status_code", "d");
                details.put("leaves_window", Long.toString(to));
            } else {
                details.put("status_code", "e");
            }
        }
        return details;
    }

    private static String header(Report r, int userId) {
        String who = r.uId == userId ? "You" : "User " + r.uId;
        String boss = bossData(r.bId).path("name").asText();
        if (r.type == 1) return who + " reported " + boss + " spawned.";
        if (r.type == 2) {
            return who + " reported " + boss + " died on "
                    + serverData(r.sId).path("channels").path(Integer.toString(r.scId)).asText() + ".";
        }
        return who + " reported the status of " + boss + " as invalid.";
    }

    /** The reports of server sId (of boss bId, or all with -1), oldest first. */
    private static List<Report> reportsOf(int sId, int bId) {
        List<Report> found = new ArrayList<>();
        synchronized (reports) {
            for (Report r : reports) {
                if (r.sId == sId && (bId == -1 || r.bId == bId)) found.add(r);
            }
        }
        found.sort(Comparator.comparingLong(r -> r.time));
        return found;
    }

    private static JsonNode serverData(int sId) {
        for (JsonNode s : data.path("servers")) if (s.path("id").asInt() == sId) return s;
        throw new IllegalArgumentException("unknown server " + sId);
    }

    private static JsonNode bossData(int bId) {
        for (JsonNode b : data.path("bosses")) if (b.path("id").asInt() == bId) return b;
        throw new IllegalArgumentException("unknown boss " + bId);
    }

    /**
     * Publishes a 999 MqttMessage holding a BdoBossAnnouncement on the server's topic. A broker
     * that cannot be reached does not fail the report.
     */
    private static void announce(int sId, int bId, String message) {
        MqttClient client = null;
        try {
            Map<String, Object> announcement = new LinkedHashMap<>();
            announcement.put("id", nextAnnouncementId.incrementAndGet());
            announcement.put("bId", bId);
            announcement.put("message", message);
            Map<String, Object> mqttMessage = new LinkedHashMap<>();
            mqttMessage.put("clientId", "server");
            mqttMessage.put("shouldSendingClientReceive", false);
            mqttMessage.put("messageType", 999);
            mqttMessage.put("message", StubServer.json(announcement));

            client = new MqttClient(BROKER, "stub-bosstimer-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setConnectionTimeout(3);
            client.connect(options);
            client.publish("bridarel/module/bosstimer/" + sId,
                    StubServer.json(mqttMessage).getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
        } catch (Exception e) {
            System.err.println("stand-in: boss announcement not published: " + e);
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (MqttException ignored) {
                }
            }
        }
    }
}
