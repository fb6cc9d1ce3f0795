package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Listener for pattern drawing events on a {@link PatternLockView}
 */

public interface PatternLockViewListener {
    /**
     * Implementation is called up on a {@link PatternLockView} being cleared
     */
    void onCleared();

    /**
     * Implementation is called up with the completed pattern
     * @param pattern pattern shape drawn
     */
    void onComplete(List<PatternLockView.Dot> pattern);

    /**
     * Implementation is called up on pattern drawing being started
     */
    void onStarted();

    /**
     * Not called with the pattern when drawing ends; PatternLockActivity leaves it empty and acts
     * only on the completed pattern.
     */
    void onProgress(List<PatternLockView.Dot> pattern);
}
