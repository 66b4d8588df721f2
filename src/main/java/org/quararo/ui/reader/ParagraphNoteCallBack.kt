package org.quararo.ui.reader

import org.quararo.db.row.RowUserNote
import org.quararo.ui.reader.tools.ShowNoteDialogFragment

/**
 * Note actions from the note dialog in paragraph mode. Notes are edited and redrawn by the page
 * adapter only, so editing switches the list to page mode first. Delete only removes the row,
 * because the paragraph adapter does not draw user notes.
 */
class ParagraphNoteCallBack(
    private val activity: ReaderActivity
) : ShowNoteDialogFragment.OnEventCallBack {
    override fun updateUserNote(note: RowUserNote) {
        activity.usePageMode()
        PageNoteCallBack(activity).updateUserNote(note)
    }

    override fun deleteUserNote(id: Long) {
        activity.dbDeleteUserNote(id, false)
    }
}
