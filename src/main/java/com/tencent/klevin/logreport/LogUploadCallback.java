/*
 * Turns the HTTP reply to a log upload into listener calls. The body is parsed as a protobuf
 * response, and when the server code is 0 its log level, upload number and interval go to
 * onSuccess. Local failures map to error codes: -3 when no body bytes arrive, -2 when parsing
 * yields null, and -1 for an exception while reading or parsing or for a transport failure.
 */
package com.tencent.klevin.logreport;

import android.util.Log;

import com.tencent.klevin.core.http.HttpCall;
import com.tencent.klevin.core.http.HttpCallback;
import com.tencent.klevin.core.http.HttpResponse;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

import java.io.IOException;

final class LogUploadCallback implements HttpCallback {

    public final FullLinkLogUploader.UploadListener listener;

    public LogUploadCallback(FullLinkLogUploader.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        try {
            byte[] bytes = null;
            if (response != null && response.body() != null) {
                bytes = response.body().bytes();
            }

            // A missing response and a missing body both arrive here as null bytes.
            if (bytes == null) {
                Log.e(LogReporter.LOG_TAG, "FullLinkLogUploader respData is null");
                if (listener != null) {
                    listener.onError(-3, "response data is null");
                }
                return;
            }

            Logreport.SDKReportLogCgiResponseComp respComp =
                    Logreport.SDKReportLogCgiResponseComp.parseFrom(bytes);

            if (respComp == null) {
                Log.e(LogReporter.LOG_TAG, "FullLinkLogUploader code: " + response.code());
                if (listener != null) {
                    listener.onError(-2, "response body is null");
                }
                return;
            }

            if (respComp.code != 0) {
                Log.e(LogReporter.LOG_TAG, "FullLinkLogUploader code: " + respComp.code);
                return;
            }

            if (listener != null) {
                listener.onSuccess(respComp.logLevel, respComp.uploadNum, respComp.intervalTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(-1, e.toString());
            }
        }
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        if (listener != null) {
            listener.onError(-1, e.toString());
        }
    }
}
