/*
 * Player fragment that initializes the YouTube player with the API key from resources and then
 * loads a single video id. The id comes from newInstance's arguments or, after recreation, from
 * the saved state that onSaveInstanceState writes under the same key. The player reports back
 * through onInitializationSuccess or onInitializationFailure. Full-screen changes go to the host
 * context, which onAttach requires to implement YoutubeVideoCallback.
 */
package com.dortavik.zoomapp.tutorials

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.dortavik.zoomapp.R

class YouTubeVideoFragment : YouTubePlayerSupportFragmentX(),
        YouTubePlayer.OnInitializedListener,
        YouTubePlayer.OnFullscreenListener {

    @JvmField
    var videoId: String? = null
    @JvmField
    var youtubeVideoCallback: YoutubeVideoCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the callback fails at attach time, with a message
            // naming the host class, rather than later in onFullscreen.
            youtubeVideoCallback = context as YoutubeVideoCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("${context.javaClass.simpleName}" +
                    " must implement " +
                    YoutubeVideoCallback::class.java.simpleName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Saved state wins over arguments. If neither has the key, videoId stays null and no video
        // is loaded.
        if (savedInstanceState != null && savedInstanceState.containsKey(VIDEO_ID)) {
            videoId = savedInstanceState.getString(VIDEO_ID)
        } else if (args != null && args.containsKey(VIDEO_ID)) {
            videoId = args.getString(VIDEO_ID)
        }
        initialize(getString(R.string.google_api_key), this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
        // setFullscreenControlFlags replaces any earlier flags, and the two add calls then combine
        // landscape full screen and system UI control with orientation control.
        youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION)
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE)
        youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI)
        youTubePlayer.setOnFullscreenListener(this)
        if (!TextUtils.isEmpty(videoId)) {
            // A restored player already holds the video, so it only resumes, while a fresh one
            // loads the id.
            if (wasRestored) {
                youTubePlayer.play()
            } else {
                youTubePlayer.loadVideo(videoId)
            }
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
        // Recoverable errors show the library's dialog with RECOVERY_DIALOG_REQUEST as the request
        // code, and any other failure shows a long toast.
        if (youTubeInitializationResult.isUserRecoverableError) {
            youTubeInitializationResult.getErrorDialog(activity, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val errorMessage = R.string.error_init_failure
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(VIDEO_ID, videoId)
    }

    override fun onFullscreen(isFullscreen: Boolean) {
        if (isFullscreen) {
            youtubeVideoCallback!!.onFullScreenEnter()
        } else {
            youtubeVideoCallback!!.onFullScreenExit()
        }
    }

    interface YoutubeVideoCallback {
        fun onFullScreenEnter()
        fun onFullScreenExit()
    }

    companion object {

        const val RECOVERY_DIALOG_REQUEST = 1
        /**
         * This key has the same value as the activity's VIDEO_ID and serves both the arguments and
         * the saved state.
         */
        private const val VIDEO_ID = "video_id"

        @JvmStatic
        fun newInstance(videoId: String): YouTubeVideoFragment {
            return YouTubeVideoFragment().apply {
                arguments = Bundle().apply { putString(VIDEO_ID, videoId) }
            }
        }
    }
}
