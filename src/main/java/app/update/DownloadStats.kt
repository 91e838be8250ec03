package app.update

/** Bytes of the current update download, as last reported. */
object DownloadStats {
    @Volatile
    var read: Long = 0

    @Volatile
    var total: Long = 0

    fun update(read: Long, total: Long) {
        this.read = read
        this.total = total
    }

    fun reset() = update(0, 0)
}
