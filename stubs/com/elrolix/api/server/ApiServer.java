/*
 * Serves the REST routes through one ApiServer object, built by each start and shared by every
 * request under /api/, so the stored data lives only as long as that server. The handle method is
 * synchronized, so requests run one at a time. For each request, handle reads the body as a form,
 * splits the path and passes it to route, which picks the table, field kinds and JSON layout from
 * the first path segment. route's result becomes the answer: a Long is a 201 with the id as text,
 * another value is a 200 with Jackson JSON, and null is a 204; a thrown Failure supplies its own
 * status and text. Records are maps keyed by field name, and apply checks every sent field before
 * storing any. One id counter serves all four tables, so no two records share an id, even across
 * resources.
 */
package com.elrolix.api.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's REST server (the one com.elrolix.api.client talks to), for running the
 * game and the tests on this machine. It keeps everything in memory and listens on
 * http://localhost:8080/api/, the base ApiConsts uses when ApiConfig.USE_LOCAL_SERVER is set.
 *
 * Resources, each created by a POST of a URL-encoded form that answers 201 with the new id as text:
 * person, person-address, person-blackjack and person-auth; GET (JSON), PUT (changes only the
 * fields sent) and DELETE on resource/{id}, except that a link (person-auth) has no PUT.
 * POST person-blackjack/with-new-person creates a person, its Facebook link and its blackjack info
 * in one step and answers with the info's id. GET person-auth?linkedId=..&linkedAuthTypeName=..
 * lists the matching links as a JSON array. An unknown id answers 404, a form without what it
 * needs or with a malformed value 400. A person's JSON holds its blackjack infos; deleting a
 * person deletes what belongs to it.
 *
 * Run it alone with main; tests call start() and stop(). Each start begins with no data.
 */
public class ApiServer {
    public static final int PORT = 8080;

    private static final String TEXT = "text";
    private static final String CHAR = "char";
    private static final String DATE = "date";
    private static final String INT = "int";
    private static final String PERSON_ID = "personId";

    private static final String[][] PERSON_FIELDS = {
            {"userName", TEXT}, {"firstName", TEXT}, {"lastName", TEXT}, {"password", TEXT},
            {"email", TEXT}, {"gender", CHAR}, {"facebookLink", TEXT}, {"dob", DATE}};
    private static final String[][] ADDRESS_FIELDS = {
            {PERSON_ID, PERSON_ID}, {"countryIso", TEXT}, {"state", TEXT}, {"city", TEXT},
            {"address1", TEXT}, {"address2", TEXT}, {"postcode", TEXT}};
    private static final String[][] INFO_FIELDS = {
            {PERSON_ID, PERSON_ID}, {"chips", INT}, {"win", INT}, {"lose", INT}, {"bust", INT},
            {"push", INT}, {"blackjack", INT}, {"prizeTotal", INT}, {"winPrizeTimes", INT},
            {"actionSurrenders", INT}, {"actionSplits", INT}, {"actionHits", INT},
            {"actionDoubles", INT}, {"actionStands", INT}};
    private static final String[][] AUTH_FIELDS = {
            {PERSON_ID, PERSON_ID}, {"linkedId", TEXT}, {"linkedAuthTypeName", TEXT}};

    /**
     * The JSON of each resource holds exactly these fields, in this order; an address keeps its
     * person id to itself.
     */
    private static final String[] PERSON_JSON = {"id", "userName", "firstName", "lastName",
            "password", "email", "gender", "facebookLink", "dob", "createdAt", "updatedAt"};
    private static final String[] ADDRESS_JSON = {"id", "countryIso", "state", "city",
            "address1", "address2", "postcode"};
    private static final String[] INFO_JSON = {"id", PERSON_ID, "chips", "win", "lose", "bust",
            "push", "blackjack", "prizeTotal", "winPrizeTimes", "actionSurrenders", "actionSplits",
            "actionHits", "actionDoubles", "actionStands"};
    private static final String[] AUTH_JSON = {"id", PERSON_ID, "linkedId", "linkedAuthTypeName"};

    private static final ObjectMapper sObjectMapper = new ObjectMapper();
    private static HttpServer sServer;

    private long mNextId = 1;
    private final Map<Long, Map<String, Object>> mPersons = new LinkedHashMap<Long, Map<String, Object>>();
    private final Map<Long, Map<String, Object>> mAddresses = new LinkedHashMap<Long, Map<String, Object>>();
    private final Map<Long, Map<String, Object>> mInfos = new LinkedHashMap<Long, Map<String, Object>>();
    private final Map<Long, Map<String, Object>> mAuths = new LinkedHashMap<Long, Map<String, Object>>();

    /**
     * Starts the server with no data; does nothing when it is already running.
     */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        final ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api.handle(exchange);
            }
        });
        server.start();
        sServer = server;
    }

    /**
     * Stops the server and drops its data.
     */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("REST server stand-in listening on http://localhost:" + PORT + "/api/");
    }

    /**
     * An answer other than 2xx, with a short text.
     */
    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int mStatus;

        Failure(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        String contentType = "text/plain; charset=UTF-8";
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String[] parts = path.split("/");
            Object result = route(method, parts, query, form);
            if (result instanceof Long) {
                status = 201;
                body = result.toString();
            } else if (result != null) {
                status = 200;
                body = sObjectMapper.writeValueAsString(result);
                contentType = "application/json; charset=UTF-8";
            } else {
                status = 204;
                body = "";
            }
        } catch (Failure f) {
            status = f.mStatus;
            body = f.getMessage();
        }

        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * @return The new id (Long) for a create, the JSON value for a read, null for an update or
     * delete.
     */
    private Object route(String method, String[] parts, String query, Map<String, String> form)
            throws Failure {
        String resource = parts[0];
        Map<Long, Map<String, Object>> table;
        String[][] fields;
        String[] json;
        if (resource.equals("person")) {
            table = mPersons;
            fields = PERSON_FIELDS;
            json = PERSON_JSON;
        } else if (resource.equals("person-address")) {
            table = mAddresses;
            fields = ADDRESS_FIELDS;
            json = ADDRESS_JSON;
        } else if (resource.equals("person-blackjack")) {
            table = mInfos;
            fields = INFO_FIELDS;
            json = INFO_JSON;
        } else if (resource.equals("person-auth")) {
            table = mAuths;
            fields = AUTH_FIELDS;
            json = AUTH_JSON;
        } else {
            throw new Failure(404, "no resource '" + resource + "'");
        }

        if (parts.length == 1) {
            if (method.equals("POST")) {
                return create(table, fields, form);
            }
            if (method.equals("GET") && table == mAuths) {
                return findLinks(parseForm(query));
            }
        } else if (parts.length == 2 && parts[1].equals("with-new-person") && table == mInfos) {
            if (method.equals("POST")) {
                return createWithNewPerson(form);
            }
        } else if (parts.length == 2) {
            Map<String, Object> record = table.get(parseId(parts[1]));
            if (record == null) {
                throw new Failure(404, "no " + resource + " " + parts[1]);
            }
            if (method.equals("GET")) {
                return table == mPersons ? personJson(record) : select(record, json);
            }
            if (method.equals("PUT") && table != mAuths) {
                apply(record, fields, form);
                if (table == mPersons) {
                    record.put("updatedAt", System.currentTimeMillis());
                }
                return null;
            }
            if (method.equals("DELETE")) {
                delete(table, (Long) record.get("id"));
                return null;
            }
        } else {
            throw new Failure(404, "no resource '" + resource + "'");
        }
        throw new Failure(405, method + " is not served here");
    }

    /**
     * An address, an info and a link each need an existing person; an address needs its country
     * code and a link its linked id and type.
     */
    private Long create(Map<Long, Map<String, Object>> table, String[][] fields,
                        Map<String, String> form) throws Failure {
        if (table != mPersons) {
            require(form, PERSON_ID);
        }
        if (table == mAddresses) {
            require(form, "countryIso");
        }
        if (table == mAuths) {
            require(form, "linkedId");
            require(form, "linkedAuthTypeName");
        }
        Map<String, Object> record = newRecord(fields);
        apply(record, fields, form);
        return insert(table, record);
    }

    private Long createWithNewPerson(Map<String, String> form) throws Failure {
        require(form, "facebookId");
        Map<String, Object> person = newRecord(PERSON_FIELDS);
        apply(person, PERSON_FIELDS, form);
        Map<String, Object> info = newRecord(INFO_FIELDS);
        Map<String, String> infoForm = new HashMap<String, String>(form);
        infoForm.remove(PERSON_ID);
        apply(info, INFO_FIELDS, infoForm);

        Long personId = insert(mPersons, person);
        Map<String, Object> auth = newRecord(AUTH_FIELDS);
        auth.put(PERSON_ID, personId);
        auth.put("linkedId", form.get("facebookId"));
        auth.put("linkedAuthTypeName", "facebook");
        insert(mAuths, auth);
        info.put(PERSON_ID, personId);
        return insert(mInfos, info);
    }

    private List<Map<String, Object>> findLinks(Map<String, String> query) throws Failure {
        require(query, "linkedId");
        require(query, "linkedAuthTypeName");
        List<Map<String, Object>> links = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> auth : mAuths.values()) {
            if (query.get("linkedId").equals(auth.get("linkedId"))
                    && query.get("linkedAuthTypeName").equals(auth.get("linkedAuthTypeName"))) {
                links.add(select(auth, AUTH_JSON));
            }
        }
        if (links.isEmpty()) {
            throw new Failure(404, "no " + query.get("linkedAuthTypeName") + " link for '"
                    + query.get("linkedId") + "'");
        }
        return links;
    }

    private void delete(Map<Long, Map<String, Object>> table, Long id) {
        table.remove(id);
        if (table == mPersons) {
            removeOwned(mAddresses, id);
            removeOwned(mInfos, id);
            removeOwned(mAuths, id);
        }
    }

    private static void removeOwned(Map<Long, Map<String, Object>> table, Long personId) {
        Iterator<Map<String, Object>> i = table.values().iterator();
        while (i.hasNext()) {
            if (personId.equals(i.next().get(PERSON_ID))) {
                i.remove();
            }
        }
    }

    /**
     * A record with every field unset: counters 0, other fields null.
     */
    private static Map<String, Object> newRecord(String[][] fields) {
        Map<String, Object> record = new HashMap<String, Object>();
        for (String[] field : fields) {
            record.put(field[0], field[1].equals(INT) ? Integer.valueOf(0) : null);
        }
        return record;
    }

    private Long insert(Map<Long, Map<String, Object>> table, Map<String, Object> record) {
        Long id = mNextId++;
        record.put("id", id);
        if (table == mPersons) {
            long now = System.currentTimeMillis();
            record.put("createdAt", now);
            record.put("updatedAt", now);
        }
        table.put(id, record);
        return id;
    }

    /**
     * Stores the fields the form holds, each checked for its kind; the record is left unchanged
     * when any is malformed. Fields the form leaves out keep their values.
     */
    private void apply(Map<String, Object> record, String[][] fields, Map<String, String> form)
            throws Failure {
        Map<String, Object> values = new HashMap<String, Object>();
        for (String[] field : fields) {
            String value = form.get(field[0]);
            if (value == null) {
                continue;
            }
            String kind = field[1];
            try {
                if (kind.equals(INT)) {
                    values.put(field[0], Integer.valueOf(value));
                } else if (kind.equals(PERSON_ID)) {
                    Long personId = Long.valueOf(value);
                    if (!mPersons.containsKey(personId)) {
                        throw new Failure(404, "no person " + value);
                    }
                    values.put(field[0], personId);
                } else if (kind.equals(CHAR) && value.length() != 1) {
                    throw new Failure(400, field[0] + " must be one character");
                } else if (kind.equals(DATE)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    format.setLenient(false);
                    format.parse(value);
                    values.put(field[0], value);
                } else {
                    values.put(field[0], value);
                }
            } catch (NumberFormatException e) {
                throw new Failure(400, field[0] + " must be a number");
            } catch (ParseException e) {
                throw new Failure(400, field[0] + " must be a date as yyyy-MM-dd");
            }
        }
        record.putAll(values);
    }

    private static void require(Map<String, String> form, String name) throws Failure {
        if (form.get(name) == null || form.get(name).length() == 0) {
            throw new Failure(400, name + " must be given");
        }
    }

    private static Long parseId(String text) throws Failure {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            throw new Failure(404, "no resource '" + text + "'");
        }
    }

    private Map<String, Object> personJson(Map<String, Object> person) {
        Map<String, Object> json = select(person, PERSON_JSON);
        List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> info : mInfos.values()) {
            if (person.get("id").equals(info.get(PERSON_ID))) {
                infos.add(select(info, INFO_JSON));
            }
        }
        json.put("infoBlackjacks", infos);
        return json;
    }

    private static Map<String, Object> select(Map<String, Object> record, String[] names) {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String name : names) {
            json.put(name, record.get(name));
        }
        return json;
    }

    /**
     * Reads name=value pairs joined by '&', URL-encoded as UTF-8; null or empty text gives none.
     */
    private static Map<String, String> parseForm(String text) throws Failure {
        Map<String, String> form = new HashMap<String, String>();
        if (text == null || text.length() == 0) {
            return form;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (IllegalArgumentException e) {
            throw new Failure(400, "malformed form");
        } catch (IOException e) {
            throw new Failure(400, "malformed form");
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
