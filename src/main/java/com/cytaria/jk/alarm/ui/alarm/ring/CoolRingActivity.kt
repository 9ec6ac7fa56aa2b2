/*
 * Shows a network feed of ringtones, plays previews through one shared MediaPlayer, searches the
 * feed with a stored search history, and can set a chosen track as the system default ringtone.
 * initJkView builds the player, adapters and listeners, then initJkData calls toGetData. The
 * to*Data methods swap the panels (yc1 main list, yc2/yc3 search, ll_no_network) and launch
 * coroutine loaders whose Jobs are cancelled in onDestroy. The paging counters from and
 * searchFrom, plus status, decide what a refresh or retry reloads. Setting a ring goes toRing,
 * then the WRITE_SETTINGS check or settings screen, then onActivityResult, then toSetRing.
 */
package com.cytaria.jk.alarm.ui.alarm.ring

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.column.adapter.ColumnAdapter
import app.column.adapter.ColumnPlainAdapter
import app.column.adapter.StringItemAdapter
import app.column.adapter.SubColumnAdapter
import com.app.ring.helper.DownloadHelper
import com.cytaria.jk.alarm.R
import com.cytaria.jk.alarm.bean.ColumnListBean
import com.cytaria.jk.alarm.bean.ColumnSutBean
import com.cytaria.jk.alarm.dialog.CancelReminderDialog
import com.cytaria.jk.alarm.dialog.SetRingShowDialog
import com.cytaria.jk.alarm.ui.base.BaseJkActivity
import com.cytaria.jk.alarm.util.LogUtils
import com.cytaria.jk.alarm.util.RxUtils
import com.cytaria.jk.alarm.util.SearchHiUtils
import com.cytaria.jk.alarm.util.StatusBarUtil
import com.cytaria.jk.alarm.util.isInternetAvailable
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_cool_ring.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * Implements OnCompletionListener so that play() can register the activity itself as the player's
 * completion callback.
 */
class CoolRingActivity  : BaseJkActivity(), MediaPlayer.OnCompletionListener {
    /**
     * The one player for both lists. It is created in initJkView and released and set to null in
     * onDestroy, so every use goes through a safe call.
     */
    private var mMideaPlayer: MediaPlayer? = null

    //判断点击的是第几个哟
    var mPosition = -1
    /**
     * Index into searchList of the search result being played, used by onCompletion when type is
     * 1. A value of -1 means no item has been chosen.
     */
    var mSearchPosition = -1
    //点击的ringTanVideo 的子类数据实体
    var mAudioBean: ColumnListBean.Data? = null
    var columnListAdapter: ColumnAdapter? = null
    var columnSubAdapter: SubColumnAdapter? = null
    var cloumnSub: List<ColumnSutBean.Data.Col>? = null
    var columnList: MutableList<ColumnListBean.Data> = ArrayList()
    var searchList: MutableList<ColumnListBean.Data> = ArrayList()
    var searchListAdapter: ColumnPlainAdapter? = null
    var subId: String? = null
    /**
     * Page index of the main list. onRefresh sets it to 0 and onLoadMore adds 1 before getDataList
     * reloads.
     */
    var from = 0
    /**
     * Page index of the search results. It follows the same rules as from, and it is also reset to
     * 0 when the search box is emptied.
     */
    var searchFrom = 0
    /**
     * Jobs for the four loaders, kept so that onDestroy can cancel any that are still running.
     */
    private var dataJob: Job? = null
    private var dataListJob: Job? = null
    private var searchListJob: Job? = null
    private var rmssListJob: Job? = null

    var searchHiUtils: SearchHiUtils? = null


    /**是否正在准备播放*/
    private var isPreparing = false
    var searchHiAdapter: StringItemAdapter? = null
    var searchContent: String? = null
    /**
     * "ring" makes the retry button call toGetData. "flow", "search", "history" and "editText"
     * make it rerun the search through toRefreshSearchData.
     */
    var status: String = "ring"//控制网络异常时用的

    /**
     * Tells which list is playing: 0 for the main list (mPosition) and 1 for search results
     * (mSearchPosition). onCompletion and toCancelSearch use it to pick the list to reset.
     */
    var type: Int = 0

    private fun getData() {
        // Each loader runs on the main dispatcher, and its Job is kept so that onDestroy can cancel
        // it.
        dataJob = CoroutineScope(Dispatchers.Main).launch { loadData() }
    }

    private fun getRmssList() {
        rmssListJob = CoroutineScope(Dispatchers.Main).launch { loadRmssList() }
    }

    fun getDataList() {
        dataListJob = CoroutineScope(Dispatchers.Main).launch { loadDataList() }
    }

    private fun getSearchList() {
        // The coroutine body comes from calling searchListBlock() here, when the search is
        // launched.
        searchListJob = CoroutineScope(Dispatchers.Main).launch(block = searchListBlock())
    }

    /**
     * Used for the first load and for retry. With network it shows only the main panel yc1 and
     * starts both getData and getRmssList. Without network it shows only ll_no_network. A toast
     * appears only when isClick is true, which comes from the retry button; initJkData relies on
     * the default false.
     */
    private fun toGetData(isClick: Boolean? = false) {
        if (isInternetAvailable()) {
            yc1.visibility = View.VISIBLE
            yc2.visibility = View.GONE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.GONE
            ll_no_network.visibility = View.GONE
            getData()
            getRmssList()
        } else {
            yc1.visibility = View.GONE
            yc2.visibility = View.GONE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
            if (isClick!!) Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same panel handling as toGetData, but it reloads only the paged list through getDataList.
     * The pull-to-refresh layout of the main list calls it.
     */
    fun toRefreshGetData(isClick: Boolean? = false) {
        if (isInternetAvailable()) {
            yc1.visibility = View.VISIBLE
            yc2.visibility = View.GONE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.GONE
            ll_no_network.visibility = View.GONE
            getDataList()
        } else {
            yc1.visibility = View.GONE
            yc2.visibility = View.GONE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
            if (isClick!!) Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * With network it shows the results panel: yc2 with refreshLayout2 and re_ring_sslb visible,
     * and yc3 and wss hidden. The loader then reads searchContent and searchFrom.
     */
    fun toRefreshSearchData(isClick: Boolean? = false) {
        if (isInternetAvailable()) {
            yc1.visibility = View.GONE
            yc2.visibility = View.VISIBLE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.VISIBLE
            re_ring_sslb.visibility = View.VISIBLE
            wss.visibility = View.GONE
            ll_no_network.visibility = View.GONE
            getSearchList()
        } else {
            yc1.visibility = View.GONE
            yc2.visibility = View.GONE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
            if (isClick!!) Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
        }
    }

    fun pause() {
        // MediaPlayer does not allow pause() while it is still preparing, so the call is skipped
        // until onPrepared has run.
        if (isPlayerPreparing) return
        if (!isPlaying) return
        mMideaPlayer?.pause()
    }

    val isPlaying: Boolean
        get() = if (mMideaPlayer == null) false else mMideaPlayer!!.isPlaying

    /**是否正在准备播放*/
    private val isPlayerPreparing: Boolean
        get() = mMideaPlayer != null && isPreparing

    @SuppressLint("CheckResult")
    fun checkAndRequestPermission() {
        // Logs an analytics event, then asks for both storage permissions.
        // PermissionResultConsumer receives the grant result together with this activity.
        MobclickAgent.onEvent(this, "Set_Cool_Ring")
        RxPermissions(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(PermissionResultConsumer(this))
    }

    /**
     * 下载
     */
    fun downloadRing() {
        // Downloads the track in mAudioBean. The URL is null when no item has been chosen yet.
        DownloadHelper.downloadRing(mAudioBean?.audiourl, RingDownloadListener(this))
    }


    fun play(url: String) {
        try {
            // reset() returns the player to the idle state, so a new source can be set even while
            // another track is playing or preparing.
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(url)
            mMideaPlayer?.prepareAsync()
            // Set only after setDataSource and prepareAsync return without throwing. After an
            // IOException the flag stays as it was and no preparation starts.
            isPreparing = true
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**准备好可以播放了*/
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        // Cleared before start() so that pause() works once playback has begun.
        isPreparing = false
        mMideaPlayer?.start()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        LogUtils.e("MediaPlayer onCompletion")
        // Turns off the playing flag of the item that finished, in the list chosen by type, and
        // then redraws that list. Any other type value changes nothing.
        when (type) {
            0 -> {
                columnList[mPosition].isPlaying = false
                columnListAdapter?.notifyDataSetChanged()
            }
            1 -> {
                searchList[mSearchPosition].isPlaying = false
                searchListAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun setJkLayoutId(): Int {
        return R.layout.activity_cool_ring
    }

    override fun initJkData() {
        toGetData()
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("ringFragment onPause")
        // Pauses, then calls onCompletion by hand so that the item no longer shows as playing when
        // the user comes back.
        if (isPlaying) {
            pause()
            onCompletion(mMideaPlayer)
        }
    }

    override fun onDestroy() {
        if (isPlaying) {
            pause()
        }
        // Released before the Jobs are cancelled. Setting the field to null makes isPlaying and
        // the play/pause calls report false or do nothing from here on.
        mMideaPlayer?.release()
        mMideaPlayer = null
        // Cancelling stops loaders that are still running from touching views after the activity
        // is gone.
        listOf(dataJob, dataListJob, searchListJob, rmssListJob).forEach { it?.cancel() }
        super.onDestroy()
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "Cool_Ring")
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, false)

        tv_title.text = "炫酷铃声"
        //退出
        iv_back.setOnClickListener {
            finish()
        }

        // Created here, before any list can call play().
        mMideaPlayer = MediaPlayer()
        //二级标题 子类适配器
        rcv_sub_ring.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        columnSubAdapter = SubColumnAdapter()
        rcv_sub_ring.adapter = columnSubAdapter


        //数据list 子类列表适配器 字列表
        rcv_video_ring.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        columnListAdapter = ColumnAdapter()
        rcv_video_ring.adapter = columnListAdapter

        //数据list 列表
        re_ring_sslb.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchListAdapter = ColumnPlainAdapter()
        re_ring_sslb.adapter = searchListAdapter


        //重试
        val tvTryAgain = findViewById<TextView>(R.id.tv_try_again)
        // Retry reruns whichever flow status last recorded.
        RxUtils.doubleClick(tvTryAgain, object : RxUtils.OnEvent {
            override fun onEventClick() {
                when (status) {
                    "ring" -> toGetData(true)
                    "flow", "search", "history", "editText" -> toRefreshSearchData(true)
                }
            }

        })

        //刷新逻辑
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                from++
                status = "ring"
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                from = 0
                status = "ring"
                // Playback is paused because the list it belongs to is about to be reloaded.
                if (isPlaying) {
                    pause()
                }
                toRefreshGetData()
            }

        })

        refreshLayout2.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                searchFrom++
                status = "search"
                toRefreshSearchData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                searchFrom = 0
                status = "search"
                if (isPlaying) {
                    pause()
                }
                toRefreshSearchData()
            }

        })
        //进入搜索界面
        rl_ring_ssk.setOnClickListener {
            // Opening search shows yc2 with the history panel yc3 and keeps the results layout
            // hidden until a search runs.
            yc1.visibility = View.GONE
            yc2.visibility = View.VISIBLE
            yc3.visibility = View.VISIBLE
            refreshLayout2.visibility = View.GONE
        }
        //取消搜索
        tv_cancel.setOnClickListener {
            status = "ring"
            toCancelSearch()
        }
        iv_search_clear.setOnClickListener {
            ring_r.setText("")
        }
        searchHiUtils = SearchHiUtils()
        searchHiAdapter = StringItemAdapter()
        // Removing a history entry: deleteHistoryList returns the entries left. If none remain,
        // the whole section is hidden. Otherwise the adapter gets them in reversed stored order,
        // the same order used when the list is first shown.
        searchHiAdapter?.listener = object : StringItemAdapter.OnStringClickListener {
            override fun onClick(name: String) {
                LogUtils.e("delete name $name")
                val remaining = searchHiUtils!!.deleteHistoryList(name)
                if (remaining.size <= 0) {
                    ll_no_search_history.visibility = View.GONE
                } else {
                    ll_no_search_history.visibility = View.VISIBLE
                    searchHiAdapter?.setNewInstance(remaining.reversed() as MutableList<String>)
                    searchHiAdapter?.notifyDataSetChanged()
                }
            }
        }
        // Any exception while setting up the history list is caught and ignored, so the history
        // section may then stay unbound.
        try {
            re_ring_ssls.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val historyList = searchHiUtils!!.historyList
            if (historyList.size <= 0) ll_no_search_history.visibility =
                View.GONE else ll_no_search_history.visibility = View.VISIBLE
            re_ring_ssls.adapter = searchHiAdapter
            searchHiAdapter?.setNewInstance(historyList.reversed() as MutableList<String>)
            // position refers to the reversed list the adapter shows, so the freshly read history
            // is reversed in the same way before it is indexed.
            searchHiAdapter?.setOnItemClickListener { adapter, view, position ->
                val history = searchHiUtils!!.historyList
                Collections.reverse(history)
                submitSearch(history[position])
            }
        } catch (e: Exception) {
        }

        //清空历史
        ll_ring_qkls.setOnClickListener {
            // After clearing, the list read back is normally empty, which hides the history
            // section.
            searchHiUtils!!.clearHistory()
            val historyList = searchHiUtils!!.historyList
            if (historyList.size <= 0) {
                ll_no_search_history.visibility = View.GONE
            } else {
                ll_no_search_history.visibility = View.VISIBLE
                searchHiAdapter?.setNewInstance(historyList)
                searchHiAdapter?.notifyDataSetChanged()
            }
        }
        //es软件盘输入法监听事件
        /**
         * 监听EditText的监听事件*/
        ring_r.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Emptying the box resets the paging and the query, so the next search starts
                // again at page 0.
                if (ring_r.text.isEmpty()) {
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Handles the keyboard's search key. An empty box shows a toast and returns false.
        // Otherwise the trimmed text is saved to history and the history list is shown reversed.
        // Status becomes "editText", playback is paused and the search runs. Text made only of
        // spaces passes the first check but trims to empty, so no search runs, yet the key is
        // still reported as handled.
        ring_r.setOnEditorActionListener { v, actionId, event ->
            // 软键盘搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (ring_r.text.isEmpty()) {
                    Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener false
                }
                toHideSoft()
                searchContent = ring_r.text.toString().trim()
                ring_r.setSelection(ring_r.text.length)
                if (!TextUtils.isEmpty(searchContent)) {
                    searchHiUtils!!.insertHistory(searchContent!!)
                    val historyList = searchHiUtils!!.historyList
                    if (historyList.size <= 0) {
                        ll_no_search_history.visibility = View.GONE
                    } else {
                        ll_no_search_history.visibility = View.VISIBLE
                        Collections.reverse(historyList)
                        searchHiAdapter?.setNewInstance(historyList)
                        searchHiAdapter?.notifyDataSetChanged()
                        re_ring_ssls.adapter = searchHiAdapter
                    }
                    status = "editText"
                    if (isPlaying) {
                        pause()
                    }
                    toRefreshSearchData()
                }
                // 点击搜索要执行的方法
                return@setOnEditorActionListener true
            }

            false
        }
    }


    /**
     * Runs a search for a tapped history entry. It puts the name in the box, inserts it into
     * history again, shows the history reversed and sets status to "history" so that retry repeats
     * the search.
     */
    private fun submitSearch(name: String) {
        ring_r.text = Editable.Factory.getInstance().newEditable(name)
        searchContent = name
        searchHiUtils!!.insertHistory(searchContent!!)
        val historyList = searchHiUtils!!.historyList
        Collections.reverse(historyList)
        searchHiAdapter?.setNewInstance(historyList)
        searchHiAdapter?.notifyDataSetChanged()
        status = "history"
        if (isPlaying) {
            pause()
        }
        toRefreshSearchData()
    }

    /**
     * Returns to the main panel and clears the box. Only when a search result is playing (type 1)
     * does it pause playback and clear every search item's playing flag.
     */
    private fun toCancelSearch() {
        yc1.visibility = View.VISIBLE
        yc2.visibility = View.GONE
        yc3.visibility = View.GONE
        refreshLayout2.visibility = View.GONE
        ring_r.setText("")
        toHideSoft()
        if (type == 1) {
            if (isPlaying) {
                pause()
                searchList.forEach {
                    it.isPlaying = false
                }
                searchListAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun toHideSoft() {
        val view = this.window.peekDecorView()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the token of the window's decor view.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    fun toRing() {
        toRequestRing()
    }

    //获取 WRITE_SETTINGS 权限
    private fun toRequestRing() {
        // Settings.System.canWrite exists only from API 23. On older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                val dialog = CancelReminderDialog(this, "设置铃声需要你获取系统默认设置权限！")
                dialog.setOpenListen(object : CancelReminderDialog.Linsten {
                    override fun cancel() {
                        toShowPermissionFail()
                    }

                    override fun open() {
                        val intent =
                            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        // The package URI opens the write-settings page of this app itself.
                        intent.data =Uri.parse("package:$packageName")
                        startActivityForResult(
                            intent,
                            REQUEST_CODE_GENERAL_SET_RING
                        )
                    }

                })
                dialog.show()
            } else {
                toSetRing()
            }
        }
    }

    /**
     * Sets the selected item as the default ring with its URL, title and singer. Only success is
     * handled, and it shows the confirmation dialog.
     */
    private fun toSetRing() {
        RingSetUtil.setDefaultRing(
            this,
            mAudioBean?.audiourl,
            mAudioBean?.title,
            mAudioBean?.singer,
            object : RingSetUtil.Listener {
                override fun onSuccess() {
                    toSetSuccessDialog()
                }
            }
        )
    }

    private fun toSetSuccessDialog() {
        SetRingShowDialog(this).show()
    }

    fun toShowPermissionFail() {
        //权限获取不成功 展示弹窗
        SetRingShowDialog(this, 1).show()
    }

    fun toException(e: Exception) {
        // Only timeouts and SSL handshake failures switch to the no-network panel. Any other
        // exception leaves the panels unchanged.
        if (e is TimeoutException ||e is SSLHandshakeException) {
            yc1.visibility = View.GONE
            yc2.visibility = View.GONE
            yc3.visibility = View.GONE
            refreshLayout2.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
        }
    }

    /**
     * Request code for the write-settings screen. onActivityResult ignores resultCode and checks
     * canWrite again, because that screen does not return a grant result.
     */
    val REQUEST_CODE_GENERAL_SET_RING = 105
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(this)) {
                toSetRing()
            } else {
                //权限获取不成功 展示弹窗
                toShowPermissionFail()
            }
        }
    }
}
