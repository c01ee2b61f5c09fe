/*
 * Parses the bundled changelog XML into versions with their entries, and decides whether any
 * listed version falls between two version strings by comparing them number by number.
 */
package nl.weldatec.subtitle.downloader.util

import android.content.res.Resources
import org.xmlpull.v1.XmlPullParser
import nl.weldatec.subtitle.downloader.R

/**
 * Reads res/xml/changelog.xml: <version name="vX.Y"> elements, newest first, each holding
 * <entry type="new|improvement|bugfix">description</entry> elements.
 */
object ChangelogUtils {

    data class ChangelogVersion(val version: String, val entries: List<ChangelogEntry>)

    data class ChangelogEntry(val type: String, val description: String)

    @JvmStatic
    fun parseChangelog(resources: Resources): List<ChangelogVersion> {
        val versions = mutableListOf<ChangelogVersion>()
        val parser = resources.getXml(R.xml.changelog)
        /**
         * Entries go into the list of the version opened last; an entry before any version tag
         * lands in a throwaway list and is dropped.
         */
        var entries = mutableListOf<ChangelogEntry>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when {
                parser.eventType == XmlPullParser.START_TAG && parser.name == "version" -> {
                    entries = mutableListOf()
                    // The list is added before it is filled, so later entries appear in this
                    // version through the shared reference.
                    versions.add(ChangelogVersion(parser.getAttributeValue(null, "name"), entries))
                }
                parser.eventType == XmlPullParser.START_TAG && parser.name == "entry" ->
                    entries.add(ChangelogEntry(parser.getAttributeValue(null, "type").orEmpty(), parser.nextText().trim()))
            }
        }
        parser.close()
        return versions
    }

    /**
     * True when the changelog lists a version after installedVersion, up to and including
     * currentVersion. Versions compare by their numbers: "v16.0.0" equals "v16.0", "v17.1" is
     * after "v16.0.0".
     */
    @JvmStatic
    fun hasNewerVersions(resources: Resources, installedVersion: String, currentVersion: String): Boolean {
        return parseChangelog(resources).any {
            compareVersions(it.version, installedVersion) > 0 && compareVersions(it.version, currentVersion) <= 0
        }
    }

    private fun compareVersions(left: String, right: String): Int {
        // Non-numeric parts count as 0, so "v16.x" compares like "v16.0".
        val l = left.trimStart('v', 'V').split('.').map { it.toIntOrNull() ?: 0 }
        val r = right.trimStart('v', 'V').split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(l.size, r.size)) {
            // Missing parts count as 0 and the first differing part decides, e.g. "v17.1" against
            // "v16.0.0" gives 17 - 16 = 1.
            val diff = l.getOrElse(i) { 0 } - r.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }
}
