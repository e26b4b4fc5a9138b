package app.belvoto

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.belvoto.testing.TestEnv
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the launcher does and writes a screenshot of the first screen to
 * target/screenshots/start.png. The README's start command runs it against the stub server
 * process (-Dbelvoto.api=…); alone it uses the in-process one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @get:Rule(order = 0) val api = object : ExternalResource() {
        override fun before() {
            if (System.getProperty("belvoto.api") == null) System.setProperty("belvoto.api", TestEnv.server.baseUrl())
        }
    }

    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test fun startsLoggedOutOnTheLogInScreen() {
        compose.onNodeWithText("Log in").assertIsDisplayed()
        compose.onNodeWithText("Create account").assertIsDisplayed()

        val view = compose.activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
