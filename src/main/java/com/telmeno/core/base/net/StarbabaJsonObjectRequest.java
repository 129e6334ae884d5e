/*
 * Sends a JSON request with an optional token header, reads the response bytes through
 * FileUtil.getUnZipString and unwraps a response envelope. A code field equal to successCode
 * delivers a nested object to the listener. Any other code becomes a StarbabaServerError with the
 * server message. The token may be JSON text, which has one key stripped before it is used as the
 * header value.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StarbabaJsonObjectRequest extends JsonObjectRequest {

    public static final int STATUS_SERVER_HANDLE_ERROR = -1;//服务器处理错误
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;//业务处理错误
    public static final int STATUS_OVERDUE = -3;//未登录或者登录过期
    public static final int STATUS_REGISTER = -4;//未注册请先注册
    public static final int STATUS_SUCCESS = 0;

    private String authToken;
    private int successCode = STATUS_SUCCESS;

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest,
     String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Defaults the success code to STATUS_SUCCESS, which is 0.
        this(method, url, jsonRequest, token, listener, errorListener, STATUS_SUCCESS);
    }

    @Override
    public byte[] getBody() {
        // Returns the plain JSON bytes that the gzip subclass compresses through super.getBody().
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With a token, the headers hold only the token header; without one, Volley's defaults
        // apply.
        if (!TextUtils.isEmpty(authToken)) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(StringDecoder.decode(""), authToken);
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Failures in unzipping or in JSON parsing become a ParseError, which Volley routes to
            // the error listener.
            String json = FileUtil.getUnZipString(response.data);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                     String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener , int successCode) {
        super(method, url, jsonRequest, listener, errorListener);
        authToken = token;
        try {
            // A null token is replaced by an empty object, so no key is removed and authToken
            // stays null. A token that is not JSON is printed as an error and kept as given.
            JSONObject tokenObject = authToken != null ? new JSONObject(authToken) : new JSONObject();
            if (tokenObject.has(StringDecoder.decode(""))) {
                tokenObject.remove(StringDecoder.decode(""));
                authToken = tokenObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.successCode = successCode;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);
        try {
            // optInt gives 0 for a missing code, which matches the default success code.
            int code = response.optInt(StringDecoder.decode(""));
            if (code == successCode) {
                // optJSONObject returns null when the field is missing or is not an object, so the
                // listener can receive null.
                super.deliverResponse(response.optJSONObject(StringDecoder.decode("")));
            } else {
                String msg = response.optString(StringDecoder.decode(""));
                StarbabaServerError starbabaServerError = new StarbabaServerError();
                starbabaServerError.setErrorCode(code);
                starbabaServerError.setMessage(msg);
                deliverError(starbabaServerError);
            }
        } catch (Exception e) {
            if (LogUtils.isLogEnable()) {
                e.printStackTrace();
            }
            ParseError parseError = new ParseError(e);
            //附带原始异常的堆栈信息
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }
    }

    @Override
    public String getBodyContentType() {
        // Overrides the content type Volley sends with the request body.
        return StringDecoder.decode("");
    }
}
