/*
 * Shows one player's battle-record row as a single line of text: a RelativeLayout holding one
 * TextView, which bind fills with the role name (or nickname) followed by the labelled stats that
 * are present.
 */
package com.tencent.gamehelper.personcenter.battle.pg.battlerecordlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 战绩列表
 */
public class PgBattleNewListDetailItemView extends RelativeLayout{
    private TextView mTextView;

    protected PgBattleNewListDetailItemView() {
        super(null);
    }

    public PgBattleNewListDetailItemView(Context context) {
        super(context);
        mTextView = new TextView(context);
        addView(mTextView);
    }

    /**
     * One teammate row: the name, then kills, assists, damage, heal, rescues and rating where
     * present.
     */
    public void bind(PgBattleRecordPlayerData data) {
        // The view built by the no-argument constructor has no TextView, so bind does nothing on
        // it.
        if (data == null || mTextView == null) {
            return;
        }
        // The role name wins; when it is empty the nickname goes through String.valueOf, so a null
        // nickname shows as "null" instead of throwing.
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(data.roleName) ? String.valueOf(data.nickname) : data.roleName);
        append(builder, "淘汰", data.killNum);
        append(builder, "助攻", data.assistNum);
        append(builder, "伤害", data.damageNum);
        append(builder, "治疗量", data.cureNum);
        append(builder, "救援", data.rescueNum);
        append(builder, "评价", data.rating);
        mTextView.setText(builder);
    }

    /**
     * Null or empty values add nothing, not even their label; key "淘汰" with value "5" adds two
     * spaces then "淘汰 5".
     */
    private static void append(StringBuilder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.append("  ").append(key).append(' ').append(value);
        }
    }

}
