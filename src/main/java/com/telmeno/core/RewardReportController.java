/*
 * Posts a report to one endpoint without handling the result. The JSON body holds the type name
 * from EventReporter.getTypeName(adtype) and the caller's ext string, and it is sent through
 * SecurityNetRequest with listeners that ignore both success and failure. The host is chosen on
 * each call from the net mode reported by IModuleSceneAdService, so a mode change applies to the
 * next postData.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RewardReportController extends BaseNetController {
    protected RewardReportController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decrypt("");
    }

    private String getHostName() {
        // Net mode 0 selects one host constant, and any other mode selects the other.
        return StringDecoder.decrypt(ModuleService.getService(IModuleSceneAdService.class).getNetMode() == 0 ? "" : "");
    }

    public void postData(String ext, int adtype) {

        JSONObject inputJson = new JSONObject();
        String adIdKey = StringDecoder.decrypt("");
        // A failing put is only printed; the request still goes out with the fields added so far.
        try {
            inputJson.put(adIdKey, EventReporter.getTypeName(adtype));
            inputJson.put(StringDecoder.decrypt(""), ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String relativeUrl = StringDecoder.decrypt("");
        String url = getUrl(relativeUrl);
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext)
                .Url(url)
                .Json(inputJson)
                .Method(Request.Method.POST)
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
                .build();

        request.request();
    }

    @Override
    protected String getUrl(String name) {
        return NetSeverUtils.getUrl(getHostName(), getFunName(), name);
    }
}
