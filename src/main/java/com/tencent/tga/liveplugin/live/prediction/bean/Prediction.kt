/*
 * Models one prediction question and its answer options. A protobuf start broadcast becomes a
 * Prediction through convertPredictionFromPB, and the mutable fields (status, participation,
 * answer, income, result, players) can be changed on the instance afterwards. Option is
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order. Several
 * status constants share numeric values, so a status number alone does not tell which named state
 * was meant.
 */
package com.tencent.tga.liveplugin.live.prediction.bean

import android.os.Parcel
import android.os.Parcelable
import com.tencent.protocol.tga.predict.PredictBeginBroadcastMsg
import com.tencent.tga.liveplugin.networkutil.PBDataUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class Prediction(
        // 预测id
        val id : String,
        val topic : String,//预测提问
        val type: Int,//是否带logo图
        val base_url : String,
        var status: Int,//预测状态 1：下注阶段，2：下注截止，3：等待结果，4：预测已结算，5：查询出错
        var already_predicted : Int,//是否已参与，见 PARTICIPATE_IN / PARTICIPATE_OUT
        val option_list:List<Option>,
        var answer : Option?,
        var income : Int,//收益
        var predictResult: Int, //预测结果(result+status)
        var players : Int,
        val end_desc : String
):BaseResp<Any>() {
    data class Option(
            val content : String,
            var odds : Float = 0f,
            val url : String,
            var sequence : Int = 0
    ):Parcelable{
        /**
         * Fields are read in the order writeToParcel writes them. A null string read here becomes
         * the text "null" through Kotlin's nullable toString.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString().toString(),
                parcel.readFloat(),
                parcel.readString().toString(),
                parcel.readInt()) {
        }

        /**
         * The write order content, odds, url, sequence must stay in step with the Parcel
         * constructor, or values are read into the wrong fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
            parcel.writeFloat(odds)
            parcel.writeString(url)
            parcel.writeInt(sequence)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Option>{
            override fun createFromParcel(parcel: Parcel): Option {
                return Option(parcel)
            }

            override fun newArray(size: Int): Array<Option?> {
                return arrayOfNulls(size)
            }

        }
    }

    data class Result(val id:String,
                      val topic: String,
                      val type: Int, //是否带logo图
                      val answer : Option,
                      val result:Int,
                      val income: Int)

    /**
     * True for status 4, or for status 3 when the user has not joined. For example, status 3 with
     * already_predicted 0 gives true, and status 3 with 1 gives false.
     */
    val isPredictEnd get() = status == STATUS_RESULT || (status == STATUS_LOSE && already_predicted == PARTICIPATE_OUT)

    /**
     * Only statuses 1 to 4 count as valid: 0 or 5 returns true.
     */
    fun isStatueError() = status < STATUS_TODO || status >= STATUS_ERROR

    // players 不参与输出
    override fun toString(): String {
        return "Prediction(id='$id', topic='$topic', type=$type, base_url='$base_url', status=$status, already_predicted=$already_predicted, option_list=$option_list, answer=$answer, income=$income, predictResult=$predictResult, end_desc='$end_desc')"
    }


    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_LOGO = 1

        const val STATUS_TODO = 1
        const val STATUS_START = 1
        const val STATUS_CLOSE = 2
        const val STATUS_WIN = 2
        const val STATUS_LOSE = 3
        const val STATUS_RESULT = 4
        const val STATUS_REFUND = 4
        const val STATUS_ERROR = 5
        const val STATUS_CLEARING = 3

        const val RESULT_FAIL = 0
        const val RESULT_SUCCESS = 1
        const val RESULT_REFUND = 2

        const val PARTICIPATE_OUT = 0
        const val PARTICIPATE_IN = 1
    }
}

fun convertPredictionFromPB(msg: PredictBeginBroadcastMsg): Prediction {
    val list = ArrayList<Prediction.Option>()
    msg.option_list.forEach {
        // Sequence is not taken from the message and stays at its default of 0.
        list.add(Prediction.Option(PBDataUtils.byteString2String(it.content), it.odds, PBDataUtils.byteString2String(it.url)))
    }
    val id: String = PBDataUtils.byteString2String(msg.id)
    val topic: String = PBDataUtils.byteString2String(msg.topic)
    val type: Int = msg.type
    val baseUrl: String = PBDataUtils.byteString2String(msg.base_url)
    val endDesc: String = PBDataUtils.byteString2String(msg.end_desc)
    // 新开始的预测：下注阶段、未参与
    return Prediction(id, topic, type, baseUrl, Prediction.STATUS_START, Prediction.PARTICIPATE_OUT, list, null, 0, 0, 0, endDesc)
}
