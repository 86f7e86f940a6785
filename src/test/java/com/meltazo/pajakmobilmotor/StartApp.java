package com.meltazo.pajakmobilmotor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a phone would, with the info server replacement on this machine: prints the
 * info lines of the plate tab and writes a picture of the screen to target/otojak-start.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        // This prints and writes a picture but asserts nothing, so it serves as a manual start
        // rather than a check.
        System.out.println("OTOJak started, info server at " + server.url());
        launch();
        LinearLayout info = (LinearLayout) view(R.id.layInfo);
        for (int i = 0; i < info.getChildCount(); i++) {
            System.out.println("  " + ((TextView) info.getChildAt(i)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The screen is measured and laid out at exactly the bitmap's 480 x 800 so the drawing
        // fills the picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // Real pixels come from the NATIVE graphics mode set on the class.
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // there or the write throws.
        try (FileOutputStream png = new FileOutputStream("target/otojak-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to target/otojak-start.png");
    }
}
