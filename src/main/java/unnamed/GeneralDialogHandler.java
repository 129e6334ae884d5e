/*
 * Handles a jump link whose value is JSON. When the type field equals the expected decoded value,
 * it reads a nested state object for style, title, page location and ad slot code. It then opens a
 * general dialog through ISupportService with a SceneAdPath built from the last two values and
 * returns true; in every other case it returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.services.ISupportService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;

public class GeneralDialogHandler  extends BaseJumpHandler {
    @Override
    public boolean handleJump(Context activity, String linkValue) {
        // Any bad JSON or any exception from the service call is printed, and the method then
        // returns false.
        try {
            JSONObject jsonObject = new JSONObject(linkValue);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))){
                JSONObject stateObj = jsonObject.optJSONObject(StringDecoder.decode(""));
                // Without the nested state object there is nothing to launch, so the handler
                // declines the link.
                if(stateObj == null){
                    return false;
                }
                // Missing fields fall back to the org.json defaults: 0 for optInt and an empty
                // string for optString.
                int style = stateObj.optInt(StringDecoder.decode(""));
                String title = stateObj.optString(StringDecoder.decode(""));
                String pageLocation = stateObj.optString(StringDecoder.decode(""));
                String adSlotCode = stateObj.optString(StringDecoder.decode(""));
                SceneAdPath sceneAdPath = new SceneAdPath(pageLocation,adSlotCode);
                ModuleService.getService(ISupportService.class).LaunchGeneralDialog(activity,style,title,sceneAdPath);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
