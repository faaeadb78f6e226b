/*
 * Calls AccountApi.appLogin directly and maps the response through HttpResultFunc2, blocking for
 * the single result. A correct login unwraps to the UserInfo. A wrong password makes the map throw
 * ApiException, with a message made of the code 1002, a comma and text.
 */
package cn.tellazo.sf.base;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.domain.rxjava.ApiException;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.stub.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The network core every screen rests on: an Api call through BaseApi's Retrofit, FastJsonConverterFactory and
 * HttpResultFunc2, against the shop stand-in server on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    /**
     * Static, so it runs once before both tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }

    @Test
    public void successEnvelopeYieldsItsResult() {
        UserInfo user = AccountApi.getInstance().appLogin("13800138000", "abc123456")
                .map(new HttpResultFunc2<UserInfo>()).toBlocking().single();
        assertEquals("13800138000", user.getMobile());
        assertNotNull(user.getLoginToken());
    }

    @Test
    public void otherCodeRaisesApiExceptionWithCodeAndMessage() {
        try {
            AccountApi.getInstance().appLogin("13800138000", "wrong")
                    .map(new HttpResultFunc2<UserInfo>()).toBlocking().single();
            fail();
        } catch (ApiException e) {
            // The regex needs the code, a comma and at least one more character, so an empty
            // server message would fail it.
            assertTrue(e.getMessage(), e.getMessage().matches("1002,.+"));
        }
    }
}
