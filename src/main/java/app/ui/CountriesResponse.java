/*
 * Parses one JSON object that holds a countries array, each country with an optional nested city
 * array, and a type array of travel types. Countries go to a list and their cities to a map keyed
 * by country id; travel types go to their own list.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountriesResponse extends ApiResponse {
    public HashMap citiesByCountry;
    public ArrayList<Category> countries;
    public ArrayList<Tag> travelTypes;
    
    @Override
    protected final void parse() {
        // All three collections are replaced on each parse, so after load they are never null,
        // only empty when the body fails to parse.
        countries = new ArrayList();
        citiesByCountry = new HashMap();
        travelTypes = new ArrayList();
        try {
            JSONObject jsonObj = new JSONObject(body);
            JSONArray jsonCountries = jsonObj.getJSONArray("countries");
            // Both arrays are required; if either is missing, an exception is thrown before any
            // country is read, leaving every collection empty.
            JSONArray jsonTravelTypes = jsonObj.getJSONArray("type");
            for (int i = 0; i < jsonCountries.length(); i++) {
                JSONObject jsonCountry = jsonCountries.getJSONObject(i);
                Category country = new Category(jsonCountry.getInt("category_id"),
                        jsonCountry.getString("cname"),
                        jsonCountry.getInt("parent"),
                        jsonCountry.getString("app_image"),
                        jsonCountry.getString("desc"),
                        jsonCountry.optInt("CityCnt"),
                        jsonCountry.optString("type"));
                // A country without a city array gets an empty list, so citiesByCountry has an
                // entry for every country in countries.
                JSONArray jsonCities = jsonCountry.optJSONArray("city");
                ArrayList<Category> cities = new ArrayList();
                for (int j = 0; jsonCities != null && j < jsonCities.length(); j++) {
                    JSONObject jsonCity = jsonCities.getJSONObject(j);
                    Category city = new Category(jsonCity.getInt("category_id"),
                            jsonCity.getString("cname"),
                            jsonCity.getInt("parent"),
                            jsonCity.getString("app_image"),
                            jsonCity.getString("desc"),
                            jsonCity.optInt("CityCnt"),
                            jsonCity.optString("type"));
                    cities.add(city);
                }
                countries.add(country);
                citiesByCountry.put(country.id, cities);
            }
            // Types are read only after all countries, so a malformed country leaves travelTypes
            // empty.
            for (int i = 0; i < jsonTravelTypes.length(); i++) {
                JSONObject jsonType = jsonTravelTypes.getJSONObject(i);
                Tag type = new Tag(jsonType.getInt("type_id"),
                        jsonType.getString("name"),
                        jsonType.getString("thumb_image"),
                        jsonType.getString("locale"));
                travelTypes.add(type);
            }
        } catch (JSONException e) {

        }
    }
}
