/*
 * Animates a view turning about the vertical axis through a chosen pivot, for use with the
 * platform Animation framework. initialize creates the Camera, and each frame applyTransformation
 * interpolates an angle, has the Camera build the matrix for that rotation and shifts the matrix
 * so the turn is centred on the pivot.
 */
package com.calvatix.helper.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class RotateYAnimation extends Animation
{
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;

    /**
     * Created in initialize; applyTransformation relies on that call having happened.
     */
    private Camera camera;

    public RotateYAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Example: fromDegrees -90, toDegrees 0 at interpolatedTime 0.25 gives -67.5 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // Restoring after getMatrix leaves the Camera unrotated, so each frame starts from zero
        // rather than piling angles up.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Pre-translating by the negative pivot and post-translating back makes the rotation
        // centre (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

}
