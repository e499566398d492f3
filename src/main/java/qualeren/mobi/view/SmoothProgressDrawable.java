package qualeren.mobi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Indeterminate drawable: sectionsCount strokes, separated by gaps, run along the bounds and come
 * in again at the start, each new stroke in the next colour. The interpolator maps positions on
 * the track, so strokes speed up or slow down on their way. Mirror mode runs two tracks from the
 * centre outwards; reversed turns the direction.
 */
public class SmoothProgressDrawable extends Drawable implements Animatable
{
  private static final long FRAME_DURATION = 1000 / 60;
  // Share of the track the strokes move per frame at speed 1.
  private static final float OFFSET_STEP = 0.01f;

  private final Paint mPaint;
  private final int[] mColors;
  private final int mSectionsCount;
  private final int mSeparatorLength;
  private final float mSpeed;
  private final boolean mReversed;
  private final boolean mMirrorMode;
  private Interpolator mInterpolator;
  private int mAlpha = 255;
  // How far the strokes have moved from their first places, below one section.
  private float mOffset;
  // Colour of the stroke coming in at the start; it steps on when a stroke leaves at the end.
  private int mColorIndex;
  private boolean mRunning;

  private final Runnable mUpdater = new Runnable()
  {
    @Override
    public void run()
    {
      float section = 1f / mSectionsCount;

      mOffset += OFFSET_STEP * mSpeed;
      while (mOffset >= section)
      {
        mOffset -= section;
        mColorIndex = (mColorIndex + 1) % mColors.length;
      }
      scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
      invalidateSelf();
    }
  };

  private SmoothProgressDrawable(Interpolator interpolator, int sectionsCount, int separatorLength, int[] colors, float strokeWidth, float speed, boolean reversed, boolean mirrorMode)
  {
    mInterpolator = interpolator;
    mSectionsCount = sectionsCount;
    mSeparatorLength = separatorLength;
    mColors = colors;
    mSpeed = speed;
    mReversed = reversed;
    mMirrorMode = mirrorMode;

    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(strokeWidth);
  }

  public void setInterpolator(Interpolator interpolator)
  {
    mInterpolator = interpolator;
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas)
  {
    Rect bounds = getBounds();
    float y = bounds.exactCenterY();

    if (mMirrorMode)
    {
      float half = bounds.width() / 2f;

      if (mReversed)
      {
        drawTrack(canvas, bounds.left, 1, half, y);
        drawTrack(canvas, bounds.right, -1, half, y);
      }
      else
      {
        drawTrack(canvas, bounds.exactCenterX(), 1, half, y);
        drawTrack(canvas, bounds.exactCenterX(), -1, half, y);
      }
    }
    else if (mReversed)
      drawTrack(canvas, bounds.right, -1, bounds.width(), y);
    else
      drawTrack(canvas, bounds.left, 1, bounds.width(), y);
  }

  /**
   * Draws the strokes on a track of the given length that starts at startX and runs right
   * (direction 1) or left (-1). Stroke 0 is the one coming in at the start, stroke sectionsCount
   * the one leaving at the end; each ends with a gap of separatorLength.
   */
  private void drawTrack(Canvas canvas, float startX, int direction, float length, float y)
  {
    float section = 1f / mSectionsCount;

    for (int i = 0; i <= mSectionsCount; i++)
    {
      float from = mInterpolator.getInterpolation(Math.max((i - 1) * section + mOffset, 0f)) * length;
      float to = mInterpolator.getInterpolation(Math.min(i * section + mOffset, 1f)) * length - mSeparatorLength;

      if (to > from)
      {
        int color = mColors[Math.floorMod(mColorIndex - i, mColors.length)];

        mPaint.setColor(color);
        mPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        canvas.drawLine(startX + direction * from, y, startX + direction * to, y, mPaint);
      }
    }
  }

  @Override
  public void setAlpha(int alpha)
  {
    mAlpha = alpha;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter)
  {
    mPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity()
  {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void start()
  {
    if (mRunning)
      return;

    mRunning = true;
    scheduleSelf(mUpdater, SystemClock.uptimeMillis() + FRAME_DURATION);
    invalidateSelf();
  }

  @Override
  public void stop()
  {
    mRunning = false;
    unscheduleSelf(mUpdater);
  }

  @Override
  public boolean isRunning()
  {
    return mRunning;
  }

  /**
   * Collects the settings of a SmoothProgressDrawable. SmoothProgressBar sets each one, from its
   * attributes or their spb_default_* resources.
   */
  public static class Builder
  {
    private Interpolator mInterpolator;
    private int mSectionsCount;
    private int mSeparatorLength;
    private int[] mColors;
    private float mStrokeWidth;
    private float mSpeed;
    private boolean mReversed;
    private boolean mMirrorMode;

    public Builder(Context context)
    {
    }

    public Builder interpolator(Interpolator interpolator)
    {
      mInterpolator = interpolator;
      return this;
    }

    public Builder sectionsCount(int sectionsCount)
    {
      mSectionsCount = sectionsCount;
      return this;
    }

    public Builder separatorLength(int separatorLength)
    {
      mSeparatorLength = separatorLength;
      return this;
    }

    public Builder color(int color)
    {
      mColors = new int[] { color };
      return this;
    }

    public Builder colors(int[] colors)
    {
      mColors = colors;
      return this;
    }

    public Builder strokeWidth(float strokeWidth)
    {
      mStrokeWidth = strokeWidth;
      return this;
    }

    public Builder speed(float speed)
    {
      mSpeed = speed;
      return this;
    }

    public Builder reversed(boolean reversed)
    {
      mReversed = reversed;
      return this;
    }

    public Builder mirrorMode(boolean mirrorMode)
    {
      mMirrorMode = mirrorMode;
      return this;
    }

    public SmoothProgressDrawable build()
    {
      return new SmoothProgressDrawable(mInterpolator, mSectionsCount, mSeparatorLength, mColors, mStrokeWidth, mSpeed, mReversed, mMirrorMode);
    }
  }
}
