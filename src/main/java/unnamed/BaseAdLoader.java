/*
 * Collects shared behaviour for ad loaders that take part in bidding and Baidu requests. When an
 * auction ends, notifyBiddingResult stores the winner's scaled eCPM and a source-type code per
 * placement in BidRecordManager. buildRequestParameters later reads that entry back and copies it
 * into the next Baidu request. bindAdMetadata reads title, description and app fields from the
 * object returned by getAdSourceObject through reflection and copies them into adStatBean.
 * parsePrice and formatPrice share the price field: the first records a parse state and the second
 * reports on it.
 */
package unnamed;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.managers.BidRecordManager;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

abstract class BaseAdLoader extends AdLoader {
    /**
     * Holds the result of the last parsePrice call. Double.MIN_VALUE means parsePrice has not run,
     * -1 means no price was given, -2 means the price could not be parsed, and any other value is
     * the parsed amount divided by 100.
     */
    private double price = Double.MIN_VALUE;

    public BaseAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adConfigHolder, adContainer, positionId);
    }

    /**
     * 获取广告SDK的原始广告对象，用于反射读取广告信息
     */
    protected Object getAdSourceObject() throws Throwable {
        // The default returns null, so bindAdMetadata sets every metadata field to null unless a
        // subclass returns the SDK's ad object.
        return null;
    }

    @Override
    public boolean isReflectionSupported() {
        return true;
    }

    /**
     * Treats the input as hundredths, stores the result in price and also returns it. For example
     * "1250" gives 12.5, null or empty input gives -1, and a non-numeric string gives -2.
     */
    final double parsePrice(@Nullable String price) {
        if (price == null || price.isEmpty()) {
            this.price = -1;
            return this.price;
        }
        try {
            this.price = Double.parseDouble(price);
            this.price = this.price / 100.0D;
        } catch (Exception e) {
            this.price = -2.0D;
        }
        return this.price;
    }

    @Override
    protected void bindAdMetadata() {
        String appName = null;
        String appDeveloperName = null;
        String packageName = null;
        String desc = null;
        String title = null;
        Object object = null;
        try {
            // Any failure here is logged and swallowed, leaving object null so the setters below
            // still run, with null values.
            object = getAdSourceObject();
        } catch (Throwable ignored) {
            LogUtils.logd(logTag, StringCipher.decode(""));
        }
        if (object != null){
            ReflectUtils reflectUtils = ReflectUtils.reflect(object);
            Object titleObj = reflectUtils.field(StringCipher.decode("")).get();
            Object descObj = reflectUtils.field(StringCipher.decode("")).get();
            Object appNameObj = reflectUtils.field(StringCipher.decode("")).get();
            Object packageNameObj = reflectUtils.field(StringCipher.decode("")).get();
            Object appDeveloperNameObj = reflectUtils.field(StringCipher.decode("")).get();
            Object statusObj = reflectUtils.field(StringCipher.decode("")).get();

            // Field values that are not Strings, including null values, become null. The status
            // value is read only for the log line.
            title = titleObj instanceof String ? (String) titleObj : null;
            desc = descObj instanceof String ? (String) descObj : null;
            appName = appNameObj instanceof String ? (String) appNameObj : null;
            packageName = packageNameObj instanceof String ? (String) packageNameObj : null;
            appDeveloperName = appDeveloperNameObj instanceof String ? (String) appDeveloperNameObj : null;
            LogUtils.logd(logTag, StringCipher.decode("")+ title+StringCipher.decode("")+desc+StringCipher.decode("")+appName+StringCipher.decode("")+packageName+StringCipher.decode("")+appDeveloperName+StringCipher.decode("")+statusObj);
        }
        // These setters run on every path, so when no object is available they overwrite earlier
        // metadata with null.
        adStatBean.setAdAppName(appName);
        adStatBean.setAdAppDeveloperName(appDeveloperName);
        adStatBean.setAdAppPackageName(packageName);
        adStatBean.setAdDesc(desc);
        adStatBean.setAdTitle(title);
    }

    /**
     * Keeps the auction's outcome for this placement's next Baidu request ({@link #buildRequestParameters()}).
     */
    @Override
    public void notifyBiddingResult(AdLoader winner) {
        // The entry is keyed by this placement's positionId and reward flag, the same pair
        // buildRequestParameters reads back. A null winner stores an empty map. The record is
        // written before the superclass is notified.
        BidRecordManager.getInstance().putBaiduParams(positionId, isRewardType(), buildReportParams(winner));
        super.notifyBiddingResult(winner);
    }

    /**
     * Returns an empty map for a null loader. Otherwise it puts the loader's eCPM multiplied by
     * 100 and truncated to an int (12.5 becomes 1250), plus a numeric code for its source type: 1
     * to 5 or 9 for six recognised types, and 10 for any other.
     */
    protected HashMap<String,Object> buildReportParams(AdLoader adLoader){
        HashMap<String,Object> params = new HashMap<>();
        if (adLoader == null){
            return params;
        }
        Integer ecpm = (int) (adLoader.getEcpm() * 100);
        params.put(StringCipher.decode(""), ecpm);
        String adSourceType = adLoader.getAdSource().getSourceType();
        // equals is called on the decoded constant, so a null source type matches no branch and
        // gets code 10.
        if (StringCipher.decode("").equals(adSourceType)){
            Integer sourceType = 1;
            params.put(StringCipher.decode(""), sourceType);
        }else if (StringCipher.decode("").equals(adSourceType)){
            Integer sourceType = 2;
            params.put(StringCipher.decode(""), sourceType);
        }else if (StringCipher.decode("").equals(adSourceType)){
            Integer sourceType = 3;
            params.put(StringCipher.decode(""), sourceType);
        }else if (StringCipher.decode("").equals(adSourceType)){
            Integer sourceType = 4;
            params.put(StringCipher.decode(""), sourceType);
        }else if (StringCipher.decode("").equals(adSourceType)){
            Integer sourceType = 5;
            params.put(StringCipher.decode(""), sourceType);
        }else if (StringCipher.decode("").equals(adSourceType)){
            Integer sourceType = 9;
            params.put(StringCipher.decode(""), sourceType);
        }else {
            Integer sourceType = 10;
            params.put(StringCipher.decode(""), sourceType);
        }
        return params;
    }

    /**
     * 根据价格解析的状态返回对应的描述
     */
    final String formatPrice() {
        // An unparsable price (-2) and any parsed amount both fall to the last branch. Only the
        // never-parsed state also depends on isRewardType.
        if (this.price == -1.0D)
            return StringCipher.decode("");
        else if (this.price == Double.MIN_VALUE)
            return isRewardType() ? StringCipher.decode("") : StringCipher.decode("");
        else
            return StringCipher.decode("");
    }

    /**
     * 构建百度请求参数
     */
    protected RequestParameters.Builder buildRequestParameters(){
        //添加竞价记录中保存的百度参数
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Reads the map saved by notifyBiddingResult for the same positionId and reward flag. Null
        // means no auction result is stored for this pair, and the builder is returned without
        // extensions.
        ArrayMap<String, String> baiduParams = BidRecordManager.getInstance()
                .getBaiduParams(positionId,isRewardType());
        LogUtils.logv(logTag, StringCipher.decode("")+ positionId +StringCipher.decode("")+ isRewardType() +StringCipher.decode("")+ positionId +StringCipher.decode("")+ (baiduParams != null ? baiduParams.toString() : ""));
        if (baiduParams != null){
            // Four values from the stored map are copied into custom extension parameters. A key
            // missing from the ArrayMap passes null as that value.
            builder.addCustExt(StringCipher.decode(""), baiduParams.get(StringCipher.decode("")))
                    .addCustExt(StringCipher.decode(""), baiduParams.get(StringCipher.decode("")))
                    .addCustExt(StringCipher.decode(""), baiduParams.get(StringCipher.decode("")))
                    .addCustExt(StringCipher.decode(""), baiduParams.get(StringCipher.decode("")));

            // The whole map's text form is recorded on adStatBean through the request-id setter.
            adStatBean.setCsjRequestId(baiduParams.toString());
        }
        return builder;
    }

    /**
     * 是否是激励视频类型的广告
     */
    final boolean isRewardType(){
        // Only adType 5 counts as reward type. notifyBiddingResult, buildRequestParameters and
        // formatPrice rely on it, so changing it changes which stored map a placement reads.
        return adType == 5;
    }
}
