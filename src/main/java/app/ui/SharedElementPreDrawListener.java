package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private BackStackRecord fragment;
	private ViewGroup viewGroup;
	private Object transitionObject;
	private ArrayList sharedNames;
	private BackStackRecord.TransitionState transitionInfo;
	private boolean isPop;
	private Fragment2 firstOutFragment;
	private Fragment2 lastInFragment;

	SharedElementPreDrawListener(BackStackRecord fragment, ViewGroup vg,
			Object transitionObject, ArrayList names,
			BackStackRecord.TransitionState targetState, boolean isPop,
			Fragment2 firstOutFragment, Fragment2 lastInFragment) {
		this.fragment = fragment;
		this.viewGroup = vg;
		this.transitionObject = transitionObject;
		this.sharedNames = names;
		this.transitionInfo = targetState;
		this.isPop = isPop;
		this.firstOutFragment = firstOutFragment;
		this.lastInFragment = lastInFragment;
	}

	@Override
	public boolean onPreDraw() {
		this.viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
		if (this.transitionObject == null) {
			return true;
		}
		TransitionHelper.removeTargets(this.transitionObject, this.sharedNames);
		this.sharedNames.clear();
		BackStackRecord backStackRecord = fragment;
		BackStackRecord.TransitionState transitionState = transitionInfo;
		boolean pop = isPop;
		Fragment2 currentFragment = firstOutFragment;
		ArrayMap nameOverrides = new ArrayMap();
		View v = currentFragment.getView();
		if ((v != null) && (backStackRecord.sharedElementSourceNames != null)) {
			TransitionHelper.findNamedViews(nameOverrides, v);
			if (pop) {
				nameOverrides = BackStackRecord.remapSharedElements(
						backStackRecord.sharedElementSourceNames,
						backStackRecord.sharedElementTargetNames, nameOverrides);
			} else {
				NameRetainer.retainNames(nameOverrides,
						backStackRecord.sharedElementTargetNames);
			}
		}
		if (pop) {
			backStackRecord.setNameOverrides(transitionState, nameOverrides,
					true);
		} else {
			BackStackRecord.setNameOverridesFromViews(transitionState,
					nameOverrides, true);
		}
		if (nameOverrides.isEmpty()) {
			sharedNames.add(transitionState.dummyView);
		} else {
			sharedNames.addAll(nameOverrides.values());
		}
		TransitionHelper.addTargets(transitionObject, sharedNames);
		BackStackRecord backStackRecord2 = fragment;
		BackStackRecord.TransitionState transitionState2 = transitionInfo;
		if ((backStackRecord2.sharedElementTargetNames != null)
				&& (!nameOverrides.isEmpty())) {
			View view = (View) nameOverrides.get(backStackRecord2.sharedElementTargetNames
					.get(0));
			if (view != null) {
				transitionState2.transitionInfo.view = view;
			}
		}
		Fragment2 currentFragment2 = firstOutFragment;
		Fragment2 lastFragment = lastInFragment;
		boolean isPop = this.isPop;
		Object callback = isPop ? lastFragment.mEnterTransitionCallback : currentFragment2.mEnterTransitionCallback;
		if (callback != null) {
			new ArrayList(nameOverrides.keySet());
			new ArrayList(nameOverrides.values());
		}
		return true;
	}
}
