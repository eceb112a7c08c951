/*
 * A spinner that opens a multi-choice AlertDialog instead of its dropdown, and shows the checked
 * items joined by ", " as its only displayed row. The mSelection flags run parallel to itemArray.
 * After each change to the flags, the one-row internal adapter is cleared and refilled with the
 * rebuilt summary. performClick copies the flags into mTempSelection so a cancelled dialog can
 * restore them, while Ok, Select All and Deselect All pass the selected strings to the listener.
 * setItems, setTitle and setListener must all run before the dialog opens, because reading a
 * lateinit field that was never set throws.
 */
package com.dortavik.zoomapp.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import androidx.appcompat.widget.AppCompatSpinner
import java.util.Arrays
import java.util.LinkedList

class MultiSelectionSpinner : AppCompatSpinner, DialogInterface.OnMultiChoiceClickListener {
    // Arrays for storing the possibilities and the selected values respectively.
    private lateinit var itemArray: Array<String>
    private lateinit var mSelection: BooleanArray
    private lateinit var mListener: MultipleSelectionDialogInterface
    private lateinit var title: String
    /**
     * A copy of the flags taken as the dialog opens, put back if the dialog is cancelled.
     */
    private lateinit var mTempSelection: BooleanArray
    /**
     * Created in both constructors and given to super.setAdapter; it holds only the summary
     * string, never the item list.
     */
    private lateinit var simpleAdapter: ArrayAdapter<String>


    /**
     * The dialog calls this for each checkbox toggle, so the flags and the summary change at once,
     * before Ok is pressed.
     */
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        if (which < mSelection.size) {
            mSelection[which] = isChecked
            simpleAdapter.clear()
            simpleAdapter.add(
                buildSelectedItemString()
            )
        } else {
            throw IllegalArgumentException("Argument 'which' is out of bounds.")
        }
    }

    /**
     * Commas go only between entries: with items [A, B, C] and B and C checked, the result is "B,
     * C"; with nothing checked it is "".
     */
    private fun buildSelectedItemString(): String {
        val sb = StringBuilder()
        var foundOne = false
        for (i in itemArray.indices) {
            if (mSelection[i]) {
                if (foundOne) {
                    sb.append(", ")
                }
                foundOne = true
                sb.append(itemArray[i])
            }
        }
        return sb.toString()
    }

    private fun setSelectionForAll() {
        for (i in mSelection.indices) {
            mSelection[i] = true
        }
        simpleAdapter.clear()
        simpleAdapter.add(
            buildSelectedItemString()
        )
        // The listener hears of the change at once, with no Ok press needed.
        mListener.onOkClick(selectedStrings)

    }

    private fun setDeSelectForAll() {
        for (i in mSelection.indices) {
            mSelection[i] = false
        }
        simpleAdapter.clear()
        simpleAdapter.add(buildSelectedItemString())
        mListener.onOkClick(selectedStrings)

    }

    override fun performClick(): Boolean {
        val builder =
            AlertDialog.Builder(context)
        // The dialog starts with the current flags checked, and each toggle comes back through
        // onClick.
        builder.setMultiChoiceItems(itemArray, mSelection, this)
        builder.setTitle(
            title
        )
        builder.setPositiveButton("Ok") { dialog, which -> mListener.onOkClick(selectedStrings) }
        builder.setNeutralButton("Deselect All") { dialog, which ->
            setDeSelectForAll()
        }
        // The negative button is labelled Select All, and its handler checks every item.
        builder.setNegativeButton("Select All") { dialog, which ->
            setSelectionForAll()
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        // Back press or an outside touch drops every toggle made while this dialog was open, and
        // the listener is not called.
        dialog.setOnCancelListener { dialog ->
            mSelection =
                mTempSelection.clone() // clone because the selections are kept in that array
            mTempSelection = BooleanArray(0) // no "undo"-state anymore after reset
            simpleAdapter.clear()
            simpleAdapter.add(
                buildSelectedItemString()
            )
        }
        // This copy has to be taken before show, so that cancelling returns to the state from
        // before the dialog opened.
        mTempSelection = mSelection.clone()
        dialog.show()
        // super.performClick is never called, so the spinner's own dropdown never opens.
        return true
    }

    constructor(context: Context) : super(context) {
        simpleAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item
        )
        super.setAdapter(
            simpleAdapter
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        simpleAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item
        )
        super.setAdapter(
            simpleAdapter
        )
    }

    /**
     * Stops callers from replacing the summary adapter; the constructors bypass this by calling
     * super.setAdapter.
     */
    override fun setAdapter(adapter: SpinnerAdapter) {
        throw RuntimeException("setAdapter is not supported by MultiSelectSpinner.")
    }


    /**
     * The indices come back in ascending order.
     */
    fun getSelectedIndices(): List<Int> {
        val selection: MutableList<Int> =
            LinkedList()
        for (i in itemArray.indices) {
            if (mSelection[i]) {
                selection.add(i)
            }
        }
        return selection
    }


    val selectedItemsAsString: String
        get() {
            val sb = StringBuilder()
            var foundOne = false
            for (i in itemArray.indices) {
                if (mSelection[i]) {
                    if (foundOne) {
                        sb.append(", ")
                    }
                    foundOne = true
                    sb.append(itemArray[i])
                }
            }
            return sb.toString()
        }


    /**
     * Uses a HashSet, so the order is lost and duplicate item names merge into one entry.
     */
    val selectedStrings: Set<String>
        get() {
            val selection: MutableSet<String> =
                HashSet()
            for (i in itemArray.indices) {
                if (mSelection[i]) {
                    selection.add(itemArray[i])
                }
            }
            return selection
        }


    /**
     * Every flag is cleared first, so an out-of-range index throws with nothing checked and the
     * summary not refreshed.
     */
    override fun setSelection(index: Int) {
        for (i in mSelection.indices) {
            mSelection[i] = false
        }
        if (index >= 0 && index < mSelection.size) {
            mSelection[index] = true
            simpleAdapter.clear()
            simpleAdapter.add(
                buildSelectedItemString()
            )
        } else {
            throw IllegalArgumentException("Index $index is out of bounds.")
        }
    }


    /**
     * Blank names are ignored, and an unknown name leaves the selection as it was; if names
     * repeat, the first match is used.
     */
    fun setSelection(optionName: String) {
        if (optionName.isBlank()) return
        var index =
            -1
        for (j in itemArray.indices) {
            if (itemArray[j] == optionName) {
                index = j
                break
            }
        }
        if (index != -1) {
            Arrays.fill(mSelection, false)
            mSelection[index] = true
            simpleAdapter.clear()
            simpleAdapter.add(
                buildSelectedItemString()
            )
        }
    }


    /**
     * Replaces the whole selection. A bad index throws partway through, leaving earlier indices
     * set and the summary not rebuilt.
     */
    fun setSelection(
        selectedIndices: IntArray
    ) {
        for (i in mSelection.indices) {
            mSelection[i] = false
        }
        for (index in selectedIndices) {
            if (index >= 0 && index < mSelection.size) {
                mSelection[index] = true
            } else {
                throw IllegalArgumentException("Index $index is out of bounds.")
            }
        }
        simpleAdapter.clear()
        simpleAdapter.add(
            buildSelectedItemString()
        )
    }


    /**
     * The summary shows the first item even though no flag is set; an empty array throws at
     * itemArray[0].
     */
    fun setItems(items: Array<String>) {
        itemArray = items
        mSelection =
            BooleanArray(itemArray.size)
        simpleAdapter.clear()
        simpleAdapter.add(itemArray[0])
        Arrays.fill(mSelection, false)
    }


    /**
     * preSelectedOption is only display text: every flag stays false, so selectedStrings is empty
     * until the user picks.
     */
    fun setItems(
        items: List<String>, preSelectedOption: String
    ) {
        itemArray = items.toTypedArray()
        simpleAdapter.clear()
        simpleAdapter.add(preSelectedOption)
        simpleAdapter.notifyDataSetChanged()
        mSelection =
            BooleanArray(itemArray.size)
        Arrays.fill(mSelection, false)
    }

    /**
     * An index outside mSelection throws ArrayIndexOutOfBoundsException.
     */
    fun getSelectionStatus(index: Int): Boolean? {
        return mSelection[index]
    }

    fun setTitle(
        title: String
    ) {
        this.title = title
    }


    fun setListener(
        listener: MultipleSelectionDialogInterface
    ) {
        mListener = listener
    }


    interface MultipleSelectionDialogInterface {

        fun onOkClick(selectedItem: Set<String>)
    }

}
