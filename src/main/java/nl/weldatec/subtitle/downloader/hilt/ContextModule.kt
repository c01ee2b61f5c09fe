/*
 * Supplies the application context and the dispatchers and scopes for background and main-thread
 * work. Both scopes are singletons built on a SupervisorJob, so a failing child coroutine does not
 * cancel its siblings. Nothing here ever cancels either scope.
 */
package nl.weldatec.subtitle.downloader.hilt

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import nl.weldatec.subtitle.downloader.activities.MyApplication

@Module
@InstallIn(SingletonComponent::class)
object ContextModule {

    /**
     * The !! fails as long as MyApplication.appContext is still null, so this must not be resolved
     * before that field is set.
     */
    @Provides
    fun context(): Context = MyApplication.appContext!!

    @Provides
    @Named("ioDispatcher")
    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Named("mainDispatcher")
    fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @Provides
    @Singleton
    @Named("ioScope")
    fun ioScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Provides
    @Singleton
    @Named("mainScope")
    fun mainScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
