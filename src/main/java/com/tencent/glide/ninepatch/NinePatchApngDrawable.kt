package com.tencent.glide.ninepatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.github.penfeizhou.animation.apng.decode.APNGDecoder
import com.github.penfeizhou.animation.decode.FrameSeqDecoder
import com.github.penfeizhou.animation.loader.FileLoader
import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * [Animatable] Drawable that combines APNG frame decoding with 9-Patch
 * chunk scaling.
 *
 * Thread safety:
 * - [frameLock] protects [offscreen] bitmap access between the decoder
 *   thread (writer) and the UI thread (reader).
 */
class NinePatchApngDrawable(
    private val meta: NinePatchApngMeta,
    val config: NinePatchConfig,
    private val decoder: APNGDecoder,
) : Drawable(), Animatable, FrameSeqDecoder.RenderListener {

    /**
     * Builds the drawable directly from a file without Glide. Returns null when no metadata can be
     * built.
     */
    companion object {
        fun fromFile(file: File, config: NinePatchConfig): NinePatchApngDrawable? {
            val meta = NinePatchApngMetaBuilder.buildLite(file, config) ?: return null
            val decoder = APNGDecoder(FileLoader(file.absolutePath), null)
            return NinePatchApngDrawable(meta, config, decoder)
        }
    }

    /**
     * RELEASED is terminal: play and reset return early, and setVisible ignores it.
     */
    private enum class State { IDLE, RUNNING, PAUSED, STOPPED, RELEASED }

    /* ---------- Fields ---------- */

    private val offscreen = Bitmap.createBitmap(
        meta.frameWidth, meta.frameHeight, Bitmap.Config.ARGB_8888
    )
    /**
     * NinePatch scales offscreen itself, so every copy into offscreen is what draw shows.
     */
    private val ninePatch = NinePatch(offscreen, meta.chunk, null).apply { paint = Paint() }
    private val frameLock = Any()

    /**
     * Deferred stops, end handling and invalidation all run on the main thread through this
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile private var state: State = State.IDLE

    @Volatile private var stopRunnable: Runnable? = null

    @Volatile private var onEndRunnable: Runnable? = null

    @Volatile private var pendingStart: Boolean = false

    /** Controls whether [setVisible] auto-starts/pauses animation. Default `true`. */
    var autoPlay: Boolean = true

    /** Fires when the animation naturally completes all loops. */
    var onCompleteListener: (() -> Unit)? = null

    /**
     * Centralised start: clears any pending stop/end deferral, then
     * registers the render listener and starts the decoder. Centralisation
     * keeps the bookkeeping (deferral, render listener, decoder) consistent
     * across [start], [resume], [play], [reset].
     *
     * Sets [pendingStart] so a stale [onEnd] from the prior (just-stopped)
     * decode session is ignored. Cleared on the next [onRender].
     */
    private fun innerStart() {
        // Pending stop and end Runnables are cancelled before starting. Otherwise a deferred
        // stopIfNeeded or a stale completion would halt the new session.
        stopRunnable?.let { mainHandler.removeCallbacks(it) }
        stopRunnable = null
        onEndRunnable?.let { mainHandler.removeCallbacks(it) }
        onEndRunnable = null
        pendingStart = true
        decoder.addRenderListener(this)
        decoder.start()
    }

    /**
     * Centralised stop.
     *
     * Intermediate pauses (drawable not visible, [pause]) post
     * `decoder.stopIfNeeded()` with a delay, so a start within that window
     * cancels the pending Runnable and the decoder continues. Terminal
     * ([stop]) and forced ([reset] / [release]) calls stop the decoder
     * synchronously.
     *
     * @param instant `true` to stop the decoder synchronously (terminal /
     *   reset / release); `false` (default) to defer the stop.
     */
    private fun innerStop(instant: Boolean = false) {
        pendingStart = false
        // The listener is removed at once even when the stop is deferred, so no frames are copied
        // during the delay.
        decoder.removeRenderListener(this)
        if (instant) {
            stopRunnable?.let { mainHandler.removeCallbacks(it) }
            stopRunnable = null
            decoder.stopIfNeeded()
        } else if (stopRunnable == null) {
            stopRunnable = Runnable {
                decoder.stopIfNeeded()
                stopRunnable = null
            }
            // Delay ~200ms (≈12 frames @60fps)
            mainHandler.postDelayed(stopRunnable!!, 200L)
        }
    }

    /* ---------- Drawable overrides ---------- */

    /** Delegates all drawing to [NinePatch.draw] for chunk scaling. */
    override fun draw(canvas: Canvas) {
        // Under the lock, onRender cannot overwrite pixels and release cannot recycle the bitmap
        // mid-draw.
        synchronized(frameLock) {
            if (!offscreen.isRecycled) {
                ninePatch.draw(canvas, bounds)
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        // Alpha and color filter are applied through the NinePatch paint.
        ninePatch.paint?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        ninePatch.paint?.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * -1 means no intrinsic size, so the drawable takes whatever bounds it is given.
     */
    override fun getIntrinsicWidth(): Int = -1

    override fun getIntrinsicHeight(): Int = -1

    /* ---------- Animatable ---------- */

    override fun start() {
        // start always replays from the first frame, even while running.
        if (decoder.isRunning) {
            decoder.stop()
        }
        decoder.reset()
        state = State.RUNNING
        innerStart()
    }

    /** Stops the animation. The drawable can be restarted. */
    override fun stop() {
        innerStop(instant = true)
        // Clears every Runnable posted on this handler, including queued invalidations and end
        // handling.
        mainHandler.removeCallbacksAndMessages(null)
        state = State.STOPPED
    }

    /**
     * Resets the decoder and restarts playback from the beginning.
     * No-op once released.
     */
    fun reset() {
        if (state == State.RELEASED) return
        innerStop(instant = true)
        mainHandler.removeCallbacksAndMessages(null)
        state = State.RUNNING
        decoder.reset()
        innerStart()
    }

    override fun isRunning(): Boolean = state == State.RUNNING

    fun isPaused(): Boolean = state == State.PAUSED

    override fun onStart() {}

    /**
     * Called by [FrameSeqDecoder] when playback completes all loops.
     *
     * The completion handling is posted through the main Handler.
     */
    override fun onEnd() {
        // Checked here and again in the Runnable, because state can change before the post runs.
        if (state != State.RUNNING) return
        val r = Runnable {
            if (state != State.RUNNING) return@Runnable
            // Stale onEnd from the just-stopped previous decode session:
            // pendingStart is true from innerStart() until the next
            // onRender(); ignoring onEnd in that window keeps the new
            // decode session alive.
            if (pendingStart) return@Runnable
            // The decoder may already be running again; skip if so.
            if (decoder.isRunning()) return@Runnable
            state = State.STOPPED
            onCompleteListener?.invoke()
        }
        // Kept so innerStart can cancel it.
        onEndRunnable = r
        mainHandler.post(r)
    }

    /**
     * Called from the decoder thread; copies pixel data into [offscreen]
     * under [frameLock], then invalidates on the UI thread.
     */
    override fun onRender(byteBuffer: ByteBuffer) {
        // Cleared before the state check. Any frame from the new session marks later onEnd calls
        // as current.
        pendingStart = false
        if (state != State.RUNNING) return
        var rendered = false
        synchronized(frameLock) {
            if (!offscreen.isRecycled) {
                (byteBuffer as Buffer).rewind()
                // A short buffer is skipped, because copyPixelsFromBuffer throws on too few bytes.
                // A 100×50 ARGB_8888 frame needs 20,000 bytes.
                if (byteBuffer.remaining() >= offscreen.byteCount) {
                    offscreen.copyPixelsFromBuffer(byteBuffer)
                    rendered = true
                }
            }
        }
        // Invalidation is posted outside the lock, because invalidateSelf must run on the main
        // thread.
        if (rendered) {
            val r = Runnable { invalidateSelf() }
            mainHandler.post(r)
        }
    }

    /* ---------- Lifecycle ---------- */

    /**
     * Pauses animation. Defers [FrameSeqDecoder.stopIfNeeded] by ~200ms via
     * [innerStop]; if [resume] is called within that window the decoder
     * continues playback.
     */
    fun pause() {
        if (state != State.RUNNING) return
        state = State.PAUSED
        innerStop(instant = false)
    }

    /**
     * Resumes a paused animation. No-op for other states.
     */
    fun resume() {
        if (state != State.PAUSED) return
        state = State.RUNNING
        innerStart()
    }

    /**
     * Plays the animation with the given [loopCount].
     *
     * - IDLE / STOPPED / PAUSED → start
     * - RELEASED / RUNNING → no-op
     *
     * Removes all pending callbacks on the main Handler before starting.
     *
     * @param loopCount loop limit passed to the decoder; defaults to `0`.
     */
    fun play(loopCount: Int = 0) {
        if (state == State.RELEASED) return
        if (state == State.RUNNING) return
        mainHandler.removeCallbacksAndMessages(null)
        state = State.RUNNING
        // The loop limit is set before innerStart, so the new session uses it.
        decoder.setLoopLimit(loopCount)
        innerStart()
    }

    /**
     * Recycles the offscreen [Bitmap] and marks the drawable as
     * [State.RELEASED]. After this call, the drawable must not be reused.
     */
    fun release() {
        // State is set first, so onRender and posted Runnables bail out before the bitmap is
        // recycled.
        state = State.RELEASED
        innerStop(instant = true)
        mainHandler.removeCallbacksAndMessages(null)
        synchronized(frameLock) {
            if (!offscreen.isRecycled) {
                offscreen.recycle()
            }
        }
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // Only switches between RUNNING and PAUSED. Visibility never starts an IDLE drawable or
        // one that is STOPPED.
        if (autoPlay && state != State.IDLE && state != State.RELEASED) {
            if (visible) {
                if (state == State.PAUSED) {
                    state = State.RUNNING
                    innerStart()
                }
            } else {
                if (state == State.RUNNING) {
                    state = State.PAUSED
                    // The stop is deferred, so a quick hide and show keeps the decoder running.
                    innerStop()
                }
            }
        }
        return super.setVisible(visible, restart)
    }
}
