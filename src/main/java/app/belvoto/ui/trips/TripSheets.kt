/*
 * Three Compose screens for one trip: a bottom sheet that creates and sends a share link, a bottom
 * sheet that lists members and adds or removes them, and a dialog that renames the trip and picks
 * its colour. Each takes the trip repository from ServiceLocator and keeps its UI state in
 * remembered MutableState holders. Buttons clear the error, and where there is one set a busy
 * flag, before launching a suspend helper in the composable's own coroutine scope. The helpers get
 * the holders themselves rather than their values, so they can write results and errors back and
 * the screen recomposes.
 */
package app.belvoto.ui.trips

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.belvoto.data.ServiceLocator
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.ui.common.InitialAvatar
import app.belvoto.ui.theme.muted
import app.belvoto.ui.theme.surfaceSoft
import app.belvoto.ui.theme.tripAccent
import kotlinx.coroutines.launch

/**
 * Trims the base's trailing slash so the join adds exactly one, then appends the token as given,
 * with no encoding. For token "abc" the result is the base without its final slash followed by
 * "/api/share/abc".
 */
private fun shareUrlFor(token: String): String =
    "${"https://share.example/belvoto/".trimEnd('/')}/api/share/$token"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareSheet(tripId: String, initialToken: String?, onDismiss: () -> Unit) {
    val repository = ServiceLocator.tripRepository
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The holder is kept as a val so createShare can be given it; the delegate below reads and
    // writes the same state.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // Seeded from initialToken only on first composition; remember has no key, so a later
    // initialToken passed to the sheet is ignored.
    val tokenState = remember { mutableStateOf(initialToken) }
    val token by tokenState
    val creatingState = remember { mutableStateOf(false) }
    var creating by creatingState
    // Recomputed on every recomposition, so a token written into tokenState switches the sheet to
    // the link view straight away.
    val shareUrl = token?.let { shareUrlFor(it) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(20.dp).padding(bottom = 12.dp)) {
            Text("Share this trip", style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(6.dp))
            Text(
                "Anyone with the link can view your timeline in their browser — but not your tickets or packing list. You can turn it off anytime.",
                color = muted,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(16.dp))
            ErrorBanner(error)

            // A null token means no link yet, so only the create button shows; otherwise the URL
            // is shown with Share and Regenerate.
            if (shareUrl == null) {
                Button(
                    onClick = {
                        creating = true
                        error = null
                        // createShare clears creating after both success and failure, so the
                        // button is enabled again either way.
                        scope.launch { createShare(repository, tripId, tokenState, errorState, creatingState) }
                    },
                    enabled = !creating,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(if (creating) "Creating…" else "Create a share link") }
            } else {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(surfaceSoft)
                        .padding(12.dp),
                ) { Text(shareUrl, style = MaterialTheme.typography.bodyMedium) }
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Sends the URL as a plain-text ACTION_SEND wrapped in a chooser, so the user
                    // picks the receiving app.
                    Button(
                        onClick = {
                            val send = Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, shareUrl)
                            }
                            context.startActivity(Intent.createChooser(send, "Share trip"))
                        },
                        modifier = Modifier.weight(1f),
                    ) { Text("Share") }
                    // Uses the same createShare path and the same creating flag as the create
                    // button, so it is disabled while a request is running.
                    OutlinedButton(
                        onClick = {
                            creating = true
                            error = null
                            scope.launch { createShare(repository, tripId, tokenState, errorState, creatingState) }
                        },
                        enabled = !creating,
                        modifier = Modifier.weight(1f),
                    ) { Text("Regenerate") }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MembersSheet(tripId: String, isOwner: Boolean, onDismiss: () -> Unit) {
    val repository = ServiceLocator.tripRepository
    // Read on each recomposition; it is compared against member ids to choose between Leave and
    // Remove.
    val currentUserId = ServiceLocator.authRepository.userId
    val scope = rememberCoroutineScope()
    // Collected from a flow, with an empty list until the first emission, so the sheet briefly
    // shows no member rows.
    val members by repository.observeMembers(tripId).collectAsState(initial = emptyList())
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    val addingState = remember { mutableStateOf(false) }
    var adding by addingState
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(20.dp).padding(bottom = 12.dp)) {
            Text("Travel companions", style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(6.dp))
            Text(
                "Companions can add and edit plans on this trip. Everyone packs their own bag — packing lists stay private.",
                color = muted,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(16.dp))
            ErrorBanner(error)

            members.forEach { member ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The accent index is the name's length, so names of equal length share a
                    // colour; "Ana" and "Bob" both pass 3 to tripAccent.
                    InitialAvatar(member.displayName, tripAccent(member.displayName.length), 36)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(member.displayName, fontWeight = FontWeight.Bold)
                        Text(
                            if (member.role == "OWNER") "Owner" else "Companion",
                            color = muted,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Owner rows never get a button. An owner sees Remove on every companion. A
                    // companion sees a button only on their own row, labelled Leave, and nothing
                    // on other companions.
                    if (member.role != "OWNER" && (isOwner || member.userId == currentUserId)) {
                        TextButton(onClick = {
                            scope.launch { removeMemberFromTrip(repository, tripId, member, errorState) }
                        }) { Text(if (member.userId == currentUserId) "Leave" else "Remove") }
                    }
                }
            }

            if (isOwner) {
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = name,
                        onValueChange = { name = it },
                        label = { Text("Add a companion by name") },
                        singleLine = true,
                        modifier = Modifier.weight(1f),
                    )
                    Spacer(Modifier.width(8.dp))
                    // The button is enabled only for non-blank text, so a whitespace-only name is
                    // never sent. The text is trimmed before launch, and nameState is passed along
                    // so addMemberToTrip can change the field.
                    Button(
                        onClick = {
                            val clean = name.trim()
                            adding = true
                            error = null
                            scope.launch { addMemberToTrip(repository, tripId, clean, nameState, errorState, addingState) }
                        },
                        enabled = !adding && name.isNotBlank(),
                    ) { Text("Add") }
                }
            }
        }
    }
}

@Composable
fun RenameTripDialog(
    tripId: String,
    initialName: String,
    initialColour: Int,
    onDismiss: () -> Unit,
) {
    val repository = ServiceLocator.tripRepository
    val scope = rememberCoroutineScope()
    // Like colourState, seeded once from the initial arguments; a blank initial name leaves Save
    // doing nothing until the user types.
    val nameState = remember { mutableStateOf(initialName) }
    var name by nameState
    val colourState = remember { mutableStateOf(initialColour) }
    var colour by colourState

    // Save does nothing on a blank name and shows no message; the dialog stays open until the user
    // types or cancels.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = {
                if (name.isNotBlank()) {
                    // The dialog closes once the rename has finished: closing sooner would cancel
                    // this dialog's scope, and the rename with it. renameTrip sends the name trimmed.
                    scope.launch { renameTrip(repository, tripId, nameState, colourState); onDismiss() }
                }
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Edit trip") },
        text = {
            Column {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Trip name") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(16.dp))
                Text("Colour", style = MaterialTheme.typography.labelLarge)
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Six swatches, indices 0 to 5; the selected colour is stored as the index,
                    // not as a Color.
                    for (idx in 0..5) {
                        Box(
                            Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(999.dp))
                                .background(tripAccent(idx))
                                .clickable { colour = idx },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The check mark appears only on the swatch equal to colour, so an
                            // initialColour outside 0 to 5 shows no mark until a swatch is tapped.
                            if (colour == idx) {
                                Text("✓", color = Color.White, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        },
    )
}
