/*
 * Robolectric tests that run each network controller against a LocalServer. They check the JSON
 * body that is posted, and check that the server's reply reaches the callback. setUp initialises
 * AdCoreHelper before building the controller. Each test reads one request through posted(), which
 * also requires a POST to a numeric path. The Wx login tests check two outcomes: a successful
 * login posts the union id and completes the listener with a success JSON, while a failure
 * completes at once with code -1 and the message.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.LocalServer;
import com.telmeno.core.base.wx.DefaultWxLoginListener;
import com.telmeno.core.base.wx.IWxLoginResultCallback;
import com.telmeno.core.base.wx.WxUserInfo;
import com.telmeno.core.encode.EncodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hidden keys and hosts are all "": a body {k1: a, k2: b} arrives as {"": b}, the URL is the cache-buster
 * timestamp under the SDK's base address, and a reply {"": data} is a success with that data.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

    private LocalServer server;
    private CommerceNetController commerce;
    /**
     * The success and failure callbacks both store into this reference. Only the content check in
     * assertDelivered tells which one ran.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
        // Every request gets this same canned reply. Its data part, {"ok":1}, is what the
        // callbacks should receive.
        server = new LocalServer().reply("{\"\":{\"ok\":1}}");
        commerce = new CommerceNetController(AdCoreHelper.getContext());
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so the server is closed here even when the test failed.
        server.close();
    }

    private String posted() throws InterruptedException {
        LocalServer.Received r = server.take();
        assertEquals("POST", r.method);
        // The path must be a slash followed by digits only. The actual path is used as the failure
        // message.
        assertTrue(r.path, r.path.matches("/\\d+"));
        return r.text();
    }

    private void assertDelivered() throws InterruptedException {
        // The callback may run on another thread, so the test polls until it is set before
        // checking the text.
        LocalServer.await(() -> got.get() != null);
        assertEquals("{\"ok\":1}", got.get().toString());
    }

    @Test
    public void commerceFetchInfo() throws Exception {
        commerce.fetchInfo(got::set, got::set);
        // fetchInfo sends an empty object as the value.
        assertEquals("{\"\":{}}", posted());
        assertDelivered();
    }

    @Test
    public void commerceSubmitInfo() throws Exception {
        commerce.submitInfo("app", "2", "3", "4th", got::set, got::set);
        // The body keeps only 4th, the value the controller writes last.
        assertEquals("{\"\":{\"\":\"4th\"}}", posted());
        assertDelivered();
    }

    @Test
    public void commerceSubmitBatch() throws Exception {
        commerce.submitBatch(Collections.singletonMap("k", "v1"), got::set, got::set);
        // The map is sent as a one-element array of objects.
        assertEquals("{\"\":[{\"\":\"v1\"}]}", posted());
        assertDelivered();
    }

    @Test
    public void commerceReportEvent() throws Exception {
        // This is the singleton from the unnamed package, not the com.telmeno.core controller
        // built in setUp. It takes no callbacks, so only the request body is checked.
        unnamed.CommerceNetController.getInstance().reportEvent("ev", "extra", "tok");
        assertEquals("{\"\":{\"\":\"tok\"}}", posted());
    }

    @Test
    public void rewardReportPostsEncodedBody() throws Exception {
        new RewardReportController(AdCoreHelper.getContext()).postData("blackBox1", 1);
        // This body is sent encoded, so it goes through EncodeUtils.decode before the comparison.
        assertEquals("{\"\":{\"\":\"blackBox1\"}}", EncodeUtils.decode(posted()));
    }

    @Test
    public void wxLoginSuccessBindsAccountAndCompletes() throws Exception {
        // Sets a no-op app-level login callback. Only the result handed to the listener's own
        // callback is checked.
        AdCoreHelper.getSettings().setWxLoginCallback(new IWxLoginResultCallback() {
            public void onLoginFail(String errorMsg) {
            }

            public void onLoginSuccess(WxUserInfo info) {
            }
        });
        WxUserInfo info = new WxUserInfo();
        info.setOpenId("open1");
        info.setUnionId("union1");
        new DefaultWxLoginListener(got::set).onLoginSuccess(info);

        // The binding request carries the union id, not the open id.
        assertEquals("{\"\":{\"\":\"union1\"}}", posted());
        LocalServer.await(() -> got.get() != null);
        // The listener completes with a JSON string holding success true and the server's data
        // under data.
        JSONObject result = JSON.parseObject((String) got.get());
        assertTrue(result.getBooleanValue("success"));
        assertEquals(1, result.getJSONObject("data").getIntValue("ok"));
    }

    @Test
    public void wxLoginFailCompletesWithError() {
        // No wait happens here, so the failure result must already be set when onLoginFail
        // returns.
        new DefaultWxLoginListener(got::set).onLoginFail("denied");
        JSONObject result = JSON.parseObject((String) got.get());
        assertEquals(-1, result.getIntValue("code"));
        assertEquals("denied", result.getString("msg"));
    }
}
