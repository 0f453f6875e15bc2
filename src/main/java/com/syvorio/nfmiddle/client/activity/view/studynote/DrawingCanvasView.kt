/*
 * Records finger strokes as paths, each paired with the paint settings at the moment the finger
 * went down, and redraws the whole list on every frame. Touch events build the newest path while
 * it already sits in the stroke list. Undo and redo move whole strokes between two stacks, and
 * each change reports which controls apply through the listener given to setEnableDoBtns.
 */
package com.syvorio.nfmiddle.client.activity.view.studynote

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Drawing surface of the study note: pen strokes and eraser strokes recorded as [MyPath]s, with
 * undo / redo / clear. Eraser strokes clear pixels of the drawing layer.
 */
class DrawingCanvasView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Each stroke keeps its own Paint, so later colour, width or eraser changes leave earlier
     * strokes as they were drawn.
     */
    private class Stroke(val path: MyPath, val paint: Paint)

    private val strokes = mutableListOf<Stroke>()
    /**
     * Redo stack. Any new stroke empties it, so redo can only follow undo.
     */
    private val undoneStrokes = mutableListOf<Stroke>()
    /**
     * Path the finger is still extending; null between gestures, so a move or up without a
     * preceding down adds nothing.
     */
    private var currentPath: MyPath? = null
    private var strokeColor = Color.BLACK
    private var strokeWidth = 5f
    private var isEraser = false
    private var lastX = 0f
    private var lastY = 0f
    private var enableDoBtns: ((Triple<Boolean, Boolean, Boolean>) -> Unit)? = null

    init {
        // a layer of its own, so that eraser strokes clear only the drawing
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    fun setStrokeWidth(width: Int) {
        strokeWidth = width.toFloat()
    }

    fun setColor(color: Int) {
        strokeColor = color
    }

    fun toggleEraser(isEraser: Boolean, width: Int) {
        this.isEraser = isEraser
        strokeWidth = width.toFloat()
    }

    fun setEnableDoBtns(listener: (Triple<Boolean, Boolean, Boolean>) -> Unit) {
        enableDoBtns = listener
        notifyDoBtns()
    }

    fun undo() {
        if (strokes.isEmpty()) return
        undoneStrokes.add(strokes.removeAt(strokes.size - 1))
        invalidate()
        notifyDoBtns()
    }

    fun redo() {
        if (undoneStrokes.isEmpty()) return
        strokes.add(undoneStrokes.removeAt(undoneStrokes.size - 1))
        invalidate()
        notifyDoBtns()
    }

    fun clearCanvas() {
        strokes.clear()
        undoneStrokes.clear()
        currentPath = null
        invalidate()
        notifyDoBtns()
    }

    fun getBitmap(): Bitmap {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out gives a 1 by 1
        // bitmap instead.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    private fun notifyDoBtns() {
        // The first and third values are both true while any stroke remains, the second while any
        // undone stroke remains; e.g. after one stroke and one undo it sends (false, true, false).
        enableDoBtns?.invoke(Triple(strokes.isNotEmpty(), undoneStrokes.isNotEmpty(), strokes.isNotEmpty()))
    }

    private fun newPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@DrawingCanvasView.strokeWidth
        color = strokeColor
        // CLEAR mode wipes the layer's pixels under the stroke, so the colour set above has no
        // visible effect on eraser strokes.
        if (isEraser) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (stroke in strokes) {
            canvas.drawPath(stroke.path, stroke.paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = MyPath()
                path.moveTo(x, y)
                currentPath = path
                // Added at once so the stroke shows while it is drawn; the buttons are only told
                // on ACTION_UP.
                strokes.add(Stroke(path, newPaint()))
                undoneStrokes.clear()
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Curves to the midpoint of the last and current points, with the last point as
                // control: from (10,10) to (20,30) the segment ends at (15,20), which smooths the
                // line.
                currentPath?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> {
                // Closes the gap from the last midpoint to where the finger lifted.
                currentPath?.lineTo(x, y)
                currentPath = null
                notifyDoBtns()
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
