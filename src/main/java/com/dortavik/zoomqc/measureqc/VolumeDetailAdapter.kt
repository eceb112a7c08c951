/*
 * A RecyclerView adapter for editing a caller-supplied list of volume entries: length, breadth,
 * height, box count and, optionally, weight per box. The list is edited in place. Each row's view
 * holder attaches its listeners once, and they write every edit back into the list entry at the
 * holder's current adapter position. onBind copies list values into the views. The add and remove
 * buttons pass a position to a callback, which is left to change the list. Validation checks a
 * row's fields in a fixed order, then marks and focuses the first field that fails.
 */
package com.dortavik.zoomqc.measureqc

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dortavik.zoomqc.R
import com.dortavik.zoomqc.customviews.DecimalNumberView
import com.dortavik.zoomqc.model.VolumeDetailDTO
import com.dortavik.zoomqc.utils.Utility

import kotlinx.android.synthetic.main.item_volume_details.view.*

import java.util.ArrayList

/**
 * volumeDetails is shared with the caller and changed by the row listeners, never resized here.
 * shouldTakeWeightWithVolume shows or hides the weight field, and decides whether validation
 * requires a weight.
 */
class VolumeDetailAdapter(private val volumeDetails: ArrayList<VolumeDetailDTO>,
                          private val shouldTakeWeightWithVolume: Boolean, private val context: Context,
                          private val callback: VolumeDetailListCallback) : RecyclerView.Adapter<VolumeDetailAdapter.VolumeDetailViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VolumeDetailViewHolder {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still provides layout params.
        return VolumeDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_volume_details,
                parent, false))
    }

    override fun getItemCount(): Int {
        return volumeDetails.size
    }

    override fun onBindViewHolder(holder: VolumeDetailViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Positions passed here are adapter positions at click time. The adapter never adds or removes
     * entries itself, so the implementer must change volumeDetails and notify the adapter.
     */
    interface VolumeDetailListCallback {
        fun onAddVolumeClick(position: Int)

        fun onRemoveVolumeClick(position: Int)
    }

    /**
     * Inner so it can read volumeDetails, context, shouldTakeWeightWithVolume and itemCount from
     * the adapter.
     */
    inner class VolumeDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {

            // Listeners are attached once per holder rather than on each bind, so recycled rows
            // don't stack duplicate TextWatchers. Each listener looks up adapterPosition when it
            // fires.
            this.setListeners()
        }


        internal fun onBind(i: Int) {
            // Only the last row offers the add button
            if (i == itemCount - 1) {
                itemView.addButton.visibility = View.VISIBLE
                itemView.separator.visibility = View.GONE
            } else {
                itemView.addButton.visibility = View.GONE
                itemView.separator.visibility = View.VISIBLE
            }

            // Hiding remove when only one row exists keeps the UI from removing the last entry.
            if(itemCount == 1) {
                itemView.removeButton.visibility=View.GONE
            } else {
                itemView.removeButton.visibility=View.VISIBLE
            }
            // A null length means a fresh row, so its length field is cleared and takes focus.
            if (volumeDetails[i].length != null) {
                itemView.lengthView.value = volumeDetails[i].length!!
            } else {
                itemView.lengthView.clear()
                itemView.lengthView.requestFocus()
            }
            if (volumeDetails[i].breadth != null) {
                itemView.breadthView.value = volumeDetails[i].breadth!!
            } else {
                itemView.breadthView.clear()
            }
            if (volumeDetails[i].height != null) {
                itemView.heightView.value = volumeDetails[i].height!!
            } else {
                itemView.heightView.clear()
            }
            // A count of zero or below is shown as empty text. Calling setText fires the
            // TextWatcher below, which parses the text and writes the same count back (empty text
            // writes 0).
            if (volumeDetails[i].noOfBoxes > 0) {
                itemView.boxesEditText.setText("" + volumeDetails[i].noOfBoxes)
            } else {
                if (itemView.boxesEditText.text != null) {
                    itemView.boxesEditText.setText(null)
                }
            }
            // With weight enabled the keyboard shows Next on the boxes field to move to weight;
            // without it, Done triggers validation.
            if (shouldTakeWeightWithVolume) {
                itemView.weightPerBoxView.visibility = View.VISIBLE
                if (volumeDetails[i].weightPerBox != null) {
                    itemView.weightPerBoxView.value = volumeDetails[i].weightPerBox!!
                } else {
                    if (itemView.boxesEditText.text != null) {
                        itemView.weightPerBoxView.clear()
                    }
                }
                itemView.boxesEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            } else {
                itemView.weightPerBoxView.visibility = View.GONE
                itemView.boxesEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            }


        }

        fun setListeners() {
            itemView.lengthView.setValueChangeListener { element ->
                itemView.lengthView.hideError()
                // Skips the write while the holder has no position, such as during a removal, so
                // no entry is indexed with -1.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    volumeDetails[adapterPosition].length = itemView.lengthView.value
                }
            }
            itemView.breadthView.setValueChangeListener { element ->
                itemView.breadthView.hideError()
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    volumeDetails[adapterPosition].breadth = itemView.breadthView.value
                }
            }
            itemView.heightView.setValueChangeListener { element ->
                itemView.heightView.hideError()
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    volumeDetails[adapterPosition].height = itemView.heightView.value
                }
            }
            itemView.boxesEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                }

                // Empty text stores 0. Text that doesn't parse as an Int, such as "3000000000"
                // which overflows, also stores 0, and validation later rejects it.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    itemView.boxesErrorTextView.visibility = View.GONE
                    val editable = itemView.boxesEditText.text

                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        if (TextUtils.isEmpty(editable)) {
                            volumeDetails[adapterPosition].noOfBoxes = 0
                        } else {
                            try {
                                volumeDetails[adapterPosition].noOfBoxes = Integer.parseInt(editable.toString())
                            } catch (E: NumberFormatException) {
                                volumeDetails[adapterPosition].noOfBoxes = 0
                            }

                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })

            itemView.weightPerBoxView.setValueChangeListener { element ->
                itemView.weightPerBoxView.hideError()
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    volumeDetails[adapterPosition].weightPerBox = itemView.weightPerBoxView.value
                }

            }
            // These three listeners chain focus length → breadth → height → boxes. Returning true
            // consumes the Next action so the default focus search doesn't also run.
            itemView.lengthView.setEditorActionListener { _, actionId, _ ->
                if (actionId === EditorInfo.IME_ACTION_NEXT) {
                    itemView.lengthView.clearFocus()
                    itemView.breadthView.requestFocus()
                    return@setEditorActionListener true
                }
                false
            }
            itemView.breadthView.setEditorActionListener { _, actionId, _ ->
                if (actionId === EditorInfo.IME_ACTION_NEXT) {
                    itemView.breadthView.clearFocus()
                    itemView.heightView.requestFocus()
                    return@setEditorActionListener true
                }
                false
            }
            itemView.heightView.setEditorActionListener { _, actionId, _ ->
                if (actionId === EditorInfo.IME_ACTION_NEXT) {
                    itemView.heightView.clearFocus()
                    itemView.boxesEditText.requestFocus()
                    return@setEditorActionListener true
                }
                false
            }
            itemView.boxesEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                    // If the row is valid, the keyboard is hidden and the action consumed. If it
                    // is invalid, isVolumeDetailValid has already shown the error and moved focus,
                    // and false lets default handling proceed.
                    if (actionId === EditorInfo.IME_ACTION_DONE) {
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            if (isVolumeDetailValid(itemView, adapterPosition)) {
                                Utility.hideKeyboard(itemView.boxesEditText, context)
                                return true
                            }
                        }
                    } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // Without the weight field, Next is not consumed here and falls through to
                        // return false.
                        if (shouldTakeWeightWithVolume) {
                            itemView.boxesEditText.clearFocus()
                            itemView.weightPerBoxView.requestFocus()
                            return true
                        }
                    }
                    return false
                }


            })
            itemView.weightPerBoxView.setEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                    // Done on the last field runs the same full-row validation as the boxes field.
                    if (actionId === EditorInfo.IME_ACTION_DONE) {
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            if (isVolumeDetailValid(itemView, adapterPosition)) {
                                Utility.hideKeyboard(itemView.boxesEditText, context)
                                return true
                            }
                        }
                    }
                    return false
                }


            })

            itemView.addButton.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // A new row is requested only after the current row passes validation. With
                    // two rows where row 1 has a null height, pressing add on row 1 shows the
                    // height error instead of calling onAddVolumeClick(1).
                    if (isVolumeDetailValid(itemView, adapterPosition)) {
                        callback.onAddVolumeClick(adapterPosition)

                        itemView.clearFocus()
                    }
                }
            }

            itemView.removeButton.setOnClickListener{
                // Removal skips validation, so a half-filled row can be removed.
                if(adapterPosition != RecyclerView.NO_POSITION){
                    callback.onRemoveVolumeClick(adapterPosition)
                    itemView.clearFocus()
                }
            }
        }

        /**
         * Fields are checked in the order length, breadth, height, boxes, weight. The first
         * failure shows its error, takes focus and returns false, so only one field is flagged at
         * a time. Zero or negative values fail just like null: length 2.0 with breadth 0 flags
         * breadth. The itemView parameter shadows the holder's own, and callers pass that same
         * view.
         */
        fun isVolumeDetailValid(itemView: View, adapterPosition: Int): Boolean {

                if (volumeDetails[adapterPosition].length == null || volumeDetails[adapterPosition].length!! <= 0) {
                    itemView.lengthView.showError()
                    itemView.lengthView.requestFocus()
                    return false
                }
                if (volumeDetails[adapterPosition].breadth == null || volumeDetails[adapterPosition].breadth!! <= 0) {
                    itemView.breadthView.showError()
                    itemView.breadthView.requestFocus()
                    return false
                }
                if (volumeDetails[adapterPosition].height == null || volumeDetails[adapterPosition].height!! <= 0) {
                    itemView.heightView.showError()
                    itemView.heightView.requestFocus()
                    return false
                }
                if (volumeDetails[adapterPosition].noOfBoxes <= 0) {
                    itemView.boxesErrorTextView.visibility = View.VISIBLE
                    itemView.boxesEditText.requestFocus()
                    return false
                }
                // Weight per box is required only when the adapter was created with
                // shouldTakeWeightWithVolume set.
                if (shouldTakeWeightWithVolume) {
                    if (volumeDetails[adapterPosition].weightPerBox == null
                            || volumeDetails[adapterPosition].weightPerBox!! <= 0) {
                        itemView.weightPerBoxView.showError()
                        itemView.weightPerBoxView.requestFocus()
                        return false
                    }
                }


            return true
        }
    }
}
