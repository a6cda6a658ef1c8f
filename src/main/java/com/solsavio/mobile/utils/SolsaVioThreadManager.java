package com.solsavio.mobile.utils;

import android.os.Handler;
import android.os.Looper;

import com.solsavio.sdk.net.GrRequestCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads: network calls and file work run here, never on the UI thread.
 */
public class SolsaVioThreadManager {

	private static final int CORE_POOL_SIZE = 4;

	private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "solsavio-" + count.getAndIncrement());
			thread.setDaemon(true);
			return thread;
		}
	};

	public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
			CORE_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), THREAD_FACTORY);

	/**
	 * Hands a request's result to its callback on the UI thread. A null callback gets nothing.
	 */
	public static void deliver(final GrRequestCallback callback, final String type, final Object result) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onGrRequestFinished(type, result);
			}
		});
	}
}
