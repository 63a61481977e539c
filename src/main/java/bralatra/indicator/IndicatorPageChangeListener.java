/*
 * Keeps a row of indicator dots in step with a ViewPager: when a page is selected, the dot at the
 * same index gets the activity's selected drawable and every other dot the normal one. Dots are
 * held in a raw list whose items must be ImageView, and both drawable ids are read from the
 * activity at each page switch.
 */
package bralatra.indicator;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telvozo.community.home.bralatra.view.activity.BralaTraDetailsActivity;

import java.util.List;

/**
 * 页面切换监听
 */

public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    //指示器
    public final List dots;
    //主界面
    public final BralaTraDetailsActivity activity;

    public IndicatorPageChangeListener(BralaTraDetailsActivity activity, List dots) {
        this.activity = activity;
        this.dots = dots;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面切换变换圆点
     */
    @Override
    public void onPageSelected(int position) {
        // Dot index i matches page index i; a position past the end of the list leaves every dot
        // normal, and an item that is not an ImageView throws ClassCastException.
        for (int i = 0; i < dots.size(); i++) {
            if (position == i) {
                ((ImageView) dots.get(i)).setImageResource(activity.indicatorSelectedRes);
            } else {
                ((ImageView) dots.get(i)).setImageResource(activity.indicatorNormalRes);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
