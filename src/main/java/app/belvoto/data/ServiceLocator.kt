package app.belvoto.data

import android.content.Context
import app.belvoto.BuildConfig
import app.belvoto.data.dto.ErrorEnvelope
import app.belvoto.data.dto.RefreshRequest
import app.belvoto.data.local.BelvotoDatabase
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the app's single network stack, database and repositories, once per Application.
 * The API base URL is [BuildConfig.API_BASE_URL] unless the system property `belvoto.api` names
 * another server.
 */
object ServiceLocator {
    private var appContext: Context? = null

    lateinit var api: ApiService
        private set
    lateinit var errorAdapter: JsonAdapter<ErrorEnvelope>
        private set
    lateinit var tokenStore: TokenStore
        private set
    lateinit var settingsStore: SettingsStore
        private set
    lateinit var authRepository: AuthRepository
        private set
    lateinit var tripRepository: TripRepository
        private set
    lateinit var packRepository: PackRepository
        private set
    lateinit var alertRepository: AlertRepository
        private set

    @Synchronized
    fun init(context: Context) {
        val app = context.applicationContext
        // Built again only for another Application (a new process, or a new test's).
        if (app === appContext) return
        val baseUrl = System.getProperty("belvoto.api") ?: BuildConfig.API_BASE_URL
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val converter = MoshiConverterFactory.create(moshi)
        val tokens = TokenStore(app)
        // Refresh goes through its own client, so a failing refresh never re-enters the authenticator.
        val refreshApi = Retrofit.Builder().baseUrl(baseUrl).client(OkHttpClient())
            .addConverterFactory(converter).build().create(ApiService::class.java)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val access = tokens.accessToken
                val request = chain.request()
                chain.proceed(
                    if (access == null) request
                    else request.newBuilder().header("Authorization", "Bearer $access").build(),
                )
            }
            .authenticator(TokenRefresher(tokens, refreshApi))
            .build()
        val db = BelvotoDatabase.get(app)

        errorAdapter = moshi.adapter(ErrorEnvelope::class.java)
        api = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(converter).build().create(ApiService::class.java)
        tokenStore = tokens
        settingsStore = SettingsStore(app)
        authRepository = AuthRepository(api, tokens, errorAdapter)
        tripRepository = TripRepository(api, db, errorAdapter, app)
        packRepository = PackRepository(api, db, errorAdapter)
        alertRepository = AlertRepository(api, db, errorAdapter)
        appContext = app
    }

    /**
     * On a 401 to a request that carried a token: refresh the pair once and retry with the new
     * access token. A failed refresh gives up and leaves the stored session as it is.
     */
    private class TokenRefresher(
        private val tokens: TokenStore,
        private val refreshApi: ApiService,
    ) : Authenticator {
        override fun authenticate(route: Route?, response: Response): Request? {
            // Already retried once after a refresh.
            if (response.priorResponse != null) return null
            val sent = response.request.header("Authorization") ?: return null
            val access = synchronized(this) {
                val current = tokens.accessToken
                // Another request refreshed meanwhile: retry with its token, don't spend the refresh token again.
                if (current != null && sent != "Bearer $current") {
                    current
                } else {
                    val refresh = tokens.refreshToken ?: return null
                    val pair = runCatching { runBlocking { refreshApi.refresh(RefreshRequest(refresh)) } }
                        .getOrNull() ?: return null
                    tokens.save(pair.accessToken, pair.refreshToken)
                    pair.accessToken
                }
            }
            return response.request.newBuilder().header("Authorization", "Bearer $access").build()
        }
    }
}
