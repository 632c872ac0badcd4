package app.ui;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * A support-v4 PagerAdapter whose pages live in a ContainerView.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract Object instantiateItem(ContainerView container, int position);

    public abstract void destroyItem(ContainerView container, int position, Object object);

    public abstract void finishUpdate();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ContainerView) container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ContainerView) container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        finishUpdate();
    }
}
