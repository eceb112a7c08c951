/*
 * Shows tutorials in a RecyclerView and narrows them by module. The adapter keeps the full list in
 * tutorialList. The rows on screen live in the ListAdapter base and change only through
 * submitList, which the filter's publishResults calls. Each bind does three things: it fills the
 * title and description for the current language, picks a thumbnail by media type, and after
 * layout decides whether a read more or read less toggle appears. Row taps go to the callback with
 * the tutorial at the holder's current position.
 */
package com.dortavik.zoomapp.tutorials

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortavik.zoomapp.PreferenceManager
import com.dortavik.zoomapp.R
import java.util.Locale

/**
 * tutorialList is the unfiltered source that getFilter reads and never modifies. context inflates
 * rows and supplies the toggle strings.
 */
class TutorialListAdapter(
    private val tutorialList: ArrayList<TutorialDTO>,
    private val context: Context,
    private val callback: TutorialListCallback
) : ListAdapter<TutorialDTO, TutorialListAdapter.TutorialItemViewHolder>(DIFF_CALLBACK), Filterable {

    interface TutorialListCallback {
        fun onTutorialClick(tutorial: TutorialDTO)
    }

    companion object {
        /**
         * The description shows 3 lines when collapsed and up to 8 when expanded. The read more
         * click switches maxLines between these two values.
         */
        const val DESCRIPTION_DEFAULT_LINES = 3
        const val DESCRIPTION_MAX_LINES = 8
        /**
         * The user's current language (the list was fetched in it). Every bind uses this code to
         * pick the item's metadata.
         */
        private val languageCode get() = PreferenceManager.getUserLanguage().code
        /**
         * Rows are matched by id, so a changed tutorial with the same id rebinds its existing row.
         * Contents are compared with ==.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<TutorialDTO> = object : DiffUtil.ItemCallback<TutorialDTO>() {
            override fun areItemsTheSame(oldTutorial: TutorialDTO, newTutorial: TutorialDTO): Boolean {
                return oldTutorial.id == newTutorial.id
            }

            override fun areContentsTheSame(oldTutorial: TutorialDTO, newTutorial: TutorialDTO): Boolean {
                return oldTutorial == newTutorial
            }
        }
    }

    inner class TutorialItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun onBind(position: Int) {
            val item = getItem(position)

            // Metadata is keyed by language code. With no entry for the current language, title
            // and description are hidden so a recycled row does not keep old text.
            val mediaMetadataDetails = item.mediaMetadataDetails[languageCode]
            if (mediaMetadataDetails != null) {
                itemView.findViewById<TextView>(R.id.title).text = mediaMetadataDetails.title
                itemView.findViewById<TextView>(R.id.description).text = mediaMetadataDetails.description
                itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.description).visibility = View.GONE
            }

            // Only PDF and VIDEO get an icon. Any other type hides the thumbnail, so a recycled
            // row shows no stale icon.
            if (TutorialMediaType.PDF == item.mediaType) {
                itemView.findViewById<ImageView>(R.id.thumbnail).setImageResource(R.drawable.ic_pdf)
                itemView.findViewById<ImageView>(R.id.thumbnail).visibility = View.VISIBLE
            } else if (TutorialMediaType.VIDEO == item.mediaType) {
                itemView.findViewById<ImageView>(R.id.thumbnail).setImageResource(R.drawable.ic_play)
                itemView.findViewById<ImageView>(R.id.thumbnail).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.thumbnail).visibility = View.GONE
            }

            // Decide on the read more / read less toggle once the description has been laid out
            itemView.findViewById<TextView>(R.id.description).post {
                // If the last laid-out line is ellipsized, the text was cut, so the row goes to
                // the collapsed state with read more. Otherwise, more than 3 lines means the row
                // is already expanded and shows read less; for example, a 5-line description gets
                // read less. At 3 lines or fewer the toggle is removed.
                if (itemView.findViewById<TextView>(R.id.description).isEllipsized()) {
                    itemView.findViewById<TextView>(R.id.description).maxLines = DESCRIPTION_DEFAULT_LINES
                    itemView.findViewById<TextView>(R.id.readMore).text = context.getString(R.string.read_more)
                    itemView.findViewById<TextView>(R.id.readMore).visibility = View.VISIBLE
                } else if (itemView.findViewById<TextView>(R.id.description).lineCount > DESCRIPTION_DEFAULT_LINES) {
                    itemView.findViewById<TextView>(R.id.description).maxLines = DESCRIPTION_MAX_LINES
                    itemView.findViewById<TextView>(R.id.readMore).text = context.getString(R.string.read_less)
                    itemView.findViewById<TextView>(R.id.readMore).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.readMore).visibility = View.GONE
                }
            }

            // The toggle branches on the current maxLines. At 3 it expands to 8; any other value
            // collapses back to 3.
            itemView.findViewById<TextView>(R.id.readMore).setOnClickListener {
                if (itemView.findViewById<TextView>(R.id.description).maxLines == DESCRIPTION_DEFAULT_LINES) {
                    itemView.findViewById<TextView>(R.id.description).maxLines = DESCRIPTION_MAX_LINES
                    itemView.findViewById<TextView>(R.id.readMore).text = context.getString(R.string.read_less)
                } else {
                    itemView.findViewById<TextView>(R.id.description).maxLines = DESCRIPTION_DEFAULT_LINES
                    itemView.findViewById<TextView>(R.id.readMore).text = context.getString(R.string.read_more)
                }
            }
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so a row that moved since binding still
                // reports its current item. At NO_POSITION, such as while the row is being
                // removed, the click is ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    callback.onTutorialClick(getItem(adapterPosition))
                }
            }
        }

        /**
         * This checks only the last laid-out line. It returns false while layout is still null
         * before the first measure.
         */
        private fun TextView.isEllipsized() = layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself. parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.tutorial_list_item, parent, false)
        return TutorialItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TutorialItemViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val tutorialListFiltered: ArrayList<TutorialDTO>
                // A null or empty constraint, or ALL's title in any case, keeps the whole list.
                // Otherwise a tutorial stays when its module equals the constraint ignoring case;
                // for example, "Basics" keeps module "BASICS" but not "Basics 2".
                tutorialListFiltered = if (TextUtils.isEmpty(constraint)) {
                    tutorialList
                } else if (Module.ALL.title.equals(constraint.toString(), ignoreCase = true)) {
                    tutorialList
                } else {
                    val charString = constraint.toString()
                    val filteredList = ArrayList<TutorialDTO>()
                    for (tutorial in tutorialList) {
                        if (charString.lowercase(Locale.ROOT).equals(tutorial.module.lowercase(Locale.ROOT), ignoreCase = true)) {
                            filteredList.add(tutorial)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = tutorialListFiltered
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // The cast relies on values always being the list built in performFiltering above.
                submitList(results?.values as ArrayList<TutorialDTO>)
            }
        }
    }
}
