/*
 * Supplies TmdbApi instances for dependency injection by asking the stored Gson provider for a
 * Gson on each get() call and passing it to the module's tmdbApi method. A null from the module
 * fails at once in checkNotNullFromProvides instead of reaching the class that receives the
 * TmdbApi.
 */
package nl.weldatec.subtitle.downloader.hilt;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import nl.weldatec.subtitle.downloader.rest.TmdbApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DownloadersModule_TmdbApiFactory implements Factory<TmdbApi> {
  private final Provider<Gson> gsonProvider;

  private DownloadersModule_TmdbApiFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TmdbApi get() {
    return tmdbApi(gsonProvider.get());
  }

  public static DownloadersModule_TmdbApiFactory create(Provider<Gson> gsonProvider) {
    return new DownloadersModule_TmdbApiFactory(gsonProvider);
  }

  public static TmdbApi tmdbApi(Gson gson) {
    return Preconditions.checkNotNullFromProvides(DownloadersModule.INSTANCE.tmdbApi(gson));
  }
}
