package org.quararo.ui.reader

import org.quararo.db.row.RowUserNote
import org.quararo.ui.reader.tools.EditNoteDialogFragment
import org.quararo.ui.reader.tools.ShowNoteDialogFragment

/**
 * Note actions from the note dialog in page mode: edit opens the note editor on a copy of the
 * note, delete removes it and redraws the pages around the current one.
 */
class PageNoteCallBack(
    private val activity: ReaderActivity
) : ShowNoteDialogFragment.OnEventCallBack {
    override fun updateUserNote(note: RowUserNote) {
        activity.showEditNote(EditNoteDialogFragment.UserNote().apply {
            id = note.id
            sutraId = note.sutraId
            pbName = note.pbName
            texts = note.texts
            notes = note.notes
            color = note.color
            start = note.start
            end = note.end
        })
    }

    override fun deleteUserNote(id: Long) {
        activity.dbDeleteUserNote(id)
    }
}
