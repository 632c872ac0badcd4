/*
 * Shows the signed-in user's bookmark folders as tiles in a GridLayout, or a login prompt when no
 * session exists. onResume decides where folders come from: a server request when local rows exist
 * and the network is up, the local database when offline, or DatabaseManager.requestFolders when
 * nothing is stored yet. A broadcast receiver, registered in onActivityCreated and removed in
 * onDestroyView, redraws the grid whenever DatabaseManager's broadcast action arrives. deleteMode
 * and doneButton are shared with DoneClickListener, and the listener classes call reloadFolders
 * and showDeleteDialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public final class FolderListFragment extends Fragment
    implements Resettable
{

    /**
     * Shows the progress bar, leaves delete mode and hides the done button before rebuilding, so a
     * reloaded grid never stays in delete mode. populateFolders hides the progress bar again once
     * it finishes.
     */
    public static void reloadFolders(FolderListFragment fragment)
    {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.deleteMode = false;
        fragment.doneButton.setVisibility(View.GONE);
        fragment.populateFolders();
    }

    /**
     * Chooses between a plain error dialog and a confirm dialog. Only the confirm dialog carries a
     * DeleteFolderListener, so a folder id below 1000 has no path to deletion from here.
     */
    static void showDeleteDialog(FolderListFragment fragment, int folderId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // Folder ids below 1000 belong to system folders, which cannot be deleted.
        if(folderId < 1000)
        {
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.bookmarkFolder_deleteSysFolderErr);
            builder.setNegativeButton(R.string.confirm, null);
        } else
        {
            builder.setTitle(R.string.bookmarkFolder_deleteFolder);
            builder.setMessage(R.string.bookmarkFolder_deleteFolderMsg);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.delete, new DeleteFolderListener(fragment, folderId));
        }
        builder.create().show();
    }

    private ProgressBar progressBar;
    private ArrayList<BookmarkItem> folders;
    GridLayout folderGrid;
    private RelativeLayout tutorialDeleteView;
    private ImageView tutorialDeleteIcon;
    private ImageView tutorialLoginView;
    Button doneButton;
    private DoneClickListener doneClickListener;
    private FolderLongPressListener longClickListener;
    private BookmarkItemClickListener folderClickListener;
    private LoginClickListener tutorialLoginClickListener;
    private BookmarkFolderDismissListener tutorialDeleteClickListener;
    /**
     * True while tiles show their delete look; reloadFolders and DoneClickListener clear it.
     */
    boolean deleteMode;
    private BroadcastReceiver folderReceiver;

    @Override
    public final void reset()
    {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(true);
        // Of the ten navigation bar buttons, only the sixth is shown on this screen.
        NavigationBarFragment.setButtonVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_bookmark_folder, viewgroup, false);
        progressBar = (ProgressBar)view.findViewById(R.id.bookmarkFolder_progressBar);
        tutorialLoginView = (ImageView)view.findViewById(R.id.bookmarkFolder_tutorialLogin);
        tutorialDeleteView = (RelativeLayout)view.findViewById(R.id.bookmarkFolder_tutorialDelete);
        tutorialDeleteIcon = (ImageView)view.findViewById(R.id.bookmarkFolder_tutorialDeleteIcon);
        doneButton = (Button)view.findViewById(R.id.bookmarkFolder_doneBtn);
        doneButton.setOnClickListener(doneClickListener);
        folderGrid = (GridLayout)view.findViewById(R.id.bookmarkFolder_gridLayout);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(DatabaseManager.broadcastAction);
        // Each registration here is matched by the unregister call in onDestroyView. Unregistering
        // a receiver that is not registered throws IllegalArgumentException, so the two calls must
        // stay paired.
        getActivity().registerReceiver(folderReceiver, intentfilter);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        boolean isLoggedIn;
        // A null session means no user is signed in, and only then is the login tutorial shown
        // instead of folders.
        if(AppConfig.getInstance().session != null)
            isLoggedIn = true;
        else
            isLoggedIn = false;
        if(isLoggedIn)
        {
            tutorialLoginView.setVisibility(View.GONE);
            DatabaseManager databasemanager = DatabaseManager.getInstance();
            Comment comment = AppConfig.getInstance().session;
            SQLiteDatabase sqlitedatabase = databasemanager.getReadableDatabase();
            String s = DatabaseManager.decryptString(262, 414, DatabaseManager.encodedData[152]);
            String as[] = new String[1];
            String s1 = comment.id.toString();
            as[0] = s1;
            // Runs a stored query with the user's id; only whether it returns any rows is used
            // below.
            Cursor cursor = sqlitedatabase.rawQuery(s, as);
            DatabaseManager.decryptString(286, 2227, DatabaseManager.encodedData[323]);
            cursor.getCount();
            boolean flag1;
            if(cursor.getCount() > 0)
                flag1 = true;
            else
                flag1 = false;
            cursor.close();
            // With stored rows, a connected device asks the server and an offline one draws what
            // is already stored. With no rows, DatabaseManager.requestFolders is asked to fetch
            // them.
            if(flag1)
            {
                if(AppHelper.isNetworkConnected())
                {
                    DatabaseManager databasemanager1 = DatabaseManager.getInstance();
                    String s2 = DatabaseManager.decryptString(299, 1378, -DatabaseManager.encodedData[72]);
                    String s3 = LocaleManager.languageCodes[LocaleManager.getInstance().prefs.getInt("ui_language", -1)];
                    RequestParams requestparams = new RequestParams(s2, s3);
                    FolderListResponse folderlistresponse = new FolderListResponse();
                    String s4 = DatabaseManager.decryptString(DatabaseManager.keyOffset | 0xb5, 2185, DatabaseManager.encodedData[323]);
                    DatabaseManager databasemanager2 = databasemanager1;
                    // DatabaseManager, not this fragment, receives the reply, so this call does
                    // not draw anything here directly.
                    HttpPoster.post(requestparams, folderlistresponse, s4, databasemanager2);
                } else
                {
                    populateFolders();
                }
            } else
            {
                DatabaseManager.getInstance().requestFolders();
            }
        } else
        {
            tutorialLoginView.setVisibility(View.VISIBLE);
            tutorialLoginView.setOnClickListener(tutorialLoginClickListener);
        }
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        getActivity().unregisterReceiver(folderReceiver);
    }

    private void populateFolders()
    {
        // folders is replaced with the list DatabaseManager returns and every tile is removed, so
        // each call redraws the whole grid.
        folders.clear();
        folders = DatabaseManager.getInstance().getFolders();
        folderGrid.removeAllViews();
        // A base cell is a quarter of the screen width, and its height is that width times a fixed
        // factor. On a 1080-pixel-wide screen this gives 270 by 392, since 270 × 1.4551… = 392.88
        // truncates to 392.
        int cellWidth = MyApplication.getScreenWidth() / 4;
        int cellHeight = (int)(cellWidth * 1.455128205128205D);
        // The delete tutorial overlay shows until the isBookmarkFolderVisited flag is set. Its
        // icon is sized to a 2 × 2 block of cells, with half a cell of padding on each side.
        if(!FontSettings.getInstance().prefs.getBoolean("isBookmarkFolderVisited", false))
        {
            tutorialDeleteView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutparams = tutorialDeleteIcon.getLayoutParams();
            layoutparams.width = cellWidth * 2;
            layoutparams.height = cellHeight * 2;
            int sidePadding = cellWidth / 2;
            tutorialDeleteIcon.setPadding(sidePadding, 0, sidePadding, 0);
            tutorialDeleteView.setOnClickListener(tutorialDeleteClickListener);
        }
        // Tiles fill rows four cells wide: the first three make a two-row block, and every later
        // group of five makes two more rows. Each tile's shape picks its thumbnail suffix: thumb1
        // for the large tile, thumb2 for two-wide, thumb3 for three-wide and thumb4 for single
        // cells. The 2-pixel margins leave gaps on the right and bottom, except that a row's last
        // tile has no right margin.
        for (int index = 0; index < folders.size(); index++) {
            String thumbnailName = "";
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Index 0 is a 2 × 2 tile, and indices 1 and 2 are two cells wide and stack beside it.
            // With 270 × 392 cells this gives 540 × 784 for the large tile and 540 × 391 for each
            // small one, so 391 + 2 + 391 matches 784.
            if(index < 3) {
                switch (index) {
                    case 0:
                        thumbnailName = String.format("Folder_%d-thumb1.png", new Object[] {
                                Integer.valueOf(folders.get(index).folderId)
                        });
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2);
                        layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 2);

                        layoutParams.height = cellHeight * 2;
                        if (folders.size() > 5) {
                            // With more than five folders the large tile is 2 pixels wider.
                            // Otherwise, because 2 * 2 / 2 cancels out, the width is exactly two
                            // cells.
                            layoutParams.width = 2 + cellWidth * 2 * 2 / 2;
                        } else {
                            layoutParams.width = cellWidth * 2 * 2 / 2;
                        }
                        layoutParams.setMargins(0, 0, 2, 2);
                        break;
                    case 1:
                    case 2:
                        thumbnailName = String.format("Folder_%d-thumb2.png", new Object[] {
                                Integer.valueOf(folders.get(index).folderId)
                        });
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2);
                        layoutParams.height = cellHeight * 2 / 2 - 1;
                        layoutParams.width = cellWidth * 2 * 2 / 2;
                        layoutParams.setMargins(0, 0, 0, 2);
                        break;
                    default:
                        break;

                }
            } else {
                // After the first three, tiles repeat in groups of five chosen by (index - 3) % 5.
                // Value 0 is three cells wide and 1 is one cell, filling one row; 2 and 3 are
                // single cells and 4 is two cells, filling the next. Example: index 3 is
                // three-wide, 4 single, 5 and 6 single, 7 two-wide, and 8 starts a new group.
                switch ((index - 3) % 5) {
                    case 1:
                    case 2:
                    case 3:
                        thumbnailName = String.format("Folder_%d-thumb4.png", new Object[] {
                                Integer.valueOf(folders.get(index).folderId)
                        });
                        // Case 1 ends its row after the three-wide tile, so it gets no right
                        // margin, while cases 2 and 3 are followed by more tiles.
                        if ((index - 3) % 5 == 1) {
                            layoutParams.setMargins(0, 0, 0, 2);
                        } else {
                            layoutParams.setMargins(0, 0, 2, 2);
                        }
                        layoutParams.width = cellWidth;
                        layoutParams.height = cellHeight;
                        break;
                    case 4:
                        thumbnailName = String.format("Folder_%d-thumb2.png", new Object[] {
                                Integer.valueOf(folders.get(index).folderId)
                        });
                        layoutParams.setMargins(0, 0, 0, 2);
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 2);
                        layoutParams.width = cellWidth * 2 * 2 / 2;
                        layoutParams.height = cellHeight;
                        break;
                    case 0:
                        thumbnailName = String.format("Folder_%d-thumb3.png", new Object[] {
                                Integer.valueOf(folders.get(index).folderId)
                        });
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 3);
                        layoutParams.width = cellWidth * 3 * 2 / 2;
                        layoutParams.height = cellHeight;
                        layoutParams.setMargins(0, 0, 2, 2);
                        break;
                    default:

                        break;
                }
            }
            // All tiles share the same click and long-click listeners, and FolderView loads its
            // thumbnail file by the name chosen above.
            FolderView folderView = new FolderView(getActivity(), folders.get(index), thumbnailName);
            folderView.setOnClickListener(folderClickListener);
            folderView.setOnLongClickListener(longClickListener);
            folderGrid.addView(folderView, layoutParams);
        }
        progressBar.setVisibility(View.GONE);
    }

    public FolderListFragment()
    {
        // Listeners and the receiver are built here, before onCreateView and onActivityCreated
        // attach or register them.
        doneClickListener = new DoneClickListener(this);
        longClickListener = new FolderLongPressListener(this);
        folderClickListener = new BookmarkItemClickListener(this);
        tutorialLoginClickListener = new LoginClickListener(this);
        tutorialDeleteClickListener = new BookmarkFolderDismissListener(this);
        folders = new ArrayList<BookmarkItem>();
        deleteMode = false;
        folderReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();
                // A folder reply that arrives after a logout has no user's folders to show.
                if (intent.getAction().equals(DatabaseManager.broadcastAction) && AppConfig.getInstance().session != null) {
                    FolderListFragment.reloadFolders(FolderListFragment.this);
                }
            }

        };
    }
}
