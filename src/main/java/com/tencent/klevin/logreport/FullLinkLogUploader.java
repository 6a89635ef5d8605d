/*
 * Serializes a protobuf report request and posts it asynchronously to the report endpoint. The
 * test or production host is chosen from the SDK config. The result reaches the given listener
 * through LogUploadCallback.
 */
package com.tencent.klevin.logreport;

import android.util.Log;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.core.http.HttpCall;
import com.tencent.klevin.core.http.HttpClient;
import com.tencent.klevin.core.http.HttpConfig;
import com.tencent.klevin.core.http.HttpRequest;
import com.tencent.klevin.core.http.MediaType;
import com.tencent.klevin.core.http.RequestBody;
import com.tencent.klevin.core.proto.codec.ProtoCodec;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

public class FullLinkLogUploader {

    public interface UploadListener {
        void onSuccess(int logLevel, int uploadNumber, int uploadInterval);
        void onError(int code, String msg);
    }

    public static void upload(Logreport.SDKReportLogCgiReqComp reqComp, UploadListener listener) {
        try {
            String url;
            if (KlevinSdk.getInstance().getConfig().isTestEnv()) {
                url = "https://test.api.service.example/";
            } else {
                url = "https://api.service.example/";
            }
            url += "api/v1/sdk/log_report_comp";

            byte[] bytes = ProtoCodec.toByteArray(reqComp);
            HttpRequest request = new HttpRequest.HttpRequestBuilder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse("application/x-protobuf"), bytes))
                    .build();
            HttpConfig.configure(request, -5);
            HttpCall call = HttpClient.newCall(request);
            // Returns at once; the listener is called later from the HTTP callback.
            call.enqueue(new LogUploadCallback(listener));
        } catch (Exception e) {
            Log.e(LogReporter.LOG_TAG, "FullLinkLogUploader exception:" + e.getMessage());
        } catch (InternalError e) {
            Log.e(LogReporter.LOG_TAG, "FullLinkLogUploader error:" + e.getMessage());
        }
    }
}
