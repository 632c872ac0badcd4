/*
 * Toggles city tiles in the open city panel. A tile with a non-negative id adds or removes just
 * that id in selectedPlaceIds. A tile with a negative id applies the same change to every child of
 * cityList, so all of them become selected or deselected together.
 */
package app.ui;

import android.view.View;

final class FilterSelectClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  FilterSelectClickListener(CategorySearchFragment fragment)
  {
    this.owner = fragment;
  }
  
  public final void onClick(View view)
  {
    AdvSearchSelectView tile = (AdvSearchSelectView)view;
    if (tile.isSelected())
    {
      if (tile.getId() >= 0)
      {
        this.owner.selectedPlaceIds.remove(Integer.valueOf(tile.getId()));
        tile.setSelectIndicatorState(false);
      }
      else
      {
        // Every child of cityList is cleared by this loop; the tapped tile's own indicator changes
        // only if it is one of those children.
        int i = 0;
        while (i < this.owner.cityList.getChildCount())
        {
          tile = (AdvSearchSelectView)this.owner.cityList.getChildAt(i);
          this.owner.selectedPlaceIds.remove(Integer.valueOf(tile.getId()));
          tile.setSelectIndicatorState(false);
          i += 1;
        }
      }
    }
    else if (tile.getId() >= 0)
    {
      this.owner.selectedPlaceIds.add(Integer.valueOf(tile.getId()));
      tile.setSelectIndicatorState(true);
    }
    else
    {
      // Every child's id is added, so a negative-id child's id also ends up in selectedPlaceIds.
      int i = 0;
      while (i < this.owner.cityList.getChildCount())
      {
        tile = (AdvSearchSelectView)this.owner.cityList.getChildAt(i);
        this.owner.selectedPlaceIds.add(Integer.valueOf(tile.getId()));
        tile.setSelectIndicatorState(true);
        i += 1;
      }
    }
  }
}
