package qualeren.mobi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmoothProgressBarTest
{
  private Runnable nextFrame;

  /** The drawable of a bar built from spb_* attributes (red, 6px strokes, 10px gaps, linear, speed 2). */
  private SmoothProgressDrawable barDrawable(String sections, boolean reversed, boolean mirror)
  {
    SmoothProgressBar bar = new SmoothProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
        .addAttribute(R.attr.spb_color, "#FFFF0000")
        .addAttribute(R.attr.spb_sections_count, sections)
        .addAttribute(R.attr.spb_stroke_width, "6px")
        .addAttribute(R.attr.spb_stroke_separator_length, "10px")
        .addAttribute(R.attr.spb_interpolator, "linear")
        .addAttribute(R.attr.spb_speed, "2.0")
        .addAttribute(R.attr.spb_reversed, String.valueOf(reversed))
        .addAttribute(R.attr.spb_mirror_mode, String.valueOf(mirror))
        .build());
    return (SmoothProgressDrawable)bar.getIndeterminateDrawable();
  }

  /** Starts the drawable on 0..width, runs the given number of frames and returns the lines of the next draw. */
  private List<String> frameAfter(SmoothProgressDrawable drawable, int width, int frames)
  {
    drawable.setCallback(new Drawable.Callback()
    {
      public void invalidateDrawable(Drawable who) {}

      public void scheduleDrawable(Drawable who, Runnable what, long when)
      {
        nextFrame = what;
      }

      public void unscheduleDrawable(Drawable who, Runnable what)
      {
        nextFrame = null;
      }
    });
    drawable.setBounds(0, 0, width, 20);
    drawable.start();
    for (int i = 0; i < frames; i++)
      nextFrame.run();

    final List<String> lines = new ArrayList<String>();
    drawable.draw(new Canvas()
    {
      @Override
      public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint)
      {
        lines.add(String.format("%.0f-%.0f %08x %.0f", startX, stopX, paint.getColor(), paint.getStrokeWidth()));
      }
    });
    return lines;
  }

  @Test
  public void barDrawsItsSectionsAndMovesThem()
  {
    SmoothProgressDrawable drawable = barDrawable("3", false, false);

    assertEquals(Arrays.asList("0-90 ffff0000 6", "100-190 ffff0000 6", "200-290 ffff0000 6"), frameAfter(drawable, 300, 0));
    // Speed 2 moves 2% of the track a frame: 30px after 5 frames, a new stroke comes in at the start.
    assertEquals(Arrays.asList("0-20 ffff0000 6", "30-120 ffff0000 6", "130-220 ffff0000 6", "230-290 ffff0000 6"), frameAfter(drawable, 300, 5));

    drawable.stop();
    assertFalse(drawable.isRunning());
    assertNull(nextFrame);
  }

  @Test
  public void reversedAndMirroredStrokesRunTheirWay()
  {
    assertEquals(Arrays.asList("200-190 ffff0000 6", "180-90 ffff0000 6", "80-10 ffff0000 6"), frameAfter(barDrawable("2", true, false), 200, 5));
    // Mirrored: both halves from the centre outwards, or from the edges inwards when reversed.
    assertEquals(Arrays.asList("110-150 ffff0000 6", "160-190 ffff0000 6", "90-50 ffff0000 6", "40-10 ffff0000 6"), frameAfter(barDrawable("2", false, true), 200, 5));
    assertEquals(Arrays.asList("10-50 ffff0000 6", "60-90 ffff0000 6", "190-150 ffff0000 6", "140-110 ffff0000 6"), frameAfter(barDrawable("2", true, true), 200, 5));
  }

  @Test
  public void eachIncomingStrokeTakesTheNextColour()
  {
    SmoothProgressDrawable drawable = new SmoothProgressDrawable.Builder(RuntimeEnvironment.getApplication()).interpolator(new LinearInterpolator()).sectionsCount(2).separatorLength(0).strokeWidth(2).speed(10).colors(new int[] { 0xFF0000FF, 0xFF00FF00, 0xFFFF0000 }).build();

    assertEquals(Arrays.asList("0-50 ffff0000 2", "50-100 ff00ff00 2"), frameAfter(drawable, 100, 0));
    // 10% a frame: after 6 frames the red stroke is one section and 10px further, blue came in, green is coming.
    assertEquals(Arrays.asList("0-10 ff00ff00 2", "10-60 ff0000ff 2", "60-100 ffff0000 2"), frameAfter(drawable, 100, 6));
  }
}
