/*
 * Keeps the user's info in the private "userinfo" SharedPreferences and caches it in a static
 * field. getUserInfo loads the cache lazily on first use, falling back to an empty UserInfo, and
 * unLogined reads it from there. resetUserInfo wipes the stored preferences and swaps in a fresh
 * cache.
 */
package cn.tellazo.sf;

import android.content.Context;
import android.content.SharedPreferences;

import cn.tellazo.sf.util.PreferenceUtil;

/**
 * 用户
 */
public class UserManager {

    /**
     * Resolved when the class loads, so UserManager must not be touched before MyApplication has a
     * context.
     */
    private static Context mContext = MyApplication.getContext();

    private static final String PreferenceName = "userinfo";


    public static SharedPreferences mSp = mContext.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);

    private static UserInfo mUserInfo;

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // A null argument is ignored and nothing is written.
            PreferenceUtil.updateBean(mSp, mUserInfo, userInfo);
        }
    }

    /**
     * 获取用户信息
     */
    private static void readUserInfo() {
        mUserInfo = PreferenceUtil.getBeanValue(mSp, UserInfo.class);
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
    }

    public static void resetUserInfo() {
        SharedPreferences.Editor edit = mSp.edit();
        edit.clear();
        // commit writes synchronously, so the preferences are already empty when the cache is
        // replaced.
        edit.commit();
        mUserInfo = new UserInfo();
    }

    /**
     * 手机号为空则视为未登录
     */
    public static boolean unLogined() {
        // Both a null and an empty mobile count as logged out.
        return (UserManager.getUserInfo().getMobile() == null || UserManager.getUserInfo().getMobile().equals(""));
    }

    /**
     * 首次调用时从本地读取
     *
     * @return 用户信息
     */
    public static UserInfo getUserInfo() {
        // On first call this reads from preferences; every later call returns the same cached
        // object.
        if (mUserInfo == null) {
            readUserInfo();
        }
        return mUserInfo;
    }
}
