/*
 * Dagger factory for a Boolean binding whose value comes from
 * SettingsHomeViewModel_HiltModules.KeyModule.provide(); a single shared factory is created lazily
 * through the holder class.
 */
package nl.weldatec.subtitle.downloader.settings;

import dagger.internal.Factory;

public final class SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when create() first touches the holder class.
     */
    static final SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
