/*
 * Declares the server's REST endpoints for Retrofit, one suspend function per HTTP call. Path
 * segments come from the @Path arguments and JSON bodies from the request DTOs. A call returns the
 * parsed response type on a 2xx status and otherwise throws, and AlertRepository.sync runs its
 * call inside safeCall to turn that into an ApiResult. Tickets are uploaded as a multipart PUT
 * whose image, payload and format parts are each nullable, and Retrofit leaves out any part whose
 * value is null.
 */
package app.belvoto.data

import app.belvoto.data.dto.AddMemberRequest
import app.belvoto.data.dto.AddPackingItemRequest
import app.belvoto.data.dto.AlertsResponse
import app.belvoto.data.dto.AppVersionDto
import app.belvoto.data.dto.ApplyPackRequest
import app.belvoto.data.dto.AuthResponse
import app.belvoto.data.dto.CreateTripRequest
import app.belvoto.data.dto.CredsRequest
import app.belvoto.data.dto.DelayRequest
import app.belvoto.data.dto.LegRequest
import app.belvoto.data.dto.LegResponse
import app.belvoto.data.dto.LogoutRequest
import app.belvoto.data.dto.MeResponse
import app.belvoto.data.dto.MemberResponse
import app.belvoto.data.dto.OkResponse
import app.belvoto.data.dto.PackRequest
import app.belvoto.data.dto.PackResponse
import app.belvoto.data.dto.PackingItemResponse
import app.belvoto.data.dto.PackingResponse
import app.belvoto.data.dto.PacksResponse
import app.belvoto.data.dto.PatchPackingItemRequest
import app.belvoto.data.dto.PatchTripRequest
import app.belvoto.data.dto.RefreshRequest
import app.belvoto.data.dto.ShareResponse
import app.belvoto.data.dto.TicketResponse
import app.belvoto.data.dto.TokenResponse
import app.belvoto.data.dto.TripDetailResponse
import app.belvoto.data.dto.TripResponse
import app.belvoto.data.dto.TripsResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface ApiService {

    // ---- auth ----
    @POST("api/auth/login") suspend fun login(@Body body: CredsRequest): AuthResponse

    @POST("api/auth/register") suspend fun register(@Body body: CredsRequest): AuthResponse

    @POST("api/auth/refresh") suspend fun refresh(@Body body: RefreshRequest): TokenResponse

    @GET("api/auth/me") suspend fun me(): MeResponse

    /**
     * This returns the raw ResponseBody, so nothing in the reply is parsed, and whoever receives
     * it should close it to release the connection.
     */
    @POST("api/auth/logout") suspend fun logout(@Body body: LogoutRequest): ResponseBody

    // ---- trips ----
    @GET("api/trips") suspend fun trips(): TripsResponse

    @POST("api/trips") suspend fun createTrip(@Body body: CreateTripRequest): TripResponse

    @GET("api/trips/{id}") suspend fun trip(@Path("id") id: String): TripDetailResponse

    /**
     * The PATCH sends a PatchTripRequest and returns the result as a plain TripResponse, not the
     * TripDetailResponse that trip() returns.
     */
    @PATCH("api/trips/{id}") suspend fun patchTrip(
        @Path("id") id: String,
        @Body body: PatchTripRequest,
    ): TripResponse

    @DELETE("api/trips/{id}") suspend fun deleteTrip(@Path("id") id: String): OkResponse

    // ---- members ----
    @POST("api/trips/{id}/members") suspend fun addMember(
        @Path("id") id: String,
        @Body body: AddMemberRequest,
    ): MemberResponse

    /**
     * The user is named by a second path segment, so both ids are needed, and the removal sends no
     * body.
     */
    @DELETE("api/trips/{id}/members/{userId}") suspend fun removeMember(
        @Path("id") id: String,
        @Path("userId") userId: String,
    ): OkResponse

    // ---- shares ----
    @POST("api/trips/{id}/share") suspend fun createShare(@Path("id") id: String): ShareResponse

    /**
     * Creating and deleting a share use the same path, so only the HTTP method tells them apart,
     * and neither sends a body.
     */
    @DELETE("api/trips/{id}/share") suspend fun deleteShare(@Path("id") id: String): OkResponse

    // ---- legs ----
    @POST("api/trips/{id}/legs") suspend fun createLeg(
        @Path("id") id: String,
        @Body body: LegRequest,
    ): LegResponse

    /**
     * After a leg is created under a trip, it is addressed by its own id, and both create and
     * patch send a LegRequest.
     */
    @PATCH("api/legs/{id}") suspend fun patchLeg(
        @Path("id") id: String,
        @Body body: LegRequest,
    ): LegResponse

    @DELETE("api/legs/{id}") suspend fun deleteLeg(@Path("id") id: String): OkResponse

    /**
     * The delay POST takes a DelayRequest body, while suppressDelay below posts to a sub-path with
     * no body at all.
     */
    @POST("api/legs/{id}/delay") suspend fun applyDelay(
        @Path("id") id: String,
        @Body body: DelayRequest,
    ): OkResponse

    @POST("api/legs/{id}/delay/suppress") suspend fun suppressDelay(@Path("id") id: String): OkResponse

    // ---- tickets ----
    @Multipart
    @PUT("api/legs/{id}/ticket") suspend fun putTicket(
        @Path("id") id: String,
        @Part image: MultipartBody.Part?,
        @Part("payload") payload: RequestBody?,
        @Part("format") format: RequestBody?,
    ): TicketResponse

    @GET("api/legs/{id}/ticket") suspend fun getTicket(@Path("id") id: String): TicketResponse

    @DELETE("api/legs/{id}/ticket") suspend fun deleteTicket(@Path("id") id: String): OkResponse

    @Streaming
    @GET("api/legs/{id}/ticket/image") suspend fun ticketImage(@Path("id") id: String): ResponseBody

    // ---- packing ----
    @GET("api/trips/{id}/packing") suspend fun packing(@Path("id") id: String): PackingResponse

    @POST("api/trips/{id}/packing/items") suspend fun addPackingItem(
        @Path("id") id: String,
        @Body body: AddPackingItemRequest,
    ): PackingItemResponse

    /**
     * Packing items are edited and deleted by item id alone, without the trip id that is used to
     * list and add them.
     */
    @PATCH("api/packing/items/{itemId}") suspend fun patchPackingItem(
        @Path("itemId") itemId: String,
        @Body body: PatchPackingItemRequest,
    ): PackingItemResponse

    @DELETE("api/packing/items/{itemId}") suspend fun deletePackingItem(
        @Path("itemId") itemId: String,
    ): OkResponse

    @GET("api/packs") suspend fun packs(): PacksResponse

    @POST("api/packs") suspend fun createPack(@Body body: PackRequest): PackResponse

    /**
     * A pack is updated with a PUT that sends the same PackRequest that createPack uses.
     */
    @PUT("api/packs/{id}") suspend fun updatePack(
        @Path("id") id: String,
        @Body body: PackRequest,
    ): PackResponse

    @DELETE("api/packs/{id}") suspend fun deletePack(@Path("id") id: String): OkResponse

    /**
     * This returns a PackingResponse, the same type that packing() returns.
     */
    @POST("api/trips/{id}/packing/apply") suspend fun applyPack(
        @Path("id") id: String,
        @Body body: ApplyPackRequest,
    ): PackingResponse

    // ---- alerts & versions ----
    @GET("api/alerts") suspend fun alerts(@Query("since") since: String?): AlertsResponse

    @GET("api/app/version") suspend fun appVersion(): AppVersionDto
}
