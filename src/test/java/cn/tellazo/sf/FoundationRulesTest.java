/*
 * Three Robolectric tests pin down behaviour the screens rely on: a saved user can be read both
 * from UserManager and from its preferences store until a reset clears both; a JSON array in a
 * result that ShopCartService.findGroup declares as String arrives as that array's raw text; and
 * HomeRecormmentAdapter appends pages, ignores a null page and empties on a null bind. Each test
 * builds its own state.
 */
package cn.tellazo.sf;

import cn.tellazo.sf.Api.shop_cart.ShopCartService;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.domain.retrofit.FastJsonConverterFactory;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.ui.home.adapter.HomeRecormmentAdapter;
import cn.tellazo.sf.util.PreferenceUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the screens rest on: the logged-in user kept by UserManager, the server's JSON read into the declared result
 * types, and list adapters paging.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void loginIsKeptAndReadBackThenLogoutForgetsIt() {
        UserInfo fromServer = new UserInfo();
        fromServer.setMobile("13800138000");
        fromServer.setLoginToken("token-1");
        // Resetting first means the token read back below can only come from this save.
        UserManager.resetUserInfo();
        UserManager.saveUserInfo(fromServer);
        assertEquals("token-1", UserManager.getUserInfo().getLoginToken());
        assertFalse(UserManager.unLogined());
        assertEquals("token-1", PreferenceUtil.getBeanValue(UserManager.mSp, UserInfo.class).getLoginToken());

        UserManager.resetUserInfo();
        assertTrue(UserManager.unLogined());
        assertNull(PreferenceUtil.getBeanValue(UserManager.mSp, UserInfo.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonArrayResultReadsAsTheTextAStringResultDeclares() throws Exception {
        // The envelope type is taken from the service method's declared return type, so the test
        // follows that declaration: the first type argument of the returned observable is the
        // envelope.
        Type observable = ShopCartService.class.getMethod("findGroup", Map.class).getGenericReturnType();
        Type envelope = ((ParameterizedType) observable).getActualTypeArguments()[0];
        BaseResponse2<String> answer = (BaseResponse2<String>) FastJsonConverterFactory.create()
                .responseBodyConverter(envelope, null, null)
                .convert(ResponseBody.create(MediaType.parse("application/json"),
                        "{\"errorCode\":\"0001\",\"message\":\"ok\",\"result\":[{\"goodsSn\":\"100001\"}]}"));
        assertEquals("0001", answer.errorCode);
        // The array is kept as its JSON text, not parsed into goods.
        assertEquals("[{\"goodsSn\":\"100001\"}]", answer.result);
    }

    @Test
    public void adapterPagesAppendAndAMissingPageChangesNothing() {
        HomeRecormmentAdapter adapter = new HomeRecormmentAdapter();
        adapter.bind(Arrays.asList(new GoodInfoBean(), new GoodInfoBean()));
        adapter.loadMore(Arrays.asList(new GoodInfoBean()));
        // A null page must leave the two bound items plus the one appended, so the count stays 3.
        adapter.loadMore(null);
        assertEquals(3, adapter.getItemCount());
        adapter.bind(null);
        assertTrue(adapter.isEmpty());
    }
}
