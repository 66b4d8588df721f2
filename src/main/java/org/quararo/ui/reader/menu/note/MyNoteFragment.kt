/*
 * Lists the current sutra's notes in a RecyclerView through MyNoteAdapter and lets the user jump
 * to a note's page or delete the note. onViewCreated loads the notes from the database first. It
 * then uses the main dispatcher to build the adapter in drawNote, which needs those notes already
 * loaded. A tap sets the page name as the host activity's result and finishes the activity. A
 * delete is confirmed in a dialog, removed from the database and then removed from the adapter.
 * The coroutine job lasts until onDestroy, while the view binding is cleared in onDestroyView.
 */
package org.quararo.ui.reader.menu.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.quararo.App
import org.quararo.R
import org.quararo.databinding.FragmentMyNoteBinding
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowUserNote
import org.quararo.ui.reader.menu.ReaderMenuActivity

class MyNoteFragment : Fragment(), CoroutineScope {

    private var _binding: FragmentMyNoteBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    lateinit var notes: List<RowUserNote>
    var job: Job = Job()

    /**
     * Coroutines launched here run on the main thread, and all of them are cancelled through job
     * in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMyNoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before drawNote, which reads the lateinit notes field and passes it to the
        // adapter.
        syncNote()
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.listNote.layoutManager = manager
        // drawNote is posted to the main dispatcher instead of running inline, so it runs after
        // onViewCreated returns.
        launch {
            drawNote()
        }
    }

    /**
     * Reads the notes for the host's sutra synchronously, then closes the helper. The host must be
     * a ReaderMenuActivity, or the cast throws. An existing adapter is given the new list, but a
     * freshly created view has no adapter yet.
     */
    private fun syncNote() {
        val db = AppDBHelper(App.instance())
        notes = db.listUserNoteBySutra((activity as ReaderMenuActivity).sutra)
        db.close()
        if (binding.listNote.adapter != null && binding.listNote.adapter is MyNoteAdapter) {
            (binding.listNote.adapter as MyNoteAdapter).setList(notes)
        }
    }

    private fun drawNote() {
        binding.listNote.adapter = MyNoteAdapter(requireContext(), notes,
            object : MyNoteAdapter.OnEventCallBack {
                override fun onItemClick(pageName: String) {
                    // Returns the tapped note's page under the key page and closes the host
                    // activity.
                    activity?.setResult(Activity.RESULT_OK, Intent().putExtra("page", pageName))
                    activity?.finish()
                }

                override fun onRemoveClick(pageName: String, id: Long, point: Int) {
                    val builder = AlertDialog.Builder(activity!!)
                    builder.setMessage(getString(R.string.msg_check_note_removed))
                    // The note is deleted from the database before its row is removed from the
                    // adapter, using the index the holder had at its last bind.
                    builder.setPositiveButton(R.string.action_ok) { _, _ ->
                        val db = AppDBHelper(App.instance())
                        db.removeUserNote(id)
                        db.close()
                        (binding.listNote.adapter as MyNoteAdapter).removeItem(point)
                    }
                    builder.setNegativeButton(R.string.action_no, null)
                    val dialog = builder.show()
                    // The dialog's buttons exist only after show, so they are recoloured here.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(activity!!, R.color.brown_dark)
                    )
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(activity!!, R.color.iron)
                    )
                }

                override fun onLoadingShow(view: View) {
                    // Hides the trailing row's progress view each time that row is bound, so the
                    // list shows only notes.
                    view.visibility = View.GONE
                }
            })

        val pageName = (activity as ReaderMenuActivity).pbNow.name
        // Scrolls to the first note on the page the reader is on. notes and the adapter keep the
        // same order, so the note's index in notes is its row. When no note is on that page, the
        // list stays at the top.
        val note = notes.firstOrNull { pageName == it.pbName }
        if (note != null)
            binding.listNote.scrollToPosition(notes.indexOf(note))
        binding.progressBar.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the old view. The coroutine job is
        // left for onDestroy to cancel.
        _binding = null
    }

}
