/*
 * Wraps a response body so that every read of its source reports bytes read so far, the declared
 * total and whether the end was reached. Type and length come straight from the wrapped body.
 */
package com.yx.basic.model.http.engine.https

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/** Wraps a body and reports (bytes read so far, total length, done) while it is read. */
class ProgressResponseBody(
    private val body: ResponseBody,
    private val listener: (read: Long, total: Long, done: Boolean) -> Unit
) : ResponseBody() {
    /**
     * Built lazily once, so every source() call returns the same counting stream and totalRead
     * keeps growing across reads.
     */
    private val bufferedSource: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            var totalRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // A read of -1 marks end of stream. It leaves the total unchanged and reports done
                // as true. The total passed on is the body's contentLength, which may be -1 when
                // unknown.
                if (read != -1L) totalRead += read
                listener(totalRead, body.contentLength(), read == -1L)
                return read
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = bufferedSource
}
