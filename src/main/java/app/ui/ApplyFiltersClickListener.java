package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartavan.android.R;

import java.util.ArrayList;

final class ApplyFiltersClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  ApplyFiltersClickListener(CategorySearchFragment paramCategorySearchFragment)
  {
    this.owner = paramCategorySearchFragment;
  }
  
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    // The sets are copied into ArrayLists because Bundle stores only ArrayList<Integer>. The
    // callers must read the keys "placeIds" and "typesIds".
    localBundle.putIntegerArrayList("placeIds", new ArrayList<Integer>(this.owner.selectedPlaceIds));
    localBundle.putIntegerArrayList("typesIds", new ArrayList<Integer>(this.owner.selectedTypeIds));
    localIntent.putExtras(localBundle);
    // -1 is Activity.RESULT_OK.
    this.owner.activity.setResult(-1, localIntent);
    this.owner.activity.finish();
    // Called right after finish() so these animations replace the default exit transition.
    this.owner.activity.overridePendingTransition(com.gartavan.android.R.anim.activity_slide_in_top, com.gartavan.android.R.anim.activity_slide_out_top);
  }
}
