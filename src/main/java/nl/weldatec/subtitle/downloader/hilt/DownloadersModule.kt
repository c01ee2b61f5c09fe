/*
 * Builds the map from Provider to SubtitleDownloader, together with the Retrofit APIs, metadata
 * providers and helpers those downloaders use. Most map entries are wrapped by retryable, whose
 * retry decision comes from shouldRetry; the OpenSubtitles.com, SubDL and SubSource entries are
 * added unwrapped. Library downloaders share one logger that sends messages to FirebaseUtility
 * under a fixed tag. urlUtil is also called directly from downloader constructors, not only
 * injected.
 */
package nl.weldatec.subtitle.downloader.hilt

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.net.SocketTimeoutException
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import nl.weldatec.subtitle.downloader.activities.MyApplication
import nl.weldatec.subtitle.downloader.downloader.AddictedDownloader
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesAPIDownloader
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesComDownloader
import nl.weldatec.subtitle.downloader.downloader.OpenSubtitlesVIPDownloader
import nl.weldatec.subtitle.downloader.downloader.RestClientDownloader
import nl.weldatec.subtitle.downloader.downloader.RetryableDownloader
import nl.weldatec.subtitle.downloader.downloader.SubSceneDownloader
import nl.weldatec.subtitle.downloader.downloader.SubSourceLimitedDownloader
import nl.weldatec.subtitle.downloader.metadata.MetadataProvider
import nl.weldatec.subtitle.downloader.metadata.MetadataProviderRegistry
import nl.weldatec.subtitle.downloader.metadata.OmdbMetadataProvider
import nl.weldatec.subtitle.downloader.metadata.TmdbMetadataProvider
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_
import nl.weldatec.subtitle.downloader.rest.OmdbApi
import nl.weldatec.subtitle.downloader.rest.RestClient
import nl.weldatec.subtitle.downloader.rest.TmdbApi
import nl.weldatec.subtitle.downloader.util.Constants
import nl.weldatec.subtitle.downloader.util.FirebaseUtility
import nl.weldatec.subtitle.downloader.util.PrefUtils
import nl.weldatec.subtitles.core.SubtitleDownloader
import nl.weldatec.subtitles.core.domain.enums.Provider
import nl.weldatec.subtitles.core.util.Logger
import nl.weldatec.subtitles.core.util.UrlUtil
import nl.weldatec.subtitles.core.util.ZipUtility
import nl.weldatec.subtitles.indexsubtitle.IndexSubtitleDownloader
import nl.weldatec.subtitles.subdl.SubDlDownloader
import nl.weldatec.subtitles.subdl.SubDlServiceCreator
import nl.weldatec.subtitles.subsource.SubSourceDownloader
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object DownloadersModule {

    /**
     * Every message gets the SubtitleLibrary tag; only the overload with a throwable goes to
     * logError.
     */
    private val logger = object : Logger {
        override fun info(message: String) = FirebaseUtility.logMessage(message, "SubtitleLibrary")
        override fun error(message: String) = FirebaseUtility.logMessage(message, "SubtitleLibrary")
        override fun error(message: String, throwable: Throwable) = FirebaseUtility.logError(throwable, message, "SubtitleLibrary")
    }

    /**
     * A timed-out call is worth another try and says nothing about the provider being down.
     */
    @JvmStatic
    fun shouldRetry(e: Exception): Boolean = e is SocketTimeoutException

    /**
     * The predicate passes the failure's exception to shouldRetry, so only socket timeouts are
     * retried. For example, a ConnectException from a refused connection is not a
     * SocketTimeoutException and fails at once.
     */
    private fun retryable(downloader: SubtitleDownloader): SubtitleDownloader =
        RetryableDownloader(downloader, 1, 2) { shouldRetry(it.exception) }

    /**
     * Built once as a singleton, so each Provider key keeps the same downloader instance for the
     * app's lifetime. The SubScene downloader is constructed here directly, and the SubDL and
     * SubSource ones come from direct calls to the provider functions below rather than through
     * injection.
     */
    @Provides
    @Singleton
    fun downloaders(
        openSubtitlesAPIDownloader: OpenSubtitlesAPIDownloader,
        addictedDownloader: AddictedDownloader,
        @Named("openSubtitlesComDownloader") openSubtitlesComDownloader: OpenSubtitlesComDownloader,
        prefUtils: PrefUtils,
        restClientDownloader: RestClientDownloader,
        indexSubtitleDownloader: IndexSubtitleDownloader
    ): Map<Provider, @JvmSuppressWildcards SubtitleDownloader> = mapOf(
        Provider.ADDICTED to retryable(addictedDownloader),
        Provider.PODNAPISI to retryable(restClientDownloader),
        Provider.SUBSCENE to retryable(SubSceneDownloader()),
        Provider.SUBDL to subDlDownloader(prefUtils),
        Provider.OPENSUBTITLESCOM to openSubtitlesComDownloader,
        Provider.OPENSUBTITLESAPI to retryable(openSubtitlesAPIDownloader),
        Provider.INDEXSUBTITLE to retryable(indexSubtitleDownloader),
        Provider.SUBSOURCE to subSourceDownloader(prefUtils)
    )

    /**
     * One Gson instance is shared by the three Retrofit builders below.
     */
    @Provides
    @Singleton
    fun gson(): Gson = Gson()

    /**
     * Unscoped, so each injection calls getInstance again.
     */
    @Provides
    fun indexSubtitleDownloader(): IndexSubtitleDownloader =
        IndexSubtitleDownloader.getInstance(urlUtil(), zipUtility(), logger)

    @Provides
    @Singleton
    fun metadataProviderRegistry(metadataProviders: List<@JvmSuppressWildcards MetadataProvider>): MetadataProviderRegistry =
        MetadataProviderRegistry(metadataProviders)

    @Provides
    fun metadataProviders(
        tmdbMetadataProvider: TmdbMetadataProvider,
        omdbMetadataProvider: OmdbMetadataProvider
    ): List<@JvmSuppressWildcards MetadataProvider> = listOf(tmdbMetadataProvider, omdbMetadataProvider)

    /**
     * The base URL comes from OmdbApi.BASE_URL, and JSON is converted with the shared Gson.
     */
    @Provides
    @Singleton
    fun omdbApi(gson: Gson): OmdbApi = Retrofit.Builder()
        .baseUrl(OmdbApi.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(OmdbApi::class.java)

    @Provides
    @Singleton
    @Named("openSubtitlesComDownloader")
    fun openSubsComDownloader(
        prefUtils: PrefUtils,
        context: Context,
        @Named("ioScope") ioScope: CoroutineScope,
        @Named("openSubsVIPDownloader1") openSubsVIPDownloader: OpenSubtitlesVIPDownloader,
        @Named("openSubsVIPDownloader2") openSubsVIPDownloader2: OpenSubtitlesVIPDownloader
    ): OpenSubtitlesComDownloader =
        OpenSubtitlesComDownloader(prefUtils, context, ioScope, openSubsVIPDownloader, openSubsVIPDownloader2)

    /**
     * Two separate singletons of the same class; each starts its own login on the io scope when it
     * is created.
     */
    @Provides
    @Singleton
    @Named("openSubsVIPDownloader1")
    fun openSubsVIPDownloader1(@Named("ioScope") ioScope: CoroutineScope): OpenSubtitlesVIPDownloader =
        OpenSubtitlesVIPDownloader(ioScope)

    @Provides
    @Singleton
    @Named("openSubsVIPDownloader2")
    fun openSubsVIPDownloader2(@Named("ioScope") ioScope: CoroutineScope): OpenSubtitlesVIPDownloader =
        OpenSubtitlesVIPDownloader(ioScope)

    /**
     * Uses the same builder pattern against RestClient.BASE_URL. RestClientDownloader still passes
     * an apiServer value with every call.
     */
    @Provides
    @Singleton
    fun restClient(gson: Gson): RestClient = Retrofit.Builder()
        .baseUrl(RestClient.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(RestClient::class.java)

    /**
     * Unscoped; each injection calls SharedPrefs_.getInstance with the application context.
     */
    @Provides
    fun sharedPrefs(context: Context): SharedPrefs_ = SharedPrefs_.getInstance(context)

    /**
     * Unscoped; the downloaders map calls this directly once, and any other injection point makes
     * its own call.
     */
    @Provides
    fun subDlDownloader(prefUtils: PrefUtils): SubDlDownloader =
        SubDlDownloader.getInstance(urlUtil(), zipUtility(), Constants.SUB_DL_KEYS, SubDlServiceCreator(), logger, Constants.subDlSleepBetweenPagesMs)

    /**
     * Returns the SubSourceLimitedDownloader subclass, which also receives prefUtils, wherever a
     * SubSourceDownloader is requested.
     */
    @Provides
    fun subSourceDownloader(prefUtils: PrefUtils): SubSourceDownloader =
        SubSourceLimitedDownloader(zipUtility(), Constants.SUB_SOURCE_KEYS, logger, prefUtils)

    @Provides
    @Singleton
    fun tmdbApi(gson: Gson): TmdbApi = Retrofit.Builder()
        .baseUrl(TmdbApi.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(TmdbApi::class.java)

    /**
     * Each call, whether injected or direct, asks UrlUtil.getInstance with a socket factory from
     * UrlUtil and the application's hostname verifier.
     */
    @Provides
    fun urlUtil(): UrlUtil = UrlUtil.getInstance(UrlUtil.socketFactory(), MyApplication.hostnameVerifier)

    /**
     * The flag is true on API level 24 (Build.VERSION_CODES.N) and later, and false below it.
     */
    @Provides
    fun zipUtility(): ZipUtility = ZipUtility.getInstance(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
}
