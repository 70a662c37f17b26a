/*
 * Draws GradientView with native graphics into a bitmap and checks that its ring reaches the end
 * colour. It does this once with progress set after layout and once with progress set before it.
 */
package com.zendanex.base.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientViewTest {

    @Test
    public void ringIsDrawnAsAGradientAroundItsCentre() {
        // The first progress comes at the starting angle of zero.
        GradientView view = new GradientView(RuntimeEnvironment.getApplication());
        // A 200 by 200 layout puts the centre at (100, 100), the point the sampling circle is
        // built around.
        view.layout(0, 0, 200, 200);
        view.setProgress(0, 0f);
        assertTrue(reachesTheEndColour(view));

        // Progress set before the first layout.
        view = new GradientView(RuntimeEnvironment.getApplication());
        view.setProgress(0, 90f);
        view.layout(0, 0, 200, 200);
        assertTrue(reachesTheEndColour(view));
    }

    /** Whether some point of the ring shows the default end colour, an opaque red. */
    private static boolean reachesTheEndColour(GradientView view) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Samples every 5 degrees on a circle of radius 95 around the centre; for example, 0
        // degrees reads the pixel at (195, 100).
        for (int degrees = 0; degrees < 360; degrees += 5) {
            double radians = Math.toRadians(degrees);
            int pixel = bitmap.getPixel((int) (100 + 95 * Math.cos(radians)), (int) (100 + 95 * Math.sin(radians)));
            // Thresholds rather than an exact match, so any nearly opaque, strongly red pixel with
            // little green counts as the end colour.
            if (Color.alpha(pixel) > 200 && Color.red(pixel) > 200 && Color.green(pixel) < 120) {
                return true;
            }
        }
        return false;
    }
}
