/*
 * Hosts a YouTubeVideoFragment for one video id, read either from the extra that start puts in or
 * from the video_id query parameter of a VIEW link. onCreate reads the id only on first creation
 * and leaves a restored fragment in place. onNewIntent stores the new intent and repeats the
 * read-and-replace, so a new id swaps the fragment. When no id is found, the activity finishes.
 */
package com.dortavik.zoomapp.tutorials

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import com.dortavik.zoomapp.R

class YouTubeVideoActivity : AppCompatActivity(),
        YouTubeVideoFragment.YoutubeVideoCallback {

    @JvmField
    var videoId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        ButterKnife.bind(this)
        // A non-null savedInstanceState means the fragment manager restores the earlier fragment
        // itself, so the id is read and the fragment is added only here.
        if (savedInstanceState == null) {
            getExtras()
            setVideo()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getExtras reads the intent property, so without setIntent it would read the old extras
        // again.
        setIntent(intent)
        getExtras()
        setVideo()
    }

    // Takes the video id from the extras, or from the query of a VIEW link when there are no extras
    private fun getExtras() {
        val intent = intent
        val data = intent.data
        val extras = intent.extras

        if (extras != null)
            videoId = extras.getString(VIDEO_ID)
        else if (Intent.ACTION_VIEW == intent.action && data != null)
            videoId = data.getQueryParameter(VIDEO_ID)
    }

    private fun setVideo() {
        // A null or empty id closes the activity instead of showing an empty player.
        if (!TextUtils.isEmpty(videoId)) {
            // replace removes whatever fragment R.id.content holds, so repeated calls keep a
            // single player there.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content, YouTubeVideoFragment.newInstance(videoId!!), YouTubeVideoFragment::class.java.simpleName)
                    .commit()
        } else
            finish()
    }

    override fun onFullScreenEnter() {

    }

    override fun onFullScreenExit() {

    }

    companion object {
        const val VIDEO_ID = "video_id"

        fun start(context: Context, videoId: String) {
            context.startActivity(Intent(context, YouTubeVideoActivity::class.java).apply {
                putExtra(VIDEO_ID, videoId)
            })
        }
    }
}
