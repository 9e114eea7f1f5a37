/*
 * Passes list clicks to the owner view: it redraws the detail panel for the clicked team, then
 * notifies the choose-team listener.
 */
package com.tencent.tga.liveplugin.live.support.view

import com.tencent.tga.liveplugin.live.support.bean.SupportTeams

class TeamItemClickListener(private val owner: LiveSupportTeamView) : LiveSupportTeamView.OnItemClick {
    override fun onItem(team: SupportTeams.Team) {
        owner.updateTeamDetail(team)
        owner.mChooseTeamListener?.onChooseTeam(team)
    }

}
