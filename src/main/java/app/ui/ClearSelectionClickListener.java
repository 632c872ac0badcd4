/*
 * Closes the open city panel. It first marks the opened category tile as selected only if at least
 * one of its cities is in selectedPlaceIds. It then forgets the opened tile and empties the city
 * list. selectedCategoryView must be set when this is clicked.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

final class ClearSelectionClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  ClearSelectionClickListener(CategorySearchFragment fragment)
  {
    this.owner = fragment;
  }
  
  public final void onClick(View view)
  {
    boolean citySelected = false;
    for (Category city : (ArrayList<Category>)this.owner.subCategories.get(this.owner.selectedCategoryView.getId()))
    {
      if (this.owner.selectedPlaceIds.contains(Integer.valueOf(city.id)))
      {
        citySelected = true;
        break;
      }
    }
    this.owner.selectedCategoryView.setSelectIndicatorState(citySelected);
    this.owner.selectedCategoryView = null;
    this.owner.cityList.removeAllViews();
    CategorySearchFragment.setCityPanelVisibility(this.owner, View.GONE);
  }
}
