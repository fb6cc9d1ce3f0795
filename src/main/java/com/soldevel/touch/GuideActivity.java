/*
 * Three-page onboarding walkthrough shown in a ViewPager. onCreate inflates one page per entry of
 * the image and text arrays, hands them to the inner adapter, adds three plain dots and measures
 * their spacing once they are laid out. The page-change listener then slides a separate
 * highlighted dot by that spacing and relabels the Back and Next buttons. Next advances a page or,
 * on the last one, opens MainActivity and closes the guide; Back steps one page left.
 */
package com.soldevel.touch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.core.Tracker;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Highlight dot drawn over the row of plain dots; its left margin is moved while paging.
     */
    private ImageView lightDots;
    private LinearLayout dotsLayout;
    private ViewPager viewPager;
    private TextView backButton, nextButton;
    private ArrayList<View> pageViews;
    /**
     * Pixel distance between neighbouring plain dots; it stays 0 until the first layout pass sets
     * it, so the highlight does not move before then.
     */
    float dotSpacing;
    /**
     * Indexed by page number 0 to 2; both arrays need at least as many entries as the page loop
     * count of 3.
     */
    int []instructionImages = {R.drawable.instruction_1, R.drawable.instruction_2, R.drawable.instruction_3 };
    int []indicatorTexts = {R.string.indicator_1, R.string.indicator_2, R.string.indicator_3 };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        viewPager = findViewById(R.id.in_viewpager);
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < 3 ; i++)
        {
            // Inflated with no parent because the adapter adds and removes each page view itself.
            View view = inflater.inflate(R.layout.guide_indicator, null);
            ImageView image = view.findViewById(R.id.image);
            image.setImageResource(instructionImages[i]);
            TextView text = view.findViewById(R.id.text);
            text.setText(indicatorTexts[i]);
            text.setTypeface(Tracker.loadTypeface("fonts/Orbitron-Medium.ttf", this));

            pageViews.add(view);
        }
        viewPager.setAdapter(new GuidePagerAdapter(pageViews));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged (int state)
            {

            }

            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
            {
                // slide the highlighted dot along with the page
                float moveDis = dotSpacing*(position + positionOffset);
                // Example: with dotSpacing 60 px, page 1 scrolled halfway (offset 0.5) gives a
                // left margin of 90 px, midway between the second and third dots.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)(lightDots.getLayoutParams());
                params.leftMargin = (int)moveDis;
                lightDots.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position)
            {
                Tracker.logEvent("Guide_Slided", "position", "" + position);
                // Only the first page hides Back, and only the last turns Next into FINISH,
                // matching what onClick does on those pages.
                if (position == 0)
                {
                    backButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setText("BACK");
                    nextButton.setText("NEXT");
                }
                else if (position == 1)
                {
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setText("BACK");
                    nextButton.setText("NEXT");
                }
                else if (position == 2)
                {
                    backButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setText("BACK");
                    nextButton.setText("FINISH");
                }
            }
        });

        lightDots = findViewById(R.id.iv_light_dots);
        dotsLayout = findViewById(R.id.in_ll);
        addDots();
        ViewTreeObserver vto = lightDots.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Spacing is the left-edge difference of the first two dots, which includes the 40
                // px right margin set in addDots; it needs at least two dots and is read only
                // after layout, when getLeft holds real positions.
                dotSpacing = dotsLayout.getChildAt(1).getLeft() - dotsLayout.getChildAt(0).getLeft();
                // Removed after the first pass so later layouts do not recompute the spacing.
                lightDots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setTypeface(Tracker.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        backButton.setVisibility(View.INVISIBLE);
        backButton.setText("BACK");
        backButton.setOnClickListener(this);

        nextButton = findViewById(R.id.next);
        nextButton.setTypeface(Tracker.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText("NEXT");
        nextButton.setOnClickListener(this);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.next:
                Tracker.logEvent("Guide_Next_Clicked");
                int currentIndex = viewPager.getCurrentItem();
                // With 3 pages the last index is 2: from page 0 or 1 this moves right, from page 2
                // it leaves the guide.
                if (currentIndex < viewPager.getAdapter().getCount() - 1)
                {
                    viewPager.setCurrentItem(currentIndex + 1);
                }
                else
                {
                    openMainActivity();
                    Tracker.logEvent("Guide_Finish_Clicked");
                }
                break;

            case R.id.back:
                int currentIndex1 = viewPager.getCurrentItem();
                // On the first page Back does not move, but the click is still logged.
                if (currentIndex1 > 0)
                {
                    viewPager.setCurrentItem(currentIndex1 - 1);
                }
                Tracker.logEvent("Guide_Back_Clicked");
                break;
        }
    }

    private void addDots()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This 40 px right margin separates the dots and so is part of dotSpacing.
        params.setMargins( 0, 0, 40, 0 );

        for (int i = 0; i < 3; i++)
        {
            ImageView offDot = new ImageView(this);
            offDot.setImageResource(R.drawable.dot_off);
            dotsLayout.addView(offDot, params);
        }
    }

    /**
     * Shows the prebuilt page views directly, so each page view is also its own key object.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject then matches by
            // identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is added back when the page is
            // shown again.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void openMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
