/*
 * Returns a configured string for a key from the shared StatisticsValues map, building the map on
 * first use.
 */
package unnamed;

import com.telmeno.core.statistics.StatisticsValues;

public class ConfigValueUtils {

    /**
     * 从配置中获取配置值
     */
    public static String lookupValue(String keyName) {
        String value;
        if (StatisticsValues.valueMap == null) {
            StatisticsValues.initValueMap();
        }
        if (StatisticsValues.valueMap.containsKey(keyName)) {
            value = StatisticsValues.valueMap.get(keyName);
            // A stored value equal to the decoded marker comes back as an empty string.
            if(StringDecoder.decode("AA==").equals(value)){
                value = "";
            }
        } else {
            // A missing key never yields null; the result is the key itself with the decoded
            // marker appended.
            value = keyName + StringDecoder.decode("AA==");
        }
        return value;
    }

}
