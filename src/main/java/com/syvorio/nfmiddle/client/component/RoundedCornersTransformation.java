/*
 * A Glide bitmap transformation that redraws the source onto a same-size ARGB_8888 bitmap, taken
 * from Glide's bitmap pool when one is available. It paints through a BitmapShader, so only the
 * shapes drawn receive image pixels. cornerType minus one picks which corners are rounded, and
 * every shape is inset by inset pixels on each side, so that border stays transparent. With the
 * fixed constructor values cornerType is 16, so case 15 runs: a fully rounded rectangle with a
 * white 2-pixel outline. outWidth and outHeight are not read, and the output always has the
 * source's size.
 */
package com.syvorio.nfmiddle.client.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class RoundedCornersTransformation implements Transformation<Bitmap> {
    public final BitmapPool bitmapPool;
    /**
     * Corner radius in pixels, used for both x and y of every rounded rectangle.
     */
    public final int radius;
    /**
     * Side of the square or strip that holds a rounded corner. At 10 it is twice the radius, so
     * each square holds one quarter-circle arc and a straight edge.
     */
    public final int cornerLength;
    /**
     * Pixels left empty on every side of the shape.
     */
    public final int inset;
    public final int cornerType;
    public final String strokeColor;
    public final int strokeWidth;

    public RoundedCornersTransformation(Context context) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = 5;
        this.cornerLength = 10;
        this.inset = 2;
        // Must be 1 to 16 to select a specific layout; 16 selects case 15.
        this.cornerType = 16;
        this.strokeColor = "#FFFFFF";
        this.strokeWidth = 2;
    }

    /**
     * Writes nothing into the digest, so the disk cache key carries none of these fields.
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public final Resource<Bitmap> transform(Context glideContext, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        BitmapPool pool = this.bitmapPool;
        Bitmap result = pool.get(width, height, config);
        // A null from the pool falls back to a freshly created bitmap of the same size.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP on both axes extends the edge pixels beyond the source. Because the canvas matches
        // the source size, each drawn point maps straight to the same source pixel.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        int inset = this.inset;
        // For a 100 by 80 bitmap with inset 2, the shape box runs from left 2, top 2 to right 98,
        // bottom 78.
        float left = inset;
        float right = width - left;
        float bottom = height - left;
        // Subtracting one maps cornerType 1..16 to cases 0..15. Zero, negative values and values
        // above 16 fall to the default full rounded rectangle.
        int type = this.cornerType - 1;
        int diameter = this.cornerLength;
        int radius = this.radius;
        float corner = radius;
        switch (type) {
            // All four corners are rounded.
            case 0:
                canvas.drawRoundRect(new RectF(left, left, right, bottom), corner, corner, paint);
                break;
            // Only the top-left corner is rounded. A rounded 10-pixel square from 2 to 12 holds
            // its arc, and a strip from x 2 to 7 fills the left edge below the arc. A rectangle
            // from x 7 to the right edge fills the rest with square corners.
            case 1: {
                float cornerEnd = diameter + inset;
                canvas.drawRoundRect(new RectF(left, left, cornerEnd, cornerEnd), corner, corner, paint);
                float edge = inset + radius;
                canvas.drawRect(new RectF(left, edge, edge, bottom), paint);
                canvas.drawRect(new RectF(edge, left, right, bottom), paint);
                break;
            }
            // Only the top-right corner is rounded. The rectangle stops 5 pixels short of the
            // right edge, and a strip beside it starts 5 pixels below the top, under the arc.
            case 2: {
                canvas.drawRoundRect(new RectF(right - diameter, left, right, diameter + inset), corner, corner, paint);
                float innerRight = right - corner;
                canvas.drawRect(new RectF(left, left, innerRight, bottom), paint);
                canvas.drawRect(new RectF(innerRight, inset + radius, right, bottom), paint);
                break;
            }
            // Only the bottom-left corner is rounded. A left column stops 5 pixels above the
            // bottom, and the main rectangle starts at x 7, clear of the arc.
            case 3: {
                float cornerEnd = diameter + inset;
                canvas.drawRoundRect(new RectF(left, bottom - diameter, cornerEnd, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, left, cornerEnd, bottom - corner), paint);
                canvas.drawRect(new RectF(radius + inset, left, right, bottom), paint);
                break;
            }
            // Only the bottom-right corner is rounded, with the two fill rectangles stopping 5
            // pixels short of the right edge and of the bottom.
            case 4: {
                float size = diameter;
                canvas.drawRoundRect(new RectF(right - size, bottom - size, right, bottom), corner, corner, paint);
                float innerRight = right - corner;
                canvas.drawRect(new RectF(left, left, innerRight, bottom), paint);
                canvas.drawRect(new RectF(innerRight, left, right, bottom - corner), paint);
                break;
            }
            // Both top corners are rounded by a 10-pixel strip across the top. The rectangle below
            // it starts at y 7, under the arcs.
            case 5:
                canvas.drawRoundRect(new RectF(left, left, right, diameter + inset), corner, corner, paint);
                canvas.drawRect(new RectF(left, inset + radius, right, bottom), paint);
                break;
            // Both bottom corners are rounded by a strip across the bottom, with the fill ending 5
            // pixels above it.
            case 6:
                canvas.drawRoundRect(new RectF(left, bottom - diameter, right, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, left, right, bottom - corner), paint);
                break;
            // Both left corners are rounded by a 10-pixel column on the left, with the fill
            // starting at x 7.
            case 7:
                canvas.drawRoundRect(new RectF(left, left, diameter + inset, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(radius + inset, left, right, bottom), paint);
                break;
            // Both right corners are rounded by a column on the right, with the fill ending 5
            // pixels before the right edge.
            case 8:
                canvas.drawRoundRect(new RectF(right - diameter, left, right, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, left, right - corner, bottom), paint);
                break;
            // Every corner except the top-left is rounded. The bottom strip rounds both bottom
            // corners, the right column rounds both right corners, and the fill rectangle squares
            // off the top-left.
            case 9: {
                float size = diameter;
                canvas.drawRoundRect(new RectF(left, bottom - size, right, bottom), corner, corner, paint);
                canvas.drawRoundRect(new RectF(right - size, left, right, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, left, right - corner, bottom - corner), paint);
                break;
            }
            // Every corner except the top-right is rounded. The left column and the bottom strip
            // round three corners, and the fill rectangle reaches the top-right unrounded.
            case 10:
                canvas.drawRoundRect(new RectF(left, left, inset + diameter, bottom), corner, corner, paint);
                canvas.drawRoundRect(new RectF(left, bottom - diameter, right, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(inset + radius, left, right, bottom - corner), paint);
                break;
            // Every corner except the bottom-left is rounded. The top strip and the right column
            // round three corners, and the fill squares off the bottom-left.
            case 11:
                canvas.drawRoundRect(new RectF(left, left, right, inset + diameter), corner, corner, paint);
                canvas.drawRoundRect(new RectF(right - diameter, left, right, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, inset + radius, right - corner, bottom), paint);
                break;
            // Every corner except the bottom-right is rounded. The top strip and the left column
            // round three corners, and the fill from 7, 7 squares off the bottom-right.
            case 12: {
                float cornerEnd = diameter + inset;
                canvas.drawRoundRect(new RectF(left, left, right, cornerEnd), corner, corner, paint);
                canvas.drawRoundRect(new RectF(left, left, cornerEnd, bottom), corner, corner, paint);
                float edge = inset + radius;
                canvas.drawRect(new RectF(edge, edge, right, bottom), paint);
                break;
            }
            // The top-left and bottom-right corners are rounded by two 10-pixel squares. One fill
            // rectangle squares off the bottom-left and the other squares off the top-right.
            case 13: {
                float cornerEnd = inset + diameter;
                canvas.drawRoundRect(new RectF(left, left, cornerEnd, cornerEnd), corner, corner, paint);
                float size = diameter;
                float innerRight = right - size;
                canvas.drawRoundRect(new RectF(innerRight, bottom - size, right, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, inset + radius, innerRight, bottom), paint);
                canvas.drawRect(new RectF(cornerEnd, left, right, bottom - corner), paint);
                break;
            }
            // The top-right and bottom-left corners are rounded. The two fill rectangles square
            // off the top-left and bottom-right.
            case 14: {
                float size = diameter;
                float cornerEnd = diameter + inset;
                canvas.drawRoundRect(new RectF(right - size, left, right, cornerEnd), corner, corner, paint);
                canvas.drawRoundRect(new RectF(left, bottom - size, cornerEnd, bottom), corner, corner, paint);
                canvas.drawRect(new RectF(left, left, right - corner, bottom - corner), paint);
                float edge = inset + radius;
                canvas.drawRect(new RectF(edge, edge, right, bottom), paint);
                break;
            }
            case 15: {
                Paint strokePaint = new Paint();
                strokePaint.setStyle(Paint.Style.STROKE);
                String color = this.strokeColor;
                // strokeColor is a fixed non-null string, so the outline is white. Black applies
                // only if it were null.
                strokePaint.setColor(color != null ? Color.parseColor(color) : Color.BLACK);
                strokePaint.setStrokeWidth(this.strokeWidth);
                canvas.drawRoundRect(new RectF(left, left, right, bottom), corner, corner, paint);
                // The stroke is centered on the shape's edge, so half of its 2-pixel width falls
                // into the transparent inset border.
                canvas.drawRoundRect(new RectF(left, left, right, bottom), corner, corner, strokePaint);
                break;
            }
            default:
                canvas.drawRoundRect(new RectF(left, left, right, bottom), corner, corner, paint);
                break;
        }
        // BitmapResource.obtain wraps the result, so releasing it returns the bitmap to the same
        // pool.
        return BitmapResource.obtain(result, pool);
    }
}
