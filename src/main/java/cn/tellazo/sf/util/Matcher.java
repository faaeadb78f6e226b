/*
 * Returns regex matchers for user input; callers call matches() on the result, and every call
 * compiles its pattern anew.
 */
package cn.tellazo.sf.util;

import java.util.regex.Pattern;

public class Matcher {
    public static java.util.regex.Matcher CheckName(String name) {
        // Two to ten characters: a Latin or CJK letter first, then letters, digits or CJK
        // characters.
        Pattern phonenumber = Pattern.compile("^[A-Za-z\\u4e00-\\u9fa5][A-Za-z0-9\\u4e00-\\u9fa5]{1,9}$");
        java.util.regex.Matcher phone_num = phonenumber.matcher(name);
        return phone_num;
    }

    public static java.util.regex.Matcher CheckPhone(String phone) {
        // Eleven digits beginning 13 through 18; e.g. 13812345678 matches and 12812345678 does
        // not.
        Pattern phonenumber = Pattern.compile("^[1][3-8][0-9]{9}$");
        java.util.regex.Matcher phone_num = phonenumber.matcher(phone);
        return phone_num;
    }
    public static java.util.regex.Matcher CheckPassword(String password) {
        // Six to sixteen ASCII letters or digits; e.g. "abc123" matches and "abc12" does not.
        Pattern passwordPattern = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
        java.util.regex.Matcher passMatcher = passwordPattern.matcher(password);
        return passMatcher;
    }

}
