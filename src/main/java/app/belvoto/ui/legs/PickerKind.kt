/*
 * Names the two picker kinds, AIRPORT and STATION, as enum constants.
 */
package app.belvoto.ui.legs

enum class PickerKind { AIRPORT, STATION }
