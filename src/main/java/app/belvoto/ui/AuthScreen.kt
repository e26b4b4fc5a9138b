/*
 * Shows a username and password form whose two buttons share one submit path, which calls either
 * login or register on the auth repository from a coroutine tied to this screen. The field text, a
 * busy flag and the last error message are remembered state. While a request runs, busy disables
 * both buttons. On success the caller's callback takes over; on failure the returned message
 * appears in the banner and the form stays editable.
 */
package app.belvoto.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.belvoto.data.ServiceLocator
import app.belvoto.ui.common.ErrorBanner
import app.belvoto.util.ApiResult
import kotlinx.coroutines.launch

/** Log in or create an account; [onLoggedIn] runs once the tokens are stored. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthScreen(onLoggedIn: () -> Unit) {
    val auth = ServiceLocator.authRepository
    val scope = rememberCoroutineScope()
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // Recomputed on every recomposition: both buttons need a non-blank username and password and
    // no request in flight, so a username of only spaces keeps them disabled.
    val ready = !busy && username.isNotBlank() && password.isNotBlank()

    // register only chooses which repository call runs; the busy and error handling is the same
    // for both.
    fun submit(register: Boolean) {
        // Setting busy before the launch disables both buttons until the result arrives, and
        // clearing error removes the old banner while the new request runs.
        busy = true; error = null
        // This scope is cancelled when the screen leaves composition, and any request still
        // pending is cancelled with it.
        scope.launch {
            // Only the username is trimmed; the password is sent exactly as typed, so a leading
            // space in it is kept.
            val user = username.trim()
            val res = if (register) auth.register(user, password) else auth.login(user, password)
            // busy is cleared before branching, so the buttons come back on both success and
            // error.
            busy = false
            when (res) {
                is ApiResult.Success -> onLoggedIn()
                is ApiResult.Error -> error = res.message
            }
        }
    }

    // The text field visual transformation masks the password on screen only; the state holds the
    // plain text.
    Scaffold(topBar = { TopAppBar(title = { Text("Belvoto", fontWeight = FontWeight.ExtraBold) }) }) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ErrorBanner(error)
            OutlinedTextField(
                value = username, onValueChange = { username = it }, singleLine = true,
                label = { Text("Username") }, modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = password, onValueChange = { password = it }, singleLine = true,
                label = { Text("Password") }, visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
            )
            Button(onClick = { submit(register = false) }, enabled = ready, modifier = Modifier.fillMaxWidth()) {
                Text("Log in")
            }
            OutlinedButton(onClick = { submit(register = true) }, enabled = ready, modifier = Modifier.fillMaxWidth()) {
                Text("Create account")
            }
        }
    }
}
