/*
 * Walkthrough screen: a ViewPager of pages from WalkthroughPagerAdapter, an ImageSwitcher and a
 * row of page indicators, all sized by the static images array. A handler posts AutoSlideRunnable
 * from onResume and removes it in onPause, and the runnable re-posts itself, so the pager moves
 * every 3000 ms while the fragment is resumed. After the adapter is set, the pager's scroller is
 * swapped by reflection for one that always scrolls in 500 ms.
 */
package app.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Scroller;

import com.gartavan.android.R;

import java.lang.reflect.Field;

public final class WalkthroughFragment extends Fragment2 {

	/**
	 * Assigned in onActivityCreated, which runs before onResume first posts the auto-slide task
	 * that uses it.
	 */
	ViewPager pager;
	private WalkthroughPagerAdapter pagerAdapter;
	ImageSwitcher imageSwitcher;
	/**
	 * Drives the adapter's page count, the indicator array size and the wrap point in
	 * AutoSlideRunnable.
	 */
	public static final Integer[] images = new Integer[]{
			R.drawable.walkthrough1,
			R.drawable.walkthrough2,
			R.drawable.walkthrough3,
			R.drawable.walkthrough4
	};
	/**
	 * Sized from images but filled by four explicit lookups in onCreateView, so the image count
	 * and the indicator ids must stay in step.
	 */
	ImageView[] indicators = new ImageView[images.length];

	/**
	 * Set to null by stopAutoSlide; both lifecycle methods check for null before using it.
	 */
	Handler handler = new Handler();
	/**
	 * The same instance is posted, re-posted by itself and removed, so removeCallbacks always
	 * finds the pending copy.
	 */
	AutoSlideRunnable autoSlideTask = new AutoSlideRunnable(this);
	private SignUpClickListener signUpClickListener = new SignUpClickListener(this);
	private TryClickListener tryClickListener = new TryClickListener(this);
	private ScrollTouchListener pagerTouchListener = new ScrollTouchListener(this);

	public static final class WalkthroughPagerAdapter extends SavedStateFragmentPagerAdapter {

		/**
		 * Takes the child fragment manager, because the pages are fragments nested inside this
		 * fragment.
		 */
		public WalkthroughPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			return images.length;
		}

		@Override
		public final WalkthroughPageFragment getItem(int position) {
			// A new page fragment per position, from 0 to images.length - 1.
			return WalkthroughPageFragment.newInstance(position);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (handler != null) {
			// The first slide happens 3000 ms after the screen becomes visible again.
			handler.postDelayed(autoSlideTask, 3000);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (handler != null) {
			// Removing the pending task stops the slide loop while the fragment is paused.
			handler.removeCallbacks(autoSlideTask);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);

		indicators[0] = (ImageView) view.findViewById(R.id.walkthrough_indicator1);
		indicators[1] = (ImageView) view.findViewById(R.id.walkthrough_indicator2);
		indicators[2] = (ImageView) view.findViewById(R.id.walkthrough_indicator3);
		indicators[3] = (ImageView) view.findViewById(R.id.walkthrough_indicator4);

		Button tryBtn = (Button) view.findViewById(R.id.walkthrough_tryBtn);
		tryBtn.setOnClickListener(tryClickListener);
		Button signUpBtn = (Button) view.findViewById(R.id.walkthrough_signUpBtn);
		signUpBtn.setOnClickListener(signUpClickListener);

		imageSwitcher = (ImageSwitcher) view.findViewById(R.id.walkthrough_img);
		imageSwitcher.setInAnimation(getActivity(), android.R.anim.fade_in);
		imageSwitcher.setOutAnimation(getActivity(), android.R.anim.fade_out);
		imageSwitcher.setFactory(new WalkthroughImageFactory(this));
		// The switcher starts on the first image and the first indicator is selected to match page
		// 0.
		imageSwitcher.setImageResource(images[0]);
		indicators[0].setSelected(true);

		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		pager = (ViewPager) getView().findViewById(R.id.walkthrough_pager);
		pager.setOnTouchListener(pagerTouchListener);
		pager.setOnPageChangeListener(new WalkthroughPageChangeListener(this));
		// Built here, not in onCreateView, because the pager is found through getView, which
		// exists only after onCreateView has returned.
		pagerAdapter = new WalkthroughPagerAdapter(getChildFragmentManager());
		pager.setAdapter(pagerAdapter);

		// replace the pager's scroller to get a fixed scroll duration
		try {
			final AccelerateInterpolator interpolator = new AccelerateInterpolator();
			// ViewPager keeps its scroller in the private field "mScroller"; reflection swaps it
			// so every page change uses FixedDurationScroller.
			Field scrollerField = ViewPager.class
					.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			FixedDurationScroller scroller = new FixedDurationScroller(
					pager.getContext(), interpolator);
			scrollerField.set(pager, scroller);
		} catch (Exception e) {
			// On failure the pager keeps its own scroller and the screen still works with default
			// scroll timing.
			e.printStackTrace();
		}
	}

	/**
	 * Stops the auto slide for good: every use of the handler checks it for null.
	 */
	final void stopAutoSlide() {
		handler = null;
	}

	/**
	 * Custom scroller class that supports custom scroll duration
	 */
	public static final class FixedDurationScroller extends Scroller {
		/**
		 * Both startScroll overloads ignore the requested duration and use this fixed 500 ms.
		 */
		private int scrollDuration = 500;

		public FixedDurationScroller(Context context, AccelerateInterpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}

		@Override
		public final void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}
	}
}
