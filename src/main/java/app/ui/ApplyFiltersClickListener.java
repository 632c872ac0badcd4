/*
 * Sends the fragment's chosen place and type ids back to the calling activity and closes it. A
 * click packs both selection sets into result extras, sets RESULT_OK, finishes the activity, then
 * applies the upward slide animation.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartavan.android.R;

import java.util.ArrayList;

final class ApplyFiltersClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  ApplyFiltersClickListener(CategorySearchFragment fragment)
  {
    this.owner = fragment;
  }
  
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    Bundle extras = new Bundle();
    // The selections are copied into new ArrayLists, the type that putIntegerArrayList takes.
    extras.putIntegerArrayList("placeIds", new ArrayList<Integer>(this.owner.selectedPlaceIds));
    extras.putIntegerArrayList("typesIds", new ArrayList<Integer>(this.owner.selectedTypeIds));
    intent.putExtras(extras);
    this.owner.activity.setResult(Activity.RESULT_OK, intent);
    this.owner.activity.finish();
    // Called right after finish so the slide replaces the default exit animation.
    this.owner.activity.overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_top);
  }
}
