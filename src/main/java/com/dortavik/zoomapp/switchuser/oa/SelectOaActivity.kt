/*
 * Lets the user pick an OA from a searchable list and switch the session to that OA, or skip
 * straight to the main screen. onCreate sets up the views and listeners first, then creates
 * SelectOaPresenter and asks it to fetch the list. setOaList installs the adapter once a list
 * arrives, and onOaListEmpty shows a dialog instead. The adapter's callbacks keep
 * selectedOaUserDto and the submit button in step. Submitting passes the selected email to
 * loginAsOa, and onSwitchUserComplete shows a success toast and returns to MainActivity with the
 * task cleared.
 */
package com.dortavik.zoomapp.switchuser.oa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dortavik.zoomapp.PreferenceManager
import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.Utility
import com.dortavik.zoomapp.activity.main.MainActivity
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl
import com.dortavik.zoomapp.switchuser.SwitchUserActivity
import com.dortavik.zoomapp.utils.DialogUtils

import kotlinx.android.synthetic.main.activity_select_oa.*

class SelectOaActivity : SwitchUserActivity(), SelectOaContract.View, OaListAdapter.OaListCallback {

    // Assigned in onCreate just before fetchOaList, so nothing may use it earlier.
    lateinit var presenter: SelectOaContract.UserActionListener

    // Mirrors the adapter's selection; null whenever submit is disabled.
    private var selectedOaUserDto: OaUserDto? = null

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_oa)
        sendScreenName(analyticsScreenName)
        setupToolbar()
        initLayout()
        initListeners()

        // The views must exist before fetching, since setOaList attaches the adapter to
        // oaRecyclerView.
        val requestHandler = ZoomWmsApisImpl.getInstance()
        presenter = SelectOaPresenter(this, requestHandler)
        presenter.fetchOaList()
    }

    private fun setupToolbar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar == null)
            return

        title = getString(R.string.select_oa)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    private fun initLayout() {

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        oaRecyclerView.layoutManager = layoutManager
        oaRecyclerView.setHasFixedSize(true)

        // Submit stays off until onOaSelected reports a choice.
        submit.isEnabled = false
        submit.isClickable = false
    }

    private fun initListeners() {

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchQueryChanged(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Returning true marks Done as handled here; other actions fall through to the default
        // handling.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onImeActionDone()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        skip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateToMainActivity()
            }
        })

        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSubmitClick()
            }
        })

        clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting the text to null fires onTextChanged with an empty query, which hides
                // this button and restores the full list.
                searchEditText.text = null
            }
        })
    }

    private fun onSearchQueryChanged(s: CharSequence?) {

        // The adapter exists only after setOaList, so earlier input filters nothing; the selection
        // is cleared before filtering because selectedIndex is a position in the old filtered list
        // and would point at a different user afterwards.
        if (oaRecyclerView.adapter != null) {
            (oaRecyclerView.adapter as OaListAdapter).clearSelection()
            if (TextUtils.isEmpty(s))
                clear.visibility = View.GONE
            else
                clear.visibility = View.VISIBLE
            (oaRecyclerView.adapter as OaListAdapter).filter.filter(s)
        }
    }

    private fun onImeActionDone() {
        searchEditText.clearFocus()
        Utility.hideKeyboard(context!!, searchEditText)
    }

    // With no user selected, no login is attempted, but the analytics event is sent either way.
    private fun onSubmitClick() {
        if (selectedOaUserDto != null)
            loginAsOa(selectedOaUserDto!!.email)

        sendAnalyticsEvent("Select_OA", analyticsScreenName, 0L)
    }

    // The Up arrow leaves this screen for a fresh MainActivity instead of simply going back.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            if (it.itemId == android.R.id.home)
                navigateToMainActivity()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun navigateToMainActivity() {

        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity cannot return
        // to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onSwitchUserComplete() {
        // The success message is read as HTML and filled in with the user name from
        // PreferenceManager.
        Toast.makeText(context!!, (HtmlCompat.fromHtml(getString(R.string.login_success_message, PreferenceManager.getUserName()), HtmlCompat.FROM_HTML_MODE_LEGACY)), Toast.LENGTH_LONG).show()
        navigateToMainActivity()
    }

    override fun setOaList(oaList: ArrayList<OaUserDto>) {

        // A new adapter is built for each list, so any earlier selection and filter state are
        // discarded.
        val adapter = OaListAdapter(oaList, context!!, this)
        oaRecyclerView.adapter = adapter
    }

    override fun onOaListEmpty() {
        // With no OA to choose, the runnable supplied to the dialog sends the user to
        // MainActivity.
        DialogUtils.showCancellableDialogBoxWithMessage(context, context.getString(R.string.empty_oa_list_message), object : Runnable {
            override fun run() {
                navigateToMainActivity()
            }
        }, true, getString(R.string.ok), null)
    }

    override fun getSnackBarAnchor(): View {
        return parent_layout
    }

    // Also reached through clearSelection on each search change, so typing after a pick disables
    // submit again until a new row is tapped.
    override fun onOaDeselected() {
        submit.isEnabled = false
        submit.isClickable = false
        selectedOaUserDto = null
    }

    override fun onOaSelected(oaUserDto: OaUserDto) {
        submit.isEnabled = true
        submit.isClickable = true
        selectedOaUserDto = oaUserDto
    }

    override val analyticsScreenName: String
        get() = "Analytics_Select_OA_Screen"

    override val taskDetailsDTO: TaskDetailsDTO? = null

    // Empty body, so afterSync is never run on this screen.
    override fun syncDataAndDoSomething(afterSync: Runnable) {}

    companion object {
        /**
         * Starts the screen without extra intent flags, on top of the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectOaActivity::class.java))
        }
    }
}
