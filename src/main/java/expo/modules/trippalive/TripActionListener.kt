package expo.modules.trippalive

// Forwards trip actions from the service to JS as onTripAction events.
internal class TripActionListener(private val module: BelvotoLiveModule) : (String) -> Unit {
  /**
   * Each action reaches JS as an event payload of the form { action }.
   */
  override fun invoke(action: String) {
    module.sendEvent("onTripAction", mapOf("action" to action))
  }
}
