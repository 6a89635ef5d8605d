/*
 * Immutable per-worker statistics for one download request, assembled through the mutable Builder
 * while the worker runs and rendered as one log line by toString. Some Builder methods overwrite a
 * value and others add a delta. So connect, write and sleep time, the worker id and the retry
 * count build up across calls, while range, total time, read time, speed and redirect count keep
 * only the last value set.
 */
package com.tencent.klevin.download.task2;

/**
 * 下载请求的统计计数
 */
public class WorkerStats {

    //写入文件的时间
    public final long writeTime;
    //下载用时
    public final long totalTime;
    //读取流的时间
    public final long readTime;

    //worker_id
    public final int workerId;
    //请求流的开始下载位置
    public final long rangeStart;
    //请求流的结束下载位置
    public final long rangeEnd;


    //建立连接用时
    public final long connectTime;
    //睡眠的时间
    public final long sleepTime;
    //重试的次数
    public final int retryTime;
    //发生302的次数
    public final int redirectCount;
    //当前网络下载速度
    public final long speed;

    /**
     * For a worker 2 covering bytes 0 to 1023, the line starts "WORKER_ID=[2] (0-1023), " and
     * continues with the connect, total, read, write and sleep times, retries, redirects and
     * speed, each in brackets.
     */
    @Override
    public String toString() {
        StringBuilder stats = new StringBuilder();
        stats.append("WORKER_ID=[").append(workerId).append("] ")
            .append("(").append(rangeStart).append("-").append(rangeEnd).append("), ")
            .append("conn_t=[").append(connectTime).append("], ")
            .append("total_t=[").append(totalTime).append("] ")
            .append("read_t=[").append(readTime).append("], ")
            .append("write_t=[").append(writeTime).append("], ")
            .append("sleep_t=[").append(sleepTime).append("], ")
            .append("retry_t=[").append(retryTime).append("], ")
            .append("302=[").append(redirectCount).append("], ")
            .append("speed=[").append(speed).append("]");
        return stats.toString();

    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private WorkerStats(int workerId, long connectTime, long writeTime, long readTime,
        long totalTime, long sleepTime, int retryTime, int redirectCount, long speed,
        long rangeStart, long rangeEnd) {
        this.workerId = workerId;
        this.connectTime = connectTime;
        this.writeTime = writeTime;
        this.totalTime = totalTime;
        this.readTime = readTime;
        this.sleepTime = sleepTime;
        this.retryTime = retryTime;
        this.redirectCount = redirectCount;
        this.speed = speed;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }


    /**
     * Fields are public and start at zero, so any value never set appears as 0 in the built stats.
     */
    public final static class Builder {

        public int workerId;
        public long rangeStart;
        public long rangeEnd;
        public long connectTime;
        public long writeTime;
        public long totalTime;
        public long readTime;
        public int retryCount;
        public long sleepTime;
        public int redirectCount;
        public long speed;

        public Builder setTotalTime(long totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        public Builder setRangeStart(long rangeStart) {
            this.rangeStart = rangeStart;
            return this;
        }

        public Builder setRangeEnd(long rangeEnd) {
            this.rangeEnd = rangeEnd;
            return this;
        }

        /**
         * Accumulates: two connect attempts of 120 ms and 80 ms leave a total of 200.
         */
        public Builder addConnectTime(long delta) {
            this.connectTime += delta;
            return this;
        }

        public Builder addWriteTime(long delta) {
            this.writeTime += delta;
            return this;
        }



        /**
         * Adds to the id instead of setting it: on a fresh builder, addWorkerId(3) gives 3, and a
         * second call with 3 gives 6.
         */
        public Builder addWorkerId(int delta) {
            this.workerId += delta;
            return this;
        }

        /**
         * Each call adds one, and the total becomes retryTime in the built stats.
         */
        public Builder incrementRetryCount() {
            this.retryCount++;
            return this;
        }

        public Builder addSleepTime(long delta) {
            this.sleepTime += delta;
            return this;
        }

        /**
         * Overwrites the value, unlike the add methods, so callers pass the running total.
         */
        public Builder setRedirectCount(int redirectCount) {
            this.redirectCount = redirectCount;
            return this;
        }

        public Builder setReadTime(long readTime) {
            this.readTime = readTime;
            return this;
        }

        public Builder setSpeed(long speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Creates a new instance from the builder's current values; the builder stays usable, and
         * later changes to it do not alter stats already built.
         */
        public WorkerStats build() {
            return new WorkerStats(workerId, connectTime, writeTime, totalTime, readTime,
                sleepTime,
                retryCount, redirectCount, speed, rangeStart, rangeEnd);
        }
    }

}
