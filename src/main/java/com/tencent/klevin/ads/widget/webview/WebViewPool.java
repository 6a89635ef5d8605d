/*
 * Keeps one ad web view pre-built so obtainWebView can usually hand it out at once. Each view is
 * created on a MutableContextWrapper around the application context. Obtaining a view points the
 * wrapper at the caller's context, and releasing points it back. Building the spare is deferred to
 * a main-thread idle handler, or off the main thread to a task delayed 2000 ms, and taking the
 * spare schedules the next one. Every view created is tracked weakly in webViews for later
 * destruction, and drainPool cancels pending jobs and posts ReleaseWebViewsTask.
 */
package com.tencent.klevin.ads.widget.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.webview.inner.IInnerWebView;
import com.tencent.klevin.utils.TaskDispatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebViewPool {
    /**
     * Holds weak entries for the spare and for handed-out views. An entry is removed only when its
     * live view is destroyed, so entries for collected views remain.
     */
    private List<WeakReference<AdWebView>> webViews = new ArrayList<>();
    /**
     * The spare waiting to be obtained. It is null until preparation finishes and after it is
     * handed out.
     */
    private AdWebView preparedWebView = null;

    private volatile boolean initialized = false;
    /**
     * Together these two queues hold at most one pending preparation, because schedulePrepare adds
     * a job only when both are empty.
     */
    private Queue<IdlePrepareHandler> idleTasks = new LinkedBlockingQueue<>();
    private Queue<DelayedPrepareTask> delayedTasks = new LinkedBlockingQueue<>();

    private AdWebView createWebView(MutableContextWrapper context) {
        WebViewFactory factory = new WebViewFactory(context);
        // Returns null when WebViewFactory.create fails.
        AdWebView webView = factory.create();
        onWebViewCreated(webView);
        return webView;
    }

    private void onWebViewCreated(AdWebView webView) {
    }

    public synchronized void init(Context context) {
        KlevinLog.debug("KLEVINSDK_WebViewPool", "init");
        // Repeated calls do nothing once the pool is initialized. Only the first call schedules
        // the initial spare.
        if (initialized) {
            return;
        }
        // 每个时刻都保持准备好一个可用的
        context = context.getApplicationContext();
        schedulePrepare(context);

        initialized = true;
    }

    /**
     * On the main thread, the view is built the next time the message queue goes idle. Other
     * threads post a DelayedPrepareTask to TaskDispatcher 2000 ms later. Either job is recorded so
     * that drainPool can cancel it.
     */
    private void schedulePrepare(Context context) {
        // 目前只会出现一个task或者handler
        if (idleTasks.size() == 0 && delayedTasks.size() == 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                IdlePrepareHandler handler = new IdlePrepareHandler(this, context, Looper.myQueue());
                Looper.myQueue().addIdleHandler(handler);
                idleTasks.add(handler);
            } else {
                DelayedPrepareTask delayedTask = new DelayedPrepareTask(this, context);
                TaskDispatcher.postDelayed(delayedTask, 2000);
                delayedTasks.add(delayedTask);
            }

        }
    }

    /**
     * Called after the idle handler has built its view, which frees the slot for the next
     * schedulePrepare.
     */
    private synchronized void removeIdleHandler(IdlePrepareHandler prepareHandler) {
        if (prepareHandler != null && idleTasks.contains(prepareHandler)) {
            idleTasks.remove(prepareHandler);
        }
    }

    private void removeDelayedHandler(DelayedPrepareTask prepareTask) {
        if (prepareTask != null && delayedTasks.contains(prepareTask)) {
            delayedTasks.remove(prepareTask);
        }
    }

    /**
     * Holds the pool weakly so a queued handler does not keep a dropped pool alive. The queue is
     * stored so drainPool can unregister the handler.
     */
    public static class IdlePrepareHandler implements MessageQueue.IdleHandler {
        private WeakReference<WebViewPool> pool;
        private Context context;
        private MessageQueue queue;

        public IdlePrepareHandler(WebViewPool pool, Context context, MessageQueue queue) {
            this.pool = new WeakReference<>(pool);
            this.context = context;
            this.queue = queue;
        }

        @Override
        public boolean queueIdle() {
            WebViewPool realPool = pool == null ? null : pool.get();
            if (realPool != null) {
                WebViewPool.createNewWebView(realPool, context);
                // The job is dequeued only after creation, so a schedulePrepare during creation
                // still finds the slot taken.
                WebViewPool.removeIdleTask(realPool, this);
            }
            // 不再执行这个任务
            return false;
        }
    }

    /**
     * The delayed counterpart of IdlePrepareHandler. Its finally frees the slot even when creation
     * throws, and the outer catch reports the throwable.
     */
    public static class DelayedPrepareTask implements Runnable {
        private WeakReference<WebViewPool> pool;
        private Context context;

        public DelayedPrepareTask(WebViewPool pool, Context context) {
            this.pool = new WeakReference<>(pool);
            this.context = context;
        }

        @Override
        public void run() {
            try {
                WebViewPool realPool = pool == null ? null : pool.get();
                if (realPool != null) {
                    try {
                        WebViewPool.createNewWebView(realPool, context);
                    } finally {
                        WebViewPool.removeDelayedTask(realPool, this);
                    }
                }
            } catch (Throwable t) {
                KlevinManager.reportException(t);
            }
        }
    }

    /**
     * Uses the spare only if its context can be rebound to the caller's context. Otherwise it
     * builds a view synchronously and keeps the spare. Example: a call right after init on the
     * main thread, before the queue idles, finds no spare and creates one inline. A later call
     * gets the idle-built spare and schedules a replacement. May return null.
     */
    public synchronized AdWebView obtainWebView(Context context) {
        AdWebView webView;
        if (preparedWebView != null && rebindContext(preparedWebView, context)) {
            webView = preparedWebView;
            preparedWebView = null;

            // Only taking the spare schedules a replacement; the inline path leaves preparation as
            // it is.
            schedulePrepare(context.getApplicationContext());
        } else {
            // 没有可用的preparedWebView，则在当前线程创建
            KlevinLog.debug("KLEVINSDK_WebViewPool", "create new webview on current thread");
            webView = createWebView(new MutableContextWrapper(context.getApplicationContext()));
            if (webView != null) {
                // The inline view is built on the application-context wrapper and then pointed at
                // the caller's context, the same as a taken spare.
                rebindContext(webView, context);

                // 弱引用，防止内存泄漏
                webViews.add(new WeakReference<>(webView));
                KlevinLog.debug("KLEVINSDK_WebViewPool", "createNewWebView: " + webView);
            }
        }

        KlevinLog.debug("KLEVINSDK_WebViewPool", "getWebView: " + webView);
        return webView;
    }

    private void recycleWebView(AdWebView webView) {
        if (webView != null) {
            // Blanks the page and detaches the view from its parent before it is unbound and
            // destroyed.
            webView.loadUrl("about:blank");
            View view = webView.getWebView();
            if (view != null && view.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * Returns false, and changes nothing, when the view or its context is missing or the context
     * is not a MutableContextWrapper.
     */
    private boolean rebindContext(AdWebView webView, Context context) {
        if (webView == null || webView.getWebView() == null || webView.getWebView().getContext() == null) {
            return false;
        }
        Context c = webView.getWebView().getContext();
        if (c instanceof MutableContextWrapper) {
            ((MutableContextWrapper) c).setBaseContext(context);
            return true;
        }

        return false;
    }

    /**
     * Destroys the view and drops its entry only when the list tracks that exact instance. An
     * untracked view is neither destroyed nor removed here.
     */
    private void removeFromPool(AdWebView webView) {
        IInnerWebView v;
        for (Iterator<WeakReference<AdWebView>> iterator = webViews.iterator(); iterator.hasNext(); ) {
            Reference<AdWebView> reference = iterator.next();
            if (reference != null) {
                v = reference.get();
            } else {
                v = null;
            }

            if (v != null && v == webView) {
                webView.destroySafely();
                KlevinLog.debug("KLEVINSDK_WebViewPool", "releaseWebView: " + v);
                iterator.remove();
            }
        }
    }

    /**
     * A released view is blanked, detached, rebound to the application context and, if tracked,
     * destroyed. It never becomes the spare again. The context must be non-null.
     */
    public synchronized void releaseWebView(AdWebView webView, Context context) {
        KlevinLog.debug("KLEVINSDK_WebViewPool", "releaseWebView: " + webView);
        // 重置一些影响后续使用的状态
        recycleWebView(webView);
        // 解绑上下文
        rebindContext(webView, context.getApplicationContext());
        removeFromPool(webView);
    }

    public synchronized void drainPool() {
        // Does nothing before init.
        if (!initialized) {
            return;
        }

        // Idle handlers are unregistered from their queues and delayed tasks are removed from the
        // dispatcher before the queues are emptied, so the cancelled jobs cannot build a new spare
        // later.
        Iterator<IdlePrepareHandler> idleHandlerIterator = idleTasks.iterator();
        for (; idleHandlerIterator.hasNext(); ) {
            IdlePrepareHandler handler = idleHandlerIterator.next();
            if (handler.queue != null) {
                handler.queue.removeIdleHandler(handler);
            }
            idleHandlerIterator.remove();
        }

        Iterator<DelayedPrepareTask> delayedTaskIterator = delayedTasks.iterator();
        for (; delayedTaskIterator.hasNext(); ) {
            DelayedPrepareTask task = delayedTaskIterator.next();
            TaskDispatcher.remove(task);
            delayedTaskIterator.remove();
        }

        // Destruction is posted to the dispatcher instead of being run inside this lock.
        TaskDispatcher.post(new ReleaseWebViewsTask(this));
    }

    /**
     * These static accessors let ReleaseWebViewsTask and the prepare jobs reach the pool's private
     * state. They add no synchronization of their own.
     */
    public static AdWebView setPreparedWebView(WebViewPool webViewPool, AdWebView adWebView) {
        webViewPool.preparedWebView = adWebView;
        return adWebView;
    }

    public static void removeWebView(WebViewPool webViewPool, AdWebView adWebView) {
        webViewPool.removeFromPool(adWebView);
    }

    public static AdWebView getPreparedWebView(WebViewPool webViewPool) {
        return webViewPool.preparedWebView;
    }

    public static List<WeakReference<AdWebView>> getWebViews(WebViewPool webViewPool) {
        return webViewPool.webViews;
    }

    public static void removeIdleTask(WebViewPool webViewPool, IdlePrepareHandler handler) {
        webViewPool.removeIdleHandler(handler);
    }

    public static void removeDelayedTask(WebViewPool webViewPool, DelayedPrepareTask task) {
        webViewPool.removeDelayedHandler(task);
    }

    public static void createNewWebView(WebViewPool webViewPool, Context context) {
        webViewPool.prepareNewWebView(context);
    }

    /**
     * Synchronized with obtainWebView, so the spare cannot be taken while it is being created. A
     * failed creation leaves preparedWebView unchanged.
     */
    private synchronized void prepareNewWebView(Context context) {
        AdWebView newWebView = createWebView(new MutableContextWrapper(context.getApplicationContext()));
        KlevinLog.debug("KLEVINSDK_WebViewPool", "createNewWebView: " + newWebView);
        if (newWebView != null) {
            // 弱引用，防止内存泄漏
            webViews.add(new WeakReference<>(newWebView));
            preparedWebView = newWebView;
            KlevinLog.debug("KLEVINSDK_WebViewPool", "createNewWebView add webview: " + newWebView);
        }
    }
}
