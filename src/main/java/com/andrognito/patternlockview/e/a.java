package com.andrognito.patternlockview.e;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Listener for pattern drawing events on a {@link PatternLockView}
 */

public interface a {
    /**
     * Implementation is called up on a {@link PatternLockView} being cleared
     */
    void a();

    /**
     * Implementation is called up with the completed pattern
     * @param pattern pattern shape drawn
     */
    void a(List<PatternLockView.Dot> pattern);

    /**
     * Implementation is called up on pattern drawing being started
     */
    void b();

    /**
     * Not called with the pattern when drawing ends; PatternLockActivity leaves it empty and acts
     * only on the completed pattern.
     */
    void b(List<PatternLockView.Dot> pattern);
}
