/*
 * Waits the given delay on its own thread, then enqueues the request again, which also raises the
 * request's attempt count.
 */
package unnamed;

final class RetryDelayTask implements Runnable {
   final int delayMs;
   final ServerRequest request;

   RetryDelayTask(ServerRequest request, int delayMs) {
      this.request = request;
      this.delayMs = delayMs;
   }

   @Override
   public final void run() {
      try {
         Thread.sleep(this.delayMs);
      } catch (InterruptedException e) {
         // retry right away when interrupted
      }

      this.request.enqueue();
   }
}
