/*
 * Handles the search button. Without a session it opens the login activity. With a session it
 * parses the session's comma-separated status and reply fields into lists of city and theme ids,
 * then starts AdvSearchActivity for a result with request code 4. The lists go in the placeIds and
 * typesIds extras, the same keys HotFragment reads back.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.search.AdvSearchActivity;

import java.util.ArrayList;

public final class SearchClickListener
  implements View.OnClickListener
{
  private HotFragment fragment;
  
  SearchClickListener(HotFragment hotFragment) {
    fragment = hotFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
	  int loggedIn = AppConfig.getInstance().session==null?0:1;
    if (loggedIn!=0) {
        String[] cities = AppConfig.getInstance().session.status.split(",");
        ArrayList<Integer> initialCities = new ArrayList<Integer>();
        String[] themes = AppConfig.getInstance().session.reply.split(",");
        ArrayList<Integer> initialThemes = new ArrayList<Integer>();
        for (int i = 0; i < cities.length; i++)
        {
          try
          {
            // Entries that are not integers are logged and skipped. So "3,Nil,7" gives [3, 7], and
            // the stored placeholder "Nil" gives an empty list, while the types placeholder "-1"
            // parses to [-1].
            initialCities.add(Integer.parseInt(cities[i]));
          }
          catch (Exception e)
          {
            Log.e("HotFragment", "City id should be integer:" + cities[i], e);
          }
        }
        for (int i = 0; i < themes.length; i++)
        {
          try
          {
            initialThemes.add(Integer.parseInt(themes[i]));
          }
          catch (Exception e)
          {
            Log.e("HotFragment", "Type id should be integer:" + themes[i], e);
          }
        }

        Intent intent = new Intent(fragment.activity, AdvSearchActivity.class);
        intent.putIntegerArrayListExtra("placeIds", initialCities);
        intent.putIntegerArrayListExtra("typesIds", initialThemes);
        fragment.activity.startActivityForResult(intent, 4);
    }
    else {
        Intent intent = new Intent(fragment.activity, MyLoginActivity.class);
        fragment.startActivity(intent);
    }
  }
}
