/*
 * Supplies Debouncer instances for Dagger; get builds a new Debouncer on every call.
 */
package nl.weldatec.subtitle.downloader.operation;

import dagger.internal.Factory;

public final class Debouncer_Factory implements Factory<Debouncer> {
  @Override
  public Debouncer get() {
    return newInstance();
  }

  public static Debouncer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Debouncer newInstance() {
    return new Debouncer();
  }

  /**
   * Creates the one shared factory only when create is first called.
   */
  private static final class InstanceHolder {
    static final Debouncer_Factory INSTANCE = new Debouncer_Factory();
  }
}
