/*
 * Shows one page of the walkthrough. newInstance stores the page index in the arguments bundle,
 * and onCreate reads it back. onCreateView inflates the page layout and keeps its title and
 * description views. onActivityCreated then fills those views from string resources chosen by the
 * index. This order matters because the text can only be set once both the index and the views
 * exist.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartavan.android.R;

public final class WalkthroughPageFragment extends Fragment2 {

    /**
     * Bundle key under which the page index is stored.
     */
    private static String pageNoKey = "PAGE_NO";
    public static WalkthroughPageFragment newInstance(int page) {
        WalkthroughPageFragment fragment = new WalkthroughPageFragment();
        Bundle bundle = new Bundle();
        // Passing the index through arguments lets it survive when the system recreates the
        // fragment, which a constructor field would not.
        bundle.putInt(pageNoKey, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int pageNumber;
    private TextView titleView;
    private TextView descView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Defaults to page 0 if the key is absent. The fragment must be created through
        // newInstance, because otherwise getArguments is null.
        pageNumber = bundle.getInt(pageNoKey, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Load fragment layout for this page.
        ViewGroup layout = (ViewGroup) inflater
                .inflate(R.layout.fragment_walkthough_page, container, false);

        // The layout was inflated with attachToRoot false, so the fragment manager attaches it to
        // the container.
        titleView = (TextView) layout.findViewById(R.id.walkthrough_title);
        descView = (TextView) layout.findViewById(R.id.walkthrough_desc);
        return layout;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indexes 0 to 3 map to four pages; any other index leaves the layout's default text in
        // place.
        switch (pageNumber) {
            case 0:
                titleView.setText(R.string.walkthrough_title1);
                descView.setText(R.string.walkthrough_desc1);
                break;
            case 1:
                titleView.setText(R.string.walkthrough_title2);
                descView.setText(R.string.walkthrough_desc2);
                break;
            case 2:
                titleView.setText(R.string.walkthrough_title3);
                descView.setText(R.string.walkthrough_desc3);
                break;
            case 3:
                titleView.setText(R.string.walkthrough_title4);
                descView.setText(R.string.walkthrough_desc4);
                break;
        }
    }
}
