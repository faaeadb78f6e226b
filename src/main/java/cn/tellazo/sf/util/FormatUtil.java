package cn.tellazo.sf.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class FormatUtil {

    /**
     * Indents JSON text for the log, keeping the order of the keys. Text that is not JSON is
     * returned as it is.
     */
    public static String formatJson(String json) {
        try {
            Object parsed = JSON.parse(json, Feature.OrderedField);
            if (parsed == null) {
                return json;
            }
            return JSON.toJSONString(parsed, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            return json;
        }
    }
}
