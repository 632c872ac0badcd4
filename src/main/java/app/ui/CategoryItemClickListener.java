/*
 * Opens a post in a detail view when a row of the category search result list is tapped. It slides
 * a PostContentFragment over the container and adds the transaction to the back stack, so Back
 * returns to the list.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.R;
import com.gartavan.android.search.CategorySearchResultFragment;

public final class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    private CategorySearchResultFragment fragment;

    public CategoryItemClickListener(CategorySearchResultFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The transaction runs only while the results fragment is the one in the container. A
        // second tap after the detail view is shown therefore does not stack another copy.
        if (fragment.getFragmentManager().findFragmentById(R.id.container) instanceof CategorySearchResultFragment)
        {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
                    R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);

            // List rows are shifted by one against the adapter's items, so a tap at position 3
            // opens item 2.
            PostContentFragment postFragment = PostContentFragment.newInstance(
                    CategorySearchResultFragment.getAdapter(fragment).getItems().get(position - 1));
            transaction.add(R.id.container, postFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
