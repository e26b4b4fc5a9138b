/*
 * Small stateless composables for status and identity: an error banner, a centred spinner, an
 * empty-state block of icon text, title and body, and a round letter avatar. Each draws only from
 * its arguments and the Material theme.
 */
package app.belvoto.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.belvoto.ui.theme.muted

/** A failure message; nothing when [message] is null. */
@Composable
fun ErrorBanner(message: String?) {
    // Returning early emits no node, so a null message takes up no space in the layout.
    if (message == null) return
    // Modifier order matters: clipping before background gives rounded corners, and padding after
    // background lets the colour extend under the padding.
    Text(
        message,
        color = MaterialTheme.colorScheme.onErrorContainer,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.errorContainer)
            .padding(12.dp),
    )
}

@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    // Fills whatever space the passed modifier allows and centres an indeterminate spinner in it.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
fun EmptyState(icon: String, title: String, body: String) {
    Column(
        Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon is plain text drawn at 40sp.
        Text(icon, fontSize = 40.sp)
        Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(body, color = muted, textAlign = TextAlign.Center)
    }
}

/** A round badge with the first letter of [name]; [size] in dp. */
@Composable
fun InitialAvatar(name: String, color: Color, size: Int) {
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(color),
        contentAlignment = Alignment.Center,
    ) {
        // Trimming first means leading spaces do not give a blank letter; an empty or all-space
        // name shows "?". The font scales with the badge: size 40 gives 40 × 0.42 = 16.8sp.
        Text(
            name.trim().take(1).uppercase().ifEmpty { "?" },
            color = Color.White, fontWeight = FontWeight.Bold, fontSize = (size * 0.42f).sp,
        )
    }
}
