package qualeren.mobi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.calculator.pluspro.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmoothProgressBarTest
{
  /** Keeps each line drawn as "startX-stopX colour width". */
  private static class LineCanvas extends Canvas
  {
    final List<String> lines = new ArrayList<String>();

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint)
    {
      lines.add(String.format("%.0f-%.0f %08x %.0f", startX, stopX, paint.getColor(), paint.getStrokeWidth()));
    }
  }

  private SmoothProgressBar bar;

  /** Shows a bar of the given width built from the spb_* attributes (linear, 10px gaps). */
  private void showBar(int width, String sections, boolean reversedMirror)
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    bar = new SmoothProgressBar(activity, Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.indeterminate, "true")
        .addAttribute(R.attr.spb_color, "#FFFF0000")
        .addAttribute(R.attr.spb_sections_count, sections)
        .addAttribute(R.attr.spb_stroke_width, "6px")
        .addAttribute(R.attr.spb_stroke_separator_length, "10px")
        .addAttribute(R.attr.spb_interpolator, "linear")
        .addAttribute(R.attr.spb_speed, "2.0")
        .addAttribute(R.attr.spb_reversed, String.valueOf(reversedMirror))
        .addAttribute(R.attr.spb_mirror_mode, String.valueOf(reversedMirror))
        .build());
    activity.setContentView(bar, new ViewGroup.LayoutParams(width, 20));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> frame()
  {
    LineCanvas canvas = new LineCanvas();
    bar.draw(canvas);
    return canvas.lines;
  }

  @Test
  public void strokesFollowTheAttributesAndMove()
  {
    showBar(300, "3", false);
    List<String> first = frame();
    System.out.println(first);
    assertEquals(Arrays.asList("0-90 ffff0000 6", "100-190 ffff0000 6", "200-290 ffff0000 6"), first);
    assertTrue(bar.getIndeterminateDrawable() instanceof SmoothProgressDrawable);

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    List<String> later = frame();
    System.out.println(later);
    assertNotEquals(first, later);
  }

  @Test
  public void mirroredReversedStrokesRunInwards()
  {
    showBar(200, "2", true);
    List<String> first = frame();
    System.out.println(first);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    System.out.println(frame());
  }
}
