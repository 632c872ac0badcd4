package com.aviary.android.feather.sdk.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.ui.ItemKind;

/**
 * Stand-in for the photo editor SDK's in-app purchase pack list, which can't be had here: billing
 * is not rebuilt, so an inventory query finds nothing owned. The list shows the owned packs of
 * the kind it is set to.
 */
public class IAPDialogList extends FrameLayout {

    public static class Data {
        public ItemKind kind;
    }

    public final Data data = new Data();
    /** Identifiers of the owned packs of the last query; null until a query has finished. */
    public List<String> ownedPacks;
    private final ListView listView;

    public IAPDialogList(Context context) {
        super(context);
        listView = new ListView(context);
        addView(listView);
    }

    public ListView getListView() {
        return listView;
    }

    /** Queries the store for the packs owned of the given kinds: without billing, none. */
    public class QueryInventoryAsyncTask extends AsyncTask<ItemKind, Void, List<String>> {
        private final int packId;
        private final String packIdentifier;
        private final Object listener;

        public QueryInventoryAsyncTask(int packId, String packIdentifier, Object listener) {
            this.packId = packId;
            this.packIdentifier = packIdentifier;
            this.listener = listener;
        }

        @Override
        protected List<String> doInBackground(ItemKind... kinds) {
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<String> owned) {
            ownedPacks = owned;
        }
    }
}
