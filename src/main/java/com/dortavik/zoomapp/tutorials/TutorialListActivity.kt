/*
 * Lists tutorials for one module, lets the user switch modules with tag chips, and opens the
 * chosen tutorial as a YouTube video, a PDF or a web page. On creation it builds a
 * TutorialsListPresenter, which calls back into the View methods here. setModules fills and
 * highlights the tags, setTutorialList installs the adapter, and onTutorialListEmpty closes the
 * screen through a dialog. selectedModulePosition is the state the tag callbacks share: it decides
 * which tag is highlighted and which module name goes to the adapter's filter. Tutorial taps
 * arrive through onTutorialClick, which picks the link for the user's language and routes it by
 * media type.
 */
package com.dortavik.zoomapp.tutorials

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagView
import com.dortavik.zoomapp.PreferenceManager
import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.Utility
import com.dortavik.zoomapp.activity.ZoomActivity
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisImpl
import com.dortavik.zoomapp.utils.DialogUtils
import kotlinx.android.synthetic.main.activity_tutorial_list.*
import java.util.regex.Pattern

class TutorialListActivity :
    ZoomActivity(),
    TutorialsListContract.View,
    TutorialListAdapter.TutorialListCallback {

    /**
     * Created in onCreate before fetchTutorialList is called.
     */
    lateinit var presenter: TutorialsListContract.UserActionListener

    /**
     * Index into the module tag list, where -1 means no tag is selected yet. The presenter sets it
     * through setModules, and tag taps change it.
     */
    private var selectedModulePosition = -1

    companion object {
        /**
         * The lookbehind skips past "watch?v=", "/videos/" or "embed/", and the match stops at the
         * first #, & or ?. For example, ".../watch?v=abc123&t=10" yields abc123.
         */
        const val YOUTUBE_VIDEO_URL_REGEX = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        const val MODULE = "module"

        /**
         * The module travels as a serializable extra under MODULE and is read back by
         * getSelectedModule.
         */
        fun start(context: Context, module: Module) {
            val intent = Intent(context, TutorialListActivity::class.java)
            intent.putExtra(MODULE, module)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_list)
        sendScreenName("Analytics_Select_OA_Screen")

        // The content view must exist before the toolbar and RecyclerView are touched.
        // fetchTutorialList runs last, so anything it calls back into already has the toolbar,
        // presenter and RecyclerView layout in place.
        setupToolbar()
        val apiInstance = ZoomBackendApisImpl.getInstance()
        presenter = TutorialsListPresenter(this, apiInstance)
        initLayout()
        presenter.fetchTutorialList()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            setTitle(getString(R.string.tutorials))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
    }

    private fun initLayout() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        tutorialRecyclerView.layoutManager = layoutManager
        // Tells RecyclerView that changes to the adapter's content do not resize the list view
        // itself.
        tutorialRecyclerView.setHasFixedSize(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow acts like the back button, and super still receives the item.
        if (item != null && item.getItemId() === android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun setModules(moduleList: List<String>, selectedModulePosition: Int) {

        // Replaces all tags, stores the presenter's chosen index and highlights that tag before
        // the click listener is attached.
        moduleTags!!.setTags(moduleList)
        this.selectedModulePosition = selectedModulePosition
        setSelectedTag()
        moduleTags!!.setOnTagClickListener(object : TagView.OnTagClickListener{
            override fun onTagClick(position: Int, text: String) {
                // The order matters. First the index is updated, which clears the old highlight.
                // Then the new tag is highlighted, and then the list is filtered by that module's
                // name. The cast assumes setTutorialList has already installed a
                // TutorialListAdapter.
                updateSelectedModule(position)
                setSelectedTag()

                val adapter = tutorialRecyclerView.adapter as TutorialListAdapter
                adapter.filter.filter(moduleList[this@TutorialListActivity.selectedModulePosition])
            }
            override fun onTagLongClick(position: Int, text: String) {
                return
            }
            override fun onSelectedTagDrag(position: Int, text: String?) {
                return
            }
            override fun onTagCrossClick(position: Int) {
                return
            }

        })

    }

    /**
     * Paints the tag at selectedModulePosition black with white text, so the index must be a valid
     * tag position.
     */
    private fun setSelectedTag() {
        val tagView = moduleTags.getTagView(selectedModulePosition)
        tagView.setTagBackgroundColor(ContextCompat.getColor(this, R.color.black))
        tagView.setTagBorderColor(ContextCompat.getColor(this, R.color.black))
        tagView.setTagTextColor(ContextCompat.getColor(this, R.color.white))
        tagView.forceLayout()
    }

    // Tapping the already selected tag (or having none selected) falls back to the first tag
    private fun updateSelectedModule(position: Int) {

        // For example, with tag 2 selected, tapping 3 selects 3, while tapping 2 again selects 0.
        // The previously selected tag is un-highlighted first.
        val prevPosition = if (selectedModulePosition >= 0) {
            deselectTag(selectedModulePosition)
            if (position != selectedModulePosition) position else 0
        } else {
            0
        }

        selectedModulePosition = prevPosition

    }

    /**
     * Restores the unselected look: transparent fill, light grey border and header-coloured text.
     */
    private fun deselectTag(position: Int) {
        val tagView = moduleTags.getTagView(position)
        tagView.setTagBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        tagView.setTagBorderColor(ContextCompat.getColor(this, R.color.background_light_grey))
        tagView.setTagTextColor(ContextCompat.getColor(this, R.color.text_header))
        tagView.forceLayout()
    }

    override fun setTutorialList(
        allTutorialList: ArrayList<TutorialDTO>,
        selectedModuleTutorialList: ArrayList<TutorialDTO>
    ) {
        // The adapter receives every tutorial, while submitList shows only the selected module's
        // tutorials. Each call replaces the previous adapter with a new one.
        val adapter =  TutorialListAdapter(allTutorialList,context!!, this)
        // Scrolls back to the top whenever the adapter reports inserted items, so a newly shown
        // list starts at its first entry.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                tutorialRecyclerView.smoothScrollToPosition(0)
            }
        })
        adapter.submitList(selectedModuleTutorialList)
        tutorialRecyclerView.adapter = adapter
        tutorialRecyclerView.scrollToPosition(0)
    }

    /**
     * With nothing to show, the dialog's OK button leaves the screen through onBackPressed.
     */
    override fun onTutorialListEmpty() {
        DialogUtils.showCancellableDialogBoxWithMessage(context, context.getString(R.string.empty_tutorials_list_message), object :
            Runnable {
            override fun run() {
                onBackPressed()
            }
        }, true, getString(R.string.ok), null)
    }

    override fun getSelectedModule(): Module {
        // Falls back to Module.ALL when the extra is missing or null.
        return if(intent.hasExtra(MODULE)) { if (intent.getSerializableExtra(MODULE) != null) intent.getSerializableExtra(MODULE) as Module else Module.ALL} else Module.ALL
    }

    override fun getSnackBarAnchorView(): View {
       return coordinatorLayout!!
    }

    override fun onTutorialClick(tutorialDTO: TutorialDTO) {
        val mediaDetailsDTOMap = tutorialDTO.mediaMetadataDetails
        // Details are keyed by the user's language code. If there is no entry for that code, or
        // its link is blank, the tap does nothing.
        val mediaDetailsDTO = mediaDetailsDTOMap[PreferenceManager.getUserLanguage().code]
        val mediaDetailsLink = mediaDetailsDTO?.link
        if(mediaDetailsDTO == null || mediaDetailsLink.isNullOrBlank()) return
        // VIDEO goes to the in-app YouTube player, PDF goes to a PDF viewer, and any other type
        // opens in the browser.
        if(TutorialMediaType.VIDEO == tutorialDTO.mediaType) {
            openYouTubeVideo(mediaDetailsLink)
        } else if(TutorialMediaType.PDF == tutorialDTO.mediaType) {
            openPdf(mediaDetailsLink)
        } else openLinkInBrowser(mediaDetailsLink)
    }

    private fun openLinkInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun openYouTubeVideo(url: String) {
        val youtubeVideoId = getYouTubeVideoIdFromUrl(url)

        // If the regex finds no ID, or the ID is empty, the original URL opens in the browser
        // instead.
        if (youtubeVideoId.isNullOrBlank()) {
            openLinkInBrowser(url)
            return
        }

        YouTubeVideoActivity.start(this, youtubeVideoId!!)
    }

    private fun getYouTubeVideoIdFromUrl(url: String) : String? {
        val pattern = Pattern.compile(YOUTUBE_VIDEO_URL_REGEX)
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group() else null
    }

    private fun openPdf(url: String) {

        // This is a plain, case-sensitive substring check. Any URL containing "pdf" anywhere is
        // treated as a PDF, and all others open in the browser.
        if(url.indexOf("pdf") > -1) {
            val pdfIntent = Intent(Intent.ACTION_VIEW)
            pdfIntent.setDataAndType(Uri.parse(url), "application/pdf")
            val pdfIntentChooser = Intent.createChooser(pdfIntent, getString(R.string.pdf_chooser_title))
            pdfIntentChooser!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Availability is checked on the inner PDF intent, not on the chooser. With no PDF
            // handler found, the file is shown through the online viewer instead.
            if (Utility.isActivityForIntentAvailable(this, pdfIntent)) {
                startActivity(pdfIntentChooser)
            } else {
                openPdfInBrowser(url)
            }
        } else {
            openLinkInBrowser(url)
        }
    }

    private fun openPdfInBrowser(url: String) {
        // The original URL is encoded so its own ? and & characters stay inside the url parameter
        // rather than splitting the viewer's query.
        val googleDocsUrl = "https://docs.google.com/gview?embedded=true&url=${Uri.encode(url)}"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(googleDocsUrl)))
    }
}
