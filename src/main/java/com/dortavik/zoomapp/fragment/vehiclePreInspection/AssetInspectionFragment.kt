/*
 * Shows one vehicle inspection asset and reports the user's answer for it to the hosting activity.
 * newInstance packs the asset, title, message and icon into arguments, and onActivityCreated reads
 * them back into the layout and wires the two options. The host must implement the nested listener
 * interface, checked in onAttach. On each resume, the fragment asks the host for the current count
 * and sets the field and options to match. Clicks send back either 0 for "not available" or a
 * positive count typed into the field.
 */
package com.dortavik.zoomapp.fragment.vehiclePreInspection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.customviews.CheckableLinearLayout
import com.dortavik.zoomapp.enums.VehicleInspectionAsset

import java.util.Locale

class AssetInspectionFragment : Fragment() {
    /**
     * Read from the arguments in onActivityCreated and passed unchanged to every listener call.
     */
    private var asset: VehicleInspectionAsset? = null
    /**
     * Holds the host's count as last fetched in onResume; only onResume reads or writes it.
     */
    private var assetCount: Int? = null

    private var assetInspectionFragmentInteractionListener: AssetInspectionFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AssetInspectionFragmentInteractionListener) {
            assetInspectionFragmentInteractionListener = context
        } else {
            // Fails fast, so later listener calls can assume a host is present.
            throw RuntimeException("$context must implement AssetInspectionFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_asset_inspection, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { bundle ->
            asset = bundle.getSerializable(ASSET) as VehicleInspectionAsset?
            bundle.getString(ASSET_TITLE)?.let {
                // The same title is capitalised for the heading and lower-cased inside the count
                // description.
                requireView().findViewById<TextView>(R.id.title).text = it.capitalize()
                requireView().findViewById<TextView>(R.id.countDescription).text =
                        getString(R.string.asset_count_description, it.toLowerCase(Locale.getDefault()))
            }
            bundle.getString(ASSET_MESSAGE)?.let {
                requireView().findViewById<TextView>(R.id.message).text = it
            }
            // getInt returns 0 for a missing key, so 0 means "no icon" and the default images are
            // left in place.
            bundle.getInt(ASSET_IMG_RES_ID).takeIf { it != 0 }?.let {
                requireView().findViewById<ImageView>(R.id.titleIcon).setImageResource(it)
                requireView().findViewById<ImageView>(R.id.icon).setImageResource(it)
            }
        }
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // The listener is assigned in onAttach, which runs before onResume.
        assetCount = assetInspectionFragmentInteractionListener!!.getUpdatedAssetCount(asset)
        assetCount.let {
            // A count of 0 is shown as "not available". A null or negative count is treated as
            // unanswered. The field is cleared, both options are unchecked and assetCount is set to 0.
            if (it != null && it > 0) {
                requireView().findViewById<EditText>(R.id.count).setText(it.toString())
                requireView().findViewById<CheckableLinearLayout>(R.id.confirm).isChecked = true
                requireView().findViewById<CheckableLinearLayout>(R.id.notAvailable).isChecked = false
            } else if (it == 0) {
                requireView().findViewById<EditText>(R.id.count).setText(null)
                requireView().findViewById<CheckableLinearLayout>(R.id.confirm).isChecked = false
                requireView().findViewById<CheckableLinearLayout>(R.id.notAvailable).isChecked = true
            } else {
                assetCount = 0
                requireView().findViewById<EditText>(R.id.count).setText(null)
                requireView().findViewById<CheckableLinearLayout>(R.id.confirm).isChecked = false
                requireView().findViewById<CheckableLinearLayout>(R.id.notAvailable).isChecked = false
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<CheckableLinearLayout>(R.id.notAvailable).setOnClickListener {
            // Reports 0, which is the value onResume later shows as "not available".
            assetInspectionFragmentInteractionListener?.onAssetInspectionResponse(asset, 0)
        }

        requireView().findViewById<CheckableLinearLayout>(R.id.confirm).setOnClickListener {
            onConfirmClick()
        }
    }

    private fun onConfirmClick() {
        // Empty or non-numeric text becomes 0. For example, "12" gives 12, while "abc" and a value
        // too large for Int (such as "99999999999") throw NumberFormatException and give 0.
        val updatedCount = if (requireView().findViewById<EditText>(R.id.count).text.isNullOrEmpty()) {
            0
        } else {
            try {
                requireView().findViewById<EditText>(R.id.count).text.toString().toInt()
            } catch (e: NumberFormatException) {
                0
            }
        }
        // Only a positive count is sent. Typing "0" or "-3" leads to the error toast rather than a
        // response.
        if (updatedCount > 0) {
            assetInspectionFragmentInteractionListener?.onAssetInspectionResponse(asset, updatedCount)
        } else {
            Toast.makeText(context, getString(R.string.error_asset_count, requireView().findViewById<TextView>(R.id.title).text.toString().toLowerCase(Locale.getDefault())), Toast.LENGTH_LONG).show()
            // Unchecks confirm so a rejected count is not left looking accepted.
            requireView().findViewById<CheckableLinearLayout>(R.id.confirm).isChecked = false
        }
    }

    /**
     * The host both supplies the count to display (a null or negative value is shown as
     * unanswered) and receives each answer.
     */
    interface AssetInspectionFragmentInteractionListener {
        fun getUpdatedAssetCount(asset: VehicleInspectionAsset?): Int?
        fun onAssetInspectionResponse(asset: VehicleInspectionAsset?, count: Int?)
    }

    companion object {
        const val ASSET = "ASSET"
        const val ASSET_TITLE = "ASSET_TITLE"
        const val ASSET_MESSAGE = "ASSET_MESSAGE"
        const val ASSET_IMG_RES_ID = "ASSET_IMG_RES_ID"

        /**
         * The bundle keys used here must match those read in onActivityCreated.
         */
        fun newInstance(asset: VehicleInspectionAsset, assetTitle: String, assetMessage: String, @DrawableRes assetImgResId: Int): AssetInspectionFragment {
            val bundle = Bundle().apply {
                putSerializable(ASSET, asset)
                putString(ASSET_TITLE, assetTitle)
                putString(ASSET_MESSAGE, assetMessage)
                putInt(ASSET_IMG_RES_ID, assetImgResId)
            }
            return AssetInspectionFragment().apply {
                arguments = bundle
            }
        }
    }
}
