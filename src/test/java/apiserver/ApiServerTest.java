/*
 * Tests the ApiServer's business rules over real HTTP. One server starts before the class and
 * stops after it. Each test logs in with its own open id, so balances and task state don't mix
 * between tests. call sends a request the way the app does and parses the JSON answer, which
 * carries a code field (200 on success, otherwise one of ApiServer's named codes) and a data
 * object.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in API server's rules, through HTTP as the app sends its requests. */
public class ApiServerTest {

    /**
     * Shared by all tests; it is created in startServer and stopped once after the last test.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void loginGivesATokenThatGetUserAccepts() throws IOException {
        // The fields come as name and value pairs, and a login needs no token.
        JsonObject login = call("POST", "login", null, "open_id", "qq-1", "type", "1", "nickname", "阿鹿", "unfreeze", "2");
        assertEquals(200, login.get("code").getAsInt());
        String token = login.getAsJsonObject("data").get("token").getAsString();

        JsonObject user = call("GET", "user", token).getAsJsonObject("data").getAsJsonObject("user_info");
        assertEquals("阿鹿", user.get("nickname").getAsString());
        // The refusal is a normal answer, so LOGIN_INVALID is read from the body's code field.
        assertEquals(ApiServer.LOGIN_INVALID, call("GET", "user", "wrong-token").get("code").getAsInt());
    }

    @Test
    public void buyingWithTooLittleCandyIsRefusedAndLeavesTheBalance() throws IOException {
        String token = login("visitor-buy");
        // The answer's integral is the balance after the purchase, 30 here.
        JsonObject bought = call("POST", "goods/buy", token, "goods_id", "2", "goods_type", "1", "count", "1");
        assertEquals(30, bought.getAsJsonObject("data").get("integral").getAsInt());

        // Five of goods type 3 cost more than the 30 left, so the purchase is refused.
        JsonObject refused = call("POST", "goods/buy", token, "goods_id", "0", "goods_type", "3", "count", "5");
        assertEquals(ApiServer.NOT_ENOUGH_CANDY, refused.get("code").getAsInt());
        // The refused purchase leaves the balance unchanged.
        assertEquals(30, call("GET", "user", token).getAsJsonObject("data").getAsJsonObject("user_info").get("integral").getAsInt());
    }

    @Test
    public void aTaskRewardIsReceivedOnlyOnce() throws IOException {
        String token = login("visitor-task");
        // Filling in the profile below is what lets task 7 be received.
        assertEquals(ApiServer.NOT_DONE, call("POST", "task/receive", token, "task_id", "7").get("code").getAsInt());
        call("PUT", "user", token, "nickname", "小熊", "avatar", "", "sex", "2", "birthday", "2000-01-01");

        JsonObject first = call("POST", "task/receive", token, "task_id", "7");
        // Receiving adds the reward to integral, which gives 120.
        assertEquals(120, first.getAsJsonObject("data").get("integral").getAsInt());
        // A second receive is refused and adds nothing, so integral stays 120.
        assertEquals(ApiServer.DONE_ALREADY, call("POST", "task/receive", token, "task_id", "7").get("code").getAsInt());
        assertEquals(120, call("GET", "user", token).getAsJsonObject("data").getAsJsonObject("user_info").get("integral").getAsInt());
    }

    @Test
    public void anOrderStaysUnpaidUntilMarkedPaid() throws IOException {
        String token = login("visitor-pay");
        String order = call("POST", "pay/order", token, "goods_id", "102", "pay_type", "2")
                .getAsJsonObject("data").get("order_num").getAsString();

        JsonObject unpaid = call("POST", "pay/result", token, "order_num", order).getAsJsonObject("data");
        // Status 1 means unpaid, and the balance is still the starting 100.
        assertEquals(1, unpaid.get("status").getAsInt());
        assertEquals(100, unpaid.getAsJsonObject("user_info").get("integral").getAsInt());

        // Marks the order paid on the server side.
        server.markPaid(order);
        JsonObject paid = call("POST", "pay/result", token, "order_num", order).getAsJsonObject("data");
        assertEquals(2, paid.get("status").getAsInt());
        // The paid order credits the goods' candy: 100 + 330 = 430.
        assertEquals(430, paid.getAsJsonObject("user_info").get("integral").getAsInt());
    }

    @Test
    public void aDestroyedAccountIsFrozenUntilRestored() throws IOException {
        String token = login("visitor-frozen");
        // Destroying the account invalidates its token at once.
        call("POST", "destroy", token);
        assertEquals(ApiServer.LOGIN_INVALID, call("GET", "user", token).get("code").getAsInt());

        // With unfreeze 2, login is refused as FROZEN but still returns the user info; with
        // unfreeze 1, it succeeds.
        JsonObject frozen = call("POST", "login", null, "open_id", "visitor-frozen", "type", "6", "unfreeze", "2");
        assertEquals(ApiServer.FROZEN, frozen.get("code").getAsInt());
        assertTrue(frozen.getAsJsonObject("data").getAsJsonObject("user_info").has("nickname"));
        assertEquals(200, call("POST", "login", null, "open_id", "visitor-frozen", "type", "6", "unfreeze", "1").get("code").getAsInt());
    }

    /**
     * Logs in with type 6 and returns the token; each test passes a distinct open id.
     */
    private static String login(String openId) throws IOException {
        return call("POST", "login", null, "open_id", openId, "type", "6", "unfreeze", "2")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** One request as the app's Retrofit client sends it: a JSON body of strings and the user's token. */
    private static JsonObject call(String method, String path, String token, String... fields) throws IOException {
        // The path is appended straight to the base URL, so paths carry no leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("X-User-Token", token);
        // GET sends no body; every other method sends the fields as a JSON object of strings.
        if (!method.equals("GET")) {
            Map<String, String> body = new HashMap<>();
            // An odd number of fields throws ArrayIndexOutOfBoundsException on the last name, and
            // a repeated name keeps its last value.
            for (int i = 0; i < fields.length; i += 2) body.put(fields[i], fields[i + 1]);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException for an HTTP error status, so every answer tested here
        // has to come back with a success status.
        try (InputStream in = c.getInputStream()) {
            // The whole body is read and parsed as one JSON object; an answer that is not an
            // object throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
