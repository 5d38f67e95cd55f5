/*
 * Shows a three-page swipeable first-run guide with a sliding position dot and an open button that
 * fades in on the last page. onCreate builds one full-screen ImageView for each drawable in
 * guideImages, hands them to a ViewListPagerAdapter and wires the page listener. The listener
 * calls moveDot before updating currentPage, so both the dot animation and the button fade still
 * see the previous page. Pressing the button records the guide as seen in SharedPreferences and
 * moves on to HomeActivity.
 */
package com.meta.metaapp.viewimpl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private int[] guideImages = new int[] {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    private List<View> guidePages = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView openButton;
    private ImageView curDot;
    /**
     * Width of the dot in pixels, captured on every pre-draw; it stays 0 until the dot is first
     * laid out, which makes any slide distance 0.
     */
    private int curDotWidth;
    /**
     * Index of the page shown before the latest selection; onPageSelected reads it as the previous
     * page and only updates it at the end.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_pager);
        setStatusBarColor(R.color.black);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(guideImages[i]);
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            guidePages.add(imageView);
        }
        curDot = findViewById(R.id.cur_dot);
        // Returning true lets each draw proceed; the listener stays registered, so the width
        // follows later relayouts.
        curDot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                curDotWidth = curDot.getWidth();
                return true;
            }
        });
        openButton = findViewById(R.id.open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the didSeeSplah flag is stored before
                // HomeActivity starts and this activity finishes.
                SharedPreferences.Editor editor = MyApp.appContext.getSharedPreferences("splashGuide", Context.MODE_PRIVATE).edit();
                editor.putBoolean("didSeeSplah", true);
                editor.commit();
                Intent intent = new Intent(MyApp.appContext, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(guidePages);
        viewPager = findViewById(R.id.contentPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                moveDot(position);
                // Arriving at the last page makes the button fully visible and plays a 500 ms
                // fade-in.
                if (position == guideImages.length - 1) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                    alphaAnimation.setDuration(500);
                    openButton.setAlpha(1f);
                    openButton.startAnimation(alphaAnimation);
                } else {
                    // Only leaving the last page hides the button again; moving between earlier
                    // pages leaves it as it is.
                    if (currentPage == guideImages.length - 1) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        alphaAnimation.setDuration(100);
                        openButton.setAlpha(0f);
                        openButton.startAnimation(alphaAnimation);
                    }
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void moveDot(int toPage) {
        // Offsets are page index times dot width, so with a 20 px dot going from page 0 to page 2
        // the dot slides from x=0 to x=40. setFillAfter keeps it at the end position because the
        // animation does not move the view itself.
        TranslateAnimation translateAnimation = new TranslateAnimation(currentPage * curDotWidth, toPage * curDotWidth, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        curDot.startAnimation(translateAnimation);
    }

    @Override
    public String getPageName() {
        return "Activity: Guide引导页";
    }
}
