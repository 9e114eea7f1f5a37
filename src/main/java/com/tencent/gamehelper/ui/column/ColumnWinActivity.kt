/*
 * Shows a list of winners in a transparent activity that slides in from the bottom and looks like
 * a dialog, for one of four kinds of event chosen by columnType. The companion launch overloads
 * pack the parameters into intent extras; onPgCreate sets up the window and then calls init, which
 * reads the extras into fields, wires the close taps, attaches the adapter and starts the matching
 * fetch. Each fetch parses the response's "data" object with Gson into WinnerData, expands every
 * entry into two ColumnWinners rows (type 0 and type 1) that share the same content, and passes
 * the rows to the adapter, or shows the empty layout instead. For columnType 4 the dialog
 * container is also resized from a "rect" bundle.
 */
package com.tencent.gamehelper.ui.column

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.ColumnShareWinScene
import com.tencent.gamehelper.netscene.ColumnTopicWinScene
import com.tencent.gamehelper.netscene.ColumnWinScene
import com.tencent.gamehelper.netscene.GetCommentWinnersScene
import com.tencent.gamehelper.ui.column.adapter.ColumnWinAdapter
import com.tencent.gamehelper.ui.column.common.ColumnWinners
import com.tencent.gamehelper.ui.column.common.WinnerContent
import com.tencent.gamehelper.ui.column.common.WinnerData
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

/**
 * All fields below keep their defaults until init copies the intent extras into them, so no fetch
 * method should run before init.
 */
class ColumnWinActivity : BaseActivity() {

    var columnId = 0
    var momentId = 0L
    /**
     * Chooses the fetch in init: 1, 2, 0 and 4 each map to one getData method, and any other value
     * makes no request at all.
     */
    var columnType = 0
    var topicId = 0
    var section = 0
    var title = ""
    /**
     * Only the value 4 changes behaviour, by picking the "not yet announced" empty message in
     * emptyUI.
     */
    var state = 0
    var docId = ""
    /**
     * Both dialog values come from the optional "rect" bundle and are applied only when columnType
     * is 4; 0 means "not given".
     */
    var dialogHeight = 0  // 弹窗高度（像素）
    var dialogTopMargin = 0  // 弹窗顶部边距（像素）
    /**
     * Created on first access, which happens in init when it is attached to the RecyclerView, so
     * every fetch callback updates this same instance.
     */
    val adapter: ColumnWinAdapter by lazy {
        ColumnWinAdapter()
    }

    /**
     * Touches views, so callers must be on the main thread; getData1 to getData3 wrap their calls
     * in runOnUiThread, while getData4 calls it directly from its callback.
     */
    fun emptyUI(empty: Boolean) {
        if (empty) {
            // With state 4 the text says the list has not been published yet; with any other
            // state, including the default 0 used by the docId launch, it says the list is empty.
            if (state == 4) {
                findViewById<TextView>(R.id.textView48).text = "还未公布中奖名单，请耐心等待"
            } else {
                findViewById<TextView>(R.id.textView48).text = "中奖名单为空"
            }
            findViewById<View>(R.id.emptyLayout).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.emptyLayout).visibility = View.GONE
        }
    }

    /**
     * Makes a request only when a platform account exists; with no account nothing is sent and the
     * screen stays as laid out.
     */
    private fun getData1() {
        val accountInfo = AccountMgr.getInstance().platformAccountInfo
        if (accountInfo != null) {
            // Unlike getData3, the user id is parsed with toInt and has no fallback for a missing
            // or non-numeric id.
            val uid = accountInfo.userId.toInt()
            // momentId is narrowed to Int for this scene, while getData4 passes the full Long.
            val scene = ColumnWinScene(uid, columnId, momentId.toInt())
            scene.setCallback { result, returnCode, returnMsg, data, userData ->
                Log.w("devuser", "ColumnWinActivity getData  result = $result returnMsg = $returnMsg data = $data")
                // Both codes must be 0; on any other result the callback only logs, and neither
                // the list nor the empty layout changes.
                if (result == 0 && returnCode == 0) {
                    val dataJson = data.optJSONObject("data")
                    val obj = Gson().fromJson(dataJson.toString(), WinnerData::class.java)
                    // A null list and an empty list are treated the same and both show the empty
                    // layout.
                    if (obj.list.isNullOrEmpty()) {
                        runOnUiThread {
                            emptyUI(true)
                        }
                    } else {
                        runOnUiThread {
                            emptyUI(false)
                            // Each entry yields a type 0 row followed by a type 1 row, so entries
                            // A, B, C become six rows: A0, A1, B0, B1, C0, C1.
                            val arrayList = arrayListOf<ColumnWinners>()
                            obj?.list?.apply {
                                for (item in this) {
                                    (item as WinnerContent).run {
                                        ColumnWinners().apply {
                                            type = 0
                                            title = this@run.title
                                            this.content = this@run
                                            arrayList.add(this)
                                        }
                                        ColumnWinners().apply {
                                            type = 1
                                            title = this@run.title
                                            this.content = this@run
                                            arrayList.add(this)
                                        }
                                    }
                                }
                            }
                            // The list is built inside runOnUiThread so the adapter is only
                            // changed on the main thread.
                            adapter.setData(arrayList)
                        }
                    }
                }
            }
            SceneCenter.getInstance().doScene(scene)
        }
    }

    /**
     * Same flow and row expansion as getData1, but ColumnShareWinScene also receives the section
     * extra.
     */
    private fun getData2() {
        val accountInfo = AccountMgr.getInstance().platformAccountInfo
        if (accountInfo != null) {
            val uid = accountInfo.userId.toInt()
            val scene = ColumnShareWinScene(uid, columnId, momentId.toInt(), section)
            scene.setCallback { result, returnCode, returnMsg, data, userData ->
                Log.w("devuser", "ColumnShareWinScene getData  result = $result returnMsg = $returnMsg data = $data")
                if (result == 0 && returnCode == 0) {
                    val dataJson = data.optJSONObject("data")
                    val obj = Gson().fromJson(dataJson.toString(), WinnerData::class.java)
                    // As in getData1, a null or empty list shows the empty layout and a failed
                    // request changes nothing on screen.
                    if (obj.list.isNullOrEmpty()) {
                        runOnUiThread {
                            emptyUI(true)
                        }
                    } else {
                        runOnUiThread {
                            emptyUI(false)
                            val arrayList = arrayListOf<ColumnWinners>()
                            obj?.list?.apply {
                                for (item in this) {
                                    (item as WinnerContent).run {
                                        ColumnWinners().apply {
                                            type = 0
                                            title = this@run.title
                                            this.content = this@run
                                            arrayList.add(this)
                                        }
                                        ColumnWinners().apply {
                                            type = 1
                                            title = this@run.title
                                            this.content = this@run
                                            arrayList.add(this)
                                        }
                                    }
                                }
                            }
                            // Hands the full two-rows-per-entry list to the shared adapter, as
                            // every other fetch does.
                            adapter.setData(arrayList)
                        }
                    }
                }
            }
            SceneCenter.getInstance().doScene(scene)
        }
    }

    /**
     * Topic winners are looked up by topicId alone, without columnId or momentId.
     */
    private fun getData3() {
        val accountInfo = AccountMgr.getInstance().platformAccountInfo
        if (accountInfo != null) {
            // A null or non-numeric user id falls back to 0 instead of failing, so the request is
            // still sent.
            val uid = accountInfo.userId?.toIntOrNull() ?: 0
            val scene = ColumnTopicWinScene(uid, topicId)
            scene.setCallback { result, returnCode, returnMsg, data, userData ->
                Log.w("devuser", "ColumnShareWinScene getData  result = $result returnMsg = $returnMsg data = $data")
                if (result == 0 && returnCode == 0) {
                    val dataJson = data.optJSONObject("data")
                    val obj = Gson().fromJson(dataJson.toString(), WinnerData::class.java)
                    if (obj.list.isNullOrEmpty()) {
                        runOnUiThread {
                            emptyUI(true)
                        }
                    } else {
                        runOnUiThread {
                            emptyUI(false)
                            val arrayList = arrayListOf<ColumnWinners>()
                            obj?.list?.apply {
                                for (item in this) {
                                    (item as WinnerContent).run {
                                        ColumnWinners().apply {
                                            type = 0
                                            title = this@run.title
                                            this.content = this@run
                                            arrayList.add(this)
                                        }
                                        ColumnWinners().apply {
                                            type = 1
                                            title = this@run.title
                                            this.content = this@run
                                            arrayList.add(this)
                                        }
                                    }
                                }
                            }
                            adapter.setData(arrayList)
                        }
                    }
                }
            }
            SceneCenter.getInstance().doScene(scene)
        }
    }

    /**
     * The only fetch that does not check for an account; it sends the Long momentId with docId and
     * passes its callback straight to doScene.
     */
    private fun getData4() {
        SceneCenter.getInstance().doScene(GetCommentWinnersScene(momentId, docId), object : INetSceneCallback {
            override fun onNetEnd(ret: Int, netType: Int, errCode: String?, data: JSONObject, userData: Any?) {
                // Success needs both ret and netType to be 0; otherwise the callback does nothing.
                if (ret == 0 && netType == 0) {
                    val dataJson = data.optJSONObject("data")
                    val obj = Gson().fromJson(dataJson.toString(), WinnerData::class.java)
                    if (obj.list.isNullOrEmpty()) {
                        // Called directly in the callback, without the runOnUiThread wrapping the
                        // other fetches use.
                        emptyUI(true)
                    } else {
                        emptyUI(false)
                        val arrayList = arrayListOf<ColumnWinners>()
                        obj?.list?.apply {
                            for (item in this) {
                                (item as WinnerContent).run {
                                    ColumnWinners().apply {
                                        type = 0
                                        title = this@run.title
                                        this.content = this@run
                                        arrayList.add(this)
                                    }
                                    ColumnWinners().apply {
                                        type = 1
                                        title = this@run.title
                                        this.content = this@run
                                        arrayList.add(this)
                                    }
                                }
                            }
                        }
                        // Gets the same type 0 and type 1 pair per entry as the other fetches.
                        adapter.setData(arrayList)
                    }
                }
            }
        })
    }

    var recy: RecyclerView? = null

    fun init() {
        // Must run first, because every findViewById below depends on this layout being set.
        setContentView(R.layout.columninfo_win_layout)
        findViewById<View>(R.id.win_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Tapping the outer layout closes the activity just like the close button does, so a tap
        // outside the dialog dismisses it.
        findViewById<View>(R.id.layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        recy = findViewById(R.id.recycle)
        recy?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recy?.adapter = adapter
        // Missing extras fall back to 0 or an empty string; the docId launch sends no columnId,
        // topicId, section or state, so those stay 0.
        columnId = intent.getIntExtra("columnId", 0)
        momentId = intent.getLongExtra("momentId", 0)
        columnType = intent.getIntExtra("columnType", 0)
        topicId = intent.getIntExtra("topicId", 0)
        section = intent.getIntExtra("section", 0)
        title = intent.getStringExtra("title") ?: ""
        state = intent.getIntExtra("state", 0)
        docId = intent.getStringExtra("docId") ?: ""
        
        // 接收弹窗尺寸参数
        val rectBundle = intent.getBundleExtra("rect")
        // Without the bundle both dialog values stay 0 and the container keeps its size and
        // position from the layout file.
        rectBundle?.let {
            dialogHeight = it.getInt("dialogHeight", 0)
            dialogTopMargin = it.getInt("dialogTopMargin", 0)
        }
        
        findViewById<TextView>(R.id.win_title).text = title
        // Views, fields and the title are all ready before the fetch starts, because the callbacks
        // read state and the adapter.
        if (columnType == 1) {
            getData1()
        } else if (columnType == 2) {
            getData2()
        } else if (columnType == 0) {
            getData3()
        } else if (columnType == 4) {
            getData4()
            // 动态调整弹窗高度和位置
            val constraintLayout = findViewById<View>(R.id.constraintLayout12) as androidx.constraintlayout.widget.ConstraintLayout
            val layoutParams = constraintLayout.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            // A given height takes priority over a given top margin: the top constraint is set to
            // -1, ConstraintLayout's UNSET value, the top margin is cleared, and the container
            // gets the fixed height.
            if (dialogHeight != 0) {
                // 使用传入的位置和高度
                layoutParams.topMargin = 0
                layoutParams.topToTop = -1
                layoutParams.height = dialogHeight
            } else if (dialogTopMargin != 0) {
                // 只使用传入的顶部边距
                layoutParams.topMargin = dialogTopMargin
            }
        }
    }

    /**
     * Sets the bottom slide animation and light mode before the base create runs, then makes every
     * window layer transparent so the previous screen shows around the dialog, and calls init
     * last.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        // 设置底部滑入动画
        changePageAnimDirection(BaseActivity.PageAnimType.Bottom_In_Out)
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        super.onPgCreate(savedInstanceState)
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        StatusBarUtil.setStatusBarMode(this, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()
        init()
    }
    companion object {
        /**
         * Launches column, share or topic winners; docId and the rect bundle are not sent, so
         * dialog sizing is never applied here.
         */
        fun launch(context: Context, columnType: Int, columdId: Int, momentId: Int, title: String, state: Int, section: Int = 0, topicId: Int = 0) {
            val intent = Intent(context, ColumnWinActivity::class.java)
            intent.putExtra("columnId", columdId)
            // Widened to Long because init reads this key with getLongExtra, which returns the
            // default 0 for an Int extra stored under the same key.
            intent.putExtra("momentId", momentId.toLong())
            intent.putExtra("columnType", columnType)
            intent.putExtra("topicId", topicId)
            intent.putExtra("section", section)
            intent.putExtra("title", title)
            intent.putExtra("state", state)
            context.startActivity(intent)
        }

        /**
         * Launches comment winners (columnType 4 in init) with the full Long momentId and docId;
         * the bundle goes under "rect" and init reads its dialogHeight and dialogTopMargin keys.
         */
        fun launch(context: Context, columnType: Int, momentId: Long, docId: String, title: String, bundle: Bundle) {
            val intent = Intent(context, ColumnWinActivity::class.java)
            intent.putExtra("momentId", momentId)
            intent.putExtra("columnType", columnType)
            intent.putExtra("docId", docId)
            intent.putExtra("title", title)
            intent.putExtra("rect", bundle)
            context.startActivity(intent)
        }
    }
}
