package app.belvoto.data

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads a leg's ticket. When [imageBytes] is supplied it is sent as a multipart
 * `image` part; [payload] and [format] are forwarded as plain-text parts when present.
 * Afterwards the leg's cached ticket image is deleted and the trip detail is refreshed.
 */
suspend fun TripRepository.saveTicket(imageBytes: ByteArray?, legId: String, payload: String?, format: String?, tripId: String) {
    val textPlain: MediaType = "text/plain".toMediaType()
    val imagePart: MultipartBody.Part? = imageBytes?.let {
        // The file name and JPEG media type are fixed whatever format the bytes actually hold.
        MultipartBody.Part.createFormData("image", "ticket.jpg", it.toRequestBody("image/jpeg".toMediaType()))
    }
    api.putTicket(
        legId,
        imagePart,
        payload?.toRequestBody(textPlain),
        format?.toRequestBody(textPlain),
    )
    // Runs only after putTicket returns; if it throws, the cached image is kept and the trip is
    // not refreshed.
    deleteCachedTicketImage(legId)
    refreshTripDetail(tripId)
}
