/*
 * Narrows PagerAdapter's ViewGroup callbacks to ViewPager versions for subclasses to implement.
 * Each ViewGroup override casts its container and forwards it, and finishUpdate drops the
 * container.
 */
package app.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * A support-v4 PagerAdapter whose pages live in a ViewPager.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract Object instantiateItem(ViewPager container, int position);

    public abstract void destroyItem(ViewPager container, int position, Object object);

    public abstract void finishUpdate();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Throws ClassCastException if the adapter is attached to anything but a ViewPager.
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        finishUpdate();
    }
}
