/*
 * String formatting helpers: two-decimal money strings and per-character URL encoding.
 */
package cn.tellazo.sf.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 验证日期的格式化之类的，统一做成工具类，封装在utils内
 */

public class ParseUtil {

    /**
     * At least one integer digit and exactly two decimals, e.g. 3.456 → "3.46" and 0.5 → "0.50".
     * One shared instance serves all callers.
     */
    public static DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * 格式化钱，显示精度到2位小数
     * @return
     */
    public static String getFormatMoney(double dMoney ){
        return df.format(dMoney);
    }

    /**
     * 人民币
     * @param dMoney
     * @return
     */
    public static String getFormatMoneyWithRMB(double dMoney) {
        // Prefixes the full-width yuan sign, e.g. 8 → "￥8.00".
        return "\uffe5"+df.format(dMoney);
    }

    /**
     * 对url逐字符编码，主要是中文特殊符号等，URL保留字符保持原样。
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        String encoderParamStr = "";
        /**
         * 不需要编码的字符： ! $ & ' ( ) * + , - . / : ; = ? @ _ ~ % # [ ]
         */
        String compileStr = "[\\!\\$\\&\\'\\(\\)\\*\\+\\,\\-\\.\\/\\:\\;\\=\\?\\@\\_\\~\\%\\#\\[\\]]";
        Pattern compile = Pattern.compile(compileStr);
        char[] charArray = url.toCharArray();
        for (char item : charArray) {
            String item2str = "" + item;
            Matcher matcher = compile.matcher(item2str);
            // Characters outside the reserved set are UTF-8 encoded one at a time, e.g. "中" →
            // "%E4%B8%AD" and a space → "+". If encoding fails, the character is appended
            // unchanged.
            if ( !matcher.find()) {
                try {
                    item2str = URLEncoder.encode(item2str,"UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            encoderParamStr = encoderParamStr.concat(item2str);
        }
        return encoderParamStr;
    }

}
