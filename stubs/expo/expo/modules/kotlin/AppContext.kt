/*
 * Stand-in for the Expo modules host (expo-modules-core), which a React Native app supplies and which
 * is not rebuilt here. Holds only what expo.modules.trippalive calls: the host sets reactContext
 * (the Android Context the module works in); null once the React context is gone.
 */
package expo.modules.kotlin

import android.content.Context

class AppContext(var reactContext: Context? = null)
