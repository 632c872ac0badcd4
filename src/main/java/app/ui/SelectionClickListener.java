package app.ui;

import android.view.View;

/**
 * Toggles travel types in owner.selectedTypeIds. A view with a negative id acts on every child of
 * travelTypeList at once.
 */
final class SelectionClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  SelectionClickListener(CategorySearchFragment fragment)
  {
    this.owner = fragment;
  }
  
  public final void onClick(View view)
  {
    AdvSearchSelectView tile = (AdvSearchSelectView)view;
    if (tile.isSelected())
    {
      // Deselecting one type also clears the mark and the id of the first child if its id is
      // negative, because not every type is selected any more.
      if (tile.getId() >= 0)
      {
        this.owner.selectedTypeIds.remove(Integer.valueOf(tile.getId()));
        tile.setSelectIndicatorState(false);
        // the first child with a negative id is the "all" entry
        tile = (AdvSearchSelectView)this.owner.travelTypeList.getChildAt(0);
        if (tile.getId() < 0) {
          this.owner.selectedTypeIds.remove(Integer.valueOf(tile.getId()));
          tile.setSelectIndicatorState(false);
        }
      }
      else
      {
        // Deselecting the negative-id entry removes every child's id from the set, its own
        // included, and clears every mark.
        int i = 0;
        while (i < this.owner.travelTypeList.getChildCount())
        {
          tile = (AdvSearchSelectView)this.owner.travelTypeList.getChildAt(i);
          this.owner.selectedTypeIds.remove(Integer.valueOf(tile.getId()));
          tile.setSelectIndicatorState(false);
          i += 1;
        }
      }
    }
    else if (tile.getId() >= 0)
    {
      this.owner.selectedTypeIds.add(Integer.valueOf(tile.getId()));
      tile.setSelectIndicatorState(true);
    }
    else
    {
      // Selecting the negative-id entry adds every child's id, including its own negative one.
      int i = 0;
      while (i < this.owner.travelTypeList.getChildCount())
      {
        tile = (AdvSearchSelectView)this.owner.travelTypeList.getChildAt(i);
        this.owner.selectedTypeIds.add(Integer.valueOf(tile.getId()));
        tile.setSelectIndicatorState(true);
        i += 1;
      }
    }
  }
}
