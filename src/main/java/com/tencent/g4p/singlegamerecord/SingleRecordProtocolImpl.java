package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.PGProtocol;

public class SingleRecordProtocolImpl implements PGProtocol.ISingleRecordProtocol {
    @Override
    public void openSingleRecord(Context context, long roleId, String battleId, String battleMode, String battleTypeMode) {
        SingleGameRecordActivity.start(context, roleId, battleId, battleMode, battleTypeMode);
    }

    /**
     * The string is the JSON form SingleGameRecordActivity reads from "game_data_json_string",
     * with the record arguments under "rn_param".
     */
    @Override
    public void openSingleRecord(Context context, String gameDataJson) {
        Intent intent = new Intent(context, SingleGameRecordActivity.class);
        intent.putExtra("game_data_json_string", gameDataJson);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
