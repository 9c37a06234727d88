/*
 * Stand-in for the backend services that the BFF calls over HTTP: contract orders, user count records,
 * user info and flag settings, in memory; user info and flag settings are seeded from seed.json beside it.
 * Each call is POST /{table}/{save|saveBatch|get|list|page|update|delete|state} with a JSON body.
 * Start: mvn -q compile exec:java -Dexec.mainClass=backend.BackendStub [-Dexec.args=PORT] (8091 by default).
 */
package backend;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class BackendStub {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<String, String> ID_FIELDS = Map.of("corder", "corderId", "userinfoQua", "userinfoQuaCode",
            "userinfo", "userinfoCode", "flagSetting", "flagSettingCode");
    private static final Set<String> PAGING = Set.of("page", "rows", "order", "fuzzy");

    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
    }

    /** Starts the stand-in on localhost; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        BackendStub stub = new BackendStub();
        Map<String, List<Map<String, Object>>> seed = MAPPER.readValue(new File("stubs/backend/seed.json"), new TypeReference<>() {});
        seed.forEach((table, records) -> records.forEach(record -> stub.table(table).put(String.valueOf(record.get(ID_FIELDS.get(table))), record)));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private Map<String, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] answer = MAPPER.writeValueAsBytes(answer(table(path[1]), ID_FIELDS.get(path[1]), path[2], MAPPER.readValue(exchange.getRequestBody(), Object.class)));
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    @SuppressWarnings("unchecked")
    private synchronized Object answer(Map<String, Map<String, Object>> table, String idField, String op, Object body) {
        if ("saveBatch".equals(op)) {
            // converted whole before any is saved: all or none
            List<Map<String, Object>> records = MAPPER.convertValue(body, new TypeReference<>() {});
            return ok(records.stream().map(record -> save(table, idField, record)).collect(Collectors.toList()));
        }
        Map<String, Object> param = (Map<String, Object>) body;
        String id = String.valueOf(param.get(idField));
        Map<String, Object> found = table.get(id);
        switch (op) {
            case "save":
                return ok(save(table, idField, param));
            case "get":
                return query(table, param).stream().findFirst().orElse(null);
            case "list":
                return query(table, param);
            case "page":
                List<Map<String, Object>> rows = query(table, param);
                if (Boolean.TRUE.equals(param.get("order"))) {
                    Collections.reverse(rows);
                }
                int page = Integer.parseInt(String.valueOf(param.getOrDefault("page", 1)));
                int size = Integer.parseInt(String.valueOf(param.getOrDefault("rows", Integer.MAX_VALUE)));
                return Map.of("list", rows.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()));
            case "update":
                if (null == found) {
                    return fail("no record " + id);
                }
                param.values().removeIf(value -> null == value);
                found.putAll(param);
                return ok(null);
            case "delete":
                return null == table.remove(id) ? fail("no record " + id) : ok(null);
            case "state":
                if (null == found || !String.valueOf(found.get("dataState")).equals(String.valueOf(param.get("oldDataState")))) {
                    return fail("the state of " + id + " is not " + param.get("oldDataState"));
                }
                found.put("dataState", param.get("dataState"));
                return ok(null);
            default:
                return fail("no operation " + op);
        }
    }

    /** A new id (a number for an ...Id, else a string code) and dataState 0. */
    private Object save(Map<String, Map<String, Object>> table, String idField, Map<String, Object> record) {
        int id = nextId++;
        record.put(idField, idField.endsWith("Id") ? (Object) id : String.valueOf(id));
        record.put("dataState", 0);
        table.put(String.valueOf(id), record);
        return record.get(idField);
    }

    private static List<Map<String, Object>> query(Map<String, Map<String, Object>> table, Map<String, Object> param) {
        return table.values().stream().filter(record -> matches(record, param)).collect(Collectors.toList());
    }

    /** Equal to each field given, or containing it where fuzzy is set. */
    private static boolean matches(Map<String, Object> record, Map<String, Object> param) {
        return param.entrySet().stream().allMatch(field -> PAGING.contains(field.getKey()) || null == field.getValue()
                || null != record.get(field.getKey()) && (Boolean.TRUE.equals(param.get("fuzzy"))
                ? record.get(field.getKey()).toString().contains(field.getValue().toString())
                : record.get(field.getKey()).toString().equals(field.getValue().toString())));
    }

    private static Map<String, Object> ok(Object dataObj) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("success", true);
        answer.put("dataObj", dataObj);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        return Map.of("success", false, "errorCode", "error", "msg", msg);
    }
}
