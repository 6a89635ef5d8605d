/*
 * Holds the executors and the item comparison callback that an AsyncListDiffer uses. Diffs run on
 * the background executor, their results are posted through the main-thread executor, and an
 * optional runnable runs after each commit. The Builder takes the comparison callback up front and
 * allows the background executor to be replaced. In build(), any executor left unset is filled
 * with a shared default.
 */
package com.kwad.sdk.lib.widget.kwai.kwai;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.kwad.sdk.core.threads.ThreadPools;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncDifferConfig<T> {
    @NonNull
    private final Executor mainThreadExecutor;
    @NonNull
    private final Executor backgroundExecutor;
    @NonNull
    private final ItemCallback<T> diffCallback;
    @Nullable
    private final Runnable commitCallback;

    private AsyncDifferConfig(
            @NonNull final Executor mainThreadExecutor,
            @NonNull final Executor backgroundExecutor,
            @NonNull final ItemCallback<T> diffCallback,
            @Nullable final Runnable commitCallback
    ) {
        this.mainThreadExecutor = mainThreadExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.diffCallback = diffCallback;
        this.commitCallback = commitCallback;
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @NonNull
    public final Executor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    @NonNull
    public final ItemCallback<T> getDiffCallback() {
        return this.diffCallback;
    }

    @Nullable
    public final Runnable getCommitCallback() {
        return this.commitCallback;
    }

    public static final class Builder<T> {
        /**
         * Guards the lazy creation of diffExecutor, which is shared across all builders and
         * element types. Concurrent build() calls therefore create only one pool.
         */
        private static final Object lock = new Object();

        /**
         * This field is static, so every config built without an explicit background executor runs
         * its diffs on the same pool.
         */
        private static Executor diffExecutor;


        /**
         * The builder has no setter for mainThreadExecutor or commitCallback. As a result, build()
         * always uses the default main executor and leaves the commit callback null.
         */
        private Executor mainThreadExecutor;
        private Executor backgroundExecutor;

        private final ItemCallback<T> diffCallback;
        private Runnable commitCallback;

        public Builder(@NonNull final ItemCallback<T> diffCallback) {
            this.diffCallback = diffCallback;
        }

        @NonNull
        public final Builder<T> setBackgroundThreadExecutor(final Executor executor) {
            this.backgroundExecutor = executor;
            return this;
        }

        @NonNull
        public final AsyncDifferConfig<T> build() {
            if (this.mainThreadExecutor == null) {
                this.mainThreadExecutor = defaultMainExecutor;
            }

            if (this.backgroundExecutor == null) {
                synchronized (lock) {
                    // The pool has two fixed core threads and an unbounded queue, so extra diffs
                    // wait in line instead of being rejected. With a keep-alive of 0, the core
                    // threads stay alive after creation.
                    if (diffExecutor == null) {
                        // 双线程
                        diffExecutor = new ThreadPoolExecutor(2, 2, 0L,
                                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                                new ThreadPools.NamedThreadFactory(5, "asyncDiffer"));
                    }
                }


                this.backgroundExecutor = diffExecutor;
            }

            return new AsyncDifferConfig<>(this.mainThreadExecutor,
                    this.backgroundExecutor,
                    this.diffCallback,
                    this.commitCallback);
        }

        /**
         * Created once when the Builder class initializes. Its single Handler on the main looper
         * serves every config that uses it.
         */
        private static final Executor defaultMainExecutor = new MainThreadExecutor();

        public static final class MainThreadExecutor implements Executor {
            public final Handler handler;

            private MainThreadExecutor() {
                this.handler = new Handler(Looper.getMainLooper());
            }

            @Override
            public final void execute(@NonNull final Runnable runnable) {
                // Handler.post always queues the runnable for a later main-loop turn, even when
                // called from the main thread, so the runnable never runs inline.
                this.handler.post(runnable);
            }
        }
    }
}
