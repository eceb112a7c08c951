/*
 * A screen that collects volume and weight measurements for one consignment and passes the
 * completed task to its host activity. newInstance puts the consignment details and a
 * granular-weight flag into the arguments. onViewCreated checks them, then either restores the
 * task from saved state or builds a new one. initLayout connects the task's volume and weight
 * lists to two RecyclerView adapters, whose add and remove callbacks change those lists here.
 * onConfirmClick checks each row and the box totals, derives the weight rows where needed, and
 * hands the task to the listener that onAttach requires the host to implement.
 */
package com.dortavik.zoomqc.measureqc

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dortavik.zoomqc.R
import com.dortavik.zoomqc.customviews.DecimalNumberView
import com.dortavik.zoomqc.model.MeasureQcTaskDTO
import com.dortavik.zoomqc.model.QcCNDetailsDto
import com.dortavik.zoomqc.model.VolumeDetailDTO
import com.dortavik.zoomqc.model.WeightDetailDTO
import com.dortavik.zoomqc.utils.PreferenceHelper
import com.dortavik.zoomqc.utils.Utility
import com.google.gson.Gson

import java.util.Arrays

/**
 * Bundle keys: newInstance fills the first two, and onSaveInstanceState uses the third to keep the
 * task being edited.
 */
private const val ARG_QC_CN_DETAILS_DTO = "QC_CN_DETAILS_DTO"
private const val ARG_IS_GRANULAR_WEIGHT_ENABLED = "IS_GRANULAR_WEIGHT_ENABLED"
private const val MEASURE_QC_TASK_DTO = "MEASURE_QC_TASK_DTO"

/**
 * Implements both adapter callback interfaces, so the add and remove buttons on each row call the
 * methods below with that row's adapter position.
 */
class MeasureQcFragment : Fragment(), VolumeDetailAdapter.VolumeDetailListCallback,
        WeightDetailAdapter.WeightDetailListCallback {
    /**
     * Set in onAttach to the host context and used for the title and the final hand-off; it stays
     * null only before attach.
     */
    var measureQcFragmentInteractionListener: MeasureQcFragmentInteractionListener? = null
    /**
     * The task being edited. It is null until onViewCreated assigns it, and every later method
     * dereferences it with !! on the assumption that it exists.
     */
    var measureQcTaskDTO: MeasureQcTaskDTO? = null
    /**
     * Copied from the consignment details. When true, weight per box is typed into each volume
     * row, the separate weight list is hidden, and weight rows are built from the volume rows on
     * confirm.
     */
    var shouldTakeWeightWithVolume: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener interface; any other host fails here at
        // attach time, not later at confirm.
        if (context is MeasureQcFragmentInteractionListener) {
            measureQcFragmentInteractionListener = context
        } else {
            throw RuntimeException(
                    context.toString() + " must implement MeasureQcFragmentInteractionListener"
            )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?)
            : View? {
        return inflater.inflate(R.layout.fragment_measure_qc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolves to null when there are no arguments or the key is missing, which happens when
        // newInstance was not used; the check below then throws.
        val qcCNDetailsDto =
                if (arguments == null || requireArguments().getSerializable(ARG_QC_CN_DETAILS_DTO) == null)
                    null
                else
                    arguments?.getSerializable(ARG_QC_CN_DETAILS_DTO) as QcCNDetailsDto

        // The client code, client name and consignment number must all be non-empty, because the
        // screen shows them and copies them into the task.
        if (qcCNDetailsDto == null || TextUtils.isEmpty(qcCNDetailsDto.clientCode)
                || TextUtils.isEmpty(qcCNDetailsDto.clientName)
                || TextUtils.isEmpty(qcCNDetailsDto.cnote)
        ) {
            throw IllegalArgumentException("Client code or CN is invalid.")
        }

        shouldTakeWeightWithVolume = qcCNDetailsDto.shouldTakeWeightWithVolume

        // A saved task takes priority, so rows entered before a configuration change are kept. The
        // consignment values are copied only when a new task is built.
        val dto = savedInstanceState?.getSerializable(MEASURE_QC_TASK_DTO)
        if (dto != null) {
            measureQcTaskDTO = dto as MeasureQcTaskDTO
        } else {
            measureQcTaskDTO = MeasureQcTaskDTO()

            measureQcTaskDTO!!.clientCode = qcCNDetailsDto.clientCode
            measureQcTaskDTO!!.clientName = qcCNDetailsDto.clientName
            measureQcTaskDTO!!.cnote = qcCNDetailsDto.cnote
            measureQcTaskDTO!!.totalBoxes = qcCNDetailsDto.totalBoxes
            // Each list starts with one blank row, so both lists have a row to fill in on first
            // display.
            measureQcTaskDTO!!.volumeDetails = ArrayList(Arrays.asList(VolumeDetailDTO()))
            measureQcTaskDTO!!.weightDetails = ArrayList(Arrays.asList(WeightDetailDTO()))
        }

        // Runs after the task is assigned because both calls read it; initListeners only attaches
        // handlers to views that the layout already contains.
        initLayout()
        initListeners()
    }

    /**
     * Stores the whole task, including any partly filled rows, under the key that onViewCreated
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(MEASURE_QC_TASK_DTO, measureQcTaskDTO)
        super.onSaveInstanceState(outState)
    }

    /**
     * The new row goes directly below the clicked one, so a click on row 0 inserts at 1. Scrolling
     * and the full refresh are posted so they run after the insert has been laid out. The refresh
     * rebinds every row, which lets rows below the insert pick up their shifted positions.
     */
    override fun onAddVolumeClick(position: Int) {
        val volumeDetailsList = measureQcTaskDTO!!.volumeDetails
        volumeDetailsList!!.add(position + 1, VolumeDetailDTO())

        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList)
                .adapter!!.notifyItemInserted(position + 1)
        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).post {
            requireView().findViewById<RecyclerView>(R.id.volumeDetailsList)
                    .smoothScrollToPosition(position + 1)
        }
        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).post {
            requireView().findViewById<RecyclerView>(R.id.volumeDetailsList)
                    .adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Removes the clicked row. The full refresh that follows rebinds the remaining rows, so a
     * later click on a row below the removed one reports its new index.
     */
    override fun onRemoveVolumeClick(position: Int) {
        val volumeDetailsList = measureQcTaskDTO!!.volumeDetails
        volumeDetailsList!!.removeAt(position)

        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList)
                .adapter!!.notifyItemRemoved(position)
        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList)
                .adapter!!.notifyDataSetChanged()
    }

    /**
     * Works like onAddVolumeClick, but it scrolls the outer ScrollView to the bottom, because the
     * weight list has nested scrolling turned off and does not scroll on its own.
     */
    override fun onAddWeightClick(position: Int) {
        val weightDetailsList = measureQcTaskDTO!!.weightDetails
        weightDetailsList!!.add(position + 1,
                WeightDetailDTO()
        )

        requireView().findViewById<RecyclerView>(R.id.weightDetailsList)
                .adapter!!.notifyItemInserted(position + 1)
        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).post {
            requireView().findViewById<RecyclerView>(R.id.weightDetailsList)
                    .adapter!!.notifyDataSetChanged()
        }
        requireView().findViewById<ScrollView>(R.id.measurementScrollView).post {
            requireView().findViewById<ScrollView>(R.id.measurementScrollView)
                    .fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Removes the row, then rebinds all rows so their positions stay correct after the shift.
     */
    override fun onRemoveWeightClick(position: Int) {
        val weightDetailsList = measureQcTaskDTO!!.weightDetails
        weightDetailsList!!.removeAt(position)

        requireView().findViewById<RecyclerView>(R.id.weightDetailsList)
                .adapter!!.notifyItemRemoved(position)
        requireView().findViewById<RecyclerView>(R.id.weightDetailsList)
                .adapter!!.notifyDataSetChanged()
    }

    /**
     * Sets the title and the consignment labels, then chooses the weight layout: in
     * weight-with-volume mode the weight section is hidden, otherwise the weight list is shown
     * along with the one-time total-weight hint.
     */
    fun initLayout() {
        measureQcFragmentInteractionListener
                ?.setActivityTitle(getString(R.string.qc_measurement_task))

        requireView().findViewById<TextView>(R.id.clientName)
                .text = measureQcTaskDTO!!.clientName
        requireView().findViewById<TextView>(R.id.consignmentNumber)
                .text = measureQcTaskDTO!!.cnote

        val volumeDetailsList = measureQcTaskDTO!!.volumeDetails
        // The flag is passed to the volume adapter, which lets the volume rows collect weight per
        // box in that mode.
        initVolumeDetailsList(volumeDetailsList!!, shouldTakeWeightWithVolume)

        if (shouldTakeWeightWithVolume) {
            setupLayoutForWeightWithVolume()
        } else {
            val weightDetailsList = measureQcTaskDTO!!.weightDetails
            initWeightDetailsList(weightDetailsList!!)
            showTotalWeightInputDialog()
        }

        // The dimension checkbox is shown in both modes; its state goes into the task through the
        // listener set in initListeners.
        requireView().findViewById<CheckBox>(R.id.dimenCheckbox).visibility = View.VISIBLE
    }

    fun initVolumeDetailsList(
            volumeDetailsList: ArrayList<VolumeDetailDTO>,
            shouldTakeWeight: Boolean
    ) {
        val volumeDetailsLayoutManager = LinearLayoutManager(context)
        volumeDetailsLayoutManager.orientation = RecyclerView.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).layoutManager =
                volumeDetailsLayoutManager
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).setHasFixedSize(true)

        val volumeDetailAdapter =
                VolumeDetailAdapter(volumeDetailsList, shouldTakeWeight, requireContext(), this)
        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).adapter =
                volumeDetailAdapter
        requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).visibility = View.VISIBLE
    }

    fun setupLayoutForWeightWithVolume() {
        hideWeightDetailsView()
        requireView().findViewById<TextView>(R.id.weightPerBoxWithVolumeLabel).visibility =
                View.VISIBLE
        requireView().findViewById<TextView>(R.id.weightWithVolumeMessage).visibility = View.VISIBLE
    }

    /**
     * Hides every view that belongs to the separate weight section, including the total-weight
     * views, because in this mode the weights come from the volume rows.
     */
    fun hideWeightDetailsView() {
        requireView().findViewById<View>(R.id.volumeWeightDetailsSeparator).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.weightDetailsLabel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.actualMeasuredWeight).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.weightDetailsLabelsContainer).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.totalWeightLabel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.totalWeightValue).visibility = View.GONE
    }

    fun initWeightDetailsList(weightDetailsList: ArrayList<WeightDetailDTO>) {
        // Read once from the arguments so the label setup and the adapter use the same value.
        val isGranularWeightEnabled = isGranularWeightEnabled
        // Without granular weight, the one weight row holds the total weight of the consignment.
        // The label is changed to say so, and its margin is adjusted because the boxes label
        // beside it is hidden.
        if (!isGranularWeightEnabled) {
            requireView().findViewById<TextView>(R.id.weightPerBoxLabel).setText(R.string.total_weight)

            val weightPerBoxLabelLayoutParams = requireView().findViewById<TextView>(R.id.weightPerBoxLabel)
                    .layoutParams as ViewGroup.MarginLayoutParams
            weightPerBoxLabelLayoutParams.rightMargin = Utility.dpToPx(16, requireContext())
            requireView().findViewById<TextView>(R.id.totalWeightBoxesLabel).visibility = View.GONE
        }

        val weightDetailsLayoutManager = LinearLayoutManager(context)
        weightDetailsLayoutManager.orientation = RecyclerView.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).layoutManager =
                weightDetailsLayoutManager
        // Nested scrolling is turned off so the outer ScrollView handles scrolling through the
        // weight rows.
        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).isNestedScrollingEnabled =
                false

        val weightDetailAdapter =
                WeightDetailAdapter(
                        weightDetailsList,
                        isGranularWeightEnabled,
                        requireContext(),
                        this
                )
        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).adapter =
                weightDetailAdapter
        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).visibility = View.VISIBLE
    }

    /**
     * Read from the arguments on every access. It is false when there are no arguments or the key
     * is missing.
     */
    val isGranularWeightEnabled: Boolean
        get() = arguments?.getBoolean(ARG_IS_GRANULAR_WEIGHT_ENABLED, false) ?: false

    /**
     * Shown at most once per stored preference, and only in total-weight mode. The flag is set
     * right after the dialog is requested, so the hint does not appear again on later visits.
     */
    fun showTotalWeightInputDialog() {
        if (!PreferenceHelper(requireContext()).isTotalWeightInputDialogShown()
                && !isGranularWeightEnabled) {
            Utility.showAlertDialog(
                    requireContext(),
                    HtmlCompat.fromHtml(
                            getString(R.string.message_total_weight_input),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
            )

            PreferenceHelper(requireContext()).setTotalWeightInputDialogShown(true)
        }
    }

    /**
     * Confirm runs the full validation. The checkbox writes directly into the task, so its value
     * is kept in saved state along with the rows.
     */
    fun initListeners() {
        requireView().findViewById<Button>(R.id.confirmQCMeasurement).setOnClickListener { onConfirmClick() }
        requireView().findViewById<CheckBox>(R.id.dimenCheckbox)
                .setOnCheckedChangeListener { _, isChecked ->
                    measureQcTaskDTO?.isDimensionWrittenOnBox = isChecked
                }
    }

    /**
     * Checks run in a fixed order: volume rows, the volume box total, then either weight rows
     * built from the volume rows or the weight rows and their box total. The first failure shows
     * its error and returns without calling the listener.
     */
    fun onConfirmClick() {
        val volumeDetailsList = measureQcTaskDTO!!.volumeDetails

        // Stops at the first invalid row and scrolls to it. The error is posted because the row
        // view may not exist until the scroll has laid it out; if findViewByPosition still returns
        // null, the show method does nothing.
        for (i in 0 until volumeDetailsList!!.size) {
            val volumeDetailDTO = volumeDetailsList[i]
            val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.volumeDetailsList)
                    .layoutManager as LinearLayoutManager
            if (!isVolumeDetailValid(volumeDetailDTO)) {
                requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).smoothScrollToPosition(i)
                requireView().findViewById<RecyclerView>(R.id.volumeDetailsList).post {
                    val rowItemView = linearLayoutManager
                            .findViewByPosition(i)
                    showErrorInVolumeDetailItem(
                            volumeDetailDTO,
                            rowItemView
                    )
                }
                return
            }
        }

        // The volume rows must account for exactly the consignment's boxes. With 10 boxes in
        // total, rows adding up to 8 report 2 missing, and rows adding up to 12 report 2 too many.
        val boxesRemaining = measureQcTaskDTO!!.totalBoxes - numberOfBoxesInVolumeDetail
        if (boxesRemaining > 0) {
            Utility.showAlertDialog(
                    requireContext(),
                    getString(
                            R.string.volume_details_insufficient_message,
                            boxesRemaining
                    )
            )

            return
        } else if (boxesRemaining < 0) {
            Utility.showAlertDialog(
                    requireContext(),
                    getString(
                            R.string.volume_details_excess_message,
                            Math.abs(boxesRemaining)
                    )
            )

            return
        }

        // Replaces the weight list with one entry per volume row, holding that row's weight per
        // box and box count. The !! holds because isVolumeDetailValid has already required a
        // positive weight in this mode.
        if (shouldTakeWeightWithVolume) {
            measureQcTaskDTO!!.weightDetails!!.clear()

            for (i in 0 until volumeDetailsList.size) {
                val weightDetailDTO = WeightDetailDTO()
                weightDetailDTO.weightPerBox = volumeDetailsList[i].weightPerBox!!
                weightDetailDTO.noOfBoxes = volumeDetailsList[i].noOfBoxes
                measureQcTaskDTO!!.weightDetails!!.add(weightDetailDTO)
            }
        } else {
            val weightDetailsList = measureQcTaskDTO!!.weightDetails

            // Uses the same first-failure scroll-then-post approach as the volume rows, using the
            // weight list's layout manager.
            for (i in 0 until weightDetailsList!!.size) {
                val weightDetailDTO = weightDetailsList.get(i)
                val linearLayoutManager: LinearLayoutManager =
                        requireView().findViewById<RecyclerView>(R.id.weightDetailsList).layoutManager as LinearLayoutManager
                if (!isWeightDetailValid(weightDetailDTO)) {
                    requireView().findViewById<RecyclerView>(R.id.weightDetailsList).smoothScrollToPosition(i)
                    requireView().findViewById<RecyclerView>(R.id.weightDetailsList).post {
                        val rowItemView = linearLayoutManager
                                .findViewByPosition(i)
                        showErrorInWeightDetailItem(
                                weightDetailDTO,
                                rowItemView
                        )
                    }
                    return
                }
            }

            // Reaching this point means every weight row is valid; the box totals are then
            // compared in the same way as for the volume rows.
            val detailForBoxes = numberOfBoxesInWeightDetail
            val boxesLeft = measureQcTaskDTO!!.totalBoxes - detailForBoxes
            if (boxesLeft > 0) {
                Utility.showAlertDialog(
                        requireContext(),
                        getString(
                                R.string.weight_details_insufficient_message,
                                boxesLeft
                        )
                )

                return
            } else if (boxesLeft < 0) {
                Utility.showAlertDialog(
                        requireContext(),
                        getString(
                                R.string.weight_details_excess_message,
                                Math.abs(boxesLeft)
                        )
                )

                return
            }

            // Without granular weight there is one row, and its weight field holds the total
            // weight of the consignment. Here it becomes a per-box value by dividing by the box
            // count. For example, 120 kg over 8 boxes is sent as 15 kg per box. The change is
            // made on a copy of the task that is handed over, so the stored row keeps the total.
            if (!isGranularWeightEnabled) {
                val submittedTaskDTO = Gson().fromJson(Gson().toJson(measureQcTaskDTO), MeasureQcTaskDTO::class.java)
                // Since boxesLeft is zero here, detailForBoxes equals the consignment's total box
                // count.
                submittedTaskDTO.weightDetails!![0].weightPerBox =
                    weightDetailsList[0].weightPerBox!! / detailForBoxes.toDouble()
                measureQcFragmentInteractionListener?.confirmMeasureQcTask(submittedTaskDTO)
                return
            }
        }

        // Reached in weight-with-volume mode and in granular weight mode; the stored task itself
        // is handed over, not a copy.
        measureQcFragmentInteractionListener?.confirmMeasureQcTask(measureQcTaskDTO!!)
    }

    /**
     * A row is valid when length, breadth and height are set and positive and the box count is
     * positive. Weight per box is also required, and must be positive, only when weights are taken
     * with volume. For example, a length of 0.0 makes the row invalid.
     */
    fun isVolumeDetailValid(volumeDetail: VolumeDetailDTO): Boolean {
        return !(volumeDetail.length == null || volumeDetail.length!! <= 0.0
                || volumeDetail.breadth == null || volumeDetail.breadth!! <= 0.0
                || volumeDetail.height == null || volumeDetail.height!! <= 0.0
                || volumeDetail.noOfBoxes <= 0
                || (shouldTakeWeightWithVolume
                && (volumeDetail.weightPerBox == null || volumeDetail.weightPerBox!! <= 0)))
    }

    /**
     * Applies the same conditions as isVolumeDetailValid, in the same order, and marks only the
     * first field that fails. If the row view is null, nothing is shown.
     */
    fun showErrorInVolumeDetailItem(volumeDetail: VolumeDetailDTO, rowItemView: View?) {
        if (volumeDetail.length == null || volumeDetail.length!! <= 0) {
            rowItemView?.findViewById<DecimalNumberView>(R.id.lengthView)?.apply {
                showError()
                requestFocus()
            }
            return
        } else if (volumeDetail.breadth == null || volumeDetail.breadth!! <= 0) {
            rowItemView?.findViewById<DecimalNumberView>(R.id.breadthView)?.apply {
                showError()
                requestFocus()
            }
            return
        } else if (volumeDetail.height == null || volumeDetail.height!! <= 0) {
            rowItemView?.findViewById<DecimalNumberView>(R.id.heightView)?.apply {
                showError()
                requestFocus()
            }
            return
        } else if (volumeDetail.noOfBoxes <= 0) {
            // The box count uses a plain EditText, so its error is shown through a separate text
            // view instead of showError.
            rowItemView?.findViewById<EditText>(R.id.boxesEditText)?.requestFocus()
            rowItemView?.findViewById<TextView>(R.id.boxesErrorTextView)?.visibility = View.VISIBLE
            return
        }

        // Weight per box is only checked when it is collected along with the volume
        if (shouldTakeWeightWithVolume
                && (volumeDetail.weightPerBox == null || volumeDetail.weightPerBox!! <= 0)) {
            rowItemView?.findViewById<DecimalNumberView>(R.id.weightPerBoxView)?.apply {
                showError()
                requestFocus()
            }
        }
    }

    /**
     * A weight row needs a positive weight and a positive box count.
     */
    fun isWeightDetailValid(weightDetail: WeightDetailDTO): Boolean {
        return !(weightDetail.weightPerBox == null || weightDetail.weightPerBox!! <= 0
                || weightDetail.noOfBoxes <= 0)
    }

    /**
     * Marks only the first failing field, weight before box count, matching isWeightDetailValid.
     */
    fun showErrorInWeightDetailItem(
            weightDetail: WeightDetailDTO,
            rowItemView: View?
    ) {
        val weightView = rowItemView?.findViewById<DecimalNumberView>(R.id.weightView)
        val boxesEditText = rowItemView?.findViewById<EditText>(R.id.boxesEditText)

        if (weightDetail.weightPerBox == null || weightDetail.weightPerBox!! <= 0) {
            weightView?.apply {
                showError()
                requestFocus()
            }
        } else if (weightDetail.noOfBoxes <= 0) {
            boxesEditText?.apply {
                rowItemView?.findViewById<TextView>(R.id.boxesErrorTextView)?.visibility = View.VISIBLE
                requestFocus()
            }
        }
    }

    /**
     * Sums the box counts of all volume rows; rows with 3 and 5 boxes give 8. Compared with
     * totalBoxes in onConfirmClick.
     */
    val numberOfBoxesInVolumeDetail: Int
        get() {
            val volumeDetailsList = measureQcTaskDTO!!.volumeDetails
            var totalBoxes = 0
            for (volumeDetail in volumeDetailsList!!) {
                totalBoxes += volumeDetail.noOfBoxes
            }
            return totalBoxes
        }

    /**
     * Sums the box counts of all weight rows. The result is used both for the total check and as
     * the divisor in total-weight mode.
     */
    val numberOfBoxesInWeightDetail: Int
        get() {
            val weightDetailsList = measureQcTaskDTO!!.weightDetails
            var totalBoxesInWeight = 0
            for (weightDetail in weightDetailsList!!) {
                totalBoxesInWeight += weightDetail.noOfBoxes
            }
            return totalBoxesInWeight
        }

    /**
     * The host's side of the contract. confirmMeasureQcTask receives either the stored task or, in
     * total-weight mode, a converted copy.
     */
    interface MeasureQcFragmentInteractionListener {
        fun setActivityTitle(title: String?)
        fun confirmMeasureQcTask(measureQcTaskDTO: MeasureQcTaskDTO?)
    }

    companion object {
        /**
         * The only place that sets the arguments onViewCreated requires; a fragment created any
         * other way throws when its view is created.
         */
        fun newInstance(
                qcCNDetailsDto: QcCNDetailsDto,
                isGranularWeightEnabled: Boolean
        ) = MeasureQcFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_QC_CN_DETAILS_DTO, qcCNDetailsDto)
                putBoolean(
                        ARG_IS_GRANULAR_WEIGHT_ENABLED,
                        isGranularWeightEnabled
                )
            }
        }
    }
}
