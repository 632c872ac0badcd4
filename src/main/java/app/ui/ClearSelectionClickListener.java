package app.ui;

import android.view.View;

import java.util.ArrayList;

final class ClearSelectionClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  ClearSelectionClickListener(CategorySearchFragment paramCategorySearchFragment)
  {
    this.owner = paramCategorySearchFragment;
  }
  
  /**
   * Closes the sub-category panel. The category stays marked only if one of its sub-categories is
   * still selected. Throws if no category is open.
   */
  public final void onClick(View paramView)
  {
    boolean bool1 = false;
    for (Category localCategory : (ArrayList<Category>)this.owner.subCategories.get(this.owner.selectedCategoryView.getId()))
    {
      if (this.owner.selectedPlaceIds.contains(Integer.valueOf(localCategory.id)))
      {
        bool1 = true;
        break;
      }
    }
    this.owner.selectedCategoryView.setSelectIndicatorState(bool1);
    this.owner.selectedCategoryView = null;
    this.owner.cityList.removeAllViews();
    CategorySearchFragment.setCityPanelVisibility(this.owner, 8);
  }
}
