/*
 * Click handler for a post row. When the container's current fragment is a PostListFragment, it
 * adds a content fragment for the adapter item whose index is stored in the clicked view's tag.
 * The new fragment slides in from the left and goes on the back stack. The tag must be an Integer
 * that is a valid position in the adapter's items.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;
import com.gartavan.android.fragment.postList.PostListFragment;

public final class PostClickListener
  implements View.OnClickListener
{  
  private HotFragment fragment;
  
  PostClickListener(HotFragment hotFragment) {
    fragment = hotFragment;
  }
  
  @Override
  public final void onClick(View v) {
    if (fragment.getFragmentManager().findFragmentById(R.id.container) instanceof PostListFragment)
    {
      int index = (Integer)v.getTag();
      FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_in_left,
    		  								  R.anim.fragment_slide_out_left,
    		  								  R.anim.fragment_slide_in_left,
    		  								  R.anim.fragment_slide_out_left);
      fragmentTransaction.add(R.id.container, PostContentFragment.newInstance(fragment.adapter.getItems().get(index)));
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }
}
