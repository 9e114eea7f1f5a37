package com.tencent.g4p.achievement

import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask

/**
 * A view showing one task; data is the task it was last bound to, or null before that.
 */
interface AchievementDataHolder {
    val data: UserAchSingleTask?
}
