package app.belvoto.util

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The API's times are ISO-8601 strings with an offset; a null or unreadable one reads as absent. */
object TimeUtil {
    private val hhmm: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    fun parse(iso: String?): OffsetDateTime? =
        iso?.let { runCatching { OffsetDateTime.parse(it) }.getOrNull() }

    /** Epoch milliseconds. */
    fun instant(iso: String?): Long? = parse(iso)?.toInstant()?.toEpochMilli()

    /** "HH:mm" on the device's clock; empty when the time can't be read. */
    fun localTime(iso: String?): String =
        parse(iso)?.atZoneSameInstant(ZoneId.systemDefault())?.format(hhmm).orEmpty()

    fun isFuture(iso: String?): Boolean = instant(iso)?.let { it > System.currentTimeMillis() } ?: false
}
