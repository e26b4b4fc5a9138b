/*
 * Holds an ErrorBody under the error field, which is nullable, so readers must handle a missing
 * body.
 */
package app.belvoto.data.dto

data class ErrorEnvelope(val error: ErrorBody?)
