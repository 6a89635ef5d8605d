/*
 * Drives JsBridge with a lambda in place of a web view's script evaluator, collecting each script
 * the bridge would run. Messages from the page go to registered handlers. Replies and outgoing
 * messages become calls to the page's _handleMessageFromJava function. Scripts are posted to the
 * main looper, so evaluated() idles the looper before the list is read.
 */
package com.tencent.klevin.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.webview.handler.BaseJsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private final List<String> scripts = new ArrayList<>();

    /**
     * Each script string the bridge would run goes into scripts.
     */
    private final JsBridge bridge = new JsBridge(scripts::add);

    private final List<String> handled = new ArrayList<>();

    private final BaseJsHandler echo = new BaseJsHandler() {
        @Override
        public void handle(JsBridge bridge, JsMessage message, IWebView webView, JsBridge.ResponseHandler responseHandler) {
            handled.add(message.data.toString());
            respond(responseHandler, "got " + message.data);
        }
    };

    private List<String> evaluated() {
        // Runs the tasks posted to the main looper; without this, scripts posted there would not
        // yet be in the list.
        shadowOf(Looper.getMainLooper()).idle();
        return scripts;
    }

    private static String call(String json) {
        return "KlevinJavascriptBridge._handleMessageFromJava(" + json + ")";
    }

    @Test
    public void pageMessageReachesHandlerAndReplyCarriesResponseId() {
        bridge.registerHandler("echo", echo);
        bridge.handleMessageFromJs("{\"handlerName\":\"echo\",\"data\":\"hi\",\"callbackId\":\"cb_1\"}");

        assertEquals(List.of("hi"), handled);
        // The reply puts the page's callbackId into responseId and the handler's response into
        // responseData.
        assertEquals(List.of(call("{\"responseId\":\"cb_1\",\"responseData\":\"got hi\"}")), evaluated());

        bridge.handleMessageFromJs("{\"handlerName\":\"unknown\",\"data\":\"hi\",\"callbackId\":\"cb_2\"}");
        // An unknown handler name produces no reply script, so the list stays at one entry.
        assertEquals(1, evaluated().size());
    }

    @Test
    public void sentMessagesWaitForFlushAndRepliesReachTheirHandlerOnce() {
        List<Object> replies = new ArrayList<>();
        bridge.sendData("first", "one", replies::add);
        bridge.send("second");
        // Nothing is evaluated before flushQueue, so sends are held in a queue until then.
        assertTrue(evaluated().isEmpty());

        bridge.flushQueue();
        // A message with a reply handler gets the callback id java_cb_1; a message without one
        // carries only handlerName.
        assertEquals(List.of(
                call("{\"callbackId\":\"java_cb_1\",\"data\":\"one\",\"handlerName\":\"first\"}"),
                call("{\"handlerName\":\"second\"}")), evaluated());
        bridge.send("third");
        // After a flush, a new send is evaluated at once instead of being queued.
        assertEquals(call("{\"handlerName\":\"third\"}"), evaluated().get(2));

        bridge.handleMessageFromJs("{\"responseId\":\"java_cb_1\",\"responseData\":\"done\"}");
        bridge.handleMessageFromJs("{\"responseId\":\"java_cb_1\",\"responseData\":\"again\"}");
        // The callback is dropped after its first reply, so the second response for java_cb_1 is
        // ignored.
        assertEquals(List.of("done"), replies);
    }

    @Test
    public void malformedJsonEmptyHandlerNameAndRemovedHandlerAreIgnored() {
        bridge.handleMessageFromJs("not json");
        bridge.registerHandler("", echo);
        // A message with an empty handler name is not dispatched, even though a handler was
        // registered under that name.
        bridge.handleMessageFromJs("{\"handlerName\":\"\",\"data\":\"a\"}");
        bridge.registerHandler("echo", echo);
        bridge.removeHandler("echo");
        bridge.handleMessageFromJs("{\"handlerName\":\"echo\",\"data\":\"b\",\"callbackId\":\"cb_1\"}");

        assertTrue(handled.isEmpty());
        assertTrue(evaluated().isEmpty());
    }
}
