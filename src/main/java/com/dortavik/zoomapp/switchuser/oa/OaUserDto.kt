/*
 * Immutable record of one OA user: id, email, name and mobile.
 */
package com.dortavik.zoomapp.switchuser.oa

import java.io.Serializable

data class OaUserDto(
        val id: String,
        val email: String,
        val name: String,
        val mobile: String
) : Serializable
