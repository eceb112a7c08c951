/*
 * Shows a searchable, single-select list of OA users in a RecyclerView. The list passed in stays
 * as the source, while a separate filtered list backs what is displayed; the Filter rebuilds that
 * list from a prefix query and swaps it in. Tapping a row toggles the single selected position and
 * reports the chosen or cleared user through OaListCallback. SelectOaActivity clears the selection
 * before each new filter, because positions shift when the displayed list changes.
 */
package com.dortavik.zoomapp.switchuser.oa

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dortavik.zoomapp.R

import java.util.Locale

class OaListAdapter(private val oaList: ArrayList<OaUserDto>, private val context: Context, private val callback: OaListCallback) : RecyclerView.Adapter<OaListAdapter.OaItemViewHolder>(), Filterable {

    /**
     * Position in filteredOaList of the highlighted row, or -1 when nothing is selected; it
     * indexes the filtered list, so it no longer matches the same user once a new filter result is
     * published.
     */
    private var selectedIndex = -1
    /**
     * Rows actually shown; starts as a copy of oaList and is replaced by each published filter
     * result.
     */
    private var filteredOaList: ArrayList<OaUserDto> = ArrayList()

    init {
        filteredOaList.addAll(oaList)
    }

    override fun getItemCount(): Int {
        return filteredOaList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OaItemViewHolder {

        val view = LayoutInflater.from(context).inflate(R.layout.oa_list_item, parent, false)
        return OaItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: OaItemViewHolder, position: Int) {

        holder.onBind(position)
        // Holders are reused, so the selected state is set on every bind; otherwise a recycled
        // view could keep another row's highlight.
        holder.itemView.isSelected = position == selectedIndex
    }

    /**
     * Drops the selection without a tap, redrawing the old row and telling the callback; when
     * nothing is selected it does nothing and sends no callback.
     */
    fun clearSelection() {
        val previousSelectedIndex = this.selectedIndex
        if (previousSelectedIndex > -1) {
            this.selectedIndex = -1
            notifyItemChanged(previousSelectedIndex)
            callback.onOaDeselected()
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs off the UI thread as android.widget.Filter does; a null or empty query returns
             * oaList itself, not a copy.
             */
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {

                val newList: ArrayList<OaUserDto>
                if (TextUtils.isEmpty(charSequence))
                    newList = oaList
                else {
                    val filterPattern = charSequence.toString()
                    val filteredList = ArrayList<OaUserDto>()

                    // Match on name or mobile prefix, case-insensitive
                    for (oaUserDto in oaList) {
                        // Prefix match only: query "ra" matches name "Ravi" but not "Arav", and
                        // "98" matches mobile "9876543210"; a user whose name and mobile both
                        // match is added once, because of the else-if.
                        if (oaUserDto.name.lowercase(Locale.ROOT).startsWith(filterPattern.lowercase(Locale.ROOT)))
                            filteredList.add(oaUserDto)
                        else if (oaUserDto.mobile.lowercase(Locale.ROOT).startsWith(filterPattern.lowercase(Locale.ROOT)))
                            filteredList.add(oaUserDto)
                    }
                    newList = filteredList
                }

                val filterResults = Filter.FilterResults()
                filterResults.values = newList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: Filter.FilterResults?) {
                // Runs on the UI thread; the values are always the ArrayList built in
                // performFiltering, which is what lets this cast succeed.
                filteredOaList = filterResults!!.values as ArrayList<OaUserDto>
                notifyDataSetChanged()
            }
        }
    }

    inner class OaItemViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // adapterPosition is NO_POSITION while the adapter is mid-update, so such
                    // clicks are ignored.
                    if (adapterPosition != RecyclerView.NO_POSITION) {

                        // Tapping the selected row deselects it; tapping another row moves the
                        // selection, e.g. from 2 to 5 redraws rows 2 and 5 and reports
                        // filteredOaList[5].
                        if (selectedIndex == adapterPosition) {
                            val previousSelectedIndex = selectedIndex
                            selectedIndex = -1
                            notifyItemChanged(previousSelectedIndex)
                            callback.onOaDeselected()
                        } else {
                            if (selectedIndex != -1) {
                                val previousSelectedIndex = selectedIndex
                                selectedIndex = adapterPosition
                                notifyItemChanged(previousSelectedIndex)
                                notifyItemChanged(selectedIndex)
                            } else {
                                selectedIndex = adapterPosition
                                notifyItemChanged(selectedIndex)
                            }
                            callback.onOaSelected(filteredOaList[adapterPosition])
                        }
                    }
                }
            })
        }

        /**
         * Reads from filteredOaList, so position must be a position in the currently displayed
         * list.
         */
        internal fun onBind(position: Int) {

            val data = filteredOaList[position]
            itemView.findViewById<TextView>(R.id.name).text = data.name
            itemView.findViewById<TextView>(R.id.mobile).text = data.mobile
        }
    }

    /**
     * Implemented by SelectOaActivity to keep its chosen user and submit button in step with the
     * list.
     */
    interface OaListCallback {
        fun onOaDeselected()
        fun onOaSelected(oaUserDto: OaUserDto)
    }
}
