/*
 * Steps through the guide pages with its Next and Back buttons. It checks the visibility and
 * labels of the buttons and the position of the indicator dot, and it checks that Finish opens the
 * main screen and closes the guide.
 */
package com.soldevel.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestCase {
    @Test
    public void nextPagesThroughTheGuideBackStepsBackAndFinishOpensTheMainScreen() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Idling runs posted layout and pager work before the views are read.
        idle();
        ViewPager pager = guide.findViewById(R.id.in_viewpager);
        TextView back = guide.findViewById(R.id.back);
        TextView next = guide.findViewById(R.id.next);
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(guide.getString(R.string.indicator_1),
                ((TextView) pager.getChildAt(0).findViewById(R.id.text)).getText().toString());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        // The label stays NEXT until the last page, item 2, where it reads FINISH.
        assertEquals("NEXT", next.getText().toString());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("FINISH", next.getText().toString());

        back.performClick();
        assertEquals(1, pager.getCurrentItem());
        back.performClick();
        assertEquals(View.INVISIBLE, back.getVisibility());

        // Passing false skips the scroll animation, so the page change takes effect at once.
        pager.setCurrentItem(2, false);
        RelativeLayout.LayoutParams dot = (RelativeLayout.LayoutParams) guide.findViewById(R.id.iv_light_dots).getLayoutParams();
        // The dot moves one spacing per page from the left, so page 2 gives twice the spacing cut
        // to an int. The next check keeps this from passing with a spacing of zero.
        assertEquals(2 * (int) guide.dotSpacing, dot.leftMargin);
        assertTrue(dot.leftMargin > 0);

        next.performClick();
        // Finish on the last page starts the main screen and finishes the guide.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
