// Stand-in for the toolkit com.sunrain.toolkit (served by no registry): the members the project calls.
package com.sunrain.toolkit.utils.thread;

import java.util.concurrent.ExecutorService;

public final class Executors {
    private static final ExecutorService EXECUTOR = java.util.concurrent.Executors.newCachedThreadPool();

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
