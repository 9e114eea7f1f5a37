/*
 * Hosts a single VisitHistoryFragment and offers two static launch helpers that pack a tab index,
 * a user id and a sort type into Intent extras, which the fragment reads back with the key
 * constants it defines. The three-argument helper always sends sort type 1, while the
 * four-argument one passes the caller's value through. Both helpers return without starting
 * anything when the context is null.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class VisitHistoryActivity extends BaseActivity {

    // 关注的
    public final static int FOLLOWED = 0;
    // 我的关注
    public final static int FOLLOWING = 1;
    // 最近访问的
    public final static int VISITED = 2;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another here would stack a duplicate in the container.
        if (savedInstanceState != null) {
            return;
        }
        VisitHistoryFragment visitHistoryFragment = new VisitHistoryFragment();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, visitHistoryFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 进入“访客记录”，按时间排序
     */
    public static void toVisitHistoryActivity(final Context context, long userId, int tabIndex) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VisitHistoryActivity.class);
        intent.putExtra(VisitHistoryFragment.FOLLOWED_OR_VISITED, tabIndex);
        intent.putExtra(VisitHistoryFragment.USER_ID, userId);
        // Sort type is fixed at 1 here, which the fragment treats as time order.
        intent.putExtra(VisitHistoryFragment.TIME_OR_USUALLY, 1);
        // setFlags replaces any existing flags, and this is done only when the caller is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * @param sortType 1：按照关注的时间排序，2：按照最常访问的排序
     */
    public static void toVisitHistoryActivity(Context context, long userId, int tabIndex, int sortType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VisitHistoryActivity.class);
        intent.putExtra(VisitHistoryFragment.FOLLOWED_OR_VISITED, tabIndex);
        // Unlike the other helper, the caller's sortType is passed through unchanged, so values
        // other than 1 and 2 reach the fragment as given.
        intent.putExtra(VisitHistoryFragment.TIME_OR_USUALLY, sortType);
        intent.putExtra(VisitHistoryFragment.USER_ID, userId);
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }
}
