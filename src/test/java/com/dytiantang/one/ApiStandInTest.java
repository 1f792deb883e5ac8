package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.config.ConfigCallback;
import app.config.ConfigManager;
import app.config.ConfigResponse;
import app.network.ApiResponse;
import app.network.ApiServiceBuilder;
import app.network.BaseSubscriber;
import app.network.RxTransformers;
import app.obroto.ObroToRequest;
import app.url2.UrlManager;
import com.base.model.proto.ApiResultProto;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.request.net.data.HomeTabs;
import com.galvivo.request.utils.ConfigDefaults;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The app's own network code against the API stand-in, found through the key setting's discovery address. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {
    /** Before the Application: MaxApplication starts the discovery as it is created. */
    @BeforeClass
    public static void startServer() {
        LaunchApp.startServer();
    }

    /**
     * Polls up to 600 times. Each pass sleeps 25 ms of real time for background threads, then
     * idles the paused main looper by 100 ms so posted callbacks run. That caps a wait at about 15
     * s of wall time and 60 s of looper time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks the condition once more after the loop, so running out of passes fails the test
        // instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void discoveryFindsTheServerAndTheRemoteConfigSetsTheTabs() throws Exception {
        // Discovery runs on its own since start-up, so no request can go out before this address
        // is set.
        await(() -> UrlManager.getInstance().hasServerUrl());
        assertEquals(LaunchApp.serverUrl(), UrlManager.getInstance().getServerUrl());

        // Null means no answer yet; onSuccess and onFailure set true or false, so await ends on
        // either outcome.
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        ConfigManager.getInstance().loadConfig(new ConfigCallback() {
            @Override public void onSuccess(ConfigResponse response) { loaded.set(true); }
            @Override public void onFailure() { loaded.set(false); }
        });
        await(() -> loaded.get() != null);
        assertTrue(loaded.get());
        List<String> tags = new ArrayList<>();
        for (HomeTabs tab : ConfigDefaults.getHomeTabs()) tags.add(tab.getTag());
        // Compared as a list, so both the set of tags and their order must match what
        // ConfigDefaults builds from the loaded config.
        assertEquals(Arrays.asList("f0", "f7", "f10", "f3", "f13", "f1"), tags);

        // the page-cache clear config is read from its body: its item, with the server's version
        AtomicReference<ConfigResponse.ConfigItem> clear = new AtomicReference<>();
        // The callback's signature needs an int back; the test only keeps the item.
        ConfigManager.getInstance().requestCacheConfig(item -> { clear.set(item); return 0; });
        await(() -> clear.get() != null);
        assertEquals("config.system.clearCache", clear.get().getKey());
        // The ext read from this response must equal the one loadConfig stored under the same key.
        assertEquals(ConfigManager.getInstance().getConfigItem("config.system.clearCache").getExt(), clear.get().getExt());
    }

    @Test
    public void signedKeyExchangeGetsTheSecondLevelKey() throws Exception {
        await(() -> UrlManager.getInstance().hasServerUrl());
        AtomicReference<ApiResultProto.ApiResult> answer = new AtomicReference<>();
        ObroToRequest.getInstance().initSecretKey();
        ObroToRequest.getInstance().querySecondLevelPublic(new BaseSubscriber<ApiResultProto.ApiResult>() {
            @Override public void onData(ApiResultProto.ApiResult result) { answer.set(result); }
        });
        await(() -> answer.get() != null);
        assertEquals(200, answer.get().getCode());
    }

    @Test
    public void versionCheckAnswersThroughTheGenericService() throws Exception {
        await(() -> UrlManager.getInstance().hasServerUrl());
        AtomicReference<ApiResponse<VersionInfoResp>> answer = new AtomicReference<>();
        // The empty second argument is sent as it stands; await's looper idling lets the
        // subscriber's onData run.
        ApiServiceBuilder.buildDefault().checkVersion("agent", "", "device").compose(RxTransformers.ioToMain)
                .subscribe(new BaseSubscriber<ApiResponse<VersionInfoResp>>() {
                    @Override public void onData(ApiResponse<VersionInfoResp> response) { answer.set(response); }
                });
        await(() -> answer.get() != null);
        assertEquals(200, answer.get().getCode());
        assertEquals("1.1.0", answer.get().getData().getVerName());
    }
}
