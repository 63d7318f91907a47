// Stand-in for the app's REST server (clsCommon.BaseURL + path, called through Helpers/AsyncRequest
// and AsyncRequestWithoutLoader); the real server cannot be had here. Written from the app's own
// calls as listed in shared/ENDPOINTS.md. State is kept in memory, loaded at start from a seed file
// (stubs/server/seed.json); every answer is computed from that state and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Serves http://127.0.0.1:PORT/api/ (url()). Paths are matched without regard to case. Login,
 * APIAuthenticate and Refreshtoken take form posts; every other path needs
 * "Authorization: Bearer <current responseToken>" and answers 401 otherwise.
 */
public class StubServer implements HttpHandler {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final String BASE = "/api/";

    private final HttpServer http;
    private final JsonObject state;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer(int port, JsonObject seed) throws IOException {
        state = seed;
        for (String table : new String[]{"sessions", "receipts", "dispatches", "enquiries"}) {
            if (!state.has(table)) state.add(table, new JsonArray());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with the seed file (null: DEFAULT_SEED). */
    public static StubServer start(int port, String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath != null ? seedPath : DEFAULT_SEED)), StandardCharsets.UTF_8);
        return new StubServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    /** The base URL the app's BaseURL setting takes, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the whole state (seed tables plus sessions, receipts, dispatches, enquiries). */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Stand-in REST server at " + server.url());
    }

    // ---------------------------------------------------------------- HTTP

    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length()).toLowerCase(Locale.ROOT);
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                answer = route(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path, query, body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Refused e) {
            status = e.code;
            answer = message(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = message(400, "Bad request: " + e);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, String body, String authorization) {
        switch (path) {
            case "login":
                return login(decode(body));
            case "apiauthenticate":
                return authenticate(decode(body));
            case "refreshtoken":
                return refresh(decode(body));
        }
        JsonObject session = session(authorization);
        long company = num(session, "companyID");
        JsonObject json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        boolean get = method.equals("GET");
        switch (path) {
            case "location":
                return list("locationDm", "locations", company, query);
            case "department":
                return list("departmentDm", "departments", company, query);
            case "roomno":
                return list("roomNoDM", "rooms", company, query, "companyID", "isActive");
            case "building":
                return list("buildingDM", "buildings", company, query, "companyID", "isActive");
            case "product":
                return list("productListDataModel", "products", company, query);
            case "assettemplate":
                return list("assetTemplateDm", "templates", company, query, "companyID", "isActive");
            case "user/getuserpermission":
                return permissions(num(query, "userid"));
            case "assets/assetdetailsequipmentwise":
                return assetDetails(json, company);
            case "assetmultiscan":
                return multiScan(json, company);
            case "assetrfid":
                return register(json, company);
            case "assetrfidunregister":
                return unregister(json, company);
            case "assets/assetcountfacilitywise":
                return count(json, company);
            case "assets/assetdetailslocationwise":
                return locationWise(json, company);
            case "assetmultiscan/moveassetsrfidenquiry":
                return moveEnquiry(json, company);
            case "rfidassetenquiry":
                return saveEnquiry(json, company);
            case "purchaseorder":
                return get ? openOrders(company) : receiveOrderAsset(json, company);
            case "receipt":
                return receipts(num(query, "purchaseorderid"), company);
            case "assets/chackvalidrfid":
                return checkTags(json, company);
            case "assetmultiscan/bulkassetserialization":
                return serialize(json, company);
            case "customer":
                return customers(company);
            case "assets/assetmoveoutforsell":
                return sell(json, company);
            case "dispatch/validatedispatch":
                return validateDispatch(json, company);
            case "dispatch":
                return get ? dispatches(num(query, "dispatchtolocationid"), company) : dispatch(json, company);
            case "dispatch/validatedispatchreceive":
                return validateReceive(json, company);
            case "dispatch/createreceived":
                return createReceived(json, company);
            default:
                throw new Refused(404, "Unknown path " + path);
        }
    }

    // ---------------------------------------------------------------- sign-in and tokens

    private JsonObject user(Map<String, String> form) {
        for (JsonObject u : rows("users")) {
            if (str(u, "userName").equalsIgnoreCase(form.getOrDefault("username", ""))
                    && str(u, "password").equals(form.getOrDefault("password", ""))) return u;
        }
        return null;
    }

    private JsonElement login(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) throw new Refused(401, "Invalid user name or password");
        JsonArray companies = new JsonArray();
        for (JsonObject c : companiesOf(user)) {
            JsonObject info = new JsonObject();
            info.addProperty("companyName", str(c, "companyName"));
            info.addProperty("serviceToken", str(c, "serviceToken"));
            companies.add(info);
        }
        JsonObject answer = message(200, "Welcome " + str(user, "userFirstName"));
        answer.add("companyInfo", companies);
        return answer;
    }

    private List<JsonObject> companiesOf(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("companyIDs")) {
            JsonObject c = find("companies", "companyID", id.getAsLong(), 0);
            if (c != null) result.add(c);
        }
        return result;
    }

    private JsonElement authenticate(Map<String, String> form) {
        JsonObject user = user(form);
        if (user == null) throw new Refused(401, "Invalid user name or password");
        JsonObject company = null;
        for (JsonObject c : companiesOf(user)) {
            if (str(c, "serviceToken").equals(form.getOrDefault("apikey", ""))) company = c;
        }
        if (company == null) throw new Refused(401, "Invalid API key for " + str(user, "userName"));
        JsonObject session = new JsonObject();
        session.addProperty("userID", num(user, "userID"));
        session.addProperty("companyID", num(company, "companyID"));
        session.addProperty("deviceType", form.getOrDefault("devicetype", ""));
        newTokens(session);
        state.getAsJsonArray("sessions").add(session);

        JsonObject model = new JsonObject();
        model.addProperty("userID", num(user, "userID"));
        model.addProperty("userName", str(user, "userName"));
        model.addProperty("userFirstName", str(user, "userFirstName"));
        model.addProperty("userLastName", str(user, "userLastName"));
        model.addProperty("responseToken", str(session, "responseToken"));
        model.addProperty("refreshToken", str(session, "refreshToken"));
        model.addProperty("departmentFieldName", str(company, "departmentFieldName"));
        model.addProperty("roomNoFieldName", str(company, "roomNoFieldName"));
        JsonArray models = new JsonArray();
        models.add(model);
        JsonObject answer = message(200, "Signed in to " + str(company, "companyName"));
        answer.add("authenticateDataModel", models);
        return answer;
    }

    private void newTokens(JsonObject session) {
        session.addProperty("responseToken", token());
        session.addProperty("refreshToken", token());
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private JsonElement refresh(Map<String, String> form) {
        String refreshToken = form.getOrDefault("refreshtoken", "");
        JsonObject session = refreshToken.isEmpty() ? null : find("sessions", "refreshToken", refreshToken, 0);
        if (session == null) throw new Refused(401, "Refresh token is not valid");
        newTokens(session);
        JsonObject answer = message(200, "Token refreshed");
        answer.addProperty("responseToken", str(session, "responseToken"));
        answer.addProperty("refreshToken", str(session, "refreshToken"));
        return answer;
    }

    private JsonObject session(String authorization) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        JsonObject session = token.isEmpty() ? null : find("sessions", "responseToken", token, 0);
        if (session == null) throw new Refused(401, "Access token is not valid");
        return session;
    }

    // ---------------------------------------------------------------- master data

    private JsonElement list(String key, String table, long company, Map<String, String> query, String... drop) {
        boolean activeOnly = "1".equals(query.get("isactive"));
        JsonArray items = new JsonArray();
        for (JsonObject row : rows(table, company)) {
            if (activeOnly && num(row, "isActive") != 1) continue;
            JsonObject item = row.deepCopy();
            for (String d : drop) item.remove(d);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add(key, items);
        return answer;
    }

    private JsonElement permissions(long userID) {
        JsonArray items = new JsonArray();
        JsonObject user = find("users", "userID", userID, 0);
        if (user != null) {
            for (JsonElement name : user.getAsJsonArray("permissions")) {
                JsonObject item = new JsonObject();
                item.addProperty("menuName", name.getAsString());
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("userPermissionList", items);
        return answer;
    }

    private JsonElement customers(long company) {
        JsonArray items = new JsonArray();
        for (JsonObject c : rows("customers", company)) {
            JsonObject item = new JsonObject();
            item.addProperty("customerID", num(c, "customerID"));
            item.addProperty("customerName", str(c, "customerName"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("customerDm", items);
        return answer;
    }

    // ---------------------------------------------------------------- assets by serial or tag

    private JsonObject byTag(String tag, long company) {
        if (tag.isEmpty()) return null;
        for (JsonObject a : rows("assets", company)) {
            if (str(a, "rfid").equalsIgnoreCase(tag)) return a;
        }
        return null;
    }

    private JsonObject bySerial(String serial, long company) {
        if (serial.isEmpty()) return null;
        for (JsonObject a : rows("assets", company)) {
            if (str(a, "equipmentNr").equalsIgnoreCase(serial)) return a;
        }
        return null;
    }

    private String locationName(long locationID) {
        JsonObject l = find("locations", "locationID", locationID, 0);
        return l == null ? "" : str(l, "locationName");
    }

    /** One clsValidateAssetResponse.AssetDataModelBean. */
    private JsonObject bean(JsonObject asset, String isValid, boolean alreadyReceived) {
        JsonObject product = find("products", "productID", num(asset, "productID"), 0);
        JsonObject b = new JsonObject();
        b.addProperty("rfid", str(asset, "rfid"));
        b.addProperty("equipmentNr", str(asset, "equipmentNr"));
        b.addProperty("isValid", isValid);
        b.addProperty("anlagenbezeichnungdesObjekts_PlantNameObject", product == null ? "" : str(product, "productItemName"));
        b.addProperty("modelName", product == null ? "" : str(product, "productItemCode"));
        b.addProperty("locationID", num(asset, "locationID"));
        b.addProperty("locationName", locationName(num(asset, "locationID")));
        b.addProperty("assetMovementCount", num(asset, "assetMovementCount"));
        b.addProperty("isAlreadyReceived", alreadyReceived);
        return b;
    }

    private static JsonObject beans(boolean successful, String message, JsonArray beans) {
        JsonObject answer = result(successful, message);
        answer.add("assetDataModel", beans);
        return answer;
    }

    private JsonElement assetDetails(JsonObject json, long company) {
        JsonArray found = new JsonArray();
        List<String> tags = split(str(json, "rfid"));
        if (!tags.isEmpty()) {
            for (String tag : tags) {
                JsonObject a = byTag(tag, company);
                if (a != null) found.add(bean(a, "Valid", false));
            }
        } else {
            JsonObject a = bySerial(str(json, "equipmentNr"), company);
            if (a != null) found.add(bean(a, "Valid", false));
        }
        return beans(found.size() > 0, found.size() > 0 ? found.size() + " asset(s) found" : "No asset found", found);
    }

    /** The assets a scan row names: by its RFID list, else by its EquipmentNr. */
    private List<JsonObject> named(JsonObject row, long company) {
        List<JsonObject> assets = new ArrayList<>();
        List<String> tags = split(str(row, "RFID"));
        if (!tags.isEmpty()) {
            for (String tag : tags) {
                JsonObject a = byTag(tag, company);
                if (a != null && !assets.contains(a)) assets.add(a);
            }
        } else {
            JsonObject a = bySerial(str(row, "EquipmentNr"), company);
            if (a != null) assets.add(a);
        }
        return assets;
    }

    private void move(JsonObject asset, JsonObject row) {
        if (num(row, "LocationID") > 0) asset.addProperty("locationID", num(row, "LocationID"));
        if (num(row, "DepartmentID") > 0) asset.addProperty("departmentID", num(row, "DepartmentID"));
        if (!str(row, "Gebaude_building").isEmpty()) asset.addProperty("gebaude_building", str(row, "Gebaude_building"));
        if (!str(row, "RaumNr_Roomno").isEmpty()) asset.addProperty("raumNr_Roomno", str(row, "RaumNr_Roomno"));
        asset.addProperty("assetMovementCount", num(asset, "assetMovementCount") + 1);
    }

    private JsonObject moveRow(JsonObject row, long company) {
        List<JsonObject> assets = named(row, company);
        if (assets.isEmpty()) return result(false, "No asset found to move");
        for (JsonObject a : assets) move(a, row);
        return result(true, assets.size() + " asset(s) moved to " + locationName(num(assets.get(0), "locationID")));
    }

    private JsonElement multiScan(JsonObject json, long company) {
        JsonArray answer = new JsonArray();
        for (JsonElement row : array(json, "objAssetScanRequestModel")) answer.add(moveRow(row.getAsJsonObject(), company));
        if (answer.size() == 0) answer.add(result(false, "Nothing to move"));
        return answer;
    }

    private JsonElement moveEnquiry(JsonObject json, long company) {
        JsonArray rows = array(json, "objAssetScanRequestModel");
        return rows.size() == 0 ? result(false, "Nothing to move") : moveRow(rows.get(0).getAsJsonObject(), company);
    }

    private JsonObject newAsset(long company, String serial, String tag, long productID, long locationID) {
        JsonObject a = new JsonObject();
        a.addProperty("assetID", nextId("assets", "assetID"));
        a.addProperty("equipmentNr", serial);
        a.addProperty("rfid", tag);
        a.addProperty("productID", productID);
        a.addProperty("locationID", locationID);
        a.addProperty("departmentID", 0);
        a.addProperty("gebaude_building", "");
        a.addProperty("raumNr_Roomno", "");
        a.addProperty("assetTemplateID", 0);
        a.addProperty("assetMovementCount", 0);
        a.addProperty("companyID", company);
        state.getAsJsonArray("assets").add(a);
        return a;
    }

    private JsonElement register(JsonObject json, long company) {
        String serial = str(json, "EquipmentNr");
        String tag = str(json, "RFID");
        JsonArray answer = new JsonArray();
        JsonObject asset = bySerial(serial, company);
        JsonObject owner = byTag(tag, company);
        if (serial.isEmpty()) {
            answer.add(result(false, "Enter a serial number"));
        } else if (owner != null && owner != asset) {
            answer.add(result(false, "Tag " + tag + " already belongs to serial " + str(owner, "equipmentNr")));
        } else {
            if (asset == null) {
                asset = newAsset(company, serial, tag, num(json, "ProductID"), num(json, "LocationID"));
                asset.addProperty("departmentID", num(json, "DepartmentID"));
                asset.addProperty("gebaude_building", str(json, "Gebaude_building"));
                asset.addProperty("raumNr_Roomno", str(json, "RaumNr_Roomno"));
                asset.addProperty("assetTemplateID", num(json, "AssetTemplateID"));
            }
            asset.addProperty("rfid", tag);
            answer.add(result(true, "Tag " + tag + " registered to serial " + str(asset, "equipmentNr")));
        }
        return answer;
    }

    private JsonElement unregister(JsonObject json, long company) {
        String tag = str(json, "rfid");
        JsonObject asset = byTag(tag, company);
        JsonArray answer = new JsonArray();
        if (asset == null) {
            answer.add(result(false, "Tag " + tag + " is not registered"));
        } else {
            asset.addProperty("rfid", "");
            answer.add(result(true, "Tag " + tag + " removed from serial " + str(asset, "equipmentNr")));
        }
        return answer;
    }

    // ---------------------------------------------------------------- stock check

    private List<JsonObject> inStock(long company) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject a : rows("assets", company)) {
            if (!bool(a, "sold")) result.add(a);
        }
        return result;
    }

    private JsonElement count(JsonObject json, long company) {
        Set<Long> locations = new HashSet<>();
        for (String id : split(str(json, "locationIDs").replace(',', '|'))) locations.add(parse(id));
        int equipment = 0, tools = 0;
        for (JsonObject a : inStock(company)) {
            if (!locations.contains(num(a, "locationID"))) continue;
            JsonObject product = find("products", "productID", num(a, "productID"), 0);
            if (product != null && str(product, "assetTypeName").equalsIgnoreCase("Tool")) tools++;
            else equipment++;
        }
        JsonObject row = new JsonObject();
        row.addProperty("equipmentCount", equipment);
        row.addProperty("toolsCount", tools);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return beans(true, "", rows);
    }

    private JsonElement locationWise(JsonObject json, long company) {
        long location = num(json, "locationID");
        List<String> tags = split(str(json, "rfid"));
        JsonArray valid = new JsonArray(), missing = new JsonArray(), extra = new JsonArray();
        for (String tag : tags) {
            JsonObject a = byTag(tag, company);
            if (a != null && !bool(a, "sold") && num(a, "locationID") == location) {
                valid.add(bean(a, "Valid", false));
            } else if (a != null) {
                extra.add(bean(a, "Extra", false));
            } else {
                JsonObject unknown = new JsonObject();
                unknown.addProperty("rfid", tag);
                unknown.addProperty("equipmentNr", "");
                unknown.addProperty("isValid", "Unknown");
                unknown.addProperty("anlagenbezeichnungdesObjekts_PlantNameObject", "");
                unknown.addProperty("modelName", "");
                unknown.addProperty("locationID", 0);
                unknown.addProperty("locationName", "");
                unknown.addProperty("assetMovementCount", 0);
                unknown.addProperty("isAlreadyReceived", false);
                extra.add(unknown);
            }
        }
        for (JsonObject a : inStock(company)) {
            if (num(a, "locationID") != location) continue;
            boolean scanned = false;
            for (String tag : tags) scanned |= tag.equalsIgnoreCase(str(a, "rfid"));
            if (!scanned) missing.add(bean(a, "Missing", false));
        }
        JsonObject answer = new JsonObject();
        answer.add("valid", valid);
        answer.add("missing", missing);
        answer.add("extra", extra);
        return answer;
    }

    private JsonElement saveEnquiry(JsonObject json, long company) {
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("enquiryID", nextId("enquiries", "enquiryID"));
        enquiry.addProperty("companyID", company);
        enquiry.addProperty("locationID", num(json, "locationID"));
        enquiry.add("rfiDs", strings(split(str(json, "rfiDs"))));
        enquiry.addProperty("addedBy", str(json, "addedBy"));
        enquiry.addProperty("addedDate", str(json, "addedDate"));
        enquiry.add("movedRFIDs", strings(split(str(json, "movedRFIDs"))));
        enquiry.add("movedFromLocationIDs", strings(split(str(json, "movedFromLocationIDs"))));
        enquiry.addProperty("movedComment", str(json, "MovedComment"));
        enquiry.add("emailIDs", strings(split(str(json, "EmailID").replace(',', '|'))));
        state.getAsJsonArray("enquiries").add(enquiry);
        String mail = enquiry.getAsJsonArray("emailIDs").size() > 0 ? "; report kept for " + str(json, "EmailID") : "";
        return result(true, "Stock check " + num(enquiry, "enquiryID") + " saved for " + locationName(num(json, "locationID"))
                + ": " + enquiry.getAsJsonArray("rfiDs").size() + " tag(s)" + mail);
    }

    // ---------------------------------------------------------------- PO receipt

    private List<JsonObject> items(JsonObject order) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("items")) result.add(e.getAsJsonObject());
        return result;
    }

    private JsonObject orderBean(JsonObject order, long receiptID) {
        JsonArray pending = new JsonArray(), received = new JsonArray();
        for (JsonObject item : items(order)) {
            JsonObject product = find("products", "productID", num(item, "productItemID"), 0);
            JsonObject a = new JsonObject();
            a.addProperty("rfid", str(item, "rfid"));
            a.addProperty("productItemCode", product == null ? "" : str(product, "productItemCode"));
            a.addProperty("serialNo", str(item, "serialNo"));
            a.addProperty("purchaseOrderId", num(order, "purchaseOrderId"));
            a.addProperty("productTypeID", num(item, "productTypeID"));
            a.addProperty("productItemID", num(item, "productItemID"));
            a.addProperty("purchaseOrderItemID", num(item, "purchaseOrderItemID"));
            a.addProperty("assetId", num(item, "assetId"));
            a.addProperty("equipmentNr", num(item, "assetId") > 0 ? str(item, "serialNo") : "");
            (num(item, "goodsReceivedNoteID") > 0 ? received : pending).add(a);
        }
        if (receiptID == 0) {
            for (JsonObject r : rows("receipts")) {
                if (num(r, "purchaseOrderId") == num(order, "purchaseOrderId")) receiptID = num(r, "goodsReceivedNoteID");
            }
        }
        pending.addAll(received);
        JsonObject b = new JsonObject();
        b.addProperty("purchaseOrderId", num(order, "purchaseOrderId"));
        b.addProperty("purchaseOrderCode", str(order, "purchaseOrderCode"));
        b.addProperty("purchaseOrderDate", str(order, "purchaseOrderDate"));
        b.addProperty("assetNo", pending.size());
        b.addProperty("processedAsset", received.size());
        b.addProperty("status", received.size() == 0 ? "Open" : received.size() < pending.size() ? "Partially Received" : "Received");
        b.addProperty("goodsReceivedNoteID", receiptID);
        b.add("assets", pending);
        return b;
    }

    private JsonElement openOrders(long company) {
        JsonArray answer = new JsonArray();
        for (JsonObject order : rows("purchaseOrders", company)) {
            JsonObject b = orderBean(order, 0);
            if (num(b, "processedAsset") < num(b, "assetNo")) answer.add(b);
        }
        return answer;
    }

    private JsonElement receiveOrderAsset(JsonObject json, long company) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : array(json, "purchaseList")) {
            JsonObject request = e.getAsJsonObject();
            JsonObject order = find("purchaseOrders", "purchaseOrderId", num(request, "purchaseOrderId"), company);
            if (order == null) continue;
            JsonArray details = array(request, "assetDetails");
            JsonObject written = details.size() > 0 ? details.get(0).getAsJsonObject() : new JsonObject();
            JsonObject item = null;
            for (JsonObject i : items(order)) {
                if (num(i, "purchaseOrderItemID") == num(written, "purchaseOrderItemID")) item = i;
            }
            long receiptID = 0;
            if (item != null && num(item, "goodsReceivedNoteID") == 0) {
                JsonObject receipt = null;
                if (str(request, "receiptStatus").equals("1")) {
                    receipt = find("receipts", "goodsReceivedNoteID", num(request, "existingReceiptId"), company);
                    if (receipt != null && num(receipt, "purchaseOrderId") != num(order, "purchaseOrderId")) receipt = null;
                }
                if (receipt == null) {
                    receipt = new JsonObject();
                    long id = nextId("receipts", "goodsReceivedNoteID");
                    receipt.addProperty("goodsReceivedNoteID", id);
                    receipt.addProperty("goodsReceivedNoteNo", String.format("GRN-%05d", id));
                    receipt.addProperty("purchaseOrderId", num(order, "purchaseOrderId"));
                    receipt.addProperty("addedBy", str(request, "addedBy"));
                    receipt.addProperty("companyID", company);
                    state.getAsJsonArray("receipts").add(receipt);
                }
                receiptID = num(receipt, "goodsReceivedNoteID");
                JsonObject asset = newAsset(company, str(item, "serialNo"), str(item, "rfid"), num(item, "productItemID"), num(order, "locationID"));
                asset.addProperty("assetTemplateID", num(written, "templateId"));
                item.addProperty("goodsReceivedNoteID", receiptID);
                item.addProperty("assetId", num(asset, "assetID"));
            }
            answer.add(orderBean(order, receiptID));
        }
        return answer;
    }

    private JsonElement receipts(long orderID, long company) {
        JsonArray items = new JsonArray();
        for (JsonObject r : rows("receipts", company)) {
            if (num(r, "purchaseOrderId") != orderID) continue;
            JsonObject item = new JsonObject();
            item.addProperty("goodsReceivedNoteNo", str(r, "goodsReceivedNoteNo"));
            item.addProperty("goodsReceivedNoteID", num(r, "goodsReceivedNoteID"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("receiptList", items);
        return answer;
    }

    // ---------------------------------------------------------------- serialize, sell

    private JsonElement checkTags(JsonObject json, long company) {
        JsonArray rows = new JsonArray();
        for (String tag : split(str(json, "rfiDs"))) {
            JsonObject a = byTag(tag, company);
            JsonObject product = a == null ? null : find("products", "productID", num(a, "productID"), 0);
            JsonObject row = new JsonObject();
            row.addProperty("assetID", a == null ? 0 : num(a, "assetID"));
            row.addProperty("rfid", tag);
            row.addProperty("equipmentNr", a == null ? "" : str(a, "equipmentNr"));
            row.addProperty("assetName", product == null ? "" : str(product, "productItemName"));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("assetDataModel", rows);
        return answer;
    }

    private JsonElement serialize(JsonObject json, long company) {
        JsonArray rows = array(json, "objAssetScanRequestModel");
        if (rows.size() == 0) return result(false, "Nothing to serialize");
        JsonObject row = rows.get(0).getAsJsonObject();
        JsonObject product = find("products", "productID", num(row, "productID"), company);
        String code = product == null ? "AST" : str(product, "productItemCode");
        List<String> serials = new ArrayList<>();
        for (String tag : split(str(row, "rfid"))) {
            if (byTag(tag, company) != null) continue;
            long id = nextId("assets", "assetID");
            String serial = code + "-" + String.format("%05d", id);
            while (bySerial(serial, company) != null) serial = code + "-" + String.format("%05d", ++id);
            JsonObject asset = newAsset(company, serial, tag, num(row, "productID"), num(row, "locationID"));
            asset.addProperty("departmentID", num(row, "departmentID"));
            asset.addProperty("assetTemplateID", num(row, "assetTemplateID"));
            serials.add(serial);
        }
        if (serials.isEmpty()) return result(false, "No free tag to serialize");
        return result(true, serials.size() + " asset(s) serialized: " + String.join(", ", serials));
    }

    private JsonElement sell(JsonObject json, long company) {
        JsonObject customer = find("customers", "customerID", num(json, "customerId"), company);
        if (customer == null) return result(false, "Unknown customer");
        int sold = 0;
        for (String id : split(str(json, "assetIds"))) {
            JsonObject a = find("assets", "assetID", parse(id), company);
            if (a == null) continue;
            a.addProperty("sold", true);
            a.addProperty("customerID", num(customer, "customerID"));
            a.addProperty("refOrderNumber", str(json, "refOrderNumber"));
            a.addProperty("soldBy", str(json, "changedBy"));
            sold++;
        }
        if (sold == 0) return result(false, "No asset to move out");
        return result(true, sold + " asset(s) moved out to " + str(customer, "customerName"));
    }

    // ---------------------------------------------------------------- dispatch and receive

    private JsonElement validateDispatch(JsonObject json, long company) {
        long location = num(json, "locationID");
        JsonArray found = new JsonArray();
        for (String tag : split(str(json, "rfiDs"))) {
            JsonObject a = byTag(tag, company);
            if (a != null) found.add(bean(a, !bool(a, "sold") && num(a, "locationID") == location ? "Valid" : "Invalid", false));
        }
        return beans(found.size() > 0, found.size() + " asset(s) found", found);
    }

    private JsonElement dispatch(JsonObject json, long company) {
        List<String> tags = new ArrayList<>();
        for (String tag : split(str(json, "rfiDs"))) {
            if (byTag(tag, company) != null) tags.add(tag);
        }
        if (tags.isEmpty()) return result(false, "No known asset to dispatch");
        JsonObject d = new JsonObject();
        long id = nextId("dispatches", "dispatchID");
        d.addProperty("dispatchID", id);
        d.addProperty("scanCode", String.format("DSP-%05d", id));
        d.addProperty("dispatchFrom", num(json, "dispatchFromLocationID"));
        d.addProperty("dispatchTo", num(json, "dispatchToLocationID"));
        d.add("rfids", strings(tags));
        d.addProperty("status", 1);
        d.addProperty("title", str(json, "title"));
        d.addProperty("description", str(json, "description"));
        d.addProperty("addedBy", str(json, "addedBy"));
        d.addProperty("addedDate", str(json, "addedDate"));
        d.addProperty("companyID", company);
        state.getAsJsonArray("dispatches").add(d);
        return result(true, "Dispatch " + str(d, "scanCode") + " of " + tags.size() + " asset(s) to "
                + locationName(num(d, "dispatchTo")) + " created");
    }

    private JsonElement dispatches(long toLocation, long company) {
        JsonArray items = new JsonArray();
        for (JsonObject d : rows("dispatches", company)) {
            if (num(d, "status") != 1 || num(d, "dispatchTo") != toLocation) continue;
            JsonObject item = new JsonObject();
            item.addProperty("dispatchID", num(d, "dispatchID"));
            item.addProperty("dispatchFrom", num(d, "dispatchFrom"));
            item.addProperty("scanCode", str(d, "scanCode"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("dispatchList", items);
        return answer;
    }

    private static boolean contains(JsonObject dispatch, String tag) {
        for (JsonElement e : dispatch.getAsJsonArray("rfids")) {
            if (e.getAsString().equalsIgnoreCase(tag)) return true;
        }
        return false;
    }

    private JsonElement validateReceive(JsonObject json, long company) {
        JsonObject d = find("dispatches", "dispatchID", num(json, "locationID"), company);
        JsonArray found = new JsonArray();
        if (d == null) return beans(false, "Unknown dispatch", found);
        long status = num(d, "status");
        for (String tag : split(str(json, "rfiDs"))) {
            JsonObject a = byTag(tag, company);
            if (a == null) continue;
            boolean inDispatch = contains(d, tag);
            String isValid = !inDispatch ? "Invalid" : status == 1 ? "Valid" : status == 2 ? "Received" : "Rejected";
            found.add(bean(a, isValid, inDispatch && status == 2));
        }
        return beans(found.size() > 0, found.size() + " asset(s) found", found);
    }

    private JsonElement createReceived(JsonObject json, long company) {
        JsonObject d = find("dispatches", "dispatchID", num(json, "dispatchID"), company);
        if (d == null || num(d, "status") != 1) return result(false, "Dispatch is not open");
        if (str(json, "statusID").equals("3")) {
            d.addProperty("status", 3);
            return result(true, "Dispatch " + str(d, "scanCode") + " rejected");
        }
        int moved = 0;
        for (String tag : split(str(json, "rfiDs"))) {
            JsonObject a = byTag(tag, company);
            if (a == null || !contains(d, tag)) continue;
            a.addProperty("locationID", num(d, "dispatchTo"));
            a.addProperty("assetMovementCount", num(a, "assetMovementCount") + 1);
            moved++;
        }
        d.addProperty("status", 2);
        return result(true, moved + " asset(s) of " + str(d, "scanCode") + " received at " + locationName(num(d, "dispatchTo")));
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> rows(String table) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(table)) result.add(e.getAsJsonObject());
        return result;
    }

    private List<JsonObject> rows(String table, long company) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (num(row, "companyID") == company) result.add(row);
        }
        return result;
    }

    /** The row whose key equals value; company 0 means any company. */
    private JsonObject find(String table, String key, Object value, long company) {
        for (JsonObject row : rows(table)) {
            if (company != 0 && num(row, "companyID") != company) continue;
            if (value instanceof String ? str(row, key).equals(value) : num(row, key) == (Long) value) return row;
        }
        return null;
    }

    private long nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : rows(table)) max = Math.max(max, num(row, key));
        return max + 1;
    }

    private static JsonObject result(boolean successful, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccessful", successful);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject message(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** The member named key in any case, as text; "" when absent or null. */
    private static String str(JsonObject o, String key) {
        for (Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                JsonElement v = e.getValue();
                return v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        return "";
    }

    private static long num(JsonObject o, String key) {
        return parse(str(o, key));
    }

    private static long num(Map<String, String> query, String key) {
        return parse(query.getOrDefault(key, ""));
    }

    private static boolean bool(JsonObject o, String key) {
        return str(o, key).equals("true");
    }

    private static long parse(String text) {
        try {
            return (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        for (Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
        }
        return new JsonArray();
    }

    /** "E1|E2" as its non-empty parts. */
    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        for (String p : text.split("\\|")) {
            if (!p.trim().isEmpty()) parts.add(p.trim());
        }
        return parts;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    /** A form body or query string; keys lower-cased. */
    private static Map<String, String> decode(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(key.toLowerCase(Locale.ROOT), value);
        }
        return map;
    }
}
