package org.quararo.ui.reader

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The reader's page list layout; ReaderActivity sets the orientation and casts it back to
 * LinearLayoutManager.
 */
class ReaderLayoutManager(context: Context) : LinearLayoutManager(context)
