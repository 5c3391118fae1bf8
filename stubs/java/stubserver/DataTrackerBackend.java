package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's endpoints of the DataTracker module: the experiments of stubs/data/datatracker.json
 * and the rows each user submits, kept per user and experiment. Rows answer in the shape of the
 * app's BdoDataRowHeader (values in the order of the experiment's configs).
 */
public class DataTrackerBackend {

    /** Where generateAndSendCsv writes its mails: one CSV file per request. */
    public static final File OUTBOX = new File(System.getProperty("java.io.tmpdir"), "stub-outbox");

    private static final Map<String, List<Map<String, Object>>> rows = new HashMap<>();
    private static final AtomicInteger nextRowId = new AtomicInteger(5000);

    static void register(StubServer server) {
        final JsonNode module = StubServer.data("datatracker");

        server.on("other/custom/bdoData/getBdoDataModule", (userId, form) -> StubServer.json(module));

        server.on("other/custom/bdoData/getLastDataRowHeader", (userId, form) -> {
            List<Map<String, Object>> list = rowsOf(userId, experiment(module, form));
            return list.isEmpty() ? "{}" : StubServer.json(list.get(list.size() - 1));
        });

        server.on("other/custom/bdoData/getDataForExperiment", (userId, form) ->
                StubServer.json(Collections.singletonMap("dataRowHeaders", rowsOf(userId, experiment(module, form)))));

        server.on("other/custom/bdoData/submitDataRow", (userId, form) -> {
            JsonNode experiment = experiment(module, form);
            String rowsKey = key(userId, experiment);
            JsonNode data = StubServer.JSON.readTree(required(form, "data"));
            if (!data.isArray()) throw new IllegalArgumentException("data is not a key/value array");
            Map<String, String> submitted = new HashMap<>();
            for (JsonNode pair : data) {
                String key = pair.path("key").asText();
                if (config(experiment, key) == null) throw new IllegalArgumentException("unknown key " + key);
                submitted.put(key, pair.path("value").asText());
            }
            List<Map<String, String>> values = new ArrayList<>();
            for (JsonNode config : experiment.path("bdoDataRowConfigs")) {
                Map<String, String> value = new LinkedHashMap<>();
                value.put("label", config.path("label").asText());
                String text = submitted.get(config.path("key").asText());
                value.put("value", text == null ? "" : text);
                values.add(value);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", nextRowId.incrementAndGet());
            row.put("beId", experiment.path("id").asInt());
            row.put("bdobuId", userId);
            row.put("bdoDataRowValues", values);
            row.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (rows) {
                rows.computeIfAbsent(rowsKey, k -> new ArrayList<>()).add(row);
            }
            return StubServer.json(row);
        });

        server.on("other/custom/bdoData/generateAndSendCsv", (userId, form) -> {
            String email = required(form, "email").trim();
            if (!email.matches("[^@\\s/\\\\]+@[^@\\s/\\\\]+\\.[^@\\s/\\\\]+")) {
                throw new IllegalArgumentException("not an email address: " + email);
            }
            JsonNode experiment = experiment(module, form);
            StringBuilder csv = new StringBuilder("Timestamp");
            for (JsonNode config : experiment.path("bdoDataRowConfigs")) {
                csv.append(',').append(csvField(config.path("label").asText()));
            }
            csv.append("\r\n");
            for (Map<String, Object> row : rowsOf(userId, experiment)) {
                csv.append(csvField((String) row.get("timestamp")));
                for (Object value : (List<?>) row.get("bdoDataRowValues")) {
                    csv.append(',').append(csvField(((Map<?, ?>) value).get("value").toString()));
                }
                csv.append("\r\n");
            }
            OUTBOX.mkdirs();
            File mail = new File(OUTBOX, email + "-" + System.currentTimeMillis() + ".csv");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(mail), StandardCharsets.UTF_8)) {
                out.write(csv.toString());
            }
            return "";
        });
    }

    /** A copy of this user's rows for this experiment, oldest first. */
    private static List<Map<String, Object>> rowsOf(int userId, JsonNode experiment) {
        synchronized (rows) {
            List<Map<String, Object>> list = rows.get(key(userId, experiment));
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The rows' key: user and experiment. Every data call needs a user. */
    private static String key(int userId, JsonNode experiment) {
        if (userId < 0) throw new IllegalArgumentException("no user");
        return userId + "/" + experiment.path("id").asInt();
    }

    private static JsonNode experiment(JsonNode module, Map<String, String> form) {
        String id = required(form, "experimentId");
        for (JsonNode experiment : module.path("experiments")) {
            if (experiment.path("id").asText().equals(id)) return experiment;
        }
        throw new IllegalArgumentException("unknown experiment " + id);
    }

    private static JsonNode config(JsonNode experiment, String key) {
        for (JsonNode config : experiment.path("bdoDataRowConfigs")) {
            if (config.path("key").asText().equals(key)) return config;
        }
        return null;
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) throw new IllegalArgumentException("missing " + name);
        return value;
    }

    private static String csvField(String text) {
        if (text.matches("(?s).*[\",\r\n].*")) return '"' + text.replace("\"", "\"\"") + '"';
        return text;
    }
}
