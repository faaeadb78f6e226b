package cn.tellazo.sf.domain.interceptor;

import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.util.StringUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the logged-in user's token as the "login_token" header of every request. Requests made
 * while logged out go as they are.
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserManager.getUserInfo().getLoginToken();
        if (!UserManager.unLogined() && StringUtil.isValid(token)) {
            request = request.newBuilder().header("login_token", token).build();
        }
        return chain.proceed(request);
    }
}
