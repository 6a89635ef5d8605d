/*
 * Drives the ad events handler through a real JS bridge whose web view only records evaluated
 * scripts. Each test posts one message with callback id cb_9 and checks the reply script: a found
 * handler runs off the main thread and its reply data arrives as a JSON string, a missing handler
 * gets code 1 at once, and an empty type gets nothing.
 */
package com.tencent.klevin.ads.widget.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.klevin.ads.widget.webview.AdEventHandler;
import com.tencent.klevin.webview.bridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventsHandlerTest {

    private final List<String> scripts = new ArrayList<>();

    private final JsBridge bridge = new JsBridge(scripts::add);

    private void post(String type) {
        // The data field is itself a JSON string, so its inner quotes are escaped twice, once for
        // JSON and once for Java.
        bridge.handleMessageFromJs("{\"handlerName\":\"" + AdEventsHandler.getEventsName()
                + "\",\"data\":\"{\\\"type\\\":\\\"" + type + "\\\",\\\"para\\\":{\\\"x\\\":1}}\",\"callbackId\":\"cb_9\"}");
    }

    private List<String> evaluatedWithin(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even a zero wait runs one round; each round runs work queued on the main
        // looper, then sleeps 10 ms until a script shows up or time runs out.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (!scripts.isEmpty()) {
                break;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return scripts;
    }

    private static String reply(String data) {
        return "KlevinJavascriptBridge._handleMessageFromJava({\"responseId\":\"cb_9\",\"responseData\":" + data + "})";
    }

    @Test
    public void eventGoesToHandlerInBackgroundAndReplyCarriesCodeAndMsg() throws Exception {
        List<String> events = new ArrayList<>();
        List<Boolean> mainThread = new ArrayList<>();
        AdEventHandler handler = (event, result) -> {
            events.add(event.getType() + " " + event.getPayload());
            mainThread.add(Looper.myLooper() == Looper.getMainLooper());
            return true;
        };
        bridge.registerHandler(AdEventsHandler.getEventsName(), new AdEventsHandler(handler));

        post("click");
        // The msg is the event type followed by success, and the data is quoted and escaped as a
        // string, unlike the not-found reply.
        assertEquals(List.of(reply("\"{\\\"code\\\":0,\\\"msg\\\":\\\"click success\\\"}\"")), evaluatedWithin(5000));
        assertEquals(List.of("click {\"x\":1}"), events);
        assertEquals(List.of(false), mainThread);
    }

    @Test
    public void withoutHandlerReplyIsHandlerNotFound() throws Exception {
        bridge.registerHandler(AdEventsHandler.getEventsName(), new AdEventsHandler(null));
        post("click");
        assertEquals(List.of(reply("{\"code\":1,\"msg\":\"handler not found\"}")), evaluatedWithin(0));
    }

    @Test
    public void emptyTypeGetsNoReply() throws Exception {
        List<String> events = new ArrayList<>();
        bridge.registerHandler(AdEventsHandler.getEventsName(), new AdEventsHandler((event, result) -> events.add(event.getType())));
        post("");
        assertTrue(evaluatedWithin(200).isEmpty());
        assertTrue(events.isEmpty());
    }
}
