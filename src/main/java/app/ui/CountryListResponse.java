/*
 * Parses a JSON array of countries into Category objects. It requires category_id, cname, parent,
 * app_image and desc; CityCnt and type fall back to 0 and an empty string.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountryListResponse extends ApiResponse {
    public ArrayList<Category> countries;

    @Override
    protected final void parse() {
        // Created lazily and kept across loads, so loading twice appends the second set of
        // countries to the first.
        if (countries == null) {
            countries = new ArrayList();
        }
        try {
            JSONArray jsonCountries = new JSONArray(body);
            for (int i = 0; i < jsonCountries.length(); i++) {
                JSONObject jsonCountry = jsonCountries.getJSONObject(i);
                Category country = new Category(jsonCountry.getInt("category_id"),
                        jsonCountry.getString("cname"),
                        jsonCountry.getInt("parent"),
                        jsonCountry.getString("app_image"),
                        jsonCountry.getString("desc"),
                        jsonCountry.optInt("CityCnt"),
                        jsonCountry.optString("type"));
                countries.add(country);
            }
        } catch (JSONException e) {

        }
    }
}
