// Stand-in for PatternLockView (com.andrognito.patternlockview, not served here): a grid of dots
// that a finger draws a pattern over. The listener interface comes with the app's sources.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int dotNormalSize = 16;
    private int dotSelectedSize = 24;
    private int pathWidth = 4;
    private boolean aspectRatioEnabled;
    private int correctStateColor = Color.WHITE;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    private boolean inputEnabled = true;

    /**
     * This stub reads no XML attributes, unlike the library, whose constructor takes dot count,
     * sizes and colours from the layout's attributes.
     */
    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
    }

    public void setPathWidth(int width) {
        pathWidth = width;
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    /** Every aspect ratio gives a square grid here. */
    public void setAspectRatio(int aspectRatio) {
    }

    /** Only the correct-state look exists here. */
    public void setViewMode(int viewMode) {
    }

    /** Nothing is animated here. */
    public void setDotAnimationDuration(int duration) {
    }

    /** Nothing is animated here. */
    public void setPathEndAnimationDuration(int duration) {
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** Clears the drawn pattern. */
    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(side, side);
        }
    }

    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / dotCount;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / dotCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = indexOf(row, column) >= 0;
                paint.setColor(selected ? correctStateColor : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), (selected ? dotSelectedSize : dotNormalSize) / 2f, paint);
            }
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(correctStateColor);
        paint.setStrokeWidth(pathWidth);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
    }

    private int indexOf(int row, int column) {
        for (int i = 0; i < pattern.size(); i++) {
            if (pattern.get(i).row == row && pattern.get(i).column == column) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the dot under the finger, if any and not chosen yet; tells whether one was added. */
    private boolean addDotAt(float x, float y) {
        int column = (int) (x * dotCount / getWidth());
        int row = (int) (y * dotCount / getHeight());
        if (row < 0 || column < 0 || row >= dotCount || column >= dotCount || indexOf(row, column) >= 0) {
            return false;
        }
        float radius = Math.min(getWidth(), getHeight()) / (dotCount * 3f);
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
            return false;
        }
        // Only the dot under the finger is added here; the library also adds a skipped dot lying
        // between two chosen ones, which this stub never does.
        pattern.add(new Dot(row, column));
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                if (addDotAt(event.getX(), event.getY())) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onProgress(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(new ArrayList<>(pattern));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
