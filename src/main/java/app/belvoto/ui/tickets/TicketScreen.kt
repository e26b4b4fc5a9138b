/*
 * Edits the ticket attached to one leg: a text payload, a format label and an optional photo. On
 * entry it loads the leg's ticket from the trip repository; a not-found result just leaves the
 * form blank, while other errors are shown. A photo picked through the system content picker is
 * read into memory, kept as raw bytes for upload and decoded separately for display; those bytes
 * go out only with the next save and are cleared once it succeeds. Save and delete run on the
 * composition's coroutine scope and share the saving flag, which disables both buttons while
 * either request is running.
 */
package app.belvoto.ui.tickets

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.belvoto.data.ServiceLocator
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.ui.common.LoadingBox
import app.belvoto.util.ApiResult
import kotlinx.coroutines.launch

/**
 * Returns null when BitmapFactory cannot decode the bytes as an image, so callers show no photo
 * instead of failing.
 */
private fun decode(bytes: ByteArray): ImageBitmap? =
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()

/** A leg's ticket: payload, format and photo; save (with a newly picked photo) or delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TicketScreen(tripId: String, legId: String, onBack: () -> Unit) {
    val repo = ServiceLocator.tripRepository
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var payload by remember { mutableStateOf("") }
    var format by remember { mutableStateOf("") }
    var photo by remember { mutableStateOf<ImageBitmap?>(null) }
    // Bytes of a newly picked photo; null keeps the saved one.
    var imageBytes by remember { mutableStateOf<ByteArray?>(null) }
    var hasTicket by remember { mutableStateOf(false) }
    var loaded by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // GetContent gives a null uri when the user backs out, and openInputStream can yield null;
    // either way bytes is null and the current photo and bytes are kept. Otherwise the whole file
    // is read into memory.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bytes = uri?.let { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }
        if (bytes != null) {
            imageBytes = bytes
            // decode can return null for bytes that are not an image, which clears the shown photo
            // while imageBytes still holds those bytes and keeps Save enabled.
            photo = decode(bytes)
        }
    }

    // Keyed on legId, so it reloads if the screen is reused for another leg; loaded is set only
    // after the whole branch, including reading the image file, has finished.
    LaunchedEffect(legId) {
        when (val res = repo.getTicket(legId)) {
            is ApiResult.Success -> {
                // Missing payload or format become empty strings so the text fields always have a
                // value.
                payload = res.data.payload.orEmpty()
                format = res.data.format.orEmpty()
                hasTicket = true
                // The image is read from a file the repository supplies, not from the ticket
                // response; if hasImage is true but no file comes back, photo stays null.
                if (res.data.hasImage) photo = repo.ticketImageFile(legId)?.let { decode(it.readBytes()) }
            }
            // A 404 only means the leg has no ticket yet.
            is ApiResult.Error -> if (res.code?.uppercase() !in setOf("NOT_FOUND", "404")) error = res.message
        }
        loaded = true
    }

    // Save is enabled only after loading, while no request runs, and when there is non-blank text
    // or a newly picked photo. So a ticket holding only its saved photo, with blank text, cannot
    // be saved again.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Ticket", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
                actions = {
                    TextButton(
                        enabled = loaded && !saving && (payload.isNotBlank() || imageBytes != null),
                        onClick = {
                            saving = true; error = null
                            scope.launch {
                                // Payload and format are trimmed only for the request; the fields
                                // keep what was typed. imageBytes is null unless a new photo was
                                // picked, and clearing it on success stops the next save from
                                // resending the same photo.
                                when (val res = repo.saveTicket(legId, tripId, payload.trim(), format.trim(), imageBytes)) {
                                    is ApiResult.Success -> { hasTicket = true; imageBytes = null }
                                    is ApiResult.Error -> error = res.message
                                }
                                // Cleared after either outcome, which re-enables both buttons.
                                saving = false
                            }
                        },
                    ) { Text("Save", fontWeight = FontWeight.Bold) }
                },
            )
        },
    ) { padding ->
        if (!loaded) {
            // Returning from the content lambda skips the form entirely until the load has
            // finished.
            LoadingBox(Modifier.padding(padding)); return@Scaffold
        }
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ErrorBanner(error)
            OutlinedTextField(
                value = payload, onValueChange = { payload = it },
                label = { Text("Ticket code or text") }, modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = format, onValueChange = { format = it }, singleLine = true,
                label = { Text("Format (e.g. QR, Aztec)") }, modifier = Modifier.fillMaxWidth(),
            )
            photo?.let {
                Image(
                    it, contentDescription = "Ticket photo", contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp),
                )
            }
            // The filter accepts any image MIME type.
            OutlinedButton(onClick = { picker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                Text(if (photo == null) "Add photo" else "Change photo")
            }
            // Shown only when a ticket exists, so a form for a leg without one never offers
            // delete.
            if (hasTicket) {
                OutlinedButton(
                    enabled = !saving,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    onClick = {
                        saving = true; error = null
                        scope.launch {
                            // On success the screen leaves at once, so saving is not reset; on
                            // failure it is reset so the user can try again.
                            when (val res = repo.deleteTicket(legId, tripId)) {
                                is ApiResult.Success -> onBack()
                                is ApiResult.Error -> { error = res.message; saving = false }
                            }
                        }
                    },
                ) { Text("Delete ticket") }
            }
        }
    }
}
