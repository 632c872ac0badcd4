/*
 * Click handler for a theme entry. It reads the theme id from the clicked view's tag, which must
 * be an Integer. Only when the container's current fragment is a PostListFragment does it add a
 * theme post list, sliding in from the left and placed on the back stack. The id goes in the
 * second newInstance argument; the city handler passes its id in the third.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;
import com.gartavan.android.fragment.postList.PostListFragment;

public final class ThemeClickListener
  implements View.OnClickListener
{
  private HotFragment fragment;
  
  ThemeClickListener(HotFragment hotFragment) {
    fragment = hotFragment;
  }
  
  @Override
  public final void onClick(View v) {
	  Object tag = v.getTag();
    new StringBuilder("themeOnClick: tid=").append(tag);
    if (fragment.getFragmentManager().findFragmentById(R.id.container) instanceof PostListFragment)
    {
      FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_left,
    		  								  R.anim.fragment_slide_out_left,
    		  								  R.anim.fragment_slide_in_left,
    		  								  R.anim.fragment_slide_out_left);
      fragmentTransaction.add(R.id.container, CategoryPostListFragment.newInstance("theme", (Integer) tag, null));
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }
}
