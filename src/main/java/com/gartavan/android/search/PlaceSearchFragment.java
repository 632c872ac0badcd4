/*
 * Shows a place search screen: an input box, close and clear buttons, and a list of predictions,
 * with each listener given this fragment. requestPredictions reads the input box and starts a
 * RetrievePrediction task. That task downloads JSON on a worker thread and, back on the UI thread,
 * turns it into two parallel lists, prediction text and place ids, which it gives to
 * PredictionAdapter. RetrieveCoordinate downloads a second JSON response, copies two doubles from
 * nested objects into an Intent, and ends the host activity with result code 5. Static getters and
 * a setter expose the handler, delay runnable, delay, last request time and input box to the
 * helper classes.
 */
package com.gartavan.android.search;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gartavan.android.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.ui.BaseFragment;
import app.ui.CloseClickListener2;
import app.ui.ClearTextClickListener;
import app.ui.LocaleManager;
import app.ui.ApiResponse;
import app.ui.NavigationBarFragment;
import app.ui.PlaceResultClickListener;
import app.ui.PlaceSearchTextWatcher;
import app.ui.PredictionCellView;
import app.ui.SearchDelayRunnable;
import app.ui.SearchEditorActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView must run before requestPredictions, because inputBox and adapter are only assigned
 * there.
 */
public final class PlaceSearchFragment extends BaseFragment{

	//initial setup
	private long delayMillis = 2000L;
	/**
	 * Starts at 0. It is written only through setLastRequestTime and read through
	 * getLastRequestTime; its meaning is set by those callers.
	 */
	private long lastRequestTime = 0;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the fragment.
	 */
	private Handler handler = new Handler();
	/**
	 * Built once per fragment and handed out, together with the handler and the 2000 ms delay,
	 * through the static getters below.
	 */
	private SearchDelayRunnable prefetchListener = new SearchDelayRunnable(this);
	private PlaceSearchTextWatcher textWatcher = new PlaceSearchTextWatcher(this);
	private PlaceResultClickListener itemClickListener = new PlaceResultClickListener(this);
	
	
	/**
	 * The listeners are created with the fragment rather than in onCreateView, so a recreated view
	 * reuses the same instances.
	 */
	private CloseClickListener2 closeClickListener = new CloseClickListener2(this);
	private ClearTextClickListener clearClickListener = new ClearTextClickListener(this);
	
	//get values
	public static Handler getHandler(PlaceSearchFragment fragment){return fragment.handler;}
	public static SearchDelayRunnable getPrefetchListener(PlaceSearchFragment fragment){return fragment.prefetchListener;}
	/**
	 * getHostActivity, getAttachedActivity and getOwnerActivity all return the same inherited
	 * activity field.
	 */
	public static Activity getHostActivity(PlaceSearchFragment fragment){return fragment.activity;}
	public static long getDelayMillis(PlaceSearchFragment fragment){return fragment.delayMillis;}
	public static long getLastRequestTime(PlaceSearchFragment fragment){return fragment.lastRequestTime;}
	public static Activity getAttachedActivity(PlaceSearchFragment fragment){return fragment.activity;}
	public static Activity getOwnerActivity(PlaceSearchFragment fragment){return fragment.activity;}
	/**
	 * Returns null until onCreateView has assigned the input box.
	 */
	public static EditText getInputBox(PlaceSearchFragment fragment){return fragment.inputBox;}
	
	//views
	private ImageView closeButton;
	private ImageView clearTextButton;
	

	
	//set values
	public static long setLastRequestTime(PlaceSearchFragment fragment,long time){
		// Returns the stored value so a caller can set it and use it in one expression.
		fragment.lastRequestTime = time;
		return time;
	}
	
	//ui content
	protected PredictionAdapter adapter;
	private EditText inputBox;
	private ListView listView;

	/**
	 * The ApiResponse is ignored.
	 */
	@Override
	public final void handleAction(ApiResponse response){
		//do nothing
	}
	
	/**
	 * Wires the buttons, the text listeners and the list, then returns the inflated view.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		//inflate the layout
		View addLocView = inflater.inflate(R.layout.fragment_place_search, null);
		
		//set event handler for the close button
		closeButton = (ImageView)addLocView.findViewById(R.id.placeSearch_closeBtn);
		closeButton.setOnClickListener(closeClickListener);
		
		//set event handler for the clear text button
		clearTextButton = (ImageView)addLocView.findViewById(R.id.placeSearch_clrTxtBtn);
		clearTextButton.setOnClickListener(clearClickListener);
		
		//set the background of the search bar
		ImageView searchBarBg = (ImageView)addLocView.findViewById(R.id.placeSearch_searchBarBg);
        searchBarBg.setImageResource(NavigationBarFragment.getCurrentPlainBackground());
		
        //set event handlers for the text input box
        inputBox = (EditText)addLocView.findViewById(R.id.placeSearch_inputBox);
		inputBox.addTextChangedListener(textWatcher);
		inputBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        
		//ListView
		listView = (ListView)addLocView.findViewById(R.id.placeSearch_listView);
		
		// The adapter starts with null lists, so the list shows no predictions until the first
		// response is parsed.
		adapter = new PredictionAdapter(activity);
		
		ImageView googleLogo = new ImageView(activity);
		googleLogo.setImageResource(R.drawable.powered_by_google);		
		// The footer image is placed after every prediction row.
		listView.addFooterView(googleLogo);
		
		PredictionCellView dummyCellView = new PredictionCellView(this.activity);
		// The header takes ListView position 0, so positions given to the item click listener are
		// one higher than the adapter index.
		listView.addHeaderView(dummyCellView);
		
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		return addLocView;
		
	}

	//---------------------------------------------------------------------------------------
	
	/**
	 * Starts a prediction request for the text in the input box
	 */
	public final void requestPredictions() {
		
		String userInput = inputBox.getText().toString();
		// Blank or whitespace-only input sends no request; otherwise the untrimmed text is sent.
		if(userInput.trim().isEmpty()) return;
		
		// Each call starts its own task, and the adapter shows the lists from whichever task
		// finishes last.
		new RetrievePrediction().execute(new String[]{userInput});
		
	}

	//---------------------------------------------------------------------------
	
	/**
	 * List view adapter for predictions
	 */
    final class PredictionAdapter extends BaseAdapter{
    	
        private Activity activity;
        private PlaceSearchFragment fragment = PlaceSearchFragment.this;
        /**
         * The lists run in parallel: index i of each belongs to the same prediction, and
         * onPostExecute replaces both together.
         */
        ArrayList<String> predictions;
        ArrayList<String> placeIds;

        public PredictionAdapter(Activity activity) {
            this.activity = activity;
        }

        public final int getCount() {

        	// The lists are null before the first successful parse, and then the count is 0.
        	if(predictions == null){
        		return 0;
        	}else{
        		return predictions.size();
        	}
        	
        }

        public final Object getItem(int position) {
        	// Returns only the prediction text; the place id is reached through the view.
        	return predictions.get(position);	
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
        	
        	PredictionCellView cellView;
        	
			if (convertView == null) {
				// A new row view is built only when there is none to recycle.
				cellView = new PredictionCellView(this.activity,predictions.get(position), placeIds.get(position));
			} else {
				cellView = (PredictionCellView)convertView;
				// A recycled row is refilled with this position's text and id.
				cellView.setPrediction(predictions.get(position), placeIds.get(position));
			}
        	
			return cellView;
        }
        
    }

    /**
     * Retrieves place predictions for the input text in the background
     */
    class RetrievePrediction extends AsyncTask {
    	
    	/**
    	 * Used only when building the log tag and message arguments.
    	 */
    	private static int decodeSeed = 102;
    	private PlaceSearchFragment fragment = PlaceSearchFragment.this;
    	/**
    	 * A format template that String.format fills with the language tag first and the encoded
    	 * input second.
    	 */
    	private String urlTemplate = encodeString(94, stringTable[20], -stringTable[203]);

    	protected Object doInBackground(Object... args) {
    		
        	// execute passes the String[] itself as the varargs array, so this cast succeeds. The
        	// work runs on a worker thread.
        	return fetchPredictions( (String[])args );
    	}
    	
    	protected void onPostExecute(Object result) {
    		
    		 // Always a StringBuilder. If the request failed it may be empty, and then JSONObject
    		 // throws, the lists stay null and the adapter is left unchanged.
    		 StringBuilder json = (StringBuilder)result;
    		 ArrayList<String> newPredictions = null;
    		 ArrayList<String> newPlaceIds = null;
    			 
    			 try {    				 
    			 	JSONObject response = new JSONObject(json.toString());
    			 	JSONArray predictions = response.getJSONArray(encodeString(stringTable[20], stringTable[20] | 0x7f, -stringTable[69]));
    			     // Both lists are sized to the array length up front.
    			     newPredictions = new ArrayList<String>(predictions.length());
    			     newPlaceIds = new ArrayList<String>(predictions.length());

    			     // Each element gives one text field and one id field, appended in the same
    			     // order.
    			     for (int i = 0; i < predictions.length(); i++) {
    			     	newPredictions.add(predictions.getJSONObject(i).getString(encodeString(43, 127, -stringTable[95])));
    			     	newPlaceIds.add(predictions.getJSONObject(i).getString(encodeString(stringTable[102], 130, -stringTable[69])));
    			     }
    			     
    			 } catch (JSONException e) {
    			     Log.e(encodeString(decodeSeed | 0x81, decodeSeed | 0x11, stringTable[5]), encodeString(stringTable[15], stringTable[15] | 0x61, stringTable[20]), e);
    			 }
    			 
    			 // Null only if parsing failed before the array was read; in that case the
    			 // previous results stay on screen.
    			 if(newPredictions!=null){
    			 	fragment.adapter.predictions = newPredictions;
    			 	fragment.adapter.placeIds = newPlaceIds;
    			 	// This runs on the UI thread, where the adapter's data must be changed before
    			 	// notifying the list.
    			 	fragment.adapter.notifyDataSetChanged();
    			 }
    			 
    	}

    	private StringBuilder fetchPredictions(String... args){
    		
    		    		//choose the request language from the ui language setting
    		    		int deviceLanguage = LocaleManager.getInstance().prefs.getInt("ui_language", -1);
    		    		// The stored ui_language index selects a code from
    		    		// LocaleManager.languageCodes. The code is checked against three values in
    		    		// turn; the first match picks the tag, otherwise a default tag is used.
    		    		String deviceLanguageTag;
    		    		
    		    		if(LocaleManager.languageCodes[deviceLanguage].equals(encodeString(stringTable[223],134,stringTable[232]))){
    		    			deviceLanguageTag = encodeString(stringTable[164],133,stringTable[232]);
    		    		}else if(LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)].equals(encodeString(249,136,stringTable[245]))){
    		    			// The tag here is built with the same arguments as the value compared
    		    			// above.
    		    			deviceLanguageTag = encodeString(249,136,stringTable[245]);
    		    		}else if(LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)].equals(encodeString(stringTable[5],136,stringTable[206]))){
    		    			deviceLanguageTag = encodeString(280,136,stringTable[206]);
    		    		}else {
    		    			deviceLanguageTag = encodeString(stringTable[209],136,stringTable[223]);
    		    		}
    		    			    		    		
    		    		// jsonResults is returned even when the request fails, so it may be empty
    		    		// or hold only part of the body.
    		    		HttpURLConnection urlConnection = null;
    		    		StringBuilder jsonResults = new StringBuilder();

    		    		try{
    		    			// The input is URL-encoded so characters such as spaces or ampersands
    		    			// stay inside the query value.
    		    			String placeToFind = URLEncoder.encode(args[0], encodeString(stringTable[266],134,-stringTable[130])); 
    		    			String url = String.format(urlTemplate, deviceLanguageTag, placeToFind);    		    			
	    					// openConnection does not connect yet; getInputStream sends the
	    					// default GET request.
	    					urlConnection = (HttpURLConnection)new URL(url).openConnection();
     						// No charset is given, so the platform default is used to decode the
     						// body.
     						InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream());
     						int read;
     						char[] buff = new char[1024];
     						// The body is read in chunks of up to 1024 chars, appending only the
     						// count read. A 2500-char body arrives as 1024, 1024 and 452.
     						while ((read = reader.read(buff)) != -1) {
				    			jsonResults.append(buff, 0, read);
				    		}
			    			    		    		    	    	   
		    			}catch (MalformedURLException e) {
		    				// Errors are logged and the builder is returned as it is.
		    				Log.e(encodeString(decodeSeed | 0x81, decodeSeed | 0x11, stringTable[5]),encodeString(250, decodeSeed + 5, stringTable[79]), e);
		    		    } catch (IOException e) {
		    		    	Log.e(encodeString(decodeSeed | 0x81, decodeSeed | 0x11, stringTable[5]), encodeString(-stringTable[134],108,stringTable[79]), e);
		    		    }finally {
		    		    	// The connection is null if formatting or URL creation failed before
		    		    	// it was opened.
		    		    	if(urlConnection!=null){
		    		    		urlConnection.disconnect();
		    		    	}
		    		    }
		    		    	    		   
	    		    	return jsonResults;
	    		    				    					    					    			
    		}
    		
    		/**
    		 * encodeString reads this table as successive per-character differences.
    		 */
    		private static final byte[] stringTable = {81, -51, 110, 21, -2, 13, 1, -5, 6, -17, 11, -6, 1, -5, 1, 14, 46, -6, -30, -13, 0, -1, -5, 84, -80, -2, 3, 12, -2, -14, 0, 
    			83, -42, -9, 4, 1, 46, -82, 13, -14, -2, 9, -8, 1, 18, 20, -35, -1, -14, 16, -15, 9, -7, -4, 11, -6, 1, 18, 59, -39, -3, 4, 11, -2, -2, 6, -10, 5, 
    			-4, -45, 0, 3, -3, 82, -67, -12, 1, 0, 9, 2, -17, 11, -5, 7, 71, -84, 5, 79, -48, -28, 11, -2, -2, -14, 83, -33, -15, 7, -12, 0, 4, -3, 57, 11, 0, 
    			-62, 12, -15, -3, 69, -57, -8, 0, 8, -5, 7, 4, -15, 7, -10, 69, -53, -12, 2, 62, -62, 12, -15, -3, 68, -50, -15, 7, 58, -65, 4, 11, -2, -2, 54, -50, 
    			-20, 1, 5, 12, -12, 2, -3, 4, 7, -15, 15, 54, -59, -9, 4, 1, 47, -52, 14, -9, -5, 4, -3, 53, -41, 5, -11, -7, 14, 63, -69, 6, -20, 60, -4, -8, -49, 
    			25, 14, -38, 53, 23, -40, 2, -29, 61, -39, 18, -38, 30, -23, 35, -46, 17, 18, -8, -10, 9, 21, -20, 11, 28, -37, -26, 16, 39, -63, 5, 64, -21, -50, 
    			56, 13, 14, -70, 11, -13, 7, -14, 20, -6, 2, 40, 24, -78, 77, -67, -5, -2, -5, 1, 55, 24, -78, -28, 11, -2, -2, 18, -18, 4, -17, 15, -5, 34, -44, 
    			17, -6, -6, 8, -9, -6, -9, -45, 0, 3, -3, 82, -80, -2, 3, 12, -2, -14, 0, 10, -5, 7, 71, -48, -28, 11, -2, -2, -14, 83, -33, -15, 7, 41, -53, 3, 
    			6, 9};
    		
    		/**
    		 * Makes a string of 138 - str_ing chars. The first char is order + 67, and each later
    		 * one subtracts the next table entry, starting at index src + 4. For example, str_ing
    		 * 135 gives 3 chars: order + 67, then minus stringTable[src + 4], then minus
    		 * stringTable[src + 5].
    		 */
    		private static String encodeString(int src, int str_ing, int order) {

    			int length = 138 - str_ing;;
    			int key = order + (67);
    			int index = 0;
    			src += 4;

    			byte[] bytesHolder = new byte[length];
    			int last = length - 1;

    			while(true) {
    				// The cast keeps only the low 8 bits, so key may overflow without error.
    				bytesHolder[index] = (byte)key;
    				if(index == last) {
    					// The hibyte constructor with 0 maps each byte to a char from 0 to 255.
    					// The result is interned.
    					return (new String(bytesHolder, 0)).intern();
    				}
    				index++;
    				key += (-stringTable[src]);
    				src++;
    			}
    		}
    		
    }
    
    
    /**
     * Retrieves the coordinate of a place and returns it to the host activity
     */
    public class RetrieveCoordinate extends AsyncTask {
    	
    	private PlaceSearchFragment fragment = PlaceSearchFragment.this;
    	/**
    	 * A format template with one placeholder, filled with the first task argument.
    	 */
    	private String urlTemplate = encodeString(stringTable[37], stringTable[37] | 0x64, (stringTable[37] | 0x64) - 3);

    	protected Object doInBackground(Object... args) {
    		
        	return fetchResponse( (String[])args );
    	}
    	
    	protected void onPostExecute(Object result) {
    		    		
    		final StringBuilder json = (StringBuilder)result;
 			 
    			 try {
     			 	
    				// Three nested lookups must succeed. A missing key throws JSONException, which
    				// is logged, and the activity stays open.
    				JSONObject jsonObj = new JSONObject(json.toString());
    				JSONObject nestedObj = jsonObj.getJSONObject(encodeString(0,85,stringTable[4]));
    				JSONObject innerObj = nestedObj.getJSONObject(encodeString(-stringTable[8],stringTable[222],stringTable[15]));
    				JSONObject coordinateObj = innerObj.getJSONObject(encodeString(stringTable[9],0,stringTable[15]));
    				
    				Intent outData = new Intent();
    				Bundle dataBundle = new Bundle();
     				// Stores false under one key alongside the two coordinates.
     				dataBundle.putBoolean(encodeString(stringTable[26],stringTable[79],stringTable[22]),false);
     				// Each double is read and stored under the same key name.
     				dataBundle.putDouble(encodeString(stringTable[9],219,0),coordinateObj.getDouble(encodeString(stringTable[9],219,0)));
     				dataBundle.putDouble(encodeString(stringTable[9],108,0),coordinateObj.getDouble(encodeString(stringTable[9],108,0)));
     				outData.putExtras(dataBundle);
     				
     				// The result is set before finish, so it is delivered to the activity that
     				// started this one.
     				fragment.activity.setResult(5,outData);
    				fragment.activity.finish();
    				    					 
    			 } catch (JSONException e) {
    			     Log.e(encodeString(-stringTable[104],90,-stringTable[203]), encodeString(-stringTable[168],stringTable[88],-stringTable[221]), e);
    			 }    		    		
    	}

    	private StringBuilder fetchResponse(String... args){
    		    			    		    		
    		HttpURLConnection urlConnection = null;
    		StringBuilder jsonResults = new StringBuilder();
    		// Declared outside the try so it is in scope for the whole method.
    		String url=null;
    		    		
    		try{
		    					 
    			// The first argument is inserted into the template as given.
    			url = String.format(urlTemplate, args[0]);
	    		urlConnection = (HttpURLConnection)new URL(url).openConnection();
     			InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream());
     			int read;
     			char[] buff = new char[1024];
     			
     			while ((read = reader.read(buff)) != -1) {
			    	jsonResults.append(buff, 0, read);
			    	}
		    			    		    		    	    	   
	    		}catch (MalformedURLException e) {
		    			  Log.e(encodeString(-stringTable[104],90,-stringTable[203]),encodeString(stringTable[53],221,stringTable[73]), e);
		    	} catch (IOException e) {
		    			  Log.e(encodeString(-stringTable[104],90,-stringTable[203]), encodeString(stringTable[53],stringTable[175],27), e);
		    	}finally {
		    			  
		    		if(urlConnection!=null){
		    			 urlConnection.disconnect();
		    		}
		    		
		    	}
		    		   
		    	// As with predictions, the result may be empty after a failure, and onPostExecute
		    	// then logs a JSONException.
		    	return jsonResults;
		    				    					    					    			
    	}
    	
    	private static final byte[] stringTable = {84, -45, -55, 58, 3, -12, -2, 19, -11, 6, -1, 30, 13, 0, 1, 5, -84, 80, 2, -3, -12, 2, 14, 0, -83, 42, 9, -4, -1, -46, 82, 
    			-13, 14, 2, -9, 8, -1, 10, -48, 50, -3, 0, -13, 9, 6, -40, 35, -12, -2, 19, -11, 6, -1, 45, 0, -3, 3, -82, 67, 12, -1, 0, -9, -2, 17, -11, 5, -7, -71, 
    			84, -5, -79, 48, 28, -11, 2, 2, 14, -83, 33, 15, -7, -2, 10, -2, -8, 15, -2, 7, -13, 14, 2, -9, 8, 28, -11, 2, 2, -18, 18, -4, 17, -15, 5, -34, 44, 
    			-17, 6, 6, -8, 9, 6, 2, -7, 12, 0, -4, 3, -57, -11, 0, 62, -12, 15, 3, -69, 57, 8, 0, -8, 5, -7, -4, 15, -7, 10, -69, 53, 12, -2, -62, 62, -12, 15, 3, 
    			-68, 50, 15, -7, -58, 65, -4, -11, 2, 2, -54, 53, 1, 15, -19, 8, 3, 7, -68, 59, 9, -4, -1, -47, 44, -6, 20, -60, 4, 8, 49, -25, -14, 38, -53, -23, 
    			40, -2, 29, -61, 39, -18, 38, -30, 23, -35, 46, -17, -18, 8, 10, -9, -21, 20, -11, -28, 37, 26, -16, -39, 63, -5, -64, 21, 50, -56, -13, -14, 74, -4, 
    			-11, 2, 2, 4, -5, -39, -24, 78, -11, 19, 45, 0, -3, 3, -82, 80, 2, -3, -12, 2, 14, 0, -10, 5, -7, -71, 48, 28, -11, 2, 2, 14, -83, 33, 15, -7, -41, 
    			53, -3, -6};
    		
    		/**
    		 * Makes a string of length + 3 chars. The first char is 114 - order, and each later
    		 * one adds the next table entry, starting at index src + 4.
    		 */
    		private static String encodeString(int order, int src, int length) {

    			length += 3;
    			int key = 114 - order;
    			int index = 0;
    			src += 4;

    			byte[] bytesHolder = new byte[length];
    			int last = length - 1;

    			while(true) {
    				bytesHolder[index] = (byte)key;
    				// The post-increment compares before moving on, so exactly length + 3 bytes
    				// are written.
    				if(index++ == last) {
    					return (new String(bytesHolder, 0)).intern();
    				}
    				key += stringTable[src];
    				src++;
    			}
    		}
    		
    }
    
}
