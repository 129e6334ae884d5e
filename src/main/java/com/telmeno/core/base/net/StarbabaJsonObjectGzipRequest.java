/*
 * Sends the same JSON request as StarbabaJsonObjectRequest, but compresses the serialized body
 * with FileUtil.getGZIPBytes and adds one header to the parent's headers. Response parsing and
 * envelope handling are inherited unchanged.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, token, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // Compresses the parent's uncompressed JSON bytes at send time.
        return FileUtil.getGZIPBytes(super.getBody());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copies the map because Volley's default getHeaders returns an immutable empty map, which
        // would reject put when there is no token.
        Map<String, String> map = new HashMap<>(super.getHeaders());
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        return map;
    }

    /**
     * Lets callers set a success status other than 0 for the inherited envelope check.
     */
    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successStatus) {
        super(method, url, jsonRequest, token, listener, errorListener, successStatus);
    }
}
