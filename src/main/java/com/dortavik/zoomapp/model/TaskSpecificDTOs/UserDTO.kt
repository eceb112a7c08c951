/*
 * Serializable user record holding id, email, mobile number, status and name.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs

import java.io.Serializable

data class UserDTO(
        val id: Long,
        val email: String,
        val mobileNo: String,
        val status: String,
        val name: String
) : Serializable
