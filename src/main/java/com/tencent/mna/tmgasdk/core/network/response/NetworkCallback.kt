/*
 * Retrofit callback base that reduces every reply to either onSuccess with the body or handleError
 * with a code and message. Transport failures and non-successful HTTP statuses report -1, and a
 * null body reports -2. Any exception thrown while handling the reply, including from onSuccess,
 * reports -3. A body with a non-zero errCode passes the server's code and message through.
 */
package com.tencent.mna.tmgasdk.core.network.response

import com.tencent.mna.tmgasdk.core.log.Logger2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit Callback
 */
abstract class NetworkCallback<T : BaseResponse> : Callback<T> {

    private fun logAndNotifyError(code: Int, s: String) {
        Logger2.info("onError: $code, $s")
        // The message wraps the code and detail text in a user-facing retry prompt. The default
        // handleError only logs it, so subclasses override it to act on errors.
        handleError(code, "请求异常，请稍后重试($code, $s)")
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        t.printStackTrace()
        logAndNotifyError(-1, call.request().url().toString() + " onFailure :" + t.message +" + ")
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        Logger2.info(" onResponse:$response")
        try {
            if (!response.isSuccessful) {
                logAndNotifyError(-1, "onResponse :" + response.isSuccessful +" + ")
                return
            }

            val networkResponse = response.body()
            if (null == networkResponse) {
                logAndNotifyError(-2, "onResponse is empty")
                return
            }
            Logger2.info("networkResponse ->$networkResponse")
            if (networkResponse.errCode == 0) {
                onSuccess(networkResponse)
            } else {
                logAndNotifyError(networkResponse.errCode, networkResponse.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logAndNotifyError(-3, call.request().url().toString() + " response Exception:" + response +" + ")
        }

    }

    /**
     * 错误处理
     */
    open fun handleError(code: Int, msg: String) {
        Logger2.info("请求异常，请稍后重试($code, $msg)")
    }

    /**
     * 成功回调
     */
    abstract fun onSuccess(result: T)

    open fun onRequestFailed(code: Int, msg: String) {

    }
}
