/*
 * Checks the add, replace and remove steps of BackStackRecord against a FragmentManagerImpl whose
 * host finds views in a test activity holding two frame containers with ids 1 and 2. Each test
 * commits records and then reads the manager's fragments list, which holds the added fragments in
 * the order they were added.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fragment transactions: a replace and a remove, committed on an activity's two containers. */
@RunWith(RobolectricTestRunner.class)
public class BackStackRecordTest {

	/** A fragment with a view of its own. */
	public static class Page extends Fragment2 {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return new View(getActivity());
		}
	}

	private Activity activity;
	private FragmentManagerImpl manager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		for (int id = 1; id <= 2; id++) {
			FrameLayout container = new FrameLayout(activity);
			container.setId(id);
			root.addView(container);
		}
		activity.setContentView(root);
		// The host reports that it has a view and looks ids up in the activity, so container ids 1
		// and 2 resolve to the frame layouts built above.
		manager = new FragmentManagerImpl(activity, new FragmentManagerImpl.Host() {
			@Override
			public boolean hasView() {
				return true;
			}

			@Override
			public View findViewById(int id) {
				return activity.findViewById(id);
			}
		});
	}

	@Test
	public void aReplaceEmptiesItsOwnContainerAndNoOther() {
		Fragment2 a = new Fragment2();
		Fragment2 b = new Fragment2();
		Fragment2 c = new Fragment2();
		Fragment2 z = new Fragment2();
		new BackStackRecord(manager).add(1, a).add(1, b).add(2, c).commit();

		// Both fragments of container 1 leave; the one in container 2 stays.
		new BackStackRecord(manager).replace(1, z).commit();
		// Worked case: the list was [a, b, c]; both entries of container 1 go and z is appended,
		// giving [c, z].
		assertEquals(Arrays.asList(c, z), manager.fragments);

		// The fragment already in container 2 replaces itself: nothing leaves.
		new BackStackRecord(manager).replace(2, c).commit();
		// c keeps its place instead of moving to the end, so the list is exactly as before.
		assertEquals(Arrays.asList(c, z), manager.fragments);
	}

	@Test
	public void aFragmentWithAnExitTransitionIsRemovedWithNoneComingIn() {
		Page page = new Page();
		page.setExitTransition(new Fade());
		// Committing through the activity's own fragment manager first attaches the page, so
		// getActivity() in onCreateView has an activity and the page gets its view before the
		// manager being tested takes it.
		activity.getFragmentManager().beginTransaction().add(1, page).commitNow();
		new BackStackRecord(manager).add(1, page).commit();

		new BackStackRecord(manager).remove(page).commit();
		assertFalse(manager.fragments.contains(page));
	}
}
