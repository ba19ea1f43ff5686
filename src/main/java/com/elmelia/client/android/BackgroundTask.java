package com.elmelia.client.android;

import android.os.Process;

import com.elmelia.client.android.UrlRewriter.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A simple replacement for {@link android.os.AsyncTask}
 * @param <Params>  The type of the parameters sent to the task upon execution.
 * @param <Result>  The type of the result of the background operation.
 */

abstract class BackgroundTask<Params, Progress, Result> {

  /**
   * Capacity 5 bounds pending work; with at most 5 threads, a sixth queued task while all threads
   * are busy makes execute throw RejectedExecutionException, which execute() below catches and
   * logs.
   */
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(5);
  private static final ThreadFactory threadFactory = new PoolThreadFactory();
  /**
   * Two core threads stay alive; extra threads up to 5 start only once the queue is full and die
   * after 10 seconds idle.
   */
  private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, workQueue, threadFactory);
  private final WorkerTask<Params, Result> worker;
  private final FutureTask<Result> future;
  
  public BackgroundTask() {
    // Captured so the anonymous worker can call this task's doInBackground.
    final BackgroundTask<Params, Progress, Result> task = this;
    
    worker = new WorkerTask<Params, Result>() {
      // this runs in the background thread
      @Override
      public final Result call() throws Exception {
        // Runs on the pool thread, so lowering priority here affects only background work, not the
        // caller.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(params);
      }
    };
    future = new FutureTask<Result>(worker) {
      @Override
      protected final void done() {
        try {
          get();
        } catch (InterruptedException e) {
          Logger.w(this, e.toString());
        } catch (ExecutionException e) {
          Logger.e(this, "An error occured while executing doInBackground(). " + e.getCause());
        } catch (CancellationException e) {
        	Logger.e(this, "Action was cancelled while executing doInBackground(). " + e);
        } catch (Throwable t) {
        	Logger.e(this, "An error occured while executing doInBackground(). " + t);
        }
      }
    };
  }
  
  /**
   * The future is created once per instance, so a second execute on the same object stores new
   * params but the FutureTask runs at most once.
   */
  public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
    try {
		// Params must be set before submission, since the worker reads them on the pool thread.
		worker.params = params;
		executor.execute(future);
	} catch(Throwable e){
		// gracefully dropping off
		Logger.e(this, "Exception while executing in background - " + e);
	}
	return this;
  }
  
  /** The abstract sibling of
   *  {@link java.util.concurrent.Callable} that takes arguments.
   * @param <V>  The type of the result of this task.
   */
  private static abstract class WorkerTask<A, V> implements Callable<V> {
    /**
     * Written by execute before submission and read by call on the worker thread.
     */
    A[] params;
  }
  
  public abstract Result doInBackground(Params ... params);
}
