/*
 * Click handler for a hot-city entry. It reads the city id from the clicked view's tag, which must
 * be an Integer. Only when the container's current fragment is a PostListFragment does it add a
 * category post list for that id, sliding in from the left.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;
import com.gartavan.android.fragment.postList.PostListFragment;

public final class HotCityClickListener
  implements View.OnClickListener
{
  private HotFragment fragment;
  
  HotCityClickListener(HotFragment hotFragment) {
    fragment = hotFragment;
  }
  
  @Override
  public final void onClick(View v) {
	Object tag = v.getTag();
    new StringBuilder("hotCityOnClick: cid=").append(tag);
    if (fragment.getFragmentManager().findFragmentById(R.id.container) instanceof PostListFragment)
    {
      FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_left,
    		  								  R.anim.fragment_slide_out_left,
    		  								  R.anim.fragment_slide_in_left,
    		  								  R.anim.fragment_slide_out_left);
      fragmentTransaction.add(R.id.container, CategoryPostListFragment.newInstance("category", null, (Integer) tag));
      // Using the back stack lets Back remove the added list and show the feed that add left
      // beneath it.
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }
}
