package com.tencent.gamehelper.ui.contest.widget;

import com.tencent.gamehelper.ui.moment.MineMomentFragment;

/**
 * 我的动态
 */
public class ContestTeamMineMomentFragment extends MineMomentFragment
{
}
