/*
 * Base Retrofit callback that turns each response or transport failure into one outcome for
 * subclasses. Success calls onSuccessfulAll and then onSuccessful. Failure calls onFailAll,
 * onFail(code) and onFail(code, msg), in that order. Negative codes tell the failure kinds apart:
 * -1 offline, -99 other transport error, -5 null body, -2 nonzero result, -6 non-200 success
 * status, -7 HTTP error. A nonzero returnCode is passed on unchanged as the failure code.
 */
package com.tencent.netlib.callback

import android.text.TextUtils

import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.netscene.RetrofitScene
import com.tencent.netlib.common.Result
import com.tencent.netlib.util.OkhttpUtil
import com.tencent.tlog.TLog

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class NetCallback<T> : Callback<Result<T>> {

    /**
     * 网络请求失败
     */
    abstract fun onFail(errorCode: Int)

    /**
     * 网络请求失败
     */
    open fun onFail(errorCode: Int, errorMsg: String?) {}

    /**
     * 网络请求失败
     */
    open fun onFailAll(code: Int, call: Call<Result<T>>, response: Response<Result<T>>?, t: Throwable?) {}

    /**
     * 网络请求成功
     *
     */
    @Throws(JSONException::class)
    abstract fun onSuccessful(response: Result<T>)

    /**
     * 网络请求成功
     *
     */
    open fun onSuccessfulAll(call: Call<Result<T>>, response: Result<T>, json: JSONObject?) {}

    /**
     * When the device is offline the code becomes -1 with a user-facing message. Otherwise the
     * code is -99 and the message is empty.
     */
    override fun onFailure(call: Call<Result<T>>, t: Throwable) {
        var code = -99
        var retunMsg:String = ""
        if (!NetTools.getInstance().isConnected()) {
            code = -1
            retunMsg = "网络异常，请稍后再试"
        }
        TLog.d("NetWorkInfo", "Error code : ${code}Error Task $t")
        onFailAll(code, call, null, t)
        onFail(code)
        onFail(code, retunMsg)
    }

    override fun onResponse(call: Call<Result<T>>, response: Response<Result<T>>) {
        var jsonObject: JSONObject? = null
        if (response.isSuccessful) {
            // isSuccessful covers every 2xx status, so a 2xx status other than 200, such as 204,
            // falls to the -6 branch.
            if (response.code() == 200) {
                //http 请求成功，返回数据正确（返回值为空回调失败）
                var result: Result<T>? = response.body()
                if (result == null) {
                    handleFail(-5, call, response, null)
                } else {
                    // result is checked before returnCode, so a body where both are nonzero
                    // reports -2 with the server's returnMsg.
                    if (result.result != 0) {
                        //服务器返回 错误码，找服务端人员确认
                        handleFail(-2, call, response, null, result.returnMsg)
                    } else if (result.returnCode != 0) {
                        //服务器返回 errorCode, 找服务端人员确认
                        handleFail(result.returnCode, call, response, null)
                    } else {
                        if (response.body() != null) {
                            // JSONObject throws JSONException when origin is not valid JSON. That
                            // exception is not caught here and leaves onResponse, as does any
                            // exception from onSuccessful.
                            jsonObject = JSONObject(result.origin)
                            handleSuccessful(call, response.body() ?: Result<T>(-4, -4, "response.body() is empty", null as T), response, jsonObject)
                        } else {
                            handleFail(-5, call, response, null)
                        }
                    }
                }
                // Runs for every non-null body, on success or failure, so RetrofitScene sees the
                // error code with the request URL as sceneCmd. On failure paths origin is parsed
                // again here.
                result?.apply {
                    RetrofitScene().apply {
                        sceneCmd = call.request()?.url()?.toString() ?: ""
                    }.handlerErrorCode(jsonObject ?: JSONObject(this.origin))
                }
            } else {
                val errorResult: String? = response.errorBody()?.string()
                handleFail(-6, call, response, null, if (errorResult.isNullOrEmpty()) response.message() else errorResult)
            }
        } else {
            val errorResult: String? = response.errorBody()?.string()
            handleFail(-7, call, response, null, if (errorResult.isNullOrEmpty()) response.message() else errorResult)
        }
    }

    @Throws(JSONException::class)
    private fun handleSuccessful(call: Call<Result<T>>, result: Result<T>, response: Response<Result<T>>, jsonObject: JSONObject?) {
        onSuccessfulAll(call, result, jsonObject)
        onSuccessful(result)
    }

    @Throws(IOException::class)
    private fun handleFail(code: Int, call: Call<Result<T>>, response: Response<Result<T>>?, t: Throwable?, returnMsg: String? = "") {
        // A message passed in takes priority. When it is null or empty, the body's returnMsg is
        // used, or an empty string if there is none.
        var msg: String = returnMsg ?: ""
        if (msg.isNullOrEmpty()) {
            response?.let {
                msg = it?.body()?.returnMsg ?: ""
            }
        }
        //错误打印
        TLog.d("NetWorkError", OkhttpUtil.getErrorMessage(code, msg, response?.raw()?.request()))
        //handleFail回调
        onFailAll(code, call, response, t)
        onFail(code)
        //非公用提示 msg 不为空回调
        if (TextUtils.isEmpty(returnMsg) && !TextUtils.isEmpty(msg)) {
            onFail(code, msg)
        } else {
            onFail(code, returnMsg)
        }
    }

}
