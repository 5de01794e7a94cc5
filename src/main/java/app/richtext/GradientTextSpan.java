/*
 * Character span that fills text with a linear gradient through the given colors, rebuilding the
 * shader on every draw-state update from the paint's current text size.
 */
package app.richtext;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class GradientTextSpan extends CharacterStyle implements UpdateAppearance {

    private int[] colors;

    public GradientTextSpan(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setStyle(Paint.Style.FILL);
        // The gradient length is the text size times the number of colors, with the colors spread
        // evenly because positions are null; e.g. 40 px text with 3 colors gives 120 px, and
        // MIRROR reflects the gradient beyond that length.
        Shader shader = new LinearGradient(
                0, 0,
                0, tp.getTextSize() * colors.length,
                colors,
                null,
                Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // Rotating 90 degrees about the origin moves this vertical gradient onto the horizontal
        // axis, so the colors change along the line of text.
        matrix.setRotate(90);
        shader.setLocalMatrix(matrix);
        tp.setShader(shader);
    }
}
