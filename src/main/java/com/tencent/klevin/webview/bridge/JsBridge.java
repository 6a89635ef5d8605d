/*
 * Carries JSON messages both ways between Java and the page's script. Outgoing sendData calls
 * become JsMessage objects and wait in messageQueue until flushQueue runs, which the chrome
 * clients trigger at full load. Each one then becomes a
 * KlevinJavascriptBridge._handleMessageFromJava call that goes through evaluateJs. Incoming JSON
 * in handleMessageFromJs is either a reply, matched by responseId to a stored callback, or a call,
 * routed by handlerName to a registered JsHandler. The handler map, the callback map and the queue
 * are all guarded by this instance's lock.
 */
package com.tencent.klevin.webview.bridge;

import android.text.TextUtils;

import com.tencent.klevin.base.webview.IWebView;
import com.tencent.klevin.core.webview.TaskRunner;
import com.tencent.klevin.webview.handler.BaseJsHandler;
import com.tencent.klevin.webview.handler.JsHandler;
import com.tencent.klevin.webview.handler.JsMessageSink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private IWebView webView;
    /**
     * Maps each name to its handler; registerHandler keeps null and empty names out, so a message
     * without a handlerName finds nothing.
     */
    private Map<String, JsHandler> handlers = null;
    /**
     * Pending reply callbacks keyed by callback id; each is removed when its reply arrives.
     */
    private Map<String, ResponseHandler> responseCallbacks = null;
    /**
     * Non-null until the first flush; null afterwards means each message is sent immediately.
     */
    private ArrayList<JsMessage> messageQueue = null;
    private long uniqueId = 0;

    public JsBridge(IWebView webView) {
        this.webView = webView;
        handlers = new HashMap<>(8);
        this.responseCallbacks = new HashMap<>();
        this.messageQueue = new ArrayList<>();
    }

    /**
     * Sends straight to the page and bypasses the queue; ResponseCallback uses this, so replies to
     * page calls are not held until load.
     */
    public static void dispatchMessage(JsBridge bridge, JsMessage message) {
        bridge.dispatchToJs(message);
    }

    private void dispatchToJs(JsMessage message) {
        String messageJSON = toJson(message).toString();
        // The format string is fixed, so {"handlerName":"close"} becomes
        // KlevinJavascriptBridge._handleMessageFromJava({"handlerName":"close"}).
        String script = String.format("KlevinJavascriptBridge._handleMessageFromJava(%s)", messageJSON);
        evaluateJs(script);
    }

    synchronized public void clearHandlers() {
        handlers.clear();
    }

    public void send(String handlerName) {
        sendData(handlerName, null, null);
    }

    public void sendData(String handlerName, Object data, ResponseHandler responseHandler) {
        enqueue(data, responseHandler, handlerName);
    }

    private synchronized void enqueue(Object data, ResponseHandler responseHandler, String handlerName) {
        // A message with neither data nor a handler name is dropped, and so is its
        // responseHandler, which is then never called.
        if ((data == null) && (handlerName == null || handlerName.length() == 0)) {
            return;
        }
        JsMessage message = new JsMessage();
        if (data != null) {
            message.data = data;
        }
        if (responseHandler != null) {
            // Pre-increment means the first callback gets java_cb_1 and the second java_cb_2; a
            // reply must carry this id as responseId to reach the handler.
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseHandler);
            message.callbackId = callbackId;
        }
        if (handlerName != null) {
            message.handlerName = handlerName;
        }
        queueMessage(message);
    }

    // Messages are held back until the queue is flushed, then sent directly.
    private synchronized void queueMessage(JsMessage message) {
        if (messageQueue != null) {
            messageQueue.add(message);
        } else {
            dispatchToJs(message);
        }
    }

    public void flushQueue() {
        synchronized (this) {
            // Dispatches in insertion order while holding the lock, so a concurrent enqueue waits
            // and goes out after the queued messages.
            if (messageQueue != null) {
                for (int i = 0; i < messageQueue.size(); i++) {
                    JsMessage m = messageQueue.get(i);
                    dispatchToJs(m);
                }
                // Nulling the queue switches queueMessage to direct dispatch and turns later
                // flushes into no-ops.
                messageQueue = null;
            }
        }
    }

    private JSONObject toJson(JsMessage message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only non-null fields are written; a JSONException stops at the failing field and
            // returns what was written so far.
            if (message.callbackId != null) jsonObject.put("callbackId", message.callbackId);
            if (message.data != null) jsonObject.put("data", message.data);
            if (message.handlerName != null) jsonObject.put("handlerName", message.handlerName);
            if (message.responseId != null) jsonObject.put("responseId", message.responseId);
            if (message.responseData != null) jsonObject.put("responseData", message.responseData);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    public void handleMessageFromJs(String message) {
        try {
            JSONObject jo = new JSONObject(message);
            JsMessage msg = parseMessage(jo);
            String responseId = msg.responseId;
            // A responseId marks a reply to one of our own sends; remove makes each callback fire
            // at most once, and an unknown id is ignored.
            if (responseId != null) {
                ResponseHandler responseHandler;
                synchronized (this) {
                    responseHandler = responseCallbacks.remove(responseId);
                }
                if (responseHandler != null) {
                    responseHandler.onResponse(msg.responseData);
                }
            } else {
                ResponseHandler responseHandler = null;
                String callbackId = msg.callbackId;
                if (callbackId != null) {
                    // The page wants an answer, so the responder later sends a message whose
                    // responseId equals this callbackId through dispatchMessage.
                    responseHandler = new ResponseCallback(this, callbackId);
                }
                JsHandler handler;
                synchronized (this) {
                    // The handler is looked up under the lock but run outside it, so a slow
                    // handler does not hold the lock; with no match the message is ignored.
                    handler = handlers.get(msg.handlerName);
                }
                if (handler != null) {
                    handler.handle(this, msg, webView, responseHandler);
                }
            }
        } catch (Exception ex) {
            // Malformed JSON and handler exceptions are printed and swallowed.
            ex.printStackTrace();
        }
    }

    public synchronized void registerHandler(String handlerName, JsHandler handler) {
        // Invalid names or null handlers are ignored; registering an existing name replaces its
        // handler.
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }
        handlers.put(handlerName, handler);
    }

    public synchronized void removeHandler(String handlerName) {
        if (!TextUtils.isEmpty(handlerName) && handlers.containsKey(handlerName)) {
            handlers.remove(handlerName);
        }
    }

    public synchronized void bindMessageSink(String handlerName, JsMessageSink messageSink) {
        // Only BaseJsHandler instances accept a sink; a missing or different handler makes this a
        // no-op.
        JsHandler handler = handlers.get(handlerName);
        if (handler instanceof BaseJsHandler) {
            ((BaseJsHandler) handler).setMessageSink(messageSink);
        }
    }

    private JsMessage parseMessage(JSONObject jo) {
        JsMessage message = new JsMessage();
        try {
            if (jo.has("callbackId")) message.callbackId = jo.getString("callbackId");
            // Values are read with getString, so data and responseData are stored as strings.
            if (jo.has("data")) message.data = jo.getString("data");
            if (jo.has("handlerName")) message.handlerName = jo.getString("handlerName");
            if (jo.has("responseId")) message.responseId = jo.getString("responseId");
            if (jo.has("responseData")) message.responseData = jo.getString("responseData");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return message;
    }

    public void evaluateJs(String script) {
        // Null or empty scripts are skipped; all others are handed to TaskRunner as an
        // EvaluateJsTask.
        if (!TextUtils.isEmpty(script)) {
            TaskRunner.post(new EvaluateJsTask(this, script));
        }
    }

    public interface ResponseHandler {
        void onResponse(Object data);
    }

    /**
     * Static accessor that EvaluateJsTask uses to reach the private web view.
     */
    public static IWebView getWebView(JsBridge bridge) {
        return bridge.webView;
    }
}
