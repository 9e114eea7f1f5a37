/*
 * Callback for channel state changes, plus an enum that gives each state a fixed int code from 0
 * to 4 and maps codes back to states.
 */
package com.tencent.pgconnect.access;

import androidx.annotation.NonNull;

public interface ChannelStateReceiver {
    void onStateMessage(@NonNull State state);

    enum State {
        ConnectFailed(0),
        /**
         * 正在连接
         */
        Connecting(1),
        /**
         * 连接成功
         */
        Connected(2),

        /**
         * 认证失败
         */
        AuthorizeFailed(3),
        /**
         * 认证成功
         */
        AuthorizeSuccess(4);

        /**
         * The code set by each constant; getCode returns it and formCode reverses it.
         */
        private int code;

        State(int code) {
            this.code = code;
        }

        /**
         * Any code outside 0–4 maps to ConnectFailed. For example, formCode(7) returns the same as
         * formCode(0), so a round trip through getCode holds only for 0–4.
         */
        public static State formCode(int code) {
            switch (code) {
                case 0:
                    return State.ConnectFailed;
                case 1:
                    return State.Connecting;
                case 2:
                    return State.Connected;
                case 3:
                    return State.AuthorizeFailed;
                case 4:
                    return State.AuthorizeSuccess;
                default:
                    return ConnectFailed;
            }
        }

        public int getCode() {
            return code;
        }
    }
}
