package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;

/** The stand-in's endpoints of the Portal module. */
public class PortalBackend {

    /** Where the stand-in serves the gallery's placeholder images (files of stubs/data). */
    static final String IMAGE_ROOT = "http://dev.app.example/images/";

    static void register(StubServer server) {
        final JsonNode portals = StubServer.data("portal").path("portals");

        // every module header of the project's containers, by pmId
        final Map<Integer, JsonNode> moduleHeaders = new HashMap<>();
        for (JsonNode container : StubServer.data("core").path("projectContainers")) {
            for (JsonNode moduleHeader : container.path("moduleHeaders")) {
                moduleHeaders.put(moduleHeader.path("pmId").asInt(), moduleHeader);
            }
        }

        server.on("app/modules/portal/getPortal", (userId, form) -> {
            JsonNode portal = portals.get(String.valueOf(form.get("pmId")));
            if (portal == null) throw new IllegalArgumentException("no portal for pmId " + form.get("pmId"));
            ObjectNode answer = StubServer.JSON.createObjectNode();
            answer.set("configData", portal.path("configData"));
            ArrayNode rows = answer.putArray("rows");
            for (JsonNode data : portal.path("rows")) {
                ObjectNode row = rows.addObject();
                row.put("pmprtId", data.path("pmprtId").asInt());
                ArrayNode headers = row.putArray("moduleHeaders");
                for (JsonNode pmId : data.path("modulePmIds")) {
                    JsonNode moduleHeader = moduleHeaders.get(pmId.asInt());
                    if (moduleHeader == null) throw new IllegalStateException("no module " + pmId + " in the project");
                    headers.add(moduleHeader);
                }
                row.put("text", data.path("text").asText(""));
                ArrayNode imageUrls = row.putArray("imageUrls");
                for (JsonNode image : data.path("images")) {
                    imageUrls.add(IMAGE_ROOT + image.asText());
                }
            }
            return StubServer.json(answer);
        });

        // the placeholder images the gallery rows name
        for (JsonNode portal : portals) {
            for (JsonNode row : portal.path("rows")) {
                for (JsonNode image : row.path("images")) {
                    final String name = image.asText();
                    server.on("images/" + name, (userId, form) -> StubServer.BINARY + name);
                }
            }
        }
    }
}
