/*
 * Supplies SubtitlesQueueHandler objects, which need no dependencies, and each get call builds a
 * new one.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

public final class SubtitlesQueueHandler_Factory implements Factory<SubtitlesQueueHandler> {
  @Override
  public SubtitlesQueueHandler get() {
    return newInstance();
  }

  public static SubtitlesQueueHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubtitlesQueueHandler newInstance() {
    return new SubtitlesQueueHandler();
  }

  /**
   * The JVM loads this holder on the first create call, so the single shared factory is made
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final SubtitlesQueueHandler_Factory INSTANCE = new SubtitlesQueueHandler_Factory();
  }
}
