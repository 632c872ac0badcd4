package app.ui;

import android.view.View;

/**
 * Uses the same toggle rules as SelectionClickListener, applied to cityList children and
 * selectedPlaceIds. Deselecting one sub-category leaves the negative-id entry's mark unchanged.
 */
final class FilterSelectClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  FilterSelectClickListener(CategorySearchFragment paramCategorySearchFragment)
  {
    this.owner = paramCategorySearchFragment;
  }
  
  public final void onClick(View paramView)
  {
    Object localObject = (AdvSearchSelectView)paramView;
    if (((AdvSearchSelectView)localObject).isSelected())
    {
      if (((AdvSearchSelectView)localObject).getId() >= 0)
      {
        this.owner.selectedPlaceIds.remove(Integer.valueOf(((AdvSearchSelectView)localObject).getId()));
        ((AdvSearchSelectView)localObject).setSelectIndicatorState(false);
      }
      else
      {
        // Only children currently in cityList are touched. Ids selected under other categories
        // stay in selectedPlaceIds.
        int i = 0;
        while (i < this.owner.cityList.getChildCount())
        {
          localObject = (AdvSearchSelectView)this.owner.cityList.getChildAt(i);
          this.owner.selectedPlaceIds.remove(Integer.valueOf(((AdvSearchSelectView)localObject).getId()));
          ((AdvSearchSelectView)localObject).setSelectIndicatorState(false);
          i += 1;
        }
      }
    }
    else if (((AdvSearchSelectView)localObject).getId() >= 0)
    {
      this.owner.selectedPlaceIds.add(Integer.valueOf(((AdvSearchSelectView)localObject).getId()));
      ((AdvSearchSelectView)localObject).setSelectIndicatorState(true);
    }
    else
    {
      int i = 0;
      while (i < this.owner.cityList.getChildCount())
      {
        localObject = (AdvSearchSelectView)this.owner.cityList.getChildAt(i);
        this.owner.selectedPlaceIds.add(Integer.valueOf(((AdvSearchSelectView)localObject).getId()));
        ((AdvSearchSelectView)localObject).setSelectIndicatorState(true);
        i += 1;
      }
    }
  }
}
