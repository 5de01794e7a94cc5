package server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.core2.ApiClient;
import app.core2.AppConfig;

import com.zalravia.base.YQJNIUtils;
import com.zalravia.logicprocessor.model.voucher.YQVoucherApiService;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A call of the app's own network layer (ApiClient, its interceptors and Gson converter) to the
 * stand-in server: the request goes out sealed, the answer comes back opened into the bean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRoundTripTest {
    private final ApiStandInServer server = new ApiStandInServer();

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("api.url");
        ApiClient.getInstance().clearInstance();
    }

    @Test
    public void myVouchersComeBackFromTheServer() throws Exception {
        // The run's own transport key, handed to the app through the native stand-in, as ApiConfig does.
        System.setProperty("yqencryption.key", "run-key-16-bytes");
        System.setProperty("yqencryption.iv", "run-iv-16-bytes!");
        new AppConfig.Builder().setToken(YQJNIUtils.getCryptographyAes128key()).setSessionId(YQJNIUtils.getCryptographyAes128iv());
        server.answer("/voucher/my", "{\"vouchers\":[{\"id\":3,\"name\":\"ten off\",\"is_available\":1},{\"id\":4,\"name\":\"old\",\"is_available\":0}]}");
        server.start();
        ApiClient.getInstance().clearInstance();

        YQVoucherMyModel model = ApiClient.getInstance().createService(YQVoucherApiService.class)
                .voucherMy(ApiClient.getInstance().jsonToBody(new JSONObject())).blockingFirst();

        assertEquals(1, model.getSingleVouchers().size());
        assertEquals("ten off", model.getSingleVouchers().get(0).getName());
        assertEquals("[/voucher/my]", server.paths().toString());
    }
}
