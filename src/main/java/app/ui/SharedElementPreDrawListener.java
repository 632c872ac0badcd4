/*
 * One-shot pre-draw listener that, just before the next frame, rebinds a transition's
 * shared-element targets to the named views found in the outgoing fragment. It collects those
 * views, maps them through the record's source and target names (remapped on pop, filtered
 * otherwise), and stores the overrides in the transition state. It then replaces the transition's
 * target list and picks an epicenter view.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private BackStackRecord backStackRecord;
	private ViewGroup viewGroup;
	private Object transitionObject;
	private ArrayList sharedNames;
	private BackStackRecord.TransitionState transitionInfo;
	private boolean isPop;
	private Fragment2 firstOutFragment;
	private Fragment2 lastInFragment;

	SharedElementPreDrawListener(BackStackRecord backStackRecord, ViewGroup vg,
			Object transitionObject, ArrayList names,
			BackStackRecord.TransitionState targetState, boolean isPop,
			Fragment2 firstOutFragment, Fragment2 lastInFragment) {
		this.backStackRecord = backStackRecord;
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
		// The listener removes itself first so it runs once; returning true lets the frame draw.
		this.viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
		if (this.transitionObject == null) {
			return true;
		}
		// The same sharedNames list is emptied here and refilled below, so the old targets are
		// removed before the new ones are added.
		TransitionHelper.removeTargets(this.transitionObject, this.sharedNames);
		this.sharedNames.clear();
		BackStackRecord.TransitionState transitionState = transitionInfo;
		boolean pop = isPop;
		ArrayMap nameOverrides = new ArrayMap();
		View v = firstOutFragment.getView();
		// Without a view or source names, nameOverrides stays empty and only the dummy view
		// becomes a target.
		if ((v != null) && (backStackRecord.sharedElementSourceNames != null)) {
			TransitionHelper.findNamedViews(nameOverrides, v);
			// On pop, source names are mapped to target names; otherwise only entries whose names
			// appear in the target names are kept.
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
		// An empty mapping falls back to the state's dummy view as the only target.
		if (nameOverrides.isEmpty()) {
			sharedNames.add(transitionState.dummyView);
		} else {
			sharedNames.addAll(nameOverrides.values());
		}
		TransitionHelper.addTargets(transitionObject, sharedNames);
		// The view matching the first target name becomes the transition's epicenter view.
		if ((backStackRecord.sharedElementTargetNames != null)
				&& (!nameOverrides.isEmpty())) {
			View view = (View) nameOverrides.get(backStackRecord.sharedElementTargetNames
					.get(0));
			if (view != null) {
				transitionState.transitionInfo.view = view;
			}
		}
		// On pop the callback comes from the last incoming fragment, otherwise from the first
		// outgoing one.
		Object callback = isPop ? lastInFragment.mEnterTransitionCallback : firstOutFragment.mEnterTransitionCallback;
		if (callback != null) {
			new ArrayList(nameOverrides.keySet());
			new ArrayList(nameOverrides.values());
		}
		return true;
	}
}
