/*
 * Runs one download attempt chain on its own thread: it requests a URL, optionally limited to one
 * byte range of a slice, follows redirects, retries listed error codes after a policy-chosen
 * delay, and streams the body into a shared file writer at the slice's offset. run() drives the
 * request and response loop and hands 200, 201 and 206 responses to handleResponse, which checks
 * the range headers and writes the data. stop() and cancel() are called from other threads; they
 * set flags that the loops poll, disconnect the live request and interrupt a retry sleep. A detect
 * worker first sends a request with no Range header and asks the slice factory to build its slice
 * from that response. The final outcome goes to the state listener unless the worker was
 * cancelled.
 */
package com.tencent.klevin.download.task2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DetectResult;
import com.tencent.klevin.download.core.DownloadError;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.StatsReporter;
import com.tencent.klevin.download.core.http.HttpRequest;
import com.tencent.klevin.download.core.slice.Slice;
import com.tencent.klevin.download.core.util.DownloadLogger;
import com.tencent.klevin.download.core.util.ErrorUtils;
import com.tencent.klevin.download.core.util.EventLog;
import com.tencent.klevin.download.core.util.UrlUtils;
import com.tencent.klevin.download.core.writer.FileWriter;
import com.tencent.klevin.download.components.TaskComponents;
import com.tencent.klevin.download.io.StreamBuffer;
import com.tencent.klevin.download.io.WriteSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadWorker2 implements TaskHandler {
   /**
    * Shared by every instance, so each worker gets a distinct id, starting at 1.
    */
   private static final AtomicInteger sWorkerIdGenerator = new AtomicInteger();
   /**
    * Error codes that lead to a delayed retry in handleError rather than an immediate failure;
    * filled in the static block at the end.
    */
   private static final List<Integer> retryErrorCodes;
   private final int taskId;

   private Slice slice;
   private String url;
   private final TaskComponents taskContext;
   private final DownloadTask config;
   private HttpRequest httpRequest;
   private final EventLog eventLog = new EventLog();
   private Thread workerThread;

   private final WorkerStats.Builder statistics = new WorkerStats.Builder();

   private final int workerId;

   /**
    * Cause given to stop(), carried into the PAUSE outcome built by onCancel.
    */
   private CancelReason stopCause;

   private RetryPolicy retryPolicy;
   /**
    * A detect worker sends its first request without a Range header and asks the factory to create
    * its slice from that response.
    */
   private boolean detectWorker;
   private TaskHandler.ProgressListener progressListener;
   /**
    * Set once the factory has been asked, so later requests from a detect worker carry the slice's
    * Range header.
    */
   private boolean sliceCreated;

   private boolean destroyed;

   /**
    * Latest outcome; it stays null until onSuccess, onFailed or onCancel sets it, and notifyResult
    * skips a null outcome.
    */
   private DownloadOutcome result;
   private TaskHandler.StateListener resultListener;

   /**
    * Counts redirects followed and is checked in run against the task's max slice count as a
    * limit.
    */
   private int redirectCount;
   private TaskHandler.WorkerFactory sliceSplitter;
   /**
    * Set by onSuccess and onFailed; it ends the run loop after the current iteration.
    */
   private boolean finished;
   private final FileWriter fileWriter;
   /**
    * Volatile because stop() and cancel() read it from another thread to decide whether to
    * interrupt the retry sleep.
    */
   private volatile boolean retrying;
   /**
    * Set when run starts; a stop before that point builds the cancel outcome at once in stop().
    */
   private boolean running;
   private boolean stopRequested;
   private long startTime;

   /**
    * The retry policy comes from the components' speed policy, and the id is taken at
    * construction. The range is recorded in the stats only when a slice is given, because a detect
    * worker may start with a null slice.
    */
   public DownloadWorker2(String url, DownloadTask task, TaskComponents components, FileWriter fileWriter, Slice slice, boolean detectWorker) {
      this.url = url;
      this.taskId = task.getTaskId();
      this.config = task;
      this.taskContext = components;
      this.retryPolicy = components.getSpeedPolicy();
      this.workerId = sWorkerIdGenerator.incrementAndGet();
      this.detectWorker = detectWorker;
      this.fileWriter = fileWriter;
      this.slice = slice;
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "DownloadWorker() called with: TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], slice=[" + slice + "], isDetectWorker=[" + detectWorker + "]");
      this.eventLog.reset();
      this.eventLog.setWorkerId(this.workerId).start().record("-CW", false, slice, detectWorker);
      this.statistics.addWorkerId(this.workerId);
      if (slice != null) {
         this.statistics.setRangeStart(slice.getStart()).setRangeEnd(slice.getEnd());
      }

   }

   /**
    * Turns a stop into a PAUSE outcome carrying stopCause; it does not set finished, and a later
    * call replaces the earlier result.
    */
   private void onCancel() {
      this.result = new DownloadOutcome(DownloadStatus.PAUSE, this.stopCause);
      this.eventLog.record("-CANCEL", true, this.stopCause);
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[CANCEL] called with: TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], result = [" + this.result + "]");
   }

   /**
    * Checks run in order: a task detected as not resumable fails with -400005, an exhausted policy
    * fails with -100004, and otherwise the thread sleeps for the policy's next delay. Returning
    * without setting finished makes the run loop send a fresh request. An interrupt from stop or
    * cancel ends the sleep through the caught exception, and the loop then exits on its flags.
    */
   private void waitForRetry() {
      if (!this.stopRequested && !this.destroyed) {
         if (this.config.getDetectResult() == DetectResult.NON_SUPPORT_RESUME) {
            this.onFailed(-400005, null);
         } else if (!this.retryPolicy.canRetry()) {
            this.onFailed(-100004, null);
         } else {
            long sleepTime = this.retryPolicy.nextDelay();
            this.eventLog.record("-RETRY", true, this.redirectCount, sleepTime);
            DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[RETRY] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], retry=[" + this.retryPolicy.getRetryCount() + "], sleep=[" + sleepTime + "]");

            try {
               this.retrying = true;
               this.statistics.addSleepTime(sleepTime).incrementRetryCount();
               Thread.sleep(sleepTime);
            } catch (Exception e) {
               e.printStackTrace();
            }

            this.retrying = false;
         }
      }

   }

   /**
    * Total time is measured from the startTime taken at the top of run.
    */
   private void onSuccess() {
      this.finished = true;
      this.result = new DownloadOutcome(DownloadStatus.COMPLETE);
      this.eventLog.record("-SUCCESS", true);
      long usedTime = SystemClock.elapsedRealtime() - this.startTime;
      this.statistics.setTotalTime(usedTime);
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[SUCCESS] called with: TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], result=[" + this.result + "], usedTime=[" + usedTime + "]");
   }

   @Override
   public void stop(CancelReason cause) {
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "stopWorker() TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "]");
      this.stopRequested = true;
      this.stopCause = cause;
      this.eventLog.record("-SW", true, cause);
      // If run has not started, nothing else would build the outcome, so the cancel outcome is set
      // here.
      if (!this.running) {
         this.onCancel();
      }

      // The field is copied to a local first so the null check and the disconnect act on the same
      // request object.
      HttpRequest request = this.httpRequest;
      if (request != null) {
         request.disconnect();
      }

      // Wake the thread up if it is sleeping before a retry
      if (this.retrying && this.workerThread != null) {
         this.workerThread.interrupt();
      }

   }

   @Override
   public int getWorkerId() {
      return this.workerId;
   }

   @Override
   public void cancel() {
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[DESTROY_WORKER] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "]");
      this.eventLog.record("-DW", true);
      this.resultListener = null;
      this.progressListener = null;
      this.sliceSplitter = null;
      this.markDestroyed();
      HttpRequest request = this.httpRequest;
      if (request != null) {
         request.disconnect();
      }

      if (this.retrying && this.workerThread != null) {
         this.workerThread.interrupt();
      }

   }

   @Override
   public void run() {
      try {
         this.workerThread = Thread.currentThread();
         this.startTime = SystemClock.elapsedRealtime();
         this.eventLog.record("-RUN", true);
         DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[RUNNING] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], thread = [" + this.workerThread.getName() + "], startTime =[" + this.startTime + "]");
         this.running = true;

         while (!this.stopRequested && !this.destroyed) {
            // Caps redirects. For example, with a max slice count of 3, the fourth redirect makes
            // redirectCount 4, and the next iteration fails with -100700.
            if (this.redirectCount > this.taskContext.getMaxSliceCount()) {
               this.onFailed(-100700, null);
               break;
            }

            // The retry budget is checked before every attempt, including the first, so an
            // exhausted policy fails with -100004 without sending a request.
            if (!this.retryPolicy.canRetry()) {
               this.onFailed(-100004, null);
               break;
            }

            // The request comes from the components on each iteration, and prepareRequest sets its
            // URL, timeouts and headers from the current state, such as a URL changed by a
            // redirect.
            HttpRequest request = this.taskContext.getConfig();
            this.prepareRequest(request);
            this.httpRequest = request;
            int errorCode = 0;
            String errorMessage = null;
            try {
               DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[ >>> REQ >>> ] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], url = [" + this.url + "]");
               DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[ >>> REQ >>> ] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], headers=[" + request.getRequestHeaders() + "]");
               DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[ >>> REQ >>> ] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], cookie=[" + request.getCookie() + "]");
               this.eventLog.record("-REQ", true, request.getRequestHeaders(), "cookie=" + request.getCookie());
               long requestStart = SystemClock.elapsedRealtime();
               HttpRequest.HttpResponse response = request.execute();
               // A stop or cancel during execute() leaves the loop; the finally block still
               // disconnects, and the stop is reported below.
               if (this.stopRequested || this.destroyed) {
                  break;
               }

               long requestTime = SystemClock.elapsedRealtime() - requestStart;
               this.statistics.addConnectTime(requestTime);
               this.retryPolicy.recordRequestTime(requestTime);
               // A null response is a final failure with -100003 and is not retried.
               if (response == null) {
                  this.onFailed(-100003, null);
               } else {
                  int statusCode = response.getStatusCode();
                  this.eventLog.record("-RSP", true, statusCode, response.getHeaders());
                  DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[ <<< RSP <<< ] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], httpCode = [" + statusCode + "]");
                  DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[ <<< RSP <<< ] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], headers=[" + response.getHeaders() + "]");
                  // On a redirect the Location value becomes the new URL and the loop continues;
                  // the finally block still disconnects before the next request.
                  if (UrlUtils.isRedirectCode(statusCode)) {
                     ++this.redirectCount;
                     String location = response.getLocation();
                     this.url = location;
                     this.eventLog.record("-302", false, location);
                     this.statistics.setRedirectCount(this.redirectCount);
                     DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[REDIRECT] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], location = [" + this.url + "]");
                     continue;
                  }

                  // Only 200, 201 and 206 are treated as success. Any other status becomes the
                  // error code of a final failure, and it is not checked against the retry list.
                  if (statusCode != 200 && statusCode != 201 && statusCode != 206) {
                     this.onFailed(statusCode, null);
                  } else {
                     this.handleResponse(statusCode, response);
                  }
               }
            } catch (Exception e) {
               DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "ERR [run]", e);
               // Exceptions, including IOExceptions rethrown from handleResponse, are turned into
               // an error code and message that handleError uses below.
               errorCode = ErrorUtils.getErrorCode(e);
               errorMessage = ErrorUtils.getErrorMessage(e);
            } finally {
               request.disconnect();
            }

            // Handled after the finally block, so the connection is already closed before any
            // retry sleep.
            if (errorCode != 0) {
               this.handleError(errorCode, errorMessage);
            }

            // When nothing has set finished, such as after a retry delay or a slice error, the
            // loop sends another request unless the worker was stopped or destroyed.
            if (this.finished) {
               break;
            }
         }

         // A stop replaces any earlier result with PAUSE, even when the loop ended after a
         // failure.
         if (this.stopRequested) {
            this.onCancel();
         }

         if (!this.destroyed) {
            this.notifyResult(this.result);
         }
      } catch (Throwable t) {
         KlevinManager.reportException(t);
      }

   }

   /**
    * Sets finished, so the run loop stops after this iteration, and stores a FAILED outcome with
    * the code and message.
    */
   private void onFailed(int code, String message) {
      this.finished = true;
      this.result = new DownloadOutcome(DownloadStatus.FAILED, new DownloadError(code, message));
      this.eventLog.record("-FAILED", true, code, message);
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[FAILED] called with: TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], result=[" + this.result + "]");
   }

   private void addGzipHeader(HttpRequest request) {
      request.addHeader("Accept-Encoding", "gzip");
   }

   /**
    * Errors that arrive after a stop or cancel are ignored, so the PAUSE outcome or silence wins.
    * A code in retryErrorCodes waits and retries; any other code fails for good.
    */
   private void handleError(int code, String message) {
      if (!this.stopRequested && !this.destroyed) {
         DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[HDL_ERR] called with: TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], err=[" + code + "], msg=[" + message + "]");
         if (retryErrorCodes.contains(code)) {
            this.waitForRetry();
         } else {
            this.onFailed(code, message);
         }

      }
   }

   @Override
   public void setSliceListener(TaskHandler.WorkerFactory factory) {
      this.sliceSplitter = factory;
   }

   @Override
   public void setResultListener(TaskHandler.StateListener listener) {
      this.resultListener = listener;
   }

   @Override
   public void setProgressListener(TaskHandler.ProgressListener listener) {
      this.progressListener = listener;
   }

   @Override
   public StringBuffer getLog() {
      return this.eventLog.getContent();
   }

   private void notifyResult(DownloadOutcome outcome) {
      // The listener is copied to a local because cancel() may clear the field from another
      // thread.
      TaskHandler.StateListener listener = this.resultListener;
      if (listener != null && outcome != null) {
         listener.onState(this.workerId, outcome);
      }

   }

   /**
    * Reports a range mismatch to the state listener without setting finished or result, so the run
    * loop requests again unless the listener stops or cancels this worker.
    */
   private void notifySliceError(int code, String message) {
      this.eventLog.record("-SLICE_ERR", true, code, message);
      TaskHandler.StateListener listener = this.resultListener;
      if (listener != null) {
         listener.onSliceError(this, new DownloadError(code, message));
      }

   }

   /**
    * A detect worker that has not yet built its slice gets it from the factory; otherwise an
    * existing slice must match the response. That means a 206 status, a Content-Range header
    * containing "bytes start-end", and a Content-Length equal to the slice's remaining bytes. For
    * example, a slice from 100 to 199 expects the header to contain "bytes 100-199", as in "bytes
    * 100-199/1000".
    */
   private void handleResponse(int statusCode, HttpRequest.HttpResponse response) throws IOException {
      if (this.stopRequested || this.destroyed) {
         return;
      }

      TaskHandler.WorkerFactory splitter;
      // The factory may return null; the body is then written from position 0 with no read limit.
      if (this.detectWorker && (splitter = this.sliceSplitter) != null && !this.sliceCreated) {
         this.slice = splitter.createSlice(this, response, this.url);
         this.sliceCreated = true;
         this.eventLog.record("-DO_SLICE", true, this.slice);
         if (this.slice != null) {
            this.statistics.setRangeStart(this.slice.getStart()).setRangeEnd(this.slice.getEnd());
         }
      } else if (this.slice != null) {
         if (statusCode != 206) {
            this.notifySliceError(-100005, "HttpStatus Code is NOT 206");
            return;
         }

         String contentRange = response.getHeader("Content-Range");
         if (TextUtils.isEmpty(contentRange)) {
            this.notifySliceError(-100005, "No Content-Range Header");
            return;
         }

         String expectedRange = "bytes " + this.slice.getStart() + "-" + this.slice.getEnd();
         if (!contentRange.toLowerCase().contains(expectedRange)) {
            this.notifySliceError(-100005, "Content-Range error:[" + contentRange + "], should:[" + expectedRange + "]");
            return;
         }

         long contentLength = UrlUtils.parseLong(response.getHeader("Content-Length"));
         if (contentLength != this.slice.getRemaining()) {
            this.notifySliceError(-100005, "Content-Length error:[" + contentLength + "], should:[" + this.slice.getRemaining() + "]");
            return;
         }
      }

      // Checked again because the factory call and the header checks may take time during which a
      // stop or cancel arrives.
      if (this.stopRequested || this.destroyed) {
         return;
      }

      this.eventLog.record("-H_RSP", true);
      WriteSession session = this.taskContext.getCacheStore();
      DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[WRITE] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], slice = [" + this.slice + "]");
      InputStream stream = response.getInputStream();

      try {
         boolean hasSlice = this.slice != null;
         // Data is written at absolute file offsets: the slice start, or 0 for a whole-file
         // download.
         long position = hasSlice ? this.slice.getStart() : 0L;
         TaskHandler.ProgressListener listener = this.progressListener;
         // The buffer is keyed by worker id in the shared write session and is released in the
         // finally block.
         StreamBuffer buffer = session.acquireBuffer(this.workerId);
         long progressStep = this.config.getRemoteFileSize() / 5L;
         long maxRead;
         if (hasSlice) {
            maxRead = this.slice.getRemaining();
         } else {
            // With a slice, each read is bounded by the bytes still remaining in it; without one,
            // -1 is passed to the buffer.
            maxRead = -1L;
         }

         this.eventLog.record("-WRITE", false);
         long writeStart = SystemClock.elapsedRealtime();
         long totalWritten = 0L;
         int progressStepIndex = 1;

         while (!this.stopRequested && !this.destroyed) {
            int readCount = buffer.read(stream, maxRead);
            // A return of -1 means the stream has ended, and it ends the write loop normally,
            // which leads to success.
            if (readCount == -1) {
               break;
            }

            // A read of zero bytes writes nothing and reads again.
            if (readCount == 0) {
               continue;
            }

            if (this.stopRequested || this.destroyed) {
               break;
            }

            StatsReporter.beginSection("write_bytes");
            long diskWriteStart = SystemClock.elapsedRealtime();
            // Writes the buffered bytes at the current absolute position; the returned count, not
            // the read count, advances the position and the slice.
            int written = this.fileWriter.write(buffer.getData(), position);
            this.statistics.addWriteTime(SystemClock.elapsedRealtime() - diskWriteStart);
            StatsReporter.endSection();
            long writtenBytes = written;
            totalWritten += writtenBytes;
            if (totalWritten >= progressStepIndex * progressStep) {
               ++progressStepIndex;
            }

            this.retryPolicy.addDownloadedBytes(writtenBytes);
            if (hasSlice) {
               // The slice advances by the bytes written. When it is done, the loop stops even if
               // the stream still has data.
               this.slice.advance(writtenBytes);
               if (listener != null) {
                  listener.onSliceProgress(this.workerId, this.slice);
               }

               if (this.slice.isDone()) {
                  DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "[SLICE_DONE] TASK_ID=[" + this.taskId + "], WORKER_ID=[" + this.workerId + "], slice = [" + this.slice + "]");
                  if (listener != null) {
                     // Progress is reported here because the break skips the onProgress call at
                     // the end of the loop body.
                     listener.onProgress(this.workerId, writtenBytes);
                  }

                  this.eventLog.record("-SLICE_DONE", true, this.slice);
                  break;
               }

               maxRead = this.slice.getRemaining();
            }

            position += writtenBytes;
            if (listener != null) {
               listener.onProgress(this.workerId, writtenBytes);
            }

            // The buffer is emptied so the next read starts fresh.
            buffer.reset();
         }

         this.eventLog.record("-TOTAL", true, totalWritten);
         // Success is recorded only when neither a stop nor a cancel arrived. Speed is bytes per
         // millisecond, and a zero elapsed time skips that step to avoid dividing by zero.
         if (!this.stopRequested && !this.destroyed) {
            long usedTime = SystemClock.elapsedRealtime() - writeStart;
            this.statistics.setReadTime(buffer.getTotalTime());
            if (usedTime > 0L) {
               this.statistics.setSpeed(totalWritten / usedTime);
            }

            this.onSuccess();
         }
      } catch (Exception e) {
         // Read or write errors after a stop or cancel are swallowed; otherwise they are rethrown
         // to run, which maps them to an error code.
         if (!this.stopRequested && !this.destroyed) {
            DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownloadWorker", "ERR [handleResponse]", e);
            throw e;
         }
      } finally {
         // The stream is closed, the buffer released and the writer flushed on every exit path,
         // including the early breaks and thrown errors.
         stream.close();
         session.releaseBuffer(this.workerId);
         this.fileWriter.flush();
      }

   }

   /**
    * Builds each attempt from the current URL, the policy's timeouts, the task's user agent and
    * cookie, the method and body, gzip, custom headers, Range and Host.
    */
   private void prepareRequest(HttpRequest request) {
      request.setUrl(this.url);
      request.setConnectTimeout(this.retryPolicy.getConnectTimeout());
      request.setReadTimeout(this.retryPolicy.getReadTimeout());
      String value = this.config.getUserAgent();
      if (!TextUtils.isEmpty(value)) {
         request.setUserAgent(value);
      }

      value = this.config.getCookie();
      // A cookie of "-1" is treated as absent and is not sent.
      if (!TextUtils.isEmpty(value) && !value.equals("-1")) {
         request.setCookie(value);
      }

      boolean isPost = this.config.isPost();
      boolean useHost = false;
      if (isPost) {
         request.setMethod("POST");
         request.setBody(this.config.getPostBody());
      } else {
         request.setMethod("GET");
      }

      this.addGzipHeader(request);
      this.addCustomHeaders(request);
      // The detect worker requests the whole file until the slices are created
      if (this.detectWorker && !this.sliceCreated) {
         // Until its slice exists, a detect worker asks for the whole file, so any Range header is
         // removed.
         request.removeHeader("Range");
      } else if (this.slice != null) {
         // The Range header is inclusive at both ends, for example a slice from 0 to 1023 sends
         // "bytes=0-1023".
         request.addHeader("Range", "bytes=" + this.slice.getStart() + "-" + this.slice.getEnd());
      }

      // Only host mode 1 sends the task's Host header; every other mode removes it.
      if (this.config.getHostMode() == 1) {
         useHost = true;
      }

      if (useHost) {
         request.addHeader("Host", this.config.getHost());
      } else {
         request.removeHeader("Host");
      }

   }

   // Extra params prefixed with "httpHeader_" are sent as request headers without the prefix
   private void addCustomHeaders(HttpRequest request) {
      if (this.config.getExtraParams() == null) {
         return;
      }

      for (Map.Entry<String, String> entry : this.config.getExtraParams().entrySet()) {
         if (entry.getKey().startsWith("httpHeader_")) {
            // 11 is the length of "httpHeader_", so a key such as "httpHeader_Referer" is sent as
            // the header "Referer".
            request.addHeader(entry.getKey().substring(11), entry.getValue());
         }
      }
   }

   private void markDestroyed() {
      this.destroyed = true;
   }

   @Override
   public WorkerStats getStats() {
      // Builds a stats snapshot from the builder that run and handleResponse fill in as they go.
      return this.statistics.build();
   }

   static {
      // Filled once when the class loads and only read after that, through contains in
      // handleError.
      retryErrorCodes = new ArrayList<>();

      retryErrorCodes.add(-100100);
      retryErrorCodes.add(-100002);
      retryErrorCodes.add(-400002);
      retryErrorCodes.add(-400003);
      retryErrorCodes.add(-100500);
      retryErrorCodes.add(-1);

   }
}
