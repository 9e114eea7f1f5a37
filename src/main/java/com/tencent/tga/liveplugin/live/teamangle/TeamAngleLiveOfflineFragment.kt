/*
 * Shows a tip screen for a live room that has ended: the tip text, room name and logo come from an
 * activity-scoped view model, and the button press goes back to that model. onViewCreated passes
 * the fragment arguments to the model before it observes anything, then binds each LiveData to its
 * view. When the model's finish event fires, the listener given to setListener gets onFinish.
 */
package com.tencent.tga.liveplugin.live.teamangle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TeamAngleLiveOfflineViewModel

class TeamAngleLiveOfflineFragment : BaseAacFragment() {

    /**
     * Created on first access, which happens in onViewCreated after the view exists.
     */
    private val viewModel by lazy { getActivityScopeViewModel(TeamAngleLiveOfflineViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_team_angle_tips_live_finish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.initArguments(arguments)
        viewModel.tips.observe(viewLifecycleOwner, { string ->
            view.findViewById<TextView>(R.id.tvTipsLeft).text = string
        })
        viewModel.tvRoomName.observe(viewLifecycleOwner, {
            view.findViewById<TextView>(R.id.tvRoomName).text = it
        })
        viewModel.logo.observe(viewLifecycleOwner, {
            TGAGlide.loadImage(view.findViewById<ImageView>(R.id.ivLogo), requireContext(), it)
        })
        view.findViewById<LinearLayout>(R.id.btnGo).setOnClickListener {
            viewModel.goHighRoom()
        }
        // If no listener has been set when this event fires, the event has no effect.
        viewModel.uc.finishEvent.observe(viewLifecycleOwner, {
            mListener?.onFinish()
        })
    }

    interface Listener {
        fun onFinish()
    }

    /**
     * Stays null until setListener is called from outside.
     */
    private var mListener: Listener? = null

    fun setListener(lis: Listener) {
        mListener = lis
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "TeamAngleLiveOfflineFragment"

        const val CHANNEL_ID = "CHANNEL_ID"
    }


}
