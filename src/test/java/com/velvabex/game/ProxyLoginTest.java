/*
 * Checks the JavaScript that Proxy hands to the page, as captured by AppHarness.scripts(). A login
 * answers its callback with the stored OpenId and then fires the completion callback.
 * callJSCallback writes each argument as a JavaScript literal.
 */
package com.velvabex.game;

import static com.velvabex.AppHarness.scripts;
import static org.junit.Assert.assertEquals;

import com.velvabex.kutils.KConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyLoginTest {
    @Test
    public void jsLoginGetsTheOpenIdThenTheCompleteCallback() {
        // The payload key matches the second argument here. The completion callback, named by the
        // third argument, follows as a separate script with no arguments.
        Proxy.login("onLogin", "code", "onComplete");
        assertEquals(List.of("velvabex_android_proxy.callCallback(\"onLogin\",{\"code\":\"" + KConfig.getString("OpenId", "") + "\"})",
                "velvabex_android_proxy.callCallback(\"onComplete\")"), scripts());
    }

    @Test
    public void callbackArgumentsAreWrittenAsJavaScript() throws Exception {
        // Strings are quoted, while numbers and booleans are written bare. A JSONObject is emitted
        // as its JSON text, and a null array gives a call with only the id.
        Proxy.callJSCallback("id", new Object[]{"text", 3, 1.5, true, false, new JSONObject().put("k", 1)});
        Proxy.callJSCallback("none", null);
        assertEquals(List.of("velvabex_android_proxy.callCallback(\"id\",\"text\",3,1.5,true,false,{\"k\":1})",
                "velvabex_android_proxy.callCallback(\"none\")"), scripts());
    }
}
