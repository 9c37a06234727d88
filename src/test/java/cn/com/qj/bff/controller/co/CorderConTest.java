/*
 * Drives the contract-order endpoints under /web/co/corder with MockMvc against the in-memory
 * backend BackendStub, started on a free port, and against a temp download directory. Helpers post
 * form fields as name and value pairs, sign users in through /stub/signIn into a MockHttpSession,
 * and read replies as JSON. They read counter records directly through UserService. One backend
 * serves the whole cached Spring context, so records from other tests remain; tests tell their own
 * apart by member names such as Paged or by user codes such as U1003.
 */
package cn.com.qj.bff.controller.co;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import backend.BackendStub;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.service.um.UserService;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The contract-order jobs through the web layer, against the backend stand-in of stubs/ on a free port.
 */
@SpringBootTest
@AutoConfigureMockMvc
class CorderConTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * One day in milliseconds, used to backdate a counter's timestamp by 24 hours.
     */
    private static final long DAY = 86400000L;
    /**
     * Two cart lines with goodsProperty 1 and 3, which the cart endpoint is expected to split into
     * two orders.
     */
    private static final String CART = "[{\"goodsProperty\":\"1\",\"skuNo\":\"A1\"},{\"goodsProperty\":\"3\",\"skuNo\":\"A2\"}]";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserService userService;

    @DynamicPropertySource
    static void backend(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port; the actual port is read back from the server's
        // address below.
        HttpServer backend = BackendStub.start(0);
        Path downloadDir = Files.createTempDirectory("download");
        // Known text, which the download test compares against the response body.
        Files.writeString(downloadDir.resolve("terms.txt"), "contract terms");
        // Spring reads these suppliers when it resolves the properties, which happens after this
        // method has started the backend.
        registry.add("bff.backend-url", () -> "http://localhost:" + backend.getAddress().getPort());
        registry.add("bff.download-dir", downloadDir::toString);
    }

    private MockHttpServletResponse send(String endpoint, MockHttpSession session, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post("/web/co/corder/" + endpoint).session(session);
        // params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andReturn().getResponse();
    }

    private JsonNode call(String endpoint, MockHttpSession session, String... params) throws Exception {
        String body = send(endpoint, session, params).getContentAsString(StandardCharsets.UTF_8);
        // An empty body, as for a missing order, becomes null rather than a parse failure; the
        // delete test relies on this.
        return body.isEmpty() ? null : MAPPER.readTree(body);
    }

    private JsonNode call(String endpoint, String... params) throws Exception {
        // A fresh session, so no user is signed in.
        return call(endpoint, new MockHttpSession(), params);
    }

    private MockHttpSession signIn(String userPcode, Integer level) throws Exception {
        MockHttpSession session = new MockHttpSession();
        MockHttpServletRequestBuilder request = post("/stub/signIn").session(session)
                .param("userPcode", userPcode).param("merberCompname", "Huadong").param("tenantCode", "00000000");
        // A null level sends no userinfoLevel, so the session user keeps the int default 0, which
        // the cart endpoint refuses.
        mvc.perform(null == level ? request : request.param("userinfoLevel", "" + level));
        return session;
    }

    private String saveCorder(String memberBname) throws Exception {
        // The new corderId, taken as text from dataObj of the save reply.
        return call("saveCorder.json", "memberBname", memberBname).get("dataObj").asText();
    }

    private JsonNode cart(MockHttpSession session, String goodsList) throws Exception {
        return call("saveCorderForShoppingGoods.json", session, "shppinGoodsListStr", goodsList);
    }

    private UmUserinfoQuaReDomain cartCount(String userinfoCode) {
        // The in-memory tables keep insertion order, so get(0) is the oldest matching record; it
        // throws if the user has no record yet.
        return userService.queryUserinfoQuaList(Map.of("userinfoCode", userinfoCode, "userinfoQuaKey", "userSaveCorderCount")).get(0);
    }

    /**
     * An order saved without a tenant in the form is expected to come back with tenant 00000000
     * and dataState 0.
     */
    @Test
    void saveCorderThenGetCorderShowsIt() throws Exception {
        JsonNode order = call("getCorder.json", "corderId", saveCorder("Acme"));
        // dataState is appended as a JsonNode, whose text form for the number 0 is 0.
        assertEquals("Acme 00000000 0", order.get("memberBname").asText() + " " + order.get("tenantCode").asText() + " " + order.get("dataState"));
    }

    @Test
    void updateCorderChangesTheOrder() throws Exception {
        String corderId = saveCorder("Acme");
        assertTrue(call("updateCorder.json", "corderId", corderId, "memberBname", "Acme Ltd").get("success").asBoolean());
        assertEquals("Acme Ltd", call("getCorder.json", "corderId", corderId).get("memberBname").asText());
    }

    @Test
    void deleteCorderRemovesItAndABlankIdIsRefused() throws Exception {
        String corderId = saveCorder("Acme");
        assertTrue(call("deleteCorder.json", "corderId", corderId).get("success").asBoolean());
        // After the delete, getCorder's body is empty, which call maps to null.
        assertNull(call("getCorder.json", "corderId", corderId));
        // asText gives null for a JSON null msg, so this expects the reply to a blank id to carry
        // a msg that is null or the text null.
        assertEquals("null", call("deleteCorder.json", "corderId", "").get("msg").asText());
    }

    /**
     * Both names contain Paged, so only a substring filter matches both. With rows=1, page 1 must
     * hold the newer order and page 2 the older, that is, newest first.
     */
    @Test
    void queryCorderPagePagesNewestFirstAndFilters() throws Exception {
        String older = saveCorder("Paged Older");
        String newer = saveCorder("Paged Newer");
        for (int page = 1; page <= 2; page++) {
            JsonNode rows = call("queryCorderPage.json", "memberBname", "Paged", "page", "" + page, "rows", "1").get("list");
            assertEquals(1, rows.size());
            assertEquals(page == 1 ? newer : older, rows.get(0).get("corderId").asText());
        }
    }

    @Test
    void updateCorderStateOnlyFromTheCurrentState() throws Exception {
        String corderId = saveCorder("Acme");
        // A new order has dataState 0, so a move from 1 is refused and the state stays 0; a move
        // from 0 to 2 then succeeds.
        assertFalse(call("updateCorderState.json", "corderId", corderId, "dataState", "2", "oldDataState", "1").get("success").asBoolean());
        assertEquals(0, call("getCorder.json", "corderId", corderId).get("dataState").asInt());
        assertTrue(call("updateCorderState.json", "corderId", corderId, "dataState", "2", "oldDataState", "0").get("success").asBoolean());
        assertEquals(2, call("getCorder.json", "corderId", corderId).get("dataState").asInt());
    }

    @Test
    void downLoadFileAnswersTheNamedFileOr404() throws Exception {
        // The ../elsewhere/ prefix is dropped, so terms.txt is served from the temp download
        // directory.
        MockHttpServletResponse file = send("downLoadFile.json", new MockHttpSession(), "fileName", "../elsewhere/terms.txt");
        assertEquals("contract terms", file.getContentAsString());
        assertTrue(file.getHeader("Content-Disposition").startsWith("attachment"));
        assertEquals(404, send("downLoadFile.json", new MockHttpSession(), "fileName", "missing.txt").getStatus());
    }

    @Test
    void saveCorderStrSavesGoodsLinesWithTheChannel() throws Exception {
        // The signed-in user code U1001 is expected back as memberBcode of the saved order.
        MockHttpSession session = signIn("U1001", 1);
        JsonNode saved = call("saveCorderStr.json", session, "coCorderDomainStr", "{\"coCorderGoodsDomainList\":[{\"skuNo\":\"S-1\"}]}");
        JsonNode order = call("getCorder.json", "corderId", saved.get("dataObj").asText());
        assertEquals("U1001", order.get("memberBcode").asText());
        // The goods line is expected to carry the configured channel web.
        assertEquals("web", order.get("coCorderGoodsDomainList").get(0).get("channelCode").asText());
        // Malformed JSON is expected to be refused with a msg that reads null.
        assertEquals("null", call("saveCorderStr.json", session, "coCorderDomainStr", "{oops").get("msg").asText());
    }

    @Test
    void saveCorderForShoppingGoodsSavesAnOrderPerPropertyAndCounts() throws Exception {
        // A level-4 user posts two cart lines of different goodsProperty.
        MockHttpSession session = signIn("U1001", 4);
        JsonNode ids = cart(session, CART).get("dataObj");
        assertEquals(2, ids.size());
        for (JsonNode corderId : ids) {
            JsonNode order = call("getCorder.json", "corderId", corderId.asText());
            JsonNode line = order.get("coCorderGoodsDomainList").get(0);
            // Each order is expected to have employee E01, supplier S01 and area 310100 filled in,
            // although the cart supplies none of them.
            assertEquals("E01 S01 310100", order.get("employeeCode").asText() + " " + order.get("goodsSupplierCode").asText() + " " + order.get("areaCode").asText());
            // A property-3 order is expected to hold the line DZ01 in place of the cart's A2,
            // while the property-1 order keeps A1.
            assertEquals("3".equals(order.get("contractProperty").asText()) ? "DZ01" : "A1", line.get("skuNo").asText());
        }
        // The first cart post creates the counter for U1001 at 1, and the next post raises it to
        // 2.
        assertEquals("1", cartCount("U1001").getUserinfoQuaVaule());
        cart(session, CART);
        assertEquals("2", cartCount("U1001").getUserinfoQuaVaule());
    }

    @Test
    void cartDailyLimitByLevelAndDayOnTheFirstOfTwoCounts() throws Exception {
        // Two counter records for U1003 exist before any cart post; the endpoint is expected to
        // count on the first of them, which cartCount reads.
        UmUserinfoQuaReDomain twin = new UmUserinfoQuaReDomain();
        twin.setUserinfoCode("U1003");
        twin.setUserinfoQuaKey("userSaveCorderCount");
        // Each call serializes twin afresh, and twin itself gets no code back, so the second save
        // makes a second record rather than updating the first.
        userService.saveUserinfoQua(twin);
        userService.saveUserinfoQua(twin);
        MockHttpSession levelOne = signIn("U1003", 1);
        assertTrue(cart(levelOne, CART).get("success").asBoolean());
        assertTrue(cart(levelOne, CART).get("success").asBoolean());
        // A level-1 user gets two cart posts a day, so the third is refused with the used-up
        // message.
        assertEquals("咨询次数已用完", cart(levelOne, CART).get("msg").asText());
        // A level-4 session for the same user still succeeds, so the limit follows the level, not
        // the count alone.
        assertTrue(cart(signIn("U1003", 4), CART).get("success").asBoolean());

        UmUserinfoQuaReDomain count = cartCount("U1003");
        // Backdates the first record's timestamp by one day, in the format it is stored in, so the
        // next post falls on a new day.
        count.setUserinfoQuaVaule1(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - DAY)));
        userService.updateUserinfoQua(count);
        assertTrue(cart(levelOne, CART).get("success").asBoolean());
        // A new day restarts the count at 1 instead of continuing from the earlier total.
        assertEquals("1", cartCount("U1003").getUserinfoQuaVaule());
    }

    @Test
    void cartRefusals() throws Exception {
        // Four refusals, each checked by its message: goodsProperty 4 for a level-1 user, a user
        // with no level, U1002, whose employee code is expected to be missing, and a caller with
        // no signed-in user.
        assertEquals("不允许现货发起交期", cart(signIn("U1001", 1), "[{\"goodsProperty\":\"4\"}]").get("msg").asText());
        assertEquals("用户等级为空,请联系业务员进行认证等级", cart(signIn("U1001", null), CART).get("msg").asText());
        assertEquals("EmployeeCode is null", cart(signIn("U1002", 1), CART).get("msg").asText());
        assertEquals("登录状态异常", cart(new MockHttpSession(), CART).get("msg").asText());
    }
}
