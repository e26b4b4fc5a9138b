/*
 * Wraps one MemberDto in a data class whose only property is member.
 */
package app.belvoto.data.dto

data class MemberResponse(val member: MemberDto)
