// Stand-in for the ring download library's task (not served): one URL fetched to one local file.
package download.download.core

import java.io.File

class DownloadTask(val url: String, val file: File) {
    /** Percent done, 0..100. */
    @Volatile var progress = 0f
}
