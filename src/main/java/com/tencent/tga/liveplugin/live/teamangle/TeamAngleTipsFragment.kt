/*
 * Shows a small tips panel whose button and tip texts come from TeamAngleTipsViewModel, with the
 * free-trial flag and remaining seconds passed through the fragment arguments into the view
 * model's parseIntentData. Tapping the button reports a click event and opens a TicketDialog. The
 * view model also observes the fragment lifecycle, and saveData forwards to its onPause.
 */
package com.tencent.tga.liveplugin.live.teamangle

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.live.teamangle.dialog.TicketDialog
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TeamAngleTipsViewModel

class TeamAngleTipsFragment : BaseAacFragment() {

    /**
     * Created on first access, which happens in initView, so the view model exists before
     * onViewCreated registers it as a lifecycle observer.
     */
    private val viewModel by lazy { getFragmentScopeViewModel(TeamAngleTipsViewModel::class.java) }


    companion object {
        const val TAG = "TeamAngleTipsFragment"

        private const val KEY_IS_FREE_TRIAL = "KEY_IS_FULLSCREEN"
        private const val KEY_LEFT_TIME = "KEY_LEFT_TIME"

        /**
         * Values go into the arguments Bundle so they come back with the fragment when the system
         * recreates it; initView reads them back.
         */
        fun newInstance(isFreeTrial:Boolean, leftTimeSecond:Int): TeamAngleTipsFragment {
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_FREE_TRIAL,isFreeTrial)
            bundle.putInt(KEY_LEFT_TIME,leftTimeSecond)

            val fragment = TeamAngleTipsFragment()
            fragment.arguments = bundle

            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.tga_team_angle_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.i(TAG,"TeamAngleTipsFragment show hashcode =${hashCode()}")

        initView(view)

        // Registered on the fragment's lifecycle rather than the view's, so its callbacks follow
        // the fragment, which can outlive this view.
        lifecycle.addObserver(viewModel)

    }

    private fun initView(view: View) {

        // Without arguments parseIntentData is skipped; if a key is missing, the Bundle defaults
        // of false and 0 are passed.
        arguments?.apply {
            val isFreeTrial = getBoolean(KEY_IS_FREE_TRIAL)
            val leftTimeSecond = getInt(KEY_LEFT_TIME)

            viewModel.parseIntentData(isFreeTrial,leftTimeSecond)
        }




        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and a recreated
        // view gets new observers.
        viewModel.btnText.observe(viewLifecycleOwner, Observer { text ->
            requireView().findViewById<TextView>(R.id.tvBtn).text = text
        })

        viewModel.contentText.observe(viewLifecycleOwner, Observer {str->
            requireView().findViewById<TextView>(R.id.tvTips).text = str
        })

        requireView().findViewById<TextView>(R.id.tvBtn).setOnClickListener {
            // ButtonID is 1 when this is not a free trial and 0 when it is.
            TeamAngleTrack.trackTeamAngleTipsClick(if(!viewModel.isFreeTrial) 1 else 0)
            showTicketTipsDialog()
        }

    }

    private fun showTicketTipsDialog() {
        // Shown on the activity's fragment manager, so the dialog is not a child of this fragment.
        val ticketDialog = TicketDialog.newInstance(false)
        ticketDialog.show(requireActivity().supportFragmentManager,"TicketTipsDialog")
    }

    /**
     * Lets the hosting code run the view model's onPause directly, apart from the lifecycle
     * callbacks it already receives.
     */
    fun saveData() {
        viewModel.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
