/*
 * Turns touch events on a view into per-move translate and scale callbacks, plus a total shift
 * when the last finger lifts. Each pointer is stored in screen coordinates, derived from the
 * primary pointer's raw position. Two bounding boxes are kept over those points: mStartRect resets
 * whenever the pointer count changes, and mLastRect also advances after every move. The three
 * hooks do nothing here.
 */
package com.tencent.common.ui.overlaywindow;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchGestureListener implements View.OnTouchListener {

    /**
     * Box of the pointers as of the last pointer down or up; ACTION_UP measures how far its center
     * has moved since then.
     */
    private RectF mStartRect = new RectF(0, 0, 0, 0);
    /**
     * Box as of the previous move, so each ACTION_MOVE reports only the change since the last one.
     */
    private RectF mLastRect = new RectF(0, 0, 0, 0);
    /**
     * Positions are keyed by pointer index, not pointer id.
     */
    private SparseArray<PointF> pointers = new SparseArray<>();
    /**
     * For example, a box 3 wide and 4 tall gives 5; a null box gives 0, which stops onScale from
     * firing.
     */
    private double diagonal(RectF rect) {
        if (rect == null) return 0;

        float width = rect.right - rect.left;
        float height = rect.bottom - rect.top;

        return Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
    }

    /**
     * Raw screen position of the primary pointer, refreshed at the top of every onTouch.
     */
    private float mLastX = 0;
    private float mLastY = 0;

    /**
     * Index 0 is the raw X itself; other pointers add their distance from pointer 0 in the view.
     * Raw 500, getX(0) 100 and getX(1) 180 give 580.
     */
    private float computeOffsetX(View view, int index, MotionEvent motionEvent) {
        if (view == null) return 0;

        if (index == 0) {
            return mLastX;
        } else {
            return mLastX - motionEvent.getX(0) + motionEvent.getX(index);
        }
    }
    private float computeOffsetY(View view, int index, MotionEvent motionEvent) {
        if (view == null) return 0;

        if (index == 0) {
            return mLastY;
        } else {
            return mLastY - motionEvent.getY(0) + motionEvent.getY(index);
        }
    }
    private PointF centerOf(RectF rect) {
        if (rect == null) return null;

        PointF p = new PointF(0, 0);

        p.x = rect.centerX();
        p.y = rect.centerY();

        return p;
    }

    /**
     * With no pointers or a null rect, rect is left as it was, so a freshly zeroed box stays at
     * zero.
     */
    private void fillPointerBounds(RectF rect) {
        if (pointers == null || pointers.size() == 0) {
            return;
        }

        if (rect == null) {
            return;
        }

        PointF p = pointers.valueAt(0);

        float minX = p.x;
        float minY = p.y;
        float maxX = p.x;
        float maxY = p.y;

        for (int i = 1; i < pointers.size(); ++i) {
            p = pointers.valueAt(i);

            if (p.x < minX) {
                minX = p.x;
            }

            if (p.y < minY) {
                minY = p.y;
            }

            if (p.x > maxX) {
                maxX = p.x;
            }

            if (p.y > maxY) {
                maxY = p.y;
            }
        }

        rect.left = minX;
        rect.top = minY;
        rect.bottom = maxY;
        rect.right = maxX;
    }

    private void putPointer(int pointerIndex, float x, float y) {
        if (pointers == null) return;

        PointF p = new PointF(x, y);

        pointers.put(pointerIndex, p);
    }

    private void updatePointers(View view, MotionEvent motionEvent) {
        if (motionEvent == null) return;

        pointers.clear();

        for (int i = 0; i < motionEvent.getPointerCount(); ++i) {
            PointF p = new PointF(0, 0);

            motionEvent.getX(i);
            motionEvent.getY(i);

            p.x = computeOffsetX(view, i, motionEvent);
            p.y = computeOffsetY(view, i, motionEvent);

            pointers.put(i, p);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getX();
        motionEvent.getY();

        // This must come before any computeOffset call in this event, because those calls read
        // these fields.
        mLastX = motionEvent.getRawX();
        mLastY = motionEvent.getRawY();

        float ox;
        float oy;

        int index = motionEvent.getActionIndex();
        int action = motionEvent.getActionMasked();

        switch (action) {
            // The masked action for a secondary pointer going down. Both boxes restart from the
            // new pointer set, so the next move shows no jump.
            case MotionEvent.ACTION_POINTER_1_DOWN: {
                // fill mStartRect and mLastRect
                ox = computeOffsetX(view, index, motionEvent);
                oy = computeOffsetY(view, index, motionEvent);

                putPointer(index, ox, oy);
                fillPointerBounds(mStartRect);
                fillPointerBounds(mLastRect);
                break;
            }
            // The lifting pointer is still in the event, so it is removed after the rebuild;
            // resetting both boxes keeps the remaining pointers from causing a jump.
            case MotionEvent.ACTION_POINTER_1_UP: {
                updatePointers(view, motionEvent);
                pointers.remove(index);
                fillPointerBounds(mStartRect);
                fillPointerBounds(mLastRect);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                pointers.clear();
                ox = computeOffsetX(view, index, motionEvent);
                oy = computeOffsetY(view, index, motionEvent);
                putPointer(index, ox, oy);
                fillPointerBounds(mStartRect);
                fillPointerBounds(mLastRect);
                break;
            }
            // Positions are not rebuilt here, so the box holds the last stored event's points; the
            // shift is measured from mStartRect.
            case MotionEvent.ACTION_UP: {
                RectF boxBounds = new RectF(0, 0, 0, 0);
                fillPointerBounds(boxBounds);
                PointF oldBoxCenter = centerOf(mStartRect);
                PointF newBoxCenter = centerOf(boxBounds);
                onGestureEnd(newBoxCenter.x - oldBoxCenter.x, newBoxCenter.y - oldBoxCenter.y);
                pointers.clear();
                break;
            }

            // An old diagonal of 100 and a new one of 110 give onScale(0.1). A single pointer
            // makes a zero-size box, so only translation is reported.
            case MotionEvent.ACTION_MOVE: {
                // update pointers, and use to fill boxBounds
                updatePointers(view, motionEvent);
                RectF boxBounds = new RectF(0, 0, 0, 0);
                fillPointerBounds(boxBounds);
                // translation
                PointF oldBoxCenter = centerOf(mLastRect);
                PointF newBoxCenter = centerOf(boxBounds);
                onTranslate(newBoxCenter.x - oldBoxCenter.x, newBoxCenter.y - oldBoxCenter.y);
                // scale
                double oldDiagonal = diagonal(mLastRect);
                double newDiagonal = diagonal(boxBounds);

                if (oldDiagonal > 0
                        && pointers.size() >= 2) {
                    onScale((newDiagonal - oldDiagonal) / oldDiagonal);
                }

                fillPointerBounds(mLastRect);
                break;
            }
        }

        // Returning false lets the view's own onTouchEvent run as well.
        return false;
    }

    // 双指拉伸控制
    public void onScale(double scaleFactor) {

    }
    // 双指移动控制
    public void onTranslate(float dx, float dy) {

    }

    // 手指抬起时，相对手势起点的总位移
    public void onGestureEnd(float dx, float dy) {

    }
}
