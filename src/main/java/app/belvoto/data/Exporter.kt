package app.belvoto.data

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import app.belvoto.data.dto.PackDto
import app.belvoto.data.dto.TripDetailResponse

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/// Export serializer: fetches each trip's detail plus the packs, wraps them
/// in an envelope, and writes pretty JSON to cacheDir so a FileProvider can
/// hand it off.
object Exporter {
    data class ExportPayload(
        val exportedAt: String,
        val trips: List<TripDetailResponse>,
        val packs: List<PackDto>,
    )

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Network and file I/O both run off the main thread.
     */
    suspend fun export(context: Context, exportedAt: String): Uri? = withContext(Dispatchers.IO) {
        try {
            val api = ServiceLocator.api
            val tripSummaries = api.trips().trips
            // One sequential request per trip; a single failure drops the whole export.
            val details = tripSummaries.map { api.trip(it.id) }
            val packs = api.packs().packs
            val payload = ExportPayload(exportedAt = exportedAt, trips = details, packs = packs)
            val adapter = moshi.adapter(ExportPayload::class.java).indent("  ")
            val json = adapter.toJson(payload)
            // Fixed name, so each export overwrites the previous file.
            val out = File(context.cacheDir, "belvoto-export.json")
            out.writeText(json)
            // Authority must match the app's declared FileProvider; otherwise getUriForFile throws
            // and export returns null.
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", out)
        } catch (e: Exception) {
            // Any failure yields null.
            null
        }
    }
}
