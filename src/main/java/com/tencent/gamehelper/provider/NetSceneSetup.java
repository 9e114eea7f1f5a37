/*
 * Wires the networking layer's configuration to app state. After NetSceneConfig.init, it installs
 * four callback providers that supply the push token and channel, string encoding and decoding,
 * the current game id, and the account's user id, token and ticket signature. Each provider reads
 * its value when it is called rather than copying it here, so later logins or game switches are
 * seen without registering again. The passed Context is captured by the codec provider and used on
 * every codec call.
 */
package com.tencent.gamehelper.provider;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.codec.StringCodec;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.AccountProvider;
import com.tencent.gamehelper.netscene.ClientInfoProvider;
import com.tencent.gamehelper.netscene.CodecProvider;
import com.tencent.gamehelper.netscene.NetSceneConfig;
import com.tencent.gamehelper.netscene.PushTokenProvider;

import oicq.wlogin_sdk.request.Ticket;

public class NetSceneSetup {
    public static void registerProviders(final Context context) {
        NetSceneConfig.init(context);
        NetSceneConfig.setPushTokenProvider(new PushTokenProvider() {
            @Override
            public String getPushToken() {
                return PushRegistrar.getInstance().getPushToken();
            }
        });
        NetSceneConfig.setCodecProvider(new CodecProvider() {
            @Override
            public boolean isAvailable() {
                // Each call fetches StringCodec.getInstance(context) again instead of holding one
                // instance.
                return StringCodec.getInstance(context).isAvailable();
            }

            @Override
            public String encode(String url) {
                return StringCodec.getInstance(context).encode(url);
            }

            @Override
            public String decode(String url) {
                return StringCodec.getInstance(context).decode(url);
            }
        });
        NetSceneConfig.setClientInfoProvider(new ClientInfoProvider() {
            @Override
            public int getPushChannel() {
                return PushRegistrar.getInstance().getPushChannel();
            }

            @Override
            public int getGameId() {
                GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
                // 0 when no game is currently selected.
                return item == null ? 0 : item.f_gameId;
            }
        });
        NetSceneConfig.setAccountProvider(new AccountProvider() {
            @Override
            public String getUserId() {
                return AppPrefsCache.getInstance().getString("user_id");
            }

            @Override
            public String getToken() {
                return AppPrefsCache.getInstance().getString("token");
            }

            @Override
            public String getTicketSig() {
                // Reads the ticket stored under type 4096 for the saved user id and returns its
                // signature bytes as a String decoded with the platform default charset. It
                // returns null, never an empty string, when there is no ticket or the signature is
                // empty.
                String id = AppPrefsCache.getInstance().getString("user_id");
                Ticket ticket = AppPrefsCache.getInstance().getTicket(id, 4096);
                String key = "";
                if (ticket != null) {
                    key = new String(ticket._sig);
                }
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                return key;
            }
        });
    }
}
