/*
 * Serializable holder of a tutorial's title, description and link in one language.
 */
package com.dortavik.zoomapp.tutorials

import java.io.Serializable

data class MediaDetailsDTO (val title: String,
                            val description: String,
                            val link: String) : Serializable
