/*
 * Loads channel logos with Glide and draws a text tile in their place while loading, on failure,
 * or when the URL is null.
 */
package app.tv.core.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading with Glide.
 */
public class ImageUtils {
    /** Loads a logo into view; text on a plain square stands in while it loads or when none comes. */
    public static void loadLogo(Context context, ImageView view, String url, String text) {
        Drawable placeholder = new TextDrawable(text);
        // One drawable serves as placeholder, error and fallback; Glide uses the fallback when url
        // is null.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).fallback(placeholder).into(view);
    }

    /** White text centred on a dark grey square. */
    static class TextDrawable extends Drawable {
        final String text;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextDrawable(String text) {
            // Null text becomes an empty string, so draw never hands null to drawText.
            this.text = text == null ? "" : text;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawColor(Color.DKGRAY);
            paint.setColor(Color.WHITE);
            // Text size follows the bounds, so a 100-pixel-high tile draws 50-pixel text.
            paint.setTextSize(b.height() / 2f);
            // ascent is negative and descent is positive, so subtracting half their sum lowers the
            // baseline until the glyphs sit centred vertically on the tile.
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Opaque, because draw fills all of its bounds with a solid colour.
            return PixelFormat.OPAQUE;
        }
    }
}
