// Stand-in for the maker's ad SDK (com.valmevik.ntadsdk, NTAdSDK 2.8.3; not in the first commit): runs the SDK's reports on a background thread pool.
package com.valmevik.ntadsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static ThreadManager getInstance() {
        return instance;
    }

    public void excute(Runnable runnable) {
        executor.execute(runnable);
    }
}
