/*
 * Replaces ImageView's normal drawing. The bitmap is scaled to a square as wide as the view's
 * shorter side, painted as a circle through a BitmapShader, and a border ring is stroked on top of
 * it. Each setter stores its value and calls invalidate so the next draw uses it. borderWidth
 * starts at 0, so no ring is drawn until a width is set.
 */
package com.fenvorio.storysaver.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its picture cropped to a circle inside a border of the given colour and width.
 */
public class CircularImageView extends ImageView {

    int borderColor;
    int borderWidth;

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        // Before layout the size is 0, and createScaledBitmap refuses a zero width, so drawing
        // stops here.
        if (size == 0) {
            return;
        }
        float radius = size / 2f;
        Drawable drawable = getDrawable();
        // Drawables that are not bitmaps are not painted at all.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The circle is shrunk by the border width so the picture stays inside the ring.
            canvas.drawCircle(radius, radius, radius - borderWidth, paint);
        }
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path. With size 100 and width 10, the ring radius is 45,
            // so the stroke covers 40 to 50 and its outer edge meets the view's edge.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
    }
}
