/*
 * Most Task methods here are empty or return fixed values, and a static helper runs a thread under
 * a time limit.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public class TimedRunner implements Task
{
  private SyncContext context;
  TimedRunner (SyncContext context)
  {
    this.context = context;
  }
  public final boolean isRunning()
  {
    return !this.context.isStopped();
  }
  public final void close()
  {

  }
  public final void reset()
  {

  }
  public final long elapsedSince(long ts1, long ts2) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public final boolean checkTimeout(long id)
  {
    return false;
  }
  public final void start() { }
  public final void update(final ProgressInfo result, long id) {

  }
  private TimedRunner() { }
  /**
   * Starts <code>thread</code> and waits for it at most <code>timeout</code>
   * milliseconds. If the thread is still alive afterwards, it is interrupted
   * and a {@link TimeoutException} is thrown.
   *
   * @param thread
   * @param timeout
   * @throws TimeoutException
   */
  public static void runWithTimeout(Thread thread, long timeout)
          throws TimeoutException
  {
    // join(0) waits until the thread ends, so timeout 0 never throws. An interrupt of the caller
    // stays set on it and falls through to isAlive, which may report a timeout early.
    thread.start();
    try {
      thread.join(timeout);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    if (thread.isAlive()) {
      thread.interrupt();
      throw new TimeoutException();
    }
  }
}
