/*
 * Handles taps on category tiles in the search filter screen. A category with child cities opens
 * the shared city panel, fills cityList with one view per city and moves the indicator arrow under
 * the tile. A category without cities toggles its own id in selectedPlaceIds. When the panel is
 * already open, the previously opened tile's mark is first recomputed from its children, and
 * tapping that same tile again closes the panel. The tapped tile is stored in selectedCategoryView
 * at the end.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

final class CategoryClickListener
  implements View.OnClickListener
{
  private CategorySearchFragment owner;
  
  CategoryClickListener(CategorySearchFragment fragment)
  {
    this.owner = fragment;
  }
  
  public final void onClick(View view)
  {
    AdvSearchSelectView tappedView = (AdvSearchSelectView)view;
    // Looked up by the tile's view id; null or an empty list means the category has no cities and
    // acts as a selectable leaf.
    ArrayList cities = (ArrayList)this.owner.subCategories.get(tappedView.getId());
    // The panel is open, so selectedCategoryView must be set and have a
    // subCategories entry, or the loop below throws.
    if (this.owner.cityPanel.getVisibility() == View.VISIBLE)
    {
      // the previously opened category stays marked if any of its children is selected
      boolean hasSelectedCity = false;
      for (Category city : (ArrayList<Category>)this.owner.subCategories.get(this.owner.selectedCategoryView.getId()))
      {
        if (this.owner.selectedPlaceIds.contains(Integer.valueOf(city.id)))
        {
          hasSelectedCity = true;
          break;
        }
      }
      this.owner.selectedCategoryView.setSelectIndicatorState(hasSelectedCity);
      // Tapping the already opened category collapses the panel.
      if (this.owner.selectedCategoryView == tappedView)
      {
        this.owner.selectedCategoryView = null;
        this.owner.cityList.removeAllViews();
        CategorySearchFragment.setCityPanelVisibility(this.owner, View.GONE);
      }
      else if ((cities != null) && (cities.size() > 0))
      {
        // Centres the arrow under the tile relative to the scrolled row: left 300, width 144 and
        // scroll 100 give 300 + 50 - 100 = 250.
        int positionIndex = tappedView.getLeft() + (tappedView.getWidth() - 44) / 2 - this.owner.categoryScrollView.getScrollX();
        this.owner.indicatorArrow.setX(positionIndex);
        // The panel stays open and only its contents are swapped for the new category's cities.
        this.owner.cityList.removeAllViews();
        for (Category city : (ArrayList<Category>)cities) {
          this.owner.cityList.addView(CategorySearchFragment.createCityView(this.owner, city));
        }
      }
      else
      {
        this.owner.cityList.removeAllViews();
        CategorySearchFragment.setCityPanelVisibility(this.owner, View.GONE);
        // Leaf category: its own view id is toggled in selectedPlaceIds, in step with the tile's
        // indicator.
        if (tappedView.isSelected())
        {
          this.owner.selectedPlaceIds.remove(Integer.valueOf(view.getId()));
          tappedView.setSelectIndicatorState(false);
        }
        else
        {
          this.owner.selectedPlaceIds.add(Integer.valueOf(view.getId()));
          tappedView.setSelectIndicatorState(true);
        }
      }
    }
    else if ((cities != null) && (cities.size() > 0))
    {
      // Opening from closed: the list is cleared first so no city views from an earlier category
      // remain.
      this.owner.cityList.removeAllViews();
      CategorySearchFragment.setCityPanelVisibility(this.owner, View.VISIBLE);
      int positionIndex = tappedView.getLeft() + (tappedView.getWidth() - 44) / 2 - this.owner.categoryScrollView.getScrollX();
      this.owner.indicatorArrow.setX(positionIndex);
      for (Category city : (ArrayList<Category>)cities) {
        this.owner.cityList.addView(CategorySearchFragment.createCityView(this.owner, city));
      }
    }
    else
    {
      this.owner.cityList.removeAllViews();
      CategorySearchFragment.setCityPanelVisibility(this.owner, View.GONE);
      if (tappedView.isSelected())
      {
        this.owner.selectedPlaceIds.remove(Integer.valueOf(view.getId()));
        tappedView.setSelectIndicatorState(false);
      }
      else
      {
        this.owner.selectedPlaceIds.add(Integer.valueOf(view.getId()));
        tappedView.setSelectIndicatorState(true);
      }
    }
    this.owner.selectedCategoryView = tappedView;
  }
}
