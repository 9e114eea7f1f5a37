/*
 * A subclass of ContactMomentFragment that adds nothing of its own.
 */
package com.tencent.gamehelper.ui.contest.widget;

import com.tencent.gamehelper.ui.moment.ContactMomentFragment;

public class ContestOtherTeamMomentFragment extends ContactMomentFragment {

}
