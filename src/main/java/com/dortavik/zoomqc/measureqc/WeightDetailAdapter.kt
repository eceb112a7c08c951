/*
 * Shows an editable list of rows in a RecyclerView, each holding a weight per box and a box count,
 * and writes every edit straight back into the shared weightDetails list while showing a per-row
 * total. Each view holder attaches its listeners once, when it is created. The listeners then find
 * their entry through adapterPosition, so a recycled holder always writes into whichever entry it
 * is currently bound to. onBind sets button visibility and input limits from itemCount and
 * isGranularWeightEnabled, then loads the stored values into the fields. Adding and removing rows
 * is passed to WeightDetailListCallback, and the shown code never changes the list size itself.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.dortavik.zoomqc.R
import com.dortavik.zoomqc.customviews.DecimalNumberView
import com.dortavik.zoomqc.model.WeightDetailDTO
import com.dortavik.zoomqc.utils.Utility
import java.util.ArrayList

/**
 * onBind compares the position with itemCount to decide which row shows the add and remove
 * buttons. Rows that are already bound keep their old button visibility until the adapter is
 * notified and rebinds them.
 */
class WeightDetailAdapter(
    val weightDetails: ArrayList<WeightDetailDTO>,
    val isGranularWeightEnabled: Boolean,
    val context: Context,
    val callback: WeightDetailListCallback
) : RecyclerView.Adapter<WeightDetailAdapter.WeightDetailViewHolder>() {

    override fun getItemCount() = weightDetails.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightDetailViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_weight_details, parent, false)
        return WeightDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: WeightDetailViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Declared inner so the holder can read the adapter's weightDetails, itemCount, context and
     * callback directly.
     */
    inner class WeightDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are set here rather than in onBind, so rebinding a recycled holder does not
         * stack extra TextWatchers on the same field.
         */
        init {
            setListeners()
        }

        internal fun onBind(position: Int) {

            // Show the add button only in the last row
            if (position == itemCount - 1) {
                itemView.findViewById<View>(R.id.addButton).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.separator).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.addButton).visibility = View.GONE
                itemView.findViewById<View>(R.id.separator).visibility = View.VISIBLE
            }

            // Overrides the add-button visibility set just above. It shows only on the last row
            // and only in granular mode. For example, with itemCount 3, position 2 and granular
            // mode off, the button is hidden.
            if (position == itemCount - 1 && isGranularWeightEnabled)
                itemView.findViewById<View>(R.id.addButton).visibility = View.VISIBLE
            else
                itemView.findViewById<View>(R.id.addButton).visibility = View.GONE

            // Granular weight input limits and total weight visibility
            if (isGranularWeightEnabled) {
                // Granular mode uses a two-digit hint and allows at most three integer digits. The
                // other mode uses a three-digit hint and allows five.
                itemView.findViewById<DecimalNumberView>(R.id.weightView).setIntegerHint("00")
                itemView.findViewById<DecimalNumberView>(R.id.weightView).setPreferredIntegerLength(2)
                itemView.findViewById<DecimalNumberView>(R.id.weightView).setIntegerMaxLength(3)
                itemView.findViewById<TextView>(R.id.totalWeightTextView).visibility = View.VISIBLE
            } else {
                itemView.findViewById<DecimalNumberView>(R.id.weightView).setIntegerHint("000")
                itemView.findViewById<DecimalNumberView>(R.id.weightView).setPreferredIntegerLength(3)
                itemView.findViewById<DecimalNumberView>(R.id.weightView).setIntegerMaxLength(5)
                itemView.findViewById<TextView>(R.id.totalWeightTextView).visibility = View.GONE
            }

            // Remove button is visible only if there are more than one weight detail
            if (itemCount == 1)
                itemView.findViewById<View>(R.id.removeButton).visibility = View.GONE
            else itemView.findViewById<View>(R.id.removeButton).visibility = View.VISIBLE

            // Add weight per box
            if (weightDetails[position].weightPerBox != null)
                itemView.findViewById<DecimalNumberView>(R.id.weightView).value = weightDetails[position].weightPerBox!!
            else {
                itemView.findViewById<DecimalNumberView>(R.id.weightView).clear()

                // Focus on next weight detail if current detail is empty
                if (position > 0)
                    itemView.findViewById<DecimalNumberView>(R.id.weightView).requestFocus()
            }

            // Add Number of box
            if (weightDetails[position].noOfBoxes > 0)
                // setText fires the TextWatcher registered in setListeners. That writes the parsed
                // count back into the entry and recomputes the row total as part of binding.
                itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).setText(weightDetails[position].noOfBoxes.toString())
            else {
                // Clearing the field also fires the TextWatcher. getNumberOfBoxes then stores 0
                // for an empty field.
                if (itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).text != null)
                    itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).setText(null)
            }
        }

        fun setListeners() {
            itemView.findViewById<DecimalNumberView>(R.id.weightView).setValueChangeListener(object :
                DecimalNumberView.ValueChangeListener {
                override fun onValueChanged(value: Double?) {
                    itemView.findViewById<DecimalNumberView>(R.id.weightView).hideError()
                    // adapterPosition is NO_POSITION while the holder is detached or the layout is
                    // changing. In that case the edit is not written, so no entry at a bad index
                    // is touched.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        weightDetails[adapterPosition].weightPerBox = itemView.findViewById<DecimalNumberView>(R.id.weightView).value
                        updateTotalWeight()
                    }
                }
            })

            itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {}
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    itemView.findViewById<TextView>(R.id.boxesErrorTextView).visibility = View.GONE
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        weightDetails[adapterPosition].noOfBoxes = getNumberOfBoxes()
                        updateTotalWeight()
                    }
                }
            })

            itemView.findViewById<ImageView>(R.id.addButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // isWeightDetailValid shows an error and moves focus to the invalid field. The
                    // callback therefore runs only once the current row has a positive weight and
                    // a positive box count.
                    if (adapterPosition != RecyclerView.NO_POSITION && isWeightDetailValid(weightDetails[adapterPosition])) {
                        callback.onAddWeightClick(adapterPosition)
                        itemView.clearFocus()
                    }
                }
            })

            itemView.findViewById<ImageView>(R.id.removeButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (adapterPosition != RecyclerView.NO_POSITION)
                        callback.onRemoveWeightClick(adapterPosition)
                }
            })

            // The IME Next action moves focus from the weight field to the box count field of the
            // same row.
            itemView.findViewById<DecimalNumberView>(R.id.weightView).setEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        itemView.findViewById<DecimalNumberView>(R.id.weightView).clearFocus()
                        itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).requestFocus()
                        return true
                    }

                    return false
                }
            })

            itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The keyboard is hidden only for a valid row. Otherwise the method returns
                    // false, leaving the action to default handling while the validation error is
                    // shown.
                    if (actionId == EditorInfo.IME_ACTION_DONE && adapterPosition != RecyclerView.NO_POSITION
                        && isWeightDetailValid(weightDetails[adapterPosition])
                    ) {
                        Utility.hideKeyboard(itemView.findViewById<AppCompatEditText>(R.id.boxesEditText), context)
                        return true
                    }

                    return false
                }
            })
        }

        /**
         * An empty field gives 0. Text that is not an Int, such as "12a" or a value too large for
         * Int, is caught and also gives 0, so bad input counts as no boxes.
         */
        fun getNumberOfBoxes(): Int {
            val numberOfBoxes = itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).text
            if (!TextUtils.isEmpty(numberOfBoxes)) {
                try {
                    return numberOfBoxes.toString().toInt()
                } catch (e: NumberFormatException) {
                }
            }

            return 0
        }

        /**
         * The total is weight per box times box count, shown to two decimals. For example, 2.5 × 4
         * shows "10.00". String.format uses the default locale, so the decimal separator follows
         * the device settings. A null weight clears the total.
         */
        fun updateTotalWeight() {
            if (itemView.findViewById<DecimalNumberView>(R.id.weightView).value != null) {
                val weightPerBox = itemView.findViewById<DecimalNumberView>(R.id.weightView).value!!
                val numberOfBoxes = getNumberOfBoxes().toDouble()

                itemView.findViewById<TextView>(R.id.totalWeightTextView).text = String.format("%.2f", weightPerBox.times(numberOfBoxes))
            } else {
                itemView.findViewById<TextView>(R.id.totalWeightTextView).text = null
            }
        }

        /**
         * The weight is checked before the box count, so when both are missing only the weight
         * error appears. The method returns true only when the weight is above 0.0 and the count
         * is above 0.
         */
        fun isWeightDetailValid(weightDetail: WeightDetailDTO): Boolean {
            if (weightDetail.weightPerBox == null || weightDetail.weightPerBox!! <= 0.0) {
                itemView.findViewById<DecimalNumberView>(R.id.weightView).showError()
                itemView.findViewById<DecimalNumberView>(R.id.weightView).requestFocus()
                return false
            } else if (weightDetail.noOfBoxes <= 0) {
                itemView.findViewById<TextView>(R.id.boxesErrorTextView).visibility = View.VISIBLE
                itemView.findViewById<AppCompatEditText>(R.id.boxesEditText).requestFocus()
                return false
            }

            return true
        }
    }

    /**
     * The adapter passes only the clicked row's adapterPosition. Any insertion into or removal
     * from weightDetails, and the matching notify call, happen in the implementer.
     */
    interface WeightDetailListCallback {
        fun onAddWeightClick(position: Int)
        fun onRemoveWeightClick(position: Int)
    }
}
