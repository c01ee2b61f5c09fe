package nl.weldatec.subtitle.downloader.service

import java.util.Properties

import jcifs.CIFSContext
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext

/**
 * Holds the shared jcifs context. Unlike jcifs' own SingletonContext it can be initialised again,
 * e.g. after the SMB version setting changed.
 */
object SingletonContext {

    private var instance: CIFSContext? = null

    @JvmStatic
    @Synchronized
    fun init(properties: Properties) {
        val merged = Properties()
        merged.putAll(System.getProperties())
        merged.putAll(properties)
        instance = BaseContext(PropertyConfiguration(merged))
    }

    @JvmStatic
    @Synchronized
    fun getInstance(): CIFSContext {
        if (instance == null) {
            init(Properties())
        }
        return instance!!
    }
}
