package org.quararo.tools

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * This utility extracts files and directories of a standard zip file to
 * a destination directory.
 */
class UnzipUtility {
    /**
     * Extracts a zip file specified by the zipFilePath to a directory specified by
     * destDirectory (will be created if does not exists)
     * @param zipFilePath
     * @param destDirectory
     * @throws IOException
     */

    @Throws(IOException::class, SecurityException::class)
    fun unzip(zipFilePath: String?, destDirectory: String) {
        val destDir = File(destDirectory)
        if (!destDir.exists()) {
            // mkdir creates only the last path segment, not missing parent directories.
            destDir.mkdir()
        }
        val zipIn = ZipInputStream(FileInputStream(zipFilePath))
        try {
            var entry = zipIn.nextEntry
            // iterates over entries in the zip file
            while (entry != null) {
                if (!entry.isDirectory) {
                    // The canonical form is taken so that extractFile's prefix check compares fully
                    // resolved paths.
                    extractFile(zipIn, entry.name, destDir.canonicalPath)
                } else {

                    // if the entry is a directory, make the directory, kept inside the destination
                    val dir = File(destDir.canonicalPath, entry.name)
                    if (!dir.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                        throw SecurityException("directory not match ${dir.canonicalPath}")
                    }
                    dir.mkdirs()
                }
                // The current entry is closed before the next one is read.
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        } finally {
            zipIn.close()
        }
    }
    /**
     * Extracts a zip entry (file entry)
     * @param zipIn
     * @param name
     * @param dir
     * @throws IOException
     */

    @Throws(IOException::class, SecurityException::class)
    private fun extractFile(zipIn: ZipInputStream, name: String, dir: String) {
        val file = File(dir, name)
        val canonicalPath = file.canonicalPath

        //prevent Zip Path Traversal attack

        if (!canonicalPath.startsWith(dir + File.separator)) {
            throw SecurityException("file not match $canonicalPath")
        }

        // The file's parent directory is made here, since an archive need not hold directory entries.
        file.parentFile?.mkdirs()
        val bos = BufferedOutputStream(FileOutputStream(file.path))
        val bytesIn = ByteArray(BUFFER_SIZE)
        var read = 0
        try {
            // -1 marks the end of the current entry, not of the whole archive.
            while (zipIn.read(bytesIn).also { read = it } != -1) {
                bos.write(bytesIn, 0, read)
            }
        } finally {
            bos.close()
        }
    }

    companion object {
        private const val BUFFER_SIZE = 4096
    }
}
