/*
 * Computes a point on a quadratic Bézier curve for an Android value animator, which calls evaluate
 * with a progress fraction and the start and end points and gets back the blended point.
 */
package com.tencent.gamehelper.ui.moment2.anim;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class LikeBezierEvaluator implements TypeEvaluator<Point>{

    private Point controllPoint;

    public LikeBezierEvaluator(Point controllPoint) {
        this.controllPoint = controllPoint;
    }

    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        final float minusT = 1 - t;

        //start point  * t^0
        float pointX = minusT * minusT * startValue.x;
        //control point  * t^1
        pointX += 2 * t * minusT * controllPoint.x;
        //end point * t^2
        pointX += t * t * endValue.x;

        //start point  * t^0
        float pointY = minusT * minusT * startValue.y;
        //control point  * t^1
        pointY += 2 * t * minusT * controllPoint.y;
        //end point * t^2
        pointY += t * t * endValue.y;

        // Each coordinate is truncated by the int cast. For example, with t = 0.5, start x 0,
        // control x 101 and end x 0, the sum is 0.25·0 + 0.5·101 + 0.25·0 = 50.5, which becomes
        // 50.
        Point point = new Point((int)pointX, (int)pointY);
        return point;
    }
}
