/*
 * Tests how a reply string is routed: code 0 sends its para object to onSuccess, any other code
 * sends msg to onError, null calls neither, and unparseable text reaches onError as the parse
 * exception's text.
 */
package com.tencent.klevin.ads.widget.jscallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsCallbackHandlerTest {

    private final List<String> results = new ArrayList<>();

    private final JsCallbackHandler handler = new JsCallbackHandler() {
        @Override
        public void onError(String msg) {
            results.add("error " + msg);
        }

        @Override
        public void onSuccess(JSONObject para) {
            results.add("success " + para);
        }
    };

    @Test
    public void replyCodeChoosesSuccessOrError() {
        handler.onResponse("{\"code\":0,\"msg\":\"ok\",\"para\":{\"a\":1}}");
        handler.onResponse("{\"code\":2,\"msg\":\"bad\"}");
        handler.onResponse(null);
        assertEquals(List.of("success {\"a\":1}", "error bad"), results);
    }

    @Test
    public void malformedReplyIsAnError() {
        handler.onResponse("not json");
        assertEquals(1, results.size());
        // The error text starts with the exception's class name, as its toString gives.
        assertTrue(results.get(0).startsWith("error org.json.JSONException"));
    }
}
