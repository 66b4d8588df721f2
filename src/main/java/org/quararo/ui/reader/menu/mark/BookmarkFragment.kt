/*
 * Lists the bookmarks of the hosting ReaderMenuActivity's sutra and lets the user jump to one or
 * delete one. On view creation it reads the bookmarks from the database synchronously, then posts
 * drawMark on the main-thread coroutine scope, which builds the adapter, scrolls to the bookmark
 * for the current page and hides the progress bar. Choosing a bookmark returns its page name to
 * the activity's caller and closes the activity, while deleting asks for confirmation and then
 * removes the database row and the adapter row. The scope's job is cancelled in onDestroy.
 */
package org.quararo.ui.reader.menu.mark

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.quararo.App
import org.quararo.R
import org.quararo.databinding.FragmentBookmarkBinding
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowBookmark
import org.quararo.ui.reader.menu.ReaderMenuActivity

/** 书签视图  */
class BookmarkFragment : Fragment(), CoroutineScope {
    var job: Job = Job() // 协程的上级任务对象

    /**
     * Coroutines launched here run on the main thread and stop when job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        job.cancel() // 在被回收时，取消异步任务
        super.onDestroy()
    }

    lateinit var marks: List<RowBookmark>
    private var _binding: FragmentBookmarkBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBookmarkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before drawMark, which reads marks; on this first call the list has no adapter
        // yet, so only marks is filled.
        syncMark()

        // 列表相关
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.VERTICAL
        binding.listMark.layoutManager = manager

        // The launch is dispatched to the main thread, so drawMark runs after onViewCreated
        // returns rather than inside it.
        launch {
            drawMark()
        }
    }

    // 同步标签内容
    private fun syncMark() {
        val helper = AppDBHelper(App.instance())
        // The host must be a ReaderMenuActivity, or this cast throws.
        marks = helper.listBookmarkBySutra((activity as ReaderMenuActivity).sutra)
        helper.close()

        if (binding.listMark.adapter != null
            && binding.listMark.adapter is BookmarkAdapter
        ) {
            val adapter = binding.listMark.adapter as BookmarkAdapter
            adapter.setList(marks)
        }
    }

    // 绘制标签内容
    private fun drawMark() {
        binding.listMark.adapter = BookmarkAdapter(
            requireContext(),
            marks, object : BookmarkAdapter.OnEventCallBack {
                override fun onItemClick(pageName: String) {
                    // 跳转到对应页面
                    activity?.setResult(Activity.RESULT_OK, Intent().putExtra("page", pageName))
                    activity?.finish()
                }

                override fun onRemoveClick(pageName: String, id: Long, point: Int) {
                    // 确认后移除书签
                    val builder = AlertDialog.Builder(activity!!)
                    builder.setMessage(getString(R.string.msg_check_bookmark_removed, pageName))
                    builder.setPositiveButton(R.string.action_ok) { _: DialogInterface?, _: Int ->
                        // 移除书签，并从列表中移除该项
                        val helper = AppDBHelper(App.instance())
                        // The database row goes first, then the screen row at the position the
                        // adapter reported; marks still holds the entry, because the adapter works
                        // on its own copy.
                        helper.removeBookmark(id)
                        helper.close()

                        val adapter = binding.listMark.adapter as BookmarkAdapter
                        adapter.removeItem(point)
                    }
                    builder.setNegativeButton(R.string.action_no, null)
                    val alert = builder.show()
                    val opBtn0 = alert.getButton(AlertDialog.BUTTON_POSITIVE) // 按钮0
                    opBtn0.setTextColor(ContextCompat.getColor(activity!!, R.color.brown_dark))
                    val opBtn1 = alert.getButton(AlertDialog.BUTTON_NEGATIVE) // 按钮1
                    opBtn1.setTextColor(ContextCompat.getColor(activity!!, R.color.iron))
                }

                override fun onLoadingShow(view: View) {
                    // The list is filled in one read, so the trailing loading row is hidden as
                    // soon as it is bound.
                    view.visibility = View.GONE
                }
            })

        // 设置滚动到当前页面位置
        val pageName = (activity as ReaderMenuActivity).pbNow.name
        // Finds the first bookmark on the current page: if it is the third in marks, the list
        // scrolls to position 2; with no match no scroll is made.
        val mark = marks.firstOrNull { tmp -> pageName == tmp.pbName }
        if (mark != null) {
            val location = marks.indexOf(mark)
            binding.listMark.scrollToPosition(location)
        }

        // 隐藏进度栏
        binding.progressBar.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
