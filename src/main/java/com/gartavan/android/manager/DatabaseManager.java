/*
 * Keeps a per-user local SQLite copy of bookmark folders and post pages, filled from server
 * replies. requestFolders posts a post-list request and then a folder-list request through
 * HttpPoster, with this helper as the handler. handleResponse routes each reply by its URL: folder
 * lists go to a background insert, a second folder reply only retitles stored rows, and post lists
 * go to storePosts, which writes each post through storePost and passes matching rows to
 * updatePage. The singleton set by create, the session read from AppConfig, and the byte table
 * that decryptString turns into nearly every SQL statement, name and URL are shared throughout;
 * broadcasts with broadcastAction announce folder changes.
 */
package com.gartavan.android.manager;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;

import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import app.ui.AppConfig;
import app.ui.ApiResponse;
import app.ui.BookmarkItem;
import app.ui.Comment;
import app.ui.FolderListResponse;
import app.ui.HttpPoster;
import app.ui.ImageLoader;
import app.ui.LocaleManager;
import app.ui.Post;
import app.ui.PostDetail;
import app.ui.PostListResponse;
import app.ui.PostSummary;
import app.ui.ThumbnailDownloader;

/**
 * Meant to be reached through create and getInstance, since the constructor is private.
 */
public final class DatabaseManager extends SQLiteOpenHelper {
    /**
     * Null until create runs; each create call replaces it with a new helper, and getInstance
     * returns whatever was stored last.
     */
    private static DatabaseManager instance;
    // Encoded string table read by decryptString.
    public static final byte[] encodedData = {40, -46, 70, -72, -11, -4, 0, 5, 2, 0, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2,
            -1, -76, 81, 0, 5, 2, 0, -82, 88, -14, -2, 14, -12, -68, 86, -11, -4, -38, 3, -30, 66, 14, -9, -67, 68, -1,
            20, -14, 3, 9, 4, 8, -47, 28, -38, 3, 34, 8, -6, 16, -14, 0, -67, 74, 5, -11, 7, -1, -68, 84, 3, -17, 1, 3,
            15, 1, -56, -25, 14, 1, -3, 3, -11, 18, -6, 9, -6, 19, -48, 46, 1, -3, 3, -11, 18, -6, -36, 42, -2, -7, 2,
            14, 2, -56, 28, 9, 4, -75, 85, -4, -78, 74, 6, 6, -13, 14, 3, -83, 74, 6, 7, -4, -78, 81, 0, 5, 2, 0, 13, 1,
            -3, -53, -10, 1, 66, 3, -2, -10, -53, 71, -1, -16, 6, 1, 0, -54, 54, 13, -1, -61, 53, 10, -2, -3, 10, 7, 0,
            -67, 57, -1, 16, -32, 39, -5, -48, 46, 1, -3, 3, -11, 18, -6, -36, 42, -2, -7, 2, 14, 2, -13, 8, -6, -1, 18,
            -83, 11, -9, 71, 13, -2, -1, -76, 81, 0, 5, 2, 0, -82, 88, -14, -2, 14, -12, -68, 86, -11, -4, -67, 30, -28,
            32, -30, 66, 14, -9, -67, 74, -4, -38, -28, 32, -30, 66, 14, -9, -67, 77, 4, -11, -1, 12, -6, -68, 30, -28,
            32, 6, 6, -13, 14, 3, -35, 32, 5, 2, -36, 24, 1, 7, -2, 6, -8, -68, 14, -12, 86, -4, -11, -2, 20, -14, -68,
            71, 10, -2, -7, 2, 14, -81, 74, -4, 13, 1, -3, -53, -10, 1, 66, 3, -2, -10, -53, 71, -1, -16, 6, 1, 0, -54,
            54, 13, -1, -61, 53, 10, -2, -3, 10, 7, 0, -67, 71, -6, -11, 14, 1, -3, 3, -11, 18, -6, -41, 44, 1, -27, 32,
            5, 2, 0, -48, 56, -35, 21, -4, 13, 1, -3, -53, -10, 1, 66, 3, -2, -10, -53, 71, -1, -16, 6, 1, 0, -54, 54,
            13, -1, -61, 59, 5, -11, 7, -1, 15, -67, 69, -2, -6, -4, 2, 14, 2, -67, 69, -2, -6, -4, 2, 14, -76, 64, -52,
            -9, 64, -52, 70, -11, 14, -7, -10, 13, -12, 9, 4, -60, 69, -1, 5, -19, 18, -12, -54, 61, 7, -8, 4, 1, -29,
            42, -2, -7, 2, 14, -17, 5, -5, 23, -10, 2, 4, 8, 64, -54, -7, 64, -54, -7, 64, -54, 72, -11, 14, -7, -10,
            -51, 67, -1, -6, -12, 9, 3, 8, -16, -20, 32, 5, 2, 36, 1, -67, 39, 42, -2, -7, 2, 14, -81, 71, -4, 9, 4,
            -61, 34, -78, 81, -3, -10, 3, 3, 4, 8, -2, -7, 2, 14, 2, 3, -2, -11, 3, 15, 1, -32, 20, 15, -2, 0, 0, 6,
            -13, -42, -25, 6, 6, -13, 14, 3, -35, 32, 5, 2, -36, 24, 1, 7, -2, 6, -8, -68, 14, -12, 74, 6, 6, -13, 14,
            3, -83, 79, -8, 19, -86, 83, -12, -1, 13, 4, -13, 16, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36,
            67, 14, 1, -3, 3, -11, 18, -6, -36, 42, -2, -7, 2, 14, 2, -74, 66, -4, -67, 47, 8, -7, -7, 14, -8, -5, -22,
            -11, 86, -11, -4, -67, 47, 8, -7, -7, 14, -8, -5, -22, -11, 77, -10, 2, 4, 8, -75, 53, -14, 20, -3, -39,
            -11, 85, -11, 14, -7, -10, -2, 16, -12, 9, 4, -75, 53, -14, 20, -3, -39, -11, 49, 3, -8, 5, -11, 18, 8, -56,
            44, -5, 21, -48, 66, -4, -55, -11, 86, -11, -4, -58, 1, 19, -4, -11, -2, 20, -14, -36, 81, 0, 5, 2, 0, -82,
            52, -13, 16, -51, 68, -1, 20, -14, 3, 9, 4, 8, -47, 28, -67, 30, -28, 32, -30, 88, -14, -2, 14, -12, -68,
            86, -11, -4, -38, 3, -30, 34, 14, -9, -35, 74, -4, -38, 3, -30, 34, 14, -9, -35, 77, 4, -11, -1, 12, -6,
            -39, 3, 10, -2, -7, 2, 14, -18, 11, -4, 21, -2, -68, 81, 0, 5, 2, -83, 73, -6, 19, -82, 67, 4, 1, 10, -77,
            83, -12, 9, 3, 8, -16, 0, -67, 67, 4, 2, 10, 4, -12, -54, -11, 14, -7, -10, -2, 16, -12, 9, 4, 12, 9, -8,
            -1, 4, -13, 4, -33, 46, 1, -3, 3, -11, 18, -6, -5, 0, -19, 32, 5, 2, 0, 42, -2, -7, 2, 14, -81, 66, 12, 7,
            -12, -3, 4, 22, -88, 70, 20, -14, 11, 2, 0, -68, 64, -54, -7, 64, -54, -7, 64, -54, -7, 64, -53, 67, -1, -6,
            6, 6, -13, 14, 3, -35, 32, 5, 2, -36, 24, 1, 7, -2, 6, -8, -68, 14, -12, 88, -13, 12, -11, -30, 37, -11, 7,
            -1, 15, -56, -4, -67, 30, 3, -30, 34, 14, -9, -35, 86, -11, -4, -67, 30, 3, 20, 14, 1, -3, 3, -11, 18, -6,
            -36, 42, -2, -7, 2, 14, 2, 30, 20, -18, 2, 0, 19, -13, -23, 21, 14, -12, 7, -1, 14, 15, -2, 2, -47, 53, -18,
            2, 11, -6, -36, 42, -2, -37, 38, 20, -14, 11, 2, 0, -50, 67, 14, 1, -3, 3, -11, 18, -6, -36, 42, -2, -7, 2,
            14, 2, 12, 9, -8, -1, 4, -13, 4, -33, 46, 1, -3, 3, -11, 18, -6, -36, 42, -2, -7, 2, 14, 2, -11, 51, 29, -8,
            19, -32, 16, 14, 2, -9, 7, 0, -51, 4, -11, -1, 12, -6, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76,
            67, 14, 1, -3, 3, -11, 18, -6, -36, 42, -2, -7, 2, 14, 2, -82, 88, -14, -2, 14, -12, -68, 86, -11, -4, -38,
            3, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 81, 0, 5, 2, 0, -82, 88, -14, -2, 14, -12, -68, 74,
            -4, -38, 3, -30, 66, 14, -9, -67, 77, 4, -11, -1, 12, -6, -39, 3, -30, 66, 14, -9, -67, 86, -11, -4, -38, 3,
            13, 1, -3, -53, -10, 1, 66, 3, -2, -10, -53, 71, -1, -16, 6, 1, 0, -54, 54, 13, -1, -61, 53, 10, -2, -3, 10,
            7, 0, -67, 68, -12, 9, 3, 8, -16, -30, 42, -2, -7, 2, 14, 2, 8, -6, 16, -14, -36, 71, 13, -2, -1, -76, 81,
            0, 5, 2, 0, -82, 88, -14, -2, 14, -12, -68, 86, -11, -4, -38, 3, -30, 34, 14, -9, -35, 74, -4, -38, 3, -30,
            34, 14, -9, -35, 77, 4, -11, -1, 12, -6, -39, 3, 15, -2, 2, -47, 53, -18, 2, 11, -6, -36, 42, -2, -37, 38,
            20, -14, 11, 2, 0, -50, 67, 14, 1, -3, 3, -11, 18, -6, 9, -4, -38, 3, -30, 66, 14, -9, -67, 86, -11, -4,
            -38, 3, -4, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 81, 0, 5, 2, 0, -74, 66, -4, -67, 47, 8, -7,
            -7, 14, -8, -5, -22, -11, 77, 4, -11, -1, 12, -6, -68, 53, -14, 20, -3, -39, -11, 74, -4, 2, 10, 7, -10, -2,
            4, -3, 14, -81, 53, -14, 20, -3, -39, -11, 84, -2, -6, -4, 2, 14, -40, 38, -9, 2, 20, -87, 47, 8, -7, -7,
            14, -8, -5, -22, -11, 85, -10, 12, -7, -6, -68, 53, -14, 20, -3, -39, -11, 68, 13, 0, 7, -14, 10, 7, -83,
            53, -14, 20, -3, -39, -11, 81, 0, 5, 2, -20, 22, -10, 5, -7, -68, 53, -14, 20, -3, -39, -11, 66, 21, 0, -11,
            8, 4, -18, 16, -12, 13, -7, -68, 53, -14, 20, -3, -39, -11, 86, -11, -4, -67, 47, 8, -7, -7, 14, -8, -5,
            -22, -11, 73, -6, 19, -41, 37, -11, 7, -1, 15, -31, 34, -4, 4, -12, 0, -67, 47, 8, -7, -7, 14, -8, -5, -22,
            -11, 74, 5, -11, 7, -1, -33, 44, 7, -83, 47, 8, -7, -7, 14, -8, -5, -22, -11, 68, -1, 20, -14, 3, 9, 4, 8,
            -47, 28, -67, 47, 8, -7, -7, 14, -8, -5, -22, -11, 77, 4, 0, -6, 3, 12, 2, -16, 2, -68, 51, -12, -3, 12,
            -31, -11, 77, -10, 20, -10, 12, 2, -16, 2, -68, 51, -12, -3, 12, -31, -11, 66, 21, 0, -11, 8, 4, -18, 14,
            -2, 6, -2, -74, 53, -14, 20, -3, -39, -11, 67, 11, 4, -7, -7, 16, -12, 13, -7, -68, 53, -14, 20, -3, -39,
            -11, 49, 3, -8, 5, -11, 18, 8, -56, 44, -5, 21, -48, 66, -4, -55, -11, 86, -11, -4, -58, 1, 19, 6, 6, -13,
            14, 3, -51, 42, 6, 7, -4, -46, 81, 0, 5, 2, 0, -82, 9, 66, -4, -55, -11, 85, -10, 12, -7, -6, -56, -11, 68,
            13, 0, 7, -14, 10, 7, -71, -11, 66, 21, 0, -11, 8, 4, -18, 16, -12, 13, -7, -56, -11, 77, 4, -11, -1, 12,
            -6, -56, -11, 81, 0, 5, 2, -20, 22, -10, 5, -7, -56, -11, 84, -2, -6, -4, 2, 14, -40, 38, -9, 2, 20, -75,
            -11, 74, -4, 2, 10, 7, -10, -2, 4, -3, 14, -69, -11, 86, -11, -4, -55, -11, 73, -6, 19, -41, 37, -11, 7, -1,
            15, -31, 34, -4, 4, -12, 0, -55, -11, 68, -1, 20, -14, 3, 9, 4, 8, -47, 28, -55, -11, 74, 5, -11, 7, -1,
            -33, 44, 7, -71, -11, 77, 4, 0, -6, 3, 12, 2, -16, 2, -56, -11, 77, -10, 20, -10, 12, 2, -16, 2, -56, -11,
            66, 21, 0, -11, 8, 4, -18, 14, -2, 6, -2, -62, -11, 67, 11, 4, -7, -7, 16, -12, 13, -7, -59, -8, 55, -20,
            12, 10, -15, 15, -50, 9, 24, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11,
            32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18, -11, 32, -18,
            -11, 32, -18, -11, 32, -21, 34, 8, -6, 16, -14, -68, 74, 5, -11, 7, -1, -68, 71, -4, 9, 4, -49, -25, 2, 8,
            -6, 16, -14, -20, 32, 5, 2, -42, 37, -11, 7, -1, -68, 14, -12, 37, 34, 15, 2, -10, 6, -12, 20, -10, 7, 0,
            -77, 49, 18, 20, -11, -45, 3, -2, -11, 3, 15, 1, -32, 20, 15, -2, 0, 0, 6, -13, -42, -25, 53, -1, -16, 6, 1,
            0, 27, -27, 10, -2, -3, 10, 7, 12, -23, -1, 16, 12, -11, 7, -5, 13, -28, 14, 1, -3, 3, -11, 18, -6, 21, -24,
            10, -2, -7, 2, 14, 2, -50, 86, -4, -11, -2, 20, -14, -68, 84, 3, -17, 1, 3, 15, 1, -13, 8, -6, -1, 18, -83,
            11, -9, 71, 13, -2, -1, -76, 81, 0, 5, 2, 0, -82, 88, -14, -2, 14, -12, -68, 74, -4, -38, 3, -30, 66, 14,
            -9, -67, 86, -11, -4, -38, 3, -30, 66, 14, -9, -67, 77, 4, -11, -1, 12, -6, -39, 3, -1, -16, 6, 1, 0, -54,
            70, -1, -4, -2, 12, -14, -11, -4, -38, 3, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 67, 14, 1,
            -3, 3, -11, 18, -6, -36, 42, -2, -7, 2, 14, 2, -82, 88, -14, -2, 14, -12, -68, 86, -11, -4, -67, 30, -28,
            32, 0, -24, 28, -8, 12, -16, 4, 2, -68, 14, -12, 80, -2, -7, -13, 16, 14, 2, -9, 7, 0, -51, -13, 8, -6, -1,
            18, -51, 11, -9, 39, 13, -2, -1, -44, 81, 0, 5, 2, 0, -82, 56, -14, -2, 14, -12, -36, 86, -11, -4, -67, 30,
            -28, 32, -30, 34, 14, -9, -35, 74, -4, -67, 47, 2, 6, -51, 42, 6, -45, 9, -1, 20, -14, 3, 9, 4, 8, -47, 28,
            -38, 3, -30, 66, 14, -9, -67, 86, -11, -4, -38, 3, 13, 1, -3, -53, -10, 1, 66, 3, -2, -10, -53, 71, -1, -16,
            6, 1, 0, -54, 54, 13, -1, -61, 53, 10, -2, -3, 10, 7, 0, -67, 57, -1, 16, -49, 46, 1, -3, 3, -11, 18, -6,
            -36, 42, -2, -7, 2, 14, 2, 0, 5, 2, -42, 28, -1, 20, -14, 3, 9, 4, 8, -25, -21, 28, 13, 1, -3, -53, -10, 1,
            66, 3, -2, -10, -53, 71, -1, -16, 6, 1, 0, -54, 54, 13, -1, -61, 53, 10, -2, -3, 10, 7, 0, -67, 57, -1, 16,
            -49, 46, 1, -3, 3, -11, 18, -6, -5, 0, -19, 32, 5, 2, 0, 15, -2, 2, -47, 53, -18, 2, 11, -6, -36, 42, -2,
            -37, 38, 20, -14, 11, 2, 0, -50, 81, 0, 5, 2, 0, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 67, 14,
            1, -3, 3, -11, 18, -6, 9, -74, 78, -11, -4, -67, 47, 8, -7, -7, 14, -8, -5, -22, -11, 81, 0, 5, 2, -42, 28,
            -67, 47, 8, -7, -7, 14, -8, -5, -22, -11, 68, -1, 20, -14, 3, 9, 4, 8, -25, -21, 28, -67, 47, 8, -7, -7, 14,
            -8, -5, -22, -11, 49, 3, -8, 5, -11, 18, 8, -56, 44, -5, 21, -48, 78, -11, -4, -55, -11, 81, 0, 5, 2, -42,
            28, -58, 1, 19, 12, 1, -41, 46, 1, -3, 3, -11, 18, -6, -24, 20, 9, 3, 8, -16, 0, -13, 8, -6, -1, 18, -83,
            11, -9, 71, 13, -2, -1, -76, 81, 0, 5, 2, 0, -82, 88, -14, -2, 14, -12, -68, 86, -11, -4, -38, 3, 10, -2,
            -7, 2, 14, 2, -46, 44, 9, -8, -1, 4, -13, 4, 2, 0};
    /**
     * Mixed into many decryptString arguments, such as keyOffset | 0x433, which with 72 gives 1075
     * + 72 = 1147 because the bits do not overlap. It is public and not final, so changing it
     * alters every later decode that uses it; the instance fields below use whatever value it
     * holds when the helper is constructed.
     */
    public static int keyOffset = 72;
    /**
     * Static initializers run in declaration order, so encodedData must stay declared above these;
     * decryptString reads the array and would fail on null if the order were swapped.
     * broadcastAction is the Intent action sent after folder rows are inserted or retitled.
     */
    public static String broadcastAction = decryptString(288, encodedData[6], encodedData[405]);
    public static String refreshAction = decryptString(287, encodedData[549], encodedData[54]);
    /**
     * Tag for the Log.e call made when a folder insert fails.
     */
    private static String logTag = decryptString(290, 1462, encodedData[159]);
    /**
     * Decoded once per instance during construction. The same argument triples are also decoded
     * inline in the methods, e.g. (290, 1476, encodedData[1785]) here and as the table in
     * insertFolder, so a name changed in one place must be changed in the other.
     */
    private final String folderTable = decryptString(290, 1476, encodedData[1785]);
    private final String pageTable = decryptString(296, 2235, encodedData[1785]);
    private final String columnUid = decryptString(300, 2308, encodedData[19]);
    private final String columnFolderId = decryptString(303, keyOffset | 0x433, encodedData[47]);
    private final String columnLocale = decryptString(302, 2310, encodedData[11]);
    private final String columnName = decryptString(300, 1908, -encodedData[72]);
    private final String columnHash = decryptString(295, 1588, encodedData[50]);
    private final String columnTitle = decryptString(299, keyOffset | 0xa1, encodedData[19]);
    private final String columnSort = decryptString(294, 228, encodedData[1785] - 1);

    private DatabaseManager(MyApplication ctx) {
        // The database file name is a 305 - 292 = 13 byte decoded string; version 2 is the number
        // onUpgrade receives as newVersion, and the null factory means default cursors.
        super(ctx, decryptString(292, 430, encodedData[50]), null, 2);
    }

    public static DatabaseManager create(MyApplication ctx) {
        // Builds a fresh helper on each call and stores it for getInstance; this must run before
        // anything calls getInstance, which otherwise returns null.
        instance = new DatabaseManager(ctx);
        return instance;
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    // Stores a folder for the given user unless it is already present.
    private void insertFolder(BookmarkItem postItem, Comment session) {
        String f = decryptString(296, 1920, encodedData[54]);
        // A null session skips all work. The lookup matches on the folder id and session.id and
        // only the row count is used; the cursor is closed before switching to the writable
        // database.
        if (session != null) {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = decryptString(290, 1476, encodedData[1785]);
            String id = decryptString(303, keyOffset | 0x433, encodedData[47]);
            String[] columns = new String[]{id};
            String where = decryptString(289, 1492, encodedData[47]);
            String postId = String.valueOf(postItem.folderId);
            String[] where_args = new String[]{postId, session.id.toString()};
            Cursor cursor = db.query(query, columns, where, where_args, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            // A row is inserted only when the lookup found none, so repeated folder lists add no
            // duplicate rows for the same folder and user, and existing rows keep their stored
            // title and thumbnail.
            if (count == 0) {
                db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                String string_id = decryptString(303, keyOffset | 0x433, encodedData[47]);
                values.put(string_id, Integer.valueOf(postItem.folderId));
                String string_uid = decryptString(302, 2310, encodedData[11]);
                values.put(string_uid, session.id);
                String string_title = decryptString(300, 1908, -encodedData[72]);
                values.put(string_title, postItem.title);
                String string_summary = decryptString(295, 1588, encodedData[50]);
                values.put(string_summary, postItem.thumbnail);
                String string_folders = decryptString(290, 1476, encodedData[1785]);
                long rowId = db.insert(string_folders, null, values);
                // SQLiteDatabase.insert returns -1 on failure; thumbnails are fetched only for
                // rows actually inserted, and a failure is only logged, never thrown.
                if (rowId != -1) {
                    ThumbnailDownloader.downloadThumbnails(postItem);
                } else {
                    Log.e(logTag, decryptString(289, 1878, -encodedData[383]));
                }
            } else {
                String f_already = decryptString(283, 1557, encodedData[1656]);
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this when the database has no schema yet, and onUpgrade calls it
        // after its drops; the three statements run in the order shown on the given db.
        String stmt = decryptString(keyOffset | 0x80, 1796, -encodedData[619]);
        String stmt2 = decryptString(keyOffset | 0x86, 145, -encodedData[619]);
        String create_idx_stmt = decryptString(encodedData[6], encodedData[6] | 1146, -encodedData[619]);
        db.execSQL(stmt);
        db.execSQL(stmt2);
        db.execSQL(create_idx_stmt);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String stmt = decryptString(282, 372, encodedData[32]);
        String table = decryptString(291, 1391, encodedData[23]);
        // Runs inside its own nested transaction. Only an old version of 1 is handled: three drop
        // statements run and onCreate rebuilds the schema, so stored rows are discarded and come
        // back only through later server requests. For any other old version nothing runs and the
        // transaction ends without being marked successful.
        if (newVersion > oldVersion) {
            boolean upgraded = false;
            db.beginTransaction();
            switch(oldVersion) {
                case 1:
                    String drop_f = decryptString(269, 1448, encodedData[159]);
                    String drop_k = decryptString(275, 1189, encodedData[159]);
                    String drop_p = decryptString(279, 170, encodedData[159]);
                    db.execSQL(drop_f);
                    db.execSQL(drop_k);
                    db.execSQL(drop_p);
                    this.onCreate(db);
                    upgraded = true;
                    break;
                default:
            }
            if (upgraded) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        } else {
            // Without a version increase the same three drops and rebuild run, but outside any
            // transaction of this method.
            String drop_f = decryptString(269, 1448, encodedData[159]);
            String drop_k = decryptString(275, 1189, encodedData[159]);
            String drop_p = decryptString(279, 170, encodedData[159]);
            db.execSQL(drop_f);
            db.execSQL(drop_k);
            db.execSQL(drop_p);
            this.onCreate(db);
        }
    }

    public final void requestFolders() {
        String stmt = decryptString(282, 1413, -encodedData[78]);
        AppConfig cfg = AppConfig.getInstance();
        Comment user = cfg.session;
        // Does nothing without a session. requestPosts is sent first, then the folder list; both
        // go out through HttpPoster with this helper as the handler.
        if (user != null) {
            this.requestPosts();
            RequestParams params = new RequestParams(decryptString(302, 2310, encodedData[11]), user.id);
            String param_r = decryptString(299, 1378, -encodedData[72]);
            SharedPreferences preferences = LocaleManager.getInstance().prefs;
            // The saved "ui_language" value must be a valid index into
            // LocaleManager.languageCodes; with the default -1 the lookup throws
            // ArrayIndexOutOfBoundsException.
            int idx = preferences.getInt("ui_language", -1);
            String locale = LocaleManager.languageCodes[idx];
            params.put(param_r, locale);
            // The URL triple (256, 281, encodedData[323]) is the one handleResponse checks first,
            // which routes this reply to AddFolders; both must change together.
            HttpPoster.post(params, new FolderListResponse(), decryptString(256, 281, encodedData[323]), this);
        }
    }

    /**
     * Posts only the user id, as a string, under the same key requestFolders uses. The URL's index
     * code keyOffset | 0x92 is 72 | 146 = 218, and the same triple selects the third branch of
     * handleResponse.
     */
    private void requestPosts() {
        String stmt = decryptString(282, 1579, -encodedData[78]);
        AppConfig cfg = AppConfig.getInstance();
        Comment user = cfg.session;
        if (user != null) {
            RequestParams params = new RequestParams();
            String k_uid = decryptString(302, 2310, encodedData[11]);
            params.put(k_uid, user.id.toString());
            HttpPoster.post(params, new PostListResponse(), decryptString(256, keyOffset | 0x92, encodedData[323]), this);
        }
    }

    public final void handleResponse(ApiResponse response) {
        String f = decryptString(keyOffset << 2, (keyOffset << 2) | 0x619, encodedData[19]);
        // Routes a reply by exact comparison of getUrl() with three decoded URLs; a reply matching
        // none is ignored, and getUrl must not return null. The first two branches cast to
        // FolderListResponse and the third to PostListResponse, so a reply's class must fit its
        // URL.
        String url = response.getUrl();
        String url2 = decryptString(256, 281, encodedData[323]);
        if (url.equals(url2)) {
            // Recent folders come first, then others. The list is wrapped in a one-element
            // ArrayList[] because doInBackground casts its params to that array type; a plain
            // varargs call on the raw AsyncTask would build an Object[] and that cast would fail.
            ArrayList<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
            FolderListResponse folderListResponse = (FolderListResponse) response;
            bookmarks.addAll(folderListResponse.recent);
            bookmarks.addAll(folderListResponse.others);
            new AddFolders().execute(new ArrayList[]{bookmarks});
        } else {
            // keyOffset | 0xb5 is 72 | 181 = 253, so this URL is 305 - 253 = 52 bytes. This reply
            // only retitles existing folder rows from its others list and never inserts, so
            // folders not already stored stay absent.
            url2 = decryptString(keyOffset | 0xb5, 2185, encodedData[323]);
            if (response.getUrl().equals(url2)) {
                ArrayList<BookmarkItem> bookmarks = ((FolderListResponse) response).others;
                AppConfig cfg = AppConfig.getInstance();
                Comment user = cfg.session;
                if (user != null) {
                    for (BookmarkItem item : bookmarks) {
                        // Each folder sets the title on rows matching its folder id and the
                        // current user; the broadcast after the loop fires even when no row
                        // changed, on the thread that delivered the reply.
                        SQLiteDatabase db = this.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        String k_title = decryptString(300, 1908, -encodedData[72]);
                        cv.put(k_title, item.title);
                        String wh = decryptString(290, 1476, encodedData[1785]);
                        String[] whArgs = new String[]{String.valueOf(item.folderId), user.id.toString()};
                        String where = decryptString(291, 1160, encodedData[47]);
                        int result = db.update(wh, cv, where, whArgs);
                        if (result > 0) {
                            String f_update_ok = decryptString(keyOffset | 0xa3, 551, encodedData[19]);
                        }
                    }
                    Intent bc = new Intent(broadcastAction);
                    Context appContext = MyApplication.getAppContext();
                    appContext.sendBroadcast(bc);
                }
            } else {
                url2 = decryptString(256, keyOffset | 0x92, encodedData[323]);
                if (response.getUrl().equals(url2)) {
                    // The session is read again here. storePosts uses it directly, so a reply
                    // that arrives after a logout stores nothing.
                    ArrayList<PostDetail> posts = ((PostListResponse) response).posts;
                    AppConfig cfg2 = AppConfig.getInstance();
                    if (cfg2.session != null) {
                        this.storePosts(cfg2.session, posts);
                    }
                }
            }
        }
    }

    public final void storePost(PostDetail postDetail, int uid, boolean persist, Comment user, ProgressDialog dialog) {
        String f = decryptString(274, 1522, encodedData[47]);
        // Target and replacement both have lengthCode 304 and so are one byte long: every
        // occurrence of one character in the title and content is replaced by another. These
        // replacements run before the try, so a null title or content throws to the caller, while
        // failures inside the try are swallowed.
        CharSequence csTarget = decryptString(304, 2042, keyOffset | 0x13);
        CharSequence csReplacement = decryptString(304, 1920, encodedData[35]);
        String title = postDetail.getTitle().replace(csTarget, csReplacement);
        String text = postDetail.getContent().replace(csTarget, csReplacement);
        try {
            DatabaseManager dm = this;
            SQLiteDatabase db = dm.getReadableDatabase();
            String pm_query = decryptString(247, 2134, encodedData[152]);
            // Bound as user id, post id, locale; the update below takes uid first, then user id,
            // post id and locale, and each decoded statement's placeholders must follow its own
            // order.
            String[] pm_query_args = new String[]{String.valueOf(user.id), String.valueOf(postDetail.getId()), postDetail.getLocale()};
            Cursor cur = db.rawQuery(pm_query, pm_query_args);
            db = dm.getWritableDatabase();
            if (cur.getCount() > 0) {
                String crtdb_updateTable = decryptString(269, 2077, encodedData[47]);
                String sql_update_p = decryptString(240, 1692, encodedData[0]);
                db.execSQL(sql_update_p, new Object[]{uid, user.id, postDetail.getId(), postDetail.getLocale()});
                // An existing post gets only the update, and since no image loads are queued the
                // dialog is closed at once.
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                String s_storePost_insertPost = decryptString(267, 1833, encodedData[47]);
                int milestonesCount = countMarkers(postDetail);
                // The maximum matches the image loads queued: one thumbnail below, plus one per
                // marker when persist hands work to DownloadPostImages; without persist only the
                // thumbnail counts.
                if (dialog != null) {
                    if (persist) {
                        dialog.setMax(milestonesCount + 1);
                    } else {
                        dialog.setMax(1);
                    }
                }
                String sql_insert_p = decryptString(encodedData[41] - 1, keyOffset | 0x302, encodedData[634]);
                // Values bind positionally and must match the decoded insert: locale appears
                // twice, the constant 0 is the tenth value, uid the eleventh and the marker count
                // the twelfth, and the processed title and text are used rather than the raw ones.
                db.execSQL(sql_insert_p, new Object[]{postDetail.getId(), title, text, postDetail.getAuthor(), postDetail.getLocale(), postDetail.getDate(), postDetail.getSpiderIndex(), postDetail.getLocale(), user.id, 0, uid, milestonesCount, postDetail.getLatitude(), postDetail.getLongitude(), postDetail.getBaseUrl(), postDetail.getThumbnail()});
                String imgUrl = decryptString(keyOffset | 0xa3, 1989, encodedData[323]);
                // Format arguments are spider index, then post id. The image name below takes user id,
                // spider index, post id.
                imgUrl = String.format(imgUrl, postDetail.getSpiderIndex(), postDetail.getId());
                String imgName = decryptString(287, 1904, encodedData[29]);
                imgName = String.format(imgName, user.id, postDetail.getSpiderIndex(), postDetail.getId());
                ThumbnailDownloader downloader = ThumbnailDownloader.instance;
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(imgUrl, downloader.new ThumbnailSaveListener(imgName, dialog));
                // With persist the dialog stays open until DownloadPostImages closes it in
                // onPostExecute; arguments go in the order post, marker count, user id, dialog, as
                // its doInBackground casts them.
                if (persist) {
                    new DownloadPostImages().execute(postDetail, milestonesCount, user.id, dialog);
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (Exception sqle) {
            String exc = decryptString(280, 2209, encodedData[1656]);
            // Any exception in the try, including a SQL error or a null user, ends here: the
            // dialog is dismissed and the caller gets no sign that nothing was stored.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Runs its database work on the caller's thread. After writing each post it builds one query
     * whose arguments are the user id followed by every post id; each row returned becomes a
     * PostSummary through readPage and goes to updatePage, which runs its own statement for that
     * row and deletes its stored images. An empty list skips the query, which also keeps repeat
     * from throwing on zero.
     */
    private void storePosts(Comment user, ArrayList<PostDetail> posts) {
        String[] postIds = new String[posts.size()];
        Integer id;
        int idx;
        // Each post is stored under its own bookmarkFolderId as uid, without images or a dialog.
        for (idx = 0; idx < posts.size(); idx++) {
            id = posts.get(idx).bookmarkFolderId;
            this.storePost(posts.get(idx), id, false, user, null);
            postIds[idx] = posts.get(idx).getId().toString();
        }
        if (postIds.length > 0) {
            String km = decryptString(256, 350, encodedData[98]);
            // repeat(n) adds one piece per post id, sized to the n ids that follow the user id in
            // whereArgs; with three posts whereArgs has four entries.
            String rc = repeat(posts.size());
            String sql = km + rc + decryptString(304, keyOffset | 0x717, encodedData[70]);
            String[] whereArgs = new String[postIds.length + 1];
            whereArgs[0] = user.id.toString();
            for (int i = 1; i < whereArgs.length; i++) {
                whereArgs[i] = postIds[i - 1];
            }
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(sql, whereArgs);
            while (c.moveToNext()) {
                this.updatePage(readPage(c), user.id);
            }
        }
    }

    public final ArrayList<PostSummary> loadPages(Comment user, Integer folderId) {
        ArrayList<PostSummary> list = new ArrayList<PostSummary>();
        // A null user yields an empty list. folderId must not be null because its toString is
        // bound, and the query's columns must follow readPage's positions.
        if (user != null) {
            SQLiteDatabase db = this.getReadableDatabase();
            String sq_s = decryptString(257, 2304, encodedData[152]);
            String[] sq_sa = new String[]{user.id.toString(), folderId.toString()};
            Cursor cur = db.rawQuery(sq_s, sq_sa);
            while (cur.moveToNext()) {
                list.add(readPage(cur));
            }
        }
        return list;
    }

    /**
     * Counts spans of the content that exactly equal a five-byte string (lengthCode 300). Each
     * pass finds the next first marker and then the next second marker, both one-byte strings
     * (lengthCode 304); the loop ends when no first marker remains.
     */
    private static int countMarkers(PostDetail postDetail) {
        String tmp0;
        int tmp;
        String text = postDetail.getContent();
        int cnt = 0;
        do {
            tmp = text.indexOf(decryptString(304, encodedData[549], encodedData[8]));
            if (tmp != -1) {
                tmp0 = text.substring(0, tmp);
                String rest = text.substring(tmp);
                // Only an exact match counts: the text before the first marker must be the whole
                // five-byte string. On later passes this is the text between the previous second
                // marker and the next first marker.
                if (tmp0.equals(decryptString(300, keyOffset | 0x730, encodedData[8]))) {
                    cnt++;
                }
                tmp = rest.indexOf(decryptString(304, 145, encodedData[6]));
                // The span runs from the first marker through the second inclusive (tmp + 1), so
                // it counts only when those five bytes include both markers; scanning resumes just
                // past the second marker.
                tmp0 = rest.substring(0, tmp + 1);
                text = rest.substring(tmp + 1);
                if (tmp0.equals(decryptString(300, keyOffset | 0x730, encodedData[8]))) {
                    cnt++;
                }
            }
        } while (tmp != -1);
        return cnt;
    }

    public static void deleteImages(PostSummary postDetail, Integer uid) {
        // Only pages with imagesStored have files here, one per index from 0 to imageCount - 1. The
        // format arguments follow the same order as the names DownloadPostImages writes: uid, spider
        // index, post id, image index.
        if (postDetail.imagesStored) {
            for (int i = 0; i < postDetail.imageCount; i++) {
                String file = decryptString(290, 1536, encodedData[29]);
                String name = String.format(file, uid, postDetail.getSpiderIndex(), postDetail.getId(), Integer.valueOf(i));
                Context appContext = MyApplication.getAppContext();
                // Files are looked up under the app's external "offline_img" directory. A missing
                // file is skipped and a failed delete is not reported, so the loop always moves on
                // to the next index.
                String path = appContext.getExternalFilesDir("offline_img").toString() + File.separator + name;
                File imgFile = new File(path);
                String moe = decryptString(270, keyOffset | 0x201, -encodedData[78]);
                if (imgFile.exists()) {
                    if (!imgFile.delete()) {
                        String err = decryptString(286, keyOffset | 0x213, encodedData[159]);
                    } else {
                        String apm_ok = decryptString(282, 2257, encodedData[159]);
                    }
                }
            }
        }
    }

    public final void updatePage(PostSummary postSummary, Integer uid) {
        String qw = decryptString(295, keyOffset | 0x717, encodedData[16]);
        // A null summary does nothing else. Otherwise a statement bound to uid, page id and locale
        // runs, then image files are removed using the imagesStored flag and imageCount of the
        // object passed in, not of the row after the statement.
        if (postSummary != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = decryptString(keyOffset | 0xb6, 1239, encodedData[159]);
            Object[] sql_args = new Object[]{uid, postSummary.getId(), postSummary.getLocale()};
            db.execSQL(sql, sql_args);
            deleteImages(postSummary, uid);
        } else {
            String err = decryptString(272, 1620, -encodedData[312]);
        }
    }

    public final PostSummary findPage(int postId, int uid, String locale) {
        PostSummary page = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Binds post id, uid and locale in that order; returns null when no row matches and reads
        // only the first row when several do.
        String fp2_q = decryptString(keyOffset | 0xb4, 482, encodedData[152]);
        String[] fp2_a = new String[]{String.valueOf(postId), String.valueOf(uid), locale};
        Cursor cur = db.rawQuery(fp2_q, fp2_a);
        int count = cur.getCount();
        if (count > 0) {
            cur.moveToNext();
            page = readPage(cur);
        }
        return page;
    }

    public final ArrayList<BookmarkItem> getFolders() {
        ArrayList<BookmarkItem> bookmarks = new ArrayList<BookmarkItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        AppConfig cfg = AppConfig.getInstance();
        // Requires a current session, since its id is read without a null check. Each row becomes
        // a BookmarkItem from columns 0, 2 and 3, so the decoded query must keep those positions.
        String s_uid = cfg.session.id.toString();
        String GF_query = decryptString(264, 1373, encodedData[152]);
        String[] whereArgs = new String[]{s_uid};
        Cursor cursor = db.rawQuery(GF_query, whereArgs);
        while (cursor.moveToNext()) {
            bookmarks.add(new BookmarkItem(cursor.getInt(0), cursor.getString(2), cursor.getString(3)));
        }
        return bookmarks;
    }

    /**
     * Column 5 fills both the fourth and fifth constructor arguments, and the integer columns are
     * read in the order 11, 9, 10.
     */
    public static PostSummary readPage(Cursor cursor) {
        // The indexes depend on the column order of the page queries. Column 8 is never read, and
        // column 1 is passed as the eighth constructor argument, so any change to the select lists
        // must keep these positions. storePost's title lands in column 4 and its text in column 5.
        return new PostSummary(cursor.getInt(0), cursor.getString(4), cursor.getInt(3), cursor.getString(5), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(1), cursor.getInt(11), cursor.getInt(9), cursor.getInt(10), cursor.getDouble(12), cursor.getDouble(13), cursor.getString(14), cursor.getString(15));
    }

    private static String repeat(int count) {
        String rp1_E1 = decryptString(290, 1863, encodedData[549]);
        // Throws RuntimeException for zero or less. The first piece has one byte (lengthCode 304)
        // and each of the count - 1 later pieces two bytes (lengthCode 303), so the length is 1 +
        // 2 × (count - 1) = 2 × count - 1, exactly the capacity; for count 3 that is 1 + 2 + 2 =
        // 5.
        if (count <= 0) {
            throw new RuntimeException(rp1_E1);
        }
        int capacity = count * 2 - 1;
        StringBuilder sb = new StringBuilder(capacity);
        String firstStep = decryptString(304, 1522, -encodedData[1643]);
        sb.append(firstStep);
        String step = decryptString(303, 1477, encodedData[23]);
        for (int i = 1; i < count; i++) {
            sb.append(step);
        }
        return sb.toString();
    }

    // Decodes a string from the encoded table.
    public static String decryptString(int lengthCode, int indexCode, int valueCode) {
        // Output length is 305 - lengthCode, so 304 gives one byte and 300 gives five; 305 makes
        // an empty array and the first store throws, and anything above 305 gives a negative size.
        // The first byte is 125 - valueCode cast to byte, and a one-byte result reads no table
        // entry.
        byte cur_b = (byte) (125 - valueCode);
        int datai = 0;
        int datal = 305 - lengthCode;
        int i3 = 2313 - indexCode;
        byte[] dest = new byte[datal];
        byte[] data = encodedData;
        // Each later byte adds encodedData[i3] - 1 to the previous one, with i3 raised before each
        // read, so deltas come from 2314 - indexCode through 2314 - indexCode + length - 2, which
        // must lie inside the table. For the database name call (292, 430, ...) that is 13 bytes
        // read from indexes 1884 to 1895.
        do {
            dest[datai++] = cur_b;
            int tmpi = datai;
            i3++;
            if (tmpi == datal) {
                // new String(bytes, 0) is the hibyte constructor: each char is (0 << 8) | (b &
                // 0xff), so only chars 0 to 255 appear; intern() makes equal results share one
                // String instance.
                return new String(dest, 0).intern();
            }
            cur_b = (byte) (cur_b + data[i3] - 1);
        } while (true);
    }

    /**
     * Inner task bound to the enclosing helper; its constructor is private, so only this class
     * starts it, from handleResponse's folder-list branch.
     */
    class AddFolders extends AsyncTask {
        private DatabaseManager manager;

        private AddFolders() {
            this.manager = DatabaseManager.this;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The single parameter must be an ArrayList[] whose first element is the folder list.
            // The session is read once for the whole batch; with no session every insertFolder
            // call returns without work, yet the task still completes.
            ArrayList<BookmarkItem> folders = (ArrayList<BookmarkItem>) ((ArrayList[]) params)[0];
            AppConfig cfg = AppConfig.getInstance();
            Comment user = cfg.session;
            for (BookmarkItem folder : folders) {
                this.manager.insertFolder(folder, user);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after all inserts and always broadcasts, whether or not any
            // row was added.
            Intent bc = new Intent(broadcastAction);
            Context appContext = MyApplication.getAppContext();
            appContext.sendBroadcast(bc);
        }

    }

    /**
     * Started by storePost when persist is true. Params are positional: a Post (storePost passes
     * its PostDetail), an Integer marker count, an Integer user id, and a ProgressDialog or null.
     */
    public class DownloadPostImages extends AsyncTask {
        private ProgressDialog dialog;
        private DatabaseManager manager;

        public DownloadPostImages() {
            super();
            this.manager = DatabaseManager.this;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Date dt = new Date();
            StringBuilder sb = new StringBuilder("[DownloadPostImages] start:");
            sb.append(dt);
            Post postDetail = (Post) params[0];
            int milestonesCount = ((Integer) params[1]).intValue();
            Integer userId = (Integer) params[2];
            this.dialog = (ProgressDialog) params[3];
            // One load is queued per marker index. The saved name uses user id, spider index, post id,
            // index, which is the order deleteImages expects.
            for (int i = 0; i < milestonesCount; ++i) {
                String url = String.format("http://prod.service.example/images/spiders/spider%d/%d/%d.jpg", postDetail.getSpiderIndex(), postDetail.getId(), Integer.valueOf(i));
                String imgName = String.format("%d-%d-%d-%d.png", userId, postDetail.getSpiderIndex(), postDetail.getId(), Integer.valueOf(i));
                ThumbnailDownloader downloader = ThumbnailDownloader.instance;
                ProgressDialog progress = this.dialog;
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(url, downloader.new ThumbnailSaveListener(imgName, progress));
            }
            // The images flag is set to "1" on the row matching user id, post id and locale once
            // the loads are queued; this method neither waits for nor checks their results, and
            // uses literal table and column names rather than decoded ones.
            SQLiteDatabase db = this.manager.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("hasImagesStored", "1");
            String[] whereArgs = new String[]{userId.toString(), postDetail.getId().toString(), postDetail.getLocale()};
            db.update("posts", values, "uid=? AND id=? AND locale=?", whereArgs);
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread; this closes the dialog that storePost kept open for the
            // persist case.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            Date dt = new Date();
            StringBuilder sb = new StringBuilder("[DownloadPostImages] end:");
            sb.append(dt);
        }

    }

    /**
     * Stores one folder for the current session through insertFolder; unlike AddFolders it sends
     * no broadcast afterwards.
     */
    public class AddFolder extends AsyncTask {
        private DatabaseManager manager;

        public AddFolder() {
            super();
            this.manager = DatabaseManager.this;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params must be a real BookmarkItem[] array, e.g. execute(new
            // BookmarkItem[]{folder}); execute(folder) on the raw AsyncTask type builds an
            // Object[] and this cast throws ClassCastException.
            BookmarkItem folder = ((BookmarkItem[]) params)[0];
            this.manager.insertFolder(folder, AppConfig.getInstance().session);
            return true;
        }
    }

}
