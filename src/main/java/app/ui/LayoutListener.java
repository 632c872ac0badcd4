/*
 * Runs one time after the explorer's top layout is measured, to prepare the banner. It records the
 * layout's height and looks up the image and text switchers. It sizes the image to seven tenths of
 * that height and the full screen width, then sets click handling, fade animations and view
 * factories, and wraps the image switcher in an ImageTarget. It then unregisters itself.
 * handleAction and TopCountryRotator use these switchers, so they depend on this having run first.
 */
package app.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ExplorerFragment explorer;

    LayoutListener(ExplorerFragment explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onGlobalLayout() {
        explorer.layoutHeight = explorer.topLayout.getHeight();
        explorer.countryNameSwitcher = (TextSwitcher) explorer.getView().findViewById(
                R.id.explorer_topCountryName);
        explorer.countryDescSwitcher = (TextSwitcher) explorer.getView().findViewById(
                R.id.explorer_topCountryDesc);

        explorer.topImageSwitcher = (ImageSwitcher) explorer.getView().findViewById(
                R.id.explorer_topImage);
        ViewGroup.LayoutParams layoutParams = explorer.topImageSwitcher.getLayoutParams();
        // Integer division comes first: a height of 1000 gives 100 * 7 = 700, while 995 gives 99 *
        // 7 = 693.
        layoutParams.height = explorer.layoutHeight / 10 * 7;
        layoutParams.width = MyApplication.getScreenWidth();
        explorer.topImageSwitcher.setLayoutParams(layoutParams);
        // Tapping the banner is handled by ExplorerNextClickListener.
        explorer.topImageSwitcher.setOnClickListener(new ExplorerNextClickListener(explorer));
        explorer.topImageSwitcher.setInAnimation(explorer.activity, android.R.anim.fade_in);
        explorer.topImageSwitcher.setOutAnimation(explorer.activity, android.R.anim.fade_out);
        // setFactory creates the switcher's two child views, which the later setImageDrawable
        // calls need.
        explorer.topImageSwitcher.setFactory(new ExplorerImageFactory(explorer));

        // ImageTarget is an inner class, so it is created through the fragment instance.
        explorer.topImageTarget = explorer.new ImageTarget(explorer.topImageSwitcher);

        explorer.countryNameSwitcher.setInAnimation(explorer.activity, android.R.anim.fade_in);
        explorer.countryNameSwitcher.setOutAnimation(explorer.activity, android.R.anim.fade_out);
        explorer.countryNameSwitcher.setFactory(new ExplorerTextFactory(explorer));

        explorer.countryDescSwitcher.setInAnimation(explorer.activity, android.R.anim.fade_in);
        explorer.countryDescSwitcher.setOutAnimation(explorer.activity, android.R.anim.fade_out);
        explorer.countryDescSwitcher.setFactory(new ExplorerPlainTextFactory(explorer));

        // Removing the listener keeps this setup from running again on later layout passes.
        explorer.topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
