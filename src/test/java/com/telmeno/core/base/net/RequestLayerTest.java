/*
 * Drives each request class of the network layer against a LocalServer. Each test sets a reply,
 * sends a request, checks what the server received, then waits on the main looper for the success
 * or fail value. Both callbacks store into one AtomicReference, so answer() returns whichever
 * arrived and the test casts it to the type it expects. Setup sets product id 8001 and starts a
 * fresh server for each test, and teardown stops it.
 */
package com.telmeno.core.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.okhttp.NetWatchUtil;
import com.telmeno.core.base.net.okhttp.OkhttpNetRequest;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.services.*;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.encode.EncodeUtils;
import com.telmeno.core.net.decode.GameAccountLoginResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hidden keys are all "", so a wrapped body is {"": data} and a reply {"": data} is code 0 with that data.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private Application app;
    private LocalServer server;
    /**
     * Success and fail share this slot, so tests that send a second request clear it first to keep
     * await from seeing the old value.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdCoreHelper.init(app);
        AdCoreHelper.getParams().setPrdId("8001");
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Blocks until a callback has stored a value, then returns it.
     */
    private Object answer() throws InterruptedException {
        LocalServer.await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void netRequestWrapsBodyAndDeliversData() throws Exception {
        server.reply("{\"\":{\"deviceId\":\"d1\",\"isAdult\":1,\"juvenilesPlayGameMaxHour\":1.5,\"token\":\"t9\"}}");
        // the base ends in "/" and the path starts with one: they join with one slash
        NetRequest.requestBuilder(app).Url("/game/login").Json(new JSONObject().put("deviceId", "d1"))
                .Success(got::set).Fail(got::set).build().request();

        LocalServer.Received r = server.take();
        assertEquals("POST", r.method);
        assertEquals("/game/login", r.path);
        assertEquals("{\"\":{\"deviceId\":\"d1\"}}", r.text());
        // The delivered data is parsed with fastjson, and isAdult 1 reads as true.
        GameAccountLoginResponse login = JSON.parseObject(answer().toString(), GameAccountLoginResponse.class);
        assertTrue(login.getIsAdult());
        assertEquals("t9", login.getToken());
        assertEquals(1.5f, login.getJuvenilesPlayGameMaxHour(), 0f);
    }

    @Test
    public void serverErrorCodeGoesToFail() throws Exception {
        server.reply("{\"\":7}");
        NetRequest.requestBuilder(app).Url("x").Success(got::set).Fail(got::set).build().request();

        // A bare code in the reply, here 7, comes to Fail as an error carrying that code.
        StarbabaServerError error = (StarbabaServerError) answer();
        assertEquals(7, error.getErrorCode());
    }

    @Test
    public void gzipRequestSendsAndReadsGzip() throws Exception {
        server.reply(FileUtil.getGZIPBytes("{\"\":{\"ok\":1}}".getBytes()), null);
        JSONObject json = new JSONObject().put("a", 1);
        // Method 1 is POST in Volley's Request.Method. The body goes out gzip-compressed, and the
        // gzip reply is read back.
        NetWorker.getRequestQueue(app).add(new StarbabaJsonObjectGzipRequest(1, "gz", json, "",
                got::set, got::set));

        assertEquals(json.toString(), FileUtil.getUnZipString(server.take().body));
        assertEquals(1, ((JSONObject) answer()).getInt("ok"));
    }

    @Test
    public void gzipRequestWithoutTokenStillSends() throws Exception {
        server.reply("{\"\":{\"ok\":2}}");
        // A null token still lets the request be sent and answered.
        NetWorker.getRequestQueue(app).add(new StarbabaJsonObjectGzipRequest(1, "gz", new JSONObject(), null,
                got::set, got::set));

        assertEquals(2, ((JSONObject) answer()).getInt("ok"));
    }

    @Test
    public void securityRequestEncodesBodyAndDecodesReply() throws Exception {
        server.reply(EncodeUtils.encode("{\"\":{\"x\":2}}"));
        SecurityNetRequest.requestBuilder(app).Url("sec").Json(new JSONObject().put("a", 1))
                .Success(got::set).Fail(got::set).build().request();

        // The body travels encoded, and decoding it gives the wrapped JSON.
        assertEquals("{\"\":{\"a\":1}}", EncodeUtils.decode(server.take().text()));
        assertEquals(2, ((JSONObject) answer()).getInt("x"));
    }

    @Test
    public void getAndUtf8StringRequests() throws Exception {
        server.reply("pong");
        GETNetRequest.requestBuilder(app).Url("win?p=1").Success(got::set).Fail(got::set).build().request();
        LocalServer.Received r = server.take();
        // The query string reaches the server unchanged.
        assertEquals("GET /win?p=1", r.method + " " + r.path);
        assertEquals("pong", answer());

        got.set(null);
        // A non-ASCII reply checks that the string request decodes the body as UTF-8.
        server.reply("价格");
        NetWorker.getRequestQueue(app).add(new UTF8StringRequest("utf", got::set, got::set));
        assertEquals("价格", answer());
    }

    @Test
    public void protobufRequestUnwrapsResponse() throws Exception {
        NetProtobuf.Response inner = NetProtobuf.Response.newBuilder().setMsg("bid").build();
        // The outer response's data field carries the serialized inner response, and that inner
        // response is what Success receives.
        server.reply(NetProtobuf.Response.newBuilder().setData(inner.toByteString()).build().toByteArray(), null);
        NetProtobuf.Response request = NetProtobuf.Response.newBuilder().setCode(5).build();
        ProtobufNetRequest.requestBuilder(app, NetProtobuf.Response.getDefaultInstance()).RequestProtobuf(request)
                .Url("pb").Success(got::set).Fail(got::set).build().request();

        assertEquals(request, NetProtobuf.Response.parseFrom(server.take().body));
        assertEquals("bid", ((NetProtobuf.Response) answer()).getMsg());

        got.set(null);
        // A reply with code 3 and no data goes to Fail, with the reply's msg as the error message.
        server.reply(NetProtobuf.Response.newBuilder().setCode(3).setMsg("no").build().toByteArray(), null);
        ProtobufNetRequest.requestBuilder(app, NetProtobuf.Response.getDefaultInstance())
                .Url("pb").Success(got::set).Fail(got::set).build().request();
        assertEquals("no", ((VolleyError) answer()).getMessage());
    }

    @Test
    public void okhttpRequestEncodesAndWatchesTheCall() throws Exception {
        server.reply(EncodeUtils.encode("{\"\":{\"x\":3}}"));
        OkhttpNetRequest.request(app, "ok", new JSONObject().put("a", 1), got::set, got::set);

        LocalServer.Received r = server.take();
        assertEquals("{\"\":{\"a\":1}}", EncodeUtils.decode(r.text()));
        assertEquals(3, ((JSONObject) answer()).getInt("x"));
        String url = AdCoreHelper.getParams().getBaseUrl() + "ok";
        // The watcher keeps call events under the full URL, and after the call its record includes
        // callEnd.
        assertTrue(String.valueOf(NetWatchUtil.getWatchBean(url)).contains("callEnd"));
    }

    @Test
    public void absoluteUrlIsNotResolvedAgainstBase() throws Exception {
        String absolute = AdCoreHelper.getParams().getBaseUrl() + "track";
        // Moving the base to port 9 means only a URL used as given can reach the test server.
        AdCoreHelper.getParams().setBaseUrl("http://127.0.0.1:9/");
        GETNetRequest.requestBuilder(app).Url(absolute).Success(got::set).Fail(got::set).build().request();
        assertEquals("/track", server.take().path);
    }

    @Test
    public void okhttpServerErrorCodeGoesToFail() throws Exception {
        server.reply(EncodeUtils.encode("{\"\":4}"));
        // A null body makes the OkHttp request a GET.
        OkhttpNetRequest.request(app, "ok", null, got::set, got::set);
        assertEquals("GET", server.take().method);
        assertEquals(4, ((StarbabaServerError) answer()).getErrorCode());
    }

    @Test
    public void moduleServiceHandsOutEachService() {
        Class<?>[] types = {IModuleSceneAdService.class, ISdkConfigService.class, IUserService.class,
                ISupportService.class, IWeChatService.class, IAliSdkService.class, IInnerBuyService.class};
        // For each listed type, the service handed out must be exactly that class.
        for (Class<?> type : types) {
            IModuleService service = ModuleService.getService(type.asSubclass(IModuleService.class));
            assertEquals(type, service.getClass());
        }
        // Values set on the shared params show through the scene-ad service: net mode 3 and the
        // product id from setup.
        AdCoreHelper.getParams().setNetMode(3);
        assertEquals("8001", ModuleService.getService(IModuleSceneAdService.class).getPrdId());
        assertEquals(3, ModuleService.getService(IModuleSceneAdService.class).getNetMode());
    }
}
