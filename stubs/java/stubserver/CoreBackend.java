package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;

/** The stand-in's core endpoints: users, the project's core, custom lists and headers, the log. */
public class CoreBackend {

    static void register(final StubServer server) {
        final JsonNode data = StubServer.data("core");

        server.on("app/user/loginNewAnonymousUser", (userId, form) ->
                StubServer.json(Collections.singletonMap("userId", server.newUserId())));

        server.on("app/main/getProjectContainerCore", (userId, form) ->
                found(data.path("projectContainers"), form.get("projectContainerId")));

        server.on("app/modules/customList/getCustomListContainer", (userId, form) ->
                found(data.path("customLists"), form.get("pmId")));

        server.on("app/modules/custom/getCustomHeader", (userId, form) ->
                found(data.path("customHeaders"), form.get("pmId")));

        server.on("other/log/quickLog", (userId, form) -> {
            synchronized (server.log) {
                server.log.add(form.get("message"));
            }
            return "";
        });
    }

    private static String found(JsonNode table, String key) throws Exception {
        JsonNode entry = table.get(String.valueOf(key));
        if (entry == null) throw new IllegalArgumentException("unknown id " + key);
        return StubServer.json(entry);
    }
}
