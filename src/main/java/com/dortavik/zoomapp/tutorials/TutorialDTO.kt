/*
 * Serializable tutorial record: its id, module, media type and media details keyed by language
 * code.
 */
package com.dortavik.zoomapp.tutorials

import java.io.Serializable

data class TutorialDTO(
    val id:String,
    val module:String,
    val mediaType: TutorialMediaType,
    val mediaMetadataDetails: Map<String, MediaDetailsDTO>
) : Serializable
