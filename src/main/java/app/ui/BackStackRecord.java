/*
 * Records fragment operations as a doubly linked list of Op nodes, plays them forward in run and
 * backward in popFromBackStack through FragmentManagerImpl. The expected order is: build the list
 * with add, replace and remove, call commit once to take a back stack index and queue the record,
 * and let the manager call run. Popping later reverses every op, undoes the back stack nesting and
 * frees the index. On Lollipop and later, calculateFragments or collectFragments map each
 * container to its outgoing and incoming fragment, and createTransitionState builds one
 * TransitionState with shared element name overrides; when it exists, the animation resources are
 * set to 0. The nested Op class also holds unrelated static helpers: a length-prefixed Parcel
 * field format, reflection calls, text dumps of message objects, colour and point math, network
 * checks, cached package data and a signed JSON POST.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartavan.android.R;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthSignInActivity;
import com.aviary.android.feather.sdk.internal.filters.AdjustFilter;
import com.aviary.android.feather.sdk.internal.filters.BorderFilter;
import com.aviary.android.feather.sdk.internal.filters.EnhanceFilter;
import com.aviary.android.feather.sdk.internal.filters.MemeFilter;
import com.aviary.android.feather.sdk.internal.filters.OverlayFilter;
import com.aviary.android.feather.sdk.internal.filters.TextFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.NativeRangeFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.NativeToolFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.NativeVignetteToolFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.impl.AdjustColorFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.impl.AdjustExposureFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.impl.CropFilter;
import com.aviary.android.feather.sdk.internal.headless.filters.impl.EffectFilter;
import com.aviary.android.feather.sdk.internal.headless.moa.MoaParameter;
import com.google.android.gms.ads.AdActivity;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of an operation on the fragment back stack.
 */
public final class BackStackRecord extends FragmentTransaction2
        implements Runnable {
    /**
     * Owning manager. doAddOp stamps it onto every added fragment, and commit, run and
     * popFromBackStack route all their work through it: queueing, index allocation, fragment list
     * changes and state moves.
     */
    private FragmentManagerImpl manager;

    /**
     * When true, commit allocates a back stack index, run pushes this record onto
     * manager.backStack and changeNesting counts fragments. It must be set before commit, because
     * run throws when the flag is true but index is still -1.
     */
    boolean addToBackStack;
    private boolean allowReordering = true;
    /**
     * Slot in the manager's back stack index table. It is -1 until commitInternal allocates one,
     * and popFromBackStack sets it back to -1 after releasing the slot.
     */
    int index = -1;

    /**
     * Transit code and style passed to the manager's remove, hide, show, detach and attach calls.
     * Both run and popFromBackStack replace them with 0 whenever a TransitionState was built, so
     * framework transitions and these values are not used together.
     */
    int transition;
    int transitionStyle;
    /**
     * Set by the first commit; commitInternal throws IllegalStateException on any later call.
     */
    private boolean committed;

    /**
     * First node of the op list. run walks it from head by next, and popFromBackStack walks it
     * from tail by prev, so undo happens in reverse order.
     */
    Op head;
    private Op tail;
    /**
     * Number of ops appended through addOp; it is only incremented.
     */
    int numOperations;

    /**
     * Optional name, printed by toString and dump.
     */
    String name;
    /**
     * Bread crumb titles, either as resource IDs or as text. dump prints each pair only when the
     * ID is non-zero or the text is set.
     */
    int breadCrumbTitleRes;
    int breadCrumbShortTitleRes;
    CharSequence breadCrumbTitleText;
    CharSequence breadCrumbShortTitleText;

    /**
     * The two name lists are read pairwise by index in remapSharedElements, setNameOverrides and
     * popFromBackStack, so they must have the same length. Entry i of the source list is renamed
     * to entry i of the target list.
     */
    ArrayList<String> sharedElementSourceNames;  // Shared element names as they appear at the source
    ArrayList<String> sharedElementTargetNames;  // Shared element names as they will appear at the destination

    public BackStackRecord(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final String toString() {
        // Builds text such as "BackStackEntry{1a2b3c #4 home}": the identity hash in hex, then "
        // #" and the index only once one was allocated, then the name if one is set.
        StringBuilder sb = new StringBuilder(128);
        sb.append("BackStackEntry{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        if (index >= 0) {
            sb.append(" #");
            sb.append(index);
        }
        if (name != null) {
            sb.append(" ");
            sb.append(name);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes a multi-line debug description. It prints the header fields, then transition and
     * bread crumb lines only when they are set, then one line per op with its command name and
     * fragment, followed by any non-zero animation IDs and the fragments a replace removed.
     */
    public final void dump(String prefix, PrintWriter writer) {
        writer.print(prefix); writer.print("mName="); writer.print(name);
        writer.print(" mIndex="); writer.print(index);
        writer.print(" mCommitted="); writer.println(committed);
        if (transition != 0) {
            writer.print(prefix); writer.print("mTransition=#");
            writer.print(Integer.toHexString(transition));
            writer.print(" mTransitionStyle=#");
            writer.println(Integer.toHexString(transitionStyle));
        }
        if (breadCrumbTitleRes != 0 || breadCrumbTitleText != null) {
            writer.print(prefix); writer.print("mBreadCrumbTitleRes=#");
            writer.print(Integer.toHexString(breadCrumbTitleRes));
            writer.print(" mBreadCrumbTitleText=");
            writer.println(breadCrumbTitleText);
        }
        if (breadCrumbShortTitleRes != 0 || breadCrumbShortTitleText != null) {
            writer.print(prefix); writer.print("mBreadCrumbShortTitleRes=#");
            writer.print(Integer.toHexString(breadCrumbShortTitleRes));
            writer.print(" mBreadCrumbShortTitleText=");
            writer.println(breadCrumbShortTitleText);
        }

        if (head != null) {
            writer.print(prefix); writer.println("Operations:");
            String innerPrefix = prefix + "    ";
            int num = 0;
            Op op = head;
            while (op != null) {
                String cmdStr;
                // Command names follow the cmd codes listed on Op.cmd; an unknown code prints as
                // "cmd=" followed by the number instead of failing.
                switch (op.cmd) {
                    case 0: cmdStr="NULL"; break;
                    case 1: cmdStr="ADD"; break;
                    case 2: cmdStr="REPLACE"; break;
                    case 3: cmdStr="REMOVE"; break;
                    case 4: cmdStr="HIDE"; break;
                    case 5: cmdStr="SHOW"; break;
                    case 6: cmdStr="DETACH"; break;
                    case 7: cmdStr="ATTACH"; break;
                    default: cmdStr="cmd=" + op.cmd; break;
                }
                writer.print(prefix); writer.print("  Op #"); writer.print(num);
                writer.print(": "); writer.print(cmdStr);
                writer.print(" "); writer.println(op.fragment);
                if (op.enterAnim != 0 || op.exitAnim != 0) {
                    writer.print(prefix); writer.print("enterAnim=#");
                    writer.print(Integer.toHexString(op.enterAnim));
                    writer.print(" exitAnim=#"); writer.println(Integer.toHexString(op.exitAnim));
                }
                if (op.popEnterAnim != 0 || op.popExitAnim != 0) {
                    writer.print(prefix); writer.print("popEnterAnim=#");
                    writer.print(Integer.toHexString(op.popEnterAnim));
                    writer.print(" popExitAnim=#");
                    writer.println(Integer.toHexString(op.popExitAnim));
                }
                // A single removed fragment is printed inline after "Removed: ". Two or more get a
                // "Removed:" heading first and then one numbered line each, such as "#0: ..." and
                // "#1: ...".
                if (op.removed != null && op.removed.size() > 0) {
                    for (int i=0; i<op.removed.size(); i++) {
                        writer.print(innerPrefix);
                        if (op.removed.size() == 1) {
                            writer.print("Removed: ");
                        } else {
                            if (i == 0) {
                                writer.println("Removed:");
                            }
                            writer.print(innerPrefix); writer.print("  #"); writer.print(i);
                            writer.print(": ");
                        }
                        writer.println(op.removed.get(i));
                    }
                }
                op = op.next;
                num++;
            }
        }
    }

    /**
     * Appends op at the tail. An empty list makes it both head and tail; otherwise it is linked
     * after the old tail in both directions. All four animation fields are reset to 0 here, so any
     * animation ID set on op before this call is lost.
     */
    final void addOp(Op op) {
        if (head == null) {
            tail = head = op;
        } else {
            op.prev = tail;
            tail.next = op;
            tail = op;
        }
        op.enterAnim = 0;
        op.exitAnim = 0;
        op.popEnterAnim = 0;
        op.popExitAnim = 0;
        numOperations++;
    }

    @Override
    public final BackStackRecord add(final FragmentItem fragment, final String tag) {
        // Container 0 makes doAddOp skip the container check and leave the fragment's container
        // and fragment IDs as they were, so the fragment is added under the tag alone, with no
        // view container. Code 1 is add.
        doAddOp(0, fragment, tag, 1);
        return this;

    }

    @Override
    public final BackStackRecord add(final int containerViewId,
                                     final Fragment2 fragment) {
        // No tag is passed. doAddOp stores containerViewId on the fragment and throws if the
        // fragment already belongs to a different container.
        doAddOp(containerViewId, fragment, null, 1);
        return this;
    }

    @Override
    public final BackStackRecord add(AdobeAuthSignInActivity.SignInFragment fragment,
                                     String tag) {
        // Sign-in fragments always go into one fixed container ID from the app's resources,
        // together with the given tag.
        doAddOp(com.gartavan.android.R.id.creativesdk_foundation_auth_fragment_container,
                fragment, tag, 1);
        return this;
    }

    /**
     * Shared by the add and replace overloads. It binds the fragment to manager, records its tag
     * and container, then queues an Op with the given command. A fragment keeps the first non-null
     * tag and the first non-zero container it gets: a different value throws
     * IllegalStateException, while repeating the same value, or passing null or 0, is accepted.
     */
    private void doAddOp(int containerViewId, Fragment2 fragment, String tag, int opcmd) {

        fragment.mFragmentManager = manager;

        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment "
                        + fragment + ": was " + fragment.mTag
                        + " now " + tag);
            }
            fragment.mTag = tag;
        }

        if (containerViewId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment "
                        + fragment + ": was " + fragment.mFragmentId
                        + " now " + containerViewId);
            }
            // The fragment ID and the container ID both take the container view ID. Replace
            // handling in run and calculateFragments later finds the other fragments in the
            // container by matching mContainerId.
            fragment.mFragmentId = fragment.mContainerId = containerViewId;
        }

        Op op = new Op();
        op.cmd = opcmd;
        op.fragment = fragment;
        addOp(op);
    }

    @Override
    public final BackStackRecord replace(int containerViewId, Fragment2 fragment) {
        // Replace finds the fragments to remove by container ID, so container 0 is rejected here
        // with IllegalArgumentException, although add allows it.
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }

        doAddOp(containerViewId, fragment, null, 2);
        return this;
    }

    @Override
    public final BackStackRecord remove(Fragment2 fragment) {
        // Unlike add, remove leaves the fragment's tag, container and manager fields untouched and
        // only queues command 3 for it.
        Op op = new Op();
        op.cmd = 3;
        op.fragment = fragment;
        addOp(op);
        return this;
    }

    /**
     * Adds amt to mBackStackNesting of every fragment the ops refer to, including fragments a
     * replace removed. run calls it with +1 and popFromBackStack with -1, so each pop cancels its
     * run. Records not added to the back stack change nothing.
     */
    final void changeNesting(int amt) {
        if (!addToBackStack) {
            return;
        }
        Op op = head;
        while (op != null) {
            if (op.fragment != null) {
                op.fragment.mBackStackNesting += amt;
            }
            if (op.removed != null) {
                // Removed fragments are stored in the list as Fragment2 and cast back here; the
                // loop runs from the end, though the order does not affect the sums.
                for (int i=op.removed.size()-1; i>=0; i--) {
                    Fragment2 r = (Fragment2) op.removed.get(i);
                    r.mBackStackNesting += amt;
                }
            }
            op = op.next;
        }
    }

    @Override public final int commit() {
        return commitInternal(false);
    }

    @Override public final int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    /**
     * Marks the record committed, takes a back stack index only when addToBackStack is set, and
     * hands the record to the manager's queue. The ops themselves run later, when the manager
     * calls run. Returns the index, or -1 when the record is not added to the back stack.
     * allowStateLoss is passed on unchanged to enqueueAction.
     */
    private int commitInternal(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        if (addToBackStack) {
            index = manager.allocBackStackIndex(this);
        } else {
            index = -1;
        }
        manager.enqueueAction(this, allowStateLoss);
        return index;
    }

    /**
     * Applies the ops in list order through manager. It then moves the manager's fragments to its
     * current state once, and finally pushes this record onto manager.backStack when
     * addToBackStack is set.
     */
    @Override
    public final void run() {
        // The flag set together with index -1 means addToBackStack was turned on after commit had
        // already skipped index allocation.
        if (addToBackStack && index < 0) {
            throw new IllegalStateException("addToBackStack() called after commit()");
        }
        // Nesting is counted before the ops run; popFromBackStack undoes it with -1 before it
        // reverses them.
        changeNesting(1);

        TransitionState state = null;
        // Transitions are prepared only on Lollipop or later. calculateFragments and
        // createTransitionState run before any op changes a fragment, so the transition code sees
        // the containers as they were before this record.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SparseArray<Fragment2> firstOutFragments = new SparseArray<>();
            SparseArray<Fragment2> lastInFragments = new SparseArray<>();
            calculateFragments(firstOutFragments, lastInFragments);
            state = createTransitionState(firstOutFragments, lastInFragments, false);
        }

        // With a transition state, the transition code, its style and every op's animations are
        // forced to 0, so fragments change without resource animations while the framework
        // transition plays. Without one, the record's own values are used.
        final int transitionStyle = state != null ? 0 : this.transitionStyle;
        final int transition = state != null ? 0 : this.transition;
        for (Op op = head; op != null; op = op.next) {
            final int enterAnim = state != null ? 0 : op.enterAnim;
            final int exitAnim = state != null ? 0 : op.exitAnim;
            switch (op.cmd) {
                // Add, show and attach use the enter animation; remove, hide and detach use the
                // exit animation. The animation goes into the fragment's mNextAnim before the
                // manager call that changes it.
                case 1: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = enterAnim;
                    manager.addFragment(f, false);
                }
                break;
                case 2: {
                    Fragment2 f = op.fragment;
                    int containerId = f.mContainerId;
                    // Every other fragment in the replaced container is removed and saved in
                    // op.removed, in list order, and popFromBackStack re-adds it from there. The
                    // list is walked from its end, as removing shortens it. If the incoming
                    // fragment is already present, op.fragment becomes null, so it is neither
                    // added again nor removed on pop.
                    if (manager.fragments != null) {
                        for (int i = manager.fragments.size() - 1; i >= 0; i--) {
                            Fragment2 old = manager.fragments.get(i);
                            if (old.mContainerId == containerId) {
                                if (old == f) {
                                    op.fragment = f = null;
                                } else {
                                    if (op.removed == null) {
                                        op.removed = new ArrayList<>();
                                    }
                                    op.removed.add(0, old);
                                    old.mNextAnim = exitAnim;
                                    // These fragments are not yet in op.removed when
                                    // changeNesting(1) runs above, so their nesting is raised here
                                    // instead; the same test on addToBackStack keeps run and pop
                                    // balanced.
                                    if (addToBackStack) {
                                        old.mBackStackNesting += 1;
                                    }
                                    manager.removeFragment(old, transition, transitionStyle);
                                }
                            }
                        }
                    }
                    // f is null here only when the incoming fragment was already in the container,
                    // in which case it is neither added again nor given an animation.
                    if (f != null) {
                        f.mNextAnim = enterAnim;
                        manager.addFragment(f, false);
                    }
                }
                break;
                case 3: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = exitAnim;
                    manager.removeFragment(f, transition, transitionStyle);
                }
                break;
                case 4: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = exitAnim;
                    manager.hideFragment(f, transition, transitionStyle);
                }
                break;
                case 5: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = enterAnim;
                    manager.showFragment(f, transition, transitionStyle);
                }
                break;
                case 6: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = exitAnim;
                    manager.detachFragment(f, transition, transitionStyle);
                }
                break;
                case 7: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = enterAnim;
                    manager.attachFragment(f, transition, transitionStyle);
                }
                break;
                // Codes outside 1 to 7, including 0, throw IllegalArgumentException and leave the
                // ops before it already applied.
                default: {
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
                }
            }
        }

        // One state move after all ops, with the same transition and style, instead of one move
        // per op.
        manager.moveToState(manager.currState, transition, transitionStyle, true);

        // The record joins the back stack only after all its ops were applied; the list is created
        // on first use.
        if (addToBackStack) {
            if (manager.backStack == null) {
                manager.backStack = new ArrayList<>();
            }
            manager.backStack.add(this);
        }
    }

    /**
     * Records fragment as the outgoing fragment of its container only if it has a non-zero
     * container, is added, not hidden and has a view, and only if no fragment was recorded for
     * that container yet. Of several outgoing fragments, the one from the earliest op wins. A null
     * fragment is ignored.
     */
    private static void recordContainerView(SparseArray<Fragment2> tempViews, Fragment2 fragment) {
        if (fragment == null) {
            return;
        }
        final int containerId = fragment.mContainerId;
        if (containerId != 0 && !fragment.isHidden() && fragment.isAdded() && fragment.getView() != null
                && tempViews.get(containerId) == null) {
            tempViews.put(containerId, fragment);
        }
    }

    /**
     * Examines all the fragments that will be affected by this transaction and returns two
     * collections: firstOutFragments and lastInFragments. The first contains all fragments
     * with views that are going to be made not visible by this transaction. The second
     * contains all fragments with views that are going to be made visible.
     *
     * @param firstOutFragments The list of first fragment views to be removed, mapped by the container ID
     * @param lastInFragments The list of last fragment views to be added, mapped by the container ID
     */
    private void calculateFragments(SparseArray<Fragment2> firstOutFragments,
                                    SparseArray<Fragment2> lastInFragments) {
        // Without host views there is nothing to animate, so both maps stay empty and
        // createTransitionState later returns null.
        if (!manager.host.hasView()) {
            return; // no views anyway
        }
        Op op = head;
        while (op != null) {
            switch (op.cmd) {
                // Incoming fragments overwrite the container's map entry, so the last op wins:
                // adding A and then B to container 5 leaves lastInFragments[5] = B. Fragments with
                // container 0 are skipped.
                case 1: {
                    Fragment2 fragment = op.fragment;
                    if (fragment != null) {
                        final int containerId = fragment.mContainerId;
                        if (containerId != 0) {
                            lastInFragments.put(containerId, fragment);
                        }
                    }
                } break;
                // Mirrors the replace handling in run: every other fragment in the container
                // counts as outgoing, and an incoming fragment that is already there is not
                // counted as incoming.
                case 2: {
                    Fragment2 fragment = op.fragment;
                    final int replacedId = fragment.mContainerId;
                    if (manager.fragments != null) {
                        for (int i = 0; i < manager.fragments.size(); i++) {
                            Fragment2 old = manager.fragments.get(i);
                            if (old.mContainerId == replacedId) {
                                if (old == fragment) {
                                    fragment = null;
                                } else {
                                    recordContainerView(firstOutFragments, old);
                                }
                            }
                        }
                    }
                    if (fragment != null) {
                        final int containerId = fragment.mContainerId;
                        if (containerId != 0) {
                            lastInFragments.put(containerId, fragment);
                        }
                    }
                } break;
                // Remove, hide and detach only give outgoing entries, subject to the visibility
                // tests in recordContainerView.
                case 3: {
                    recordContainerView(firstOutFragments, op.fragment);
                } break;
                case 4: {
                    recordContainerView(firstOutFragments, op.fragment);
                } break;
                case 5: {
                    Fragment2 fragment = op.fragment;
                    if (fragment != null) {
                        final int containerId = fragment.mContainerId;
                        if (containerId != 0) {
                            lastInFragments.put(containerId, fragment);
                        }
                    }
                } break;
                case 6: {
                    recordContainerView(firstOutFragments, op.fragment);
                } break;
                case 7: {
                    Fragment2 fragment = op.fragment;
                    if (fragment != null) {
                        final int containerId = fragment.mContainerId;
                        if (containerId != 0) {
                            lastInFragments.put(containerId, fragment);
                        }
                    }
                } break;
            }
            op = op.next;
        }
    }

    /**
     * Collects, for popping this entry, the fragments whose views will be hidden and the
     * fragments whose views will be shown again, mapped by container ID.
     *
     * @param oldFirstOutFragments The fragments whose views go away when popping
     * @param oldLastInFragments The fragments whose views come back when popping
     */
    public final void collectFragments(final SparseArray<Fragment2> oldFirstOutFragments, final SparseArray<Fragment2> oldLastInFragments) {
        // Inverse of calculateFragments, used before a pop: what this record added, showed or
        // attached now leaves, and what it removed, hid or detached comes back.
        if (!manager.host.hasView()) {
            return; // no views anyway
        }
        Op op = head;
        while (op != null) {
            switch (op.cmd) {
                case 1: {
                    recordContainerView(oldFirstOutFragments, op.fragment);
                } break;
                // Removed fragments are visited from the end and put overwrites, so the first
                // fragment in op.removed becomes the container's returning fragment. The incoming
                // fragment is then offered as outgoing.
                case 2: {
                    if (op.removed != null) {
                        for (int i = op.removed.size() - 1; i >= 0; i--) {
                            Fragment2 oldLastIn = (Fragment2) op.removed.get(i);
                            if (oldLastIn != null && oldLastIn.mContainerId != 0) {
                                oldLastInFragments.put(oldLastIn.mContainerId, oldLastIn);
                            }
                        }
                    }
                    recordContainerView(oldFirstOutFragments, op.fragment);
                } break;
                case 3: {
                    // Returning fragments are put without the view tests of recordContainerView,
                    // because they are not added or visible before the pop; only container 0 and
                    // null are skipped.
                    Fragment2 oldLastIn = op.fragment;
                    if (oldLastIn != null && oldLastIn.mContainerId != 0) {
                        oldLastInFragments.put(oldLastIn.mContainerId, oldLastIn);
                    }
                } break;
                case 4: {
                    Fragment2 oldLastIn = op.fragment;
                    if (oldLastIn != null && oldLastIn.mContainerId != 0) {
                        oldLastInFragments.put(oldLastIn.mContainerId, oldLastIn);
                    }
                } break;
                case 5: {
                    recordContainerView(oldFirstOutFragments, op.fragment);
                } break;
                case 6: {
                    Fragment2 oldLastIn = op.fragment;
                    if (oldLastIn != null && oldLastIn.mContainerId != 0) {
                        oldLastInFragments.put(oldLastIn.mContainerId, oldLastIn);
                    }
                } break;
                case 7: {
                    recordContainerView(oldFirstOutFragments, op.fragment);
                } break;
            }
            op = op.next;
        }
    }

    /**
     * Undoes the ops in reverse order. When state is null, it is built from the collected
     * fragments if either map is non-empty. When a state is passed in with doStateMove false, only
     * this record's name mapping is added to it. With doStateMove true the manager moves state
     * here and the method returns null; otherwise the state is returned.
     */
    public final TransitionState popFromBackStack(boolean doStateMove, TransitionState state,
                                                  SparseArray<Fragment2> firstOutFragments,
                                                  SparseArray<Fragment2> lastInFragments) {
        if (state == null) {
            if (firstOutFragments.size() != 0 || lastInFragments.size() != 0) {
                state = createTransitionState(firstOutFragments, lastInFragments, true);
            }
        } else if (!doStateMove) {
            // Forward the remapping of names
            final ArrayList<String> sourceNames = sharedElementSourceNames;
            final ArrayList<String> targetNames = sharedElementTargetNames;
            // Each target name is mapped back to its source name; setNameOverride chains this onto
            // any override already in state.nameOverrides, so names stay consistent across several
            // records.
            if (targetNames != null) {
                for (int i = 0; i < targetNames.size(); i++) {
                    final String targetName = targetNames.get(i);
                    final String sourceName = sourceNames.get(i);
                    setNameOverride(state.nameOverrides, targetName, sourceName);
                }
            }
        }
        // Cancels run's +1 before the ops are reversed.
        changeNesting(-1);

        final int transitionStyle = state != null ? 0 : this.transitionStyle;
        final int transition = state != null ? 0 : this.transition;
        // Walks from tail to head so that later ops are undone first: for "add A, then hide B", B
        // is shown again before A is removed.
        Op op = tail;
        while (op != null) {
            final int popEnterAnim = state != null ? 0 : op.popEnterAnim;
            final int popExitAnim = state != null ? 0 : op.popExitAnim;
            switch (op.cmd) {
                case 1: {
                    Fragment2 f = op.fragment;
                    // Pops use popExitAnim for fragments that leave and popEnterAnim for fragments
                    // that return, and every manager call reverses the recorded transit with
                    // reverseTransit.
                    f.mNextAnim = popExitAnim;
                    manager.removeFragment(f,
                            FragmentManagerImpl.reverseTransit(transition),
                            transitionStyle);
                }
                break;
                // The incoming fragment is removed only if run actually added it; the fragments it
                // displaced are then re-added in their original list order.
                case 2: {
                    Fragment2 f = op.fragment;
                    if (f != null) {
                        f.mNextAnim = popExitAnim;
                        manager.removeFragment(f,
                                FragmentManagerImpl.reverseTransit(transition),
                                transitionStyle);
                    }
                    if (op.removed != null) {
                        for (int i = 0; i < op.removed.size(); i++) {
                            Fragment2 old = (Fragment2) op.removed.get(i);
                            old.mNextAnim = popEnterAnim;
                            manager.addFragment(old, false);
                        }
                    }
                }
                break;
                case 3: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = popEnterAnim;
                    manager.addFragment(f, false);
                }
                break;
                case 4: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = popEnterAnim;
                    manager.showFragment(f,
                            FragmentManagerImpl.reverseTransit(transition),
                            transitionStyle);
                }
                break;
                case 5: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = popExitAnim;
                    manager.hideFragment(f,
                            FragmentManagerImpl.reverseTransit(transition),
                            transitionStyle);
                }
                break;
                case 6: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = popEnterAnim;
                    manager.attachFragment(f,
                            FragmentManagerImpl.reverseTransit(transition),
                            transitionStyle);
                }
                break;
                case 7: {
                    Fragment2 f = op.fragment;
                    f.mNextAnim = popEnterAnim;
                    manager.detachFragment(f,
                            FragmentManagerImpl.reverseTransit(transition),
                            transitionStyle);
                }
                break;
                default: {
                    throw new IllegalArgumentException("Unknown cmd: " + op.cmd);
                }
            }
            op = op.prev;
        }
        // Only this path moves the manager's state. With doStateMove false the caller is left to
        // do it and receives the state.
        if (doStateMove) {
            manager.moveToState(manager.currState,
                    FragmentManagerImpl.reverseTransit(transition),
                    transitionStyle, true);
            state = null;
        }
        // Frees the index under the manager's lock: its slot in backStackIndices becomes null and
        // the number is put on availBackStackIndices, which is created on first use.
        if (index >= 0) {
            // Release the back stack index so it can be reused
            FragmentManagerImpl fm = manager;
            int backStackIndex = index;
            synchronized (fm) {
                fm.backStackIndices.set(backStackIndex, null);
                if (fm.availBackStackIndices == null) {
                    fm.availBackStackIndices = new ArrayList<>();
                }
                fm.availBackStackIndices.add(Integer.valueOf(backStackIndex));
            }
            index = -1;
        }
        return state;
    }

    /**
     * Builds one state for all affected containers. It first configures each container with an
     * outgoing fragment, then each container that has only an incoming fragment, so no container
     * is configured twice. Returns null when no container got a transition, and its callers then
     * fall back to the animation resources.
     */
    private TransitionState createTransitionState(final SparseArray<Fragment2> firstOutFragments,
                                                  final SparseArray<Fragment2> lastInFragments,
                                                  final boolean isPop) {
        final TransitionState state = new TransitionState(this);
        // dummyView is created from the manager's context and is not attached here.
        // configureTransition excludes it from the merged transition and puts it alone in
        // excludedViews when no shared element is matched.
        state.dummyView = new View(manager.context);
        boolean found = false;
        for (int i = 0; i < firstOutFragments.size(); i++) {
            final int containerId = firstOutFragments.keyAt(i);
            if (configureTransition(containerId, state, isPop, firstOutFragments, lastInFragments)) {
                found = true;
            }
        }
        for (int i = 0; i < lastInFragments.size(); i++) {
            final int containerId = lastInFragments.keyAt(i);
            if (firstOutFragments.get(containerId) == null) {
                if (configureTransition(containerId, state, isPop, firstOutFragments, lastInFragments)) {
                    found = true;
                }
            }
        }
        if (!found) {
            return null;
        }
        return state;
    }

    /**
     * Finds and returns all views that have the same transitionName as the shared elements
     * in this operation (and is still underneath the parent fragment view). This must be
     * called before the fragment transaction happens so that views are identified before
     * they may be hidden due to entering or exiting Fragments.
     *
     * @param fragment Either the incoming or outgoing Fragment when the values are swapped.
     */
    private ArrayMap<String,View> mapSharedElements(TransitionState state, Fragment2 fragment, boolean isPop) {
        // When no source names were set, the map stays empty, but name overrides are still applied
        // with it, which adds nothing.
        ArrayMap<String, View> sharedElements = new ArrayMap<String, View>();
        if (sharedElementSourceNames != null) {
            // Collects every named view under the fragment's view. On a pop the map keeps only
            // names in the target list; going forward, each found view is re-keyed from its source
            // name to its target name.
            TransitionHelper.findNamedViews(sharedElements, fragment.getView());
            if (isPop) {
                NameRetainer.retainNames(sharedElements, sharedElementTargetNames);
            } else {
                sharedElements = remapSharedElements(sharedElementSourceNames,
                        sharedElementTargetNames, sharedElements);
            }
        }
        if (isPop) {
            setNameOverrides(state, sharedElements, false);
        } else {
            setNameOverridesFromViews(state, sharedElements, false);
        }
        return sharedElements;
    }

    /**
     * Configures custom transitions for a specific fragment container.
     *
     * @param containerId The fragment container ID
     * @param state The transition state, which is configured to handle this specific change
     * @param isPop true if this is being run from popFromBackStack or false otherwise
     * @param firstOutFragments The fragments leaving, mapped by container ID
     * @param lastInFragments The fragments entering, mapped by container ID
     * @return true if a transition was started
     */
    private boolean configureTransition(final int containerId, TransitionState state,
                                        boolean isPop, SparseArray<Fragment2> firstOutFragments,
                                        SparseArray<Fragment2> lastInFragments) {
        // The container view is looked up through the host. A container without a view gets no
        // transition and counts as not found.
        final ViewGroup sceneRoot = (ViewGroup) manager.host.findViewById(containerId);
        if (sceneRoot == null) {
            return false;
        }
        Fragment2 inFragment = lastInFragments.get(containerId);
        Fragment2 outFragment = firstOutFragments.get(containerId);
        // A pop uses the incoming fragment's reenter, the outgoing fragment's shared element
        // return and return transitions; a forward run uses enter, shared element enter and exit.
        // Each is cloned before it is changed. A shared element transition needs both an incoming
        // and an outgoing fragment.
        final Object enterTransition = inFragment == null? null : TransitionHelper.cloneTransition(
                isPop ? inFragment.getReenterTransition()
                        : inFragment.getEnterTransition());
        final Object sharedElementTransition = inFragment == null || outFragment == null?
                null : TransitionHelper.cloneTransition(isPop ?
                outFragment.getSharedElementReturnTransition()
                : inFragment.getSharedElementEnterTransition());
        final Object exitTransition = outFragment == null? null : TransitionHelper.cloneTransition(
                isPop ? outFragment.getReturnTransition() :
                        outFragment.getExitTransition());
        // With none of the three transitions set, the container is left to the animation
        // resources.
        if (enterTransition == null && sharedElementTransition == null
                && exitTransition == null) {
            return false;
        }
        ArrayMap<String, View> sharedElementViews = null;
        final ArrayList<View> excludedViews = new ArrayList<View>();
        // Views acting as shared elements go into excludedViews. When none matched, dummyView
        // alone is put there, so the list is never empty once a shared element transition exists.
        if (sharedElementTransition != null) {
            sharedElementViews = mapSharedElements(state, outFragment, isPop);
            if (sharedElementViews.isEmpty()) {
                excludedViews.add(state.dummyView);
            } else {
                excludedViews.addAll(sharedElementViews.values());
            }
            if ((isPop ? outFragment.mEnterTransitionCallback : inFragment.mEnterTransitionCallback) != null) {
                new ArrayList<String>(sharedElementViews.keySet());
                new ArrayList<View>(sharedElementViews.values());
            }
        }
        final ArrayList<View> excludedEnterTransitionViews = new ArrayList<View>();
        final Object firstOutTransition;
        // The exit transition is prepared on the outgoing fragment's view, together with the
        // excluded views list and the shared element map; with no exit transition,
        // firstOutTransition stays null.
        if (exitTransition != null) {
            firstOutTransition = TransitionHelper.prepareTransition(exitTransition,
                    outFragment.getView(), excludedEnterTransitionViews, sharedElementViews);
        } else {
            firstOutTransition = exitTransition;
        }
        // Only the first target name is looked up. If its view was found, it is added as a target
        // to the exit transition and to the shared element transition, whichever of them exist.
        if (sharedElementTargetNames != null && sharedElementViews != null) {
            final String targetName = sharedElementTargetNames.get(0);
            final View sharedElement = sharedElementViews.get(targetName);
            if (sharedElement != null) {
                if (firstOutTransition != null) {
                    TransitionHelper.addTarget(firstOutTransition, sharedElement);
                }
                if (sharedElementTransition != null) {
                    TransitionHelper.addTarget(sharedElementTransition, sharedElement);
                }
            }
        }
        final SharedElementCallbackAdapter enterCallback =
                new SharedElementCallbackAdapter(this, inFragment);
        // For a shared element transition, a pre-draw listener on the container is registered with
        // both fragments, the pop flag and the excluded views.
        if (sharedElementTransition != null) {
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(new SharedElementPreDrawListener(this, sceneRoot,
                    sharedElementTransition, excludedViews, state, isPop, inFragment,
                    outFragment));
        }
        final ArrayList<View> enteringViews = new ArrayList<View>();
        final ArrayMap<String, View> firstOutViews = new ArrayMap<String, View>();
        // With no incoming fragment the transitions may overlap.
        final boolean canReturnOverlap = inFragment == null || (isPop ? inFragment.getAllowReturnTransitionOverlap() :
                inFragment.getAllowEnterTransitionOverlap());
        // The enter, exit and shared element transitions are merged into one. A null result means
        // nothing is registered or started for this container and false is returned.
        final Object transition = TransitionHelper.mergeTransitions(enterTransition,
                firstOutTransition, sharedElementTransition, canReturnOverlap);
        if (transition != null) {
            TransitionHelper.setupTransitions(enterTransition, sharedElementTransition,
                    sceneRoot, enterCallback, state.dummyView, state.transitionInfo,
                    state.nameOverrides, enteringViews, firstOutViews, excludedViews);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(new TransitionPreDrawListener(this, sceneRoot, state,
                    containerId, transition));
            // dummyView is always excluded from the merged transition, and so are views of hidden
            // fragments in this container, before beginDelayedTransition starts it on the
            // container. configureTransitions then receives all the lists collected above.
            TransitionHelper.excludeTarget(transition, state.dummyView, true);
            excludeHiddenViews(state, containerId, transition);
            TransitionHelper.beginDelayedTransition(sceneRoot, transition);
            TransitionHelper.configureTransitions(sceneRoot, state.dummyView, enterTransition,
                    enteringViews, firstOutTransition, excludedEnterTransitionViews,
                    sharedElementTransition, excludedViews, transition,
                    state.hiddenFragmentViews, firstOutViews);
        }
        return transition != null;
    }

    /**
     * Creates a new mapping from the target name to the View found under the matching source
     * name. Returns the given map itself if it is empty.
     *
     * @param sourceNames The list of source names
     * @param targetNames The list of target names, in the same order as sourceNames
     * @param namedViews All of the known named views from the original source.
     * @return a mapping from transition name to View that reflects targetNames.
     */
    static ArrayMap<String, View> remapSharedElements(ArrayList<String> sourceNames,
                                                      ArrayList<String> targetNames, ArrayMap<String, View> namedViews) {
        // Example: source names [a, b], target names [x, y] and views {a: V1} give {x: V1}; b has
        // no view, so y is left out. targetNames must have at least as many entries as
        // sourceNames. An empty map is returned as the same instance, not a copy.
        if (namedViews.isEmpty()) {
            return namedViews;
        }
        ArrayMap<String, View> remappedViews = new ArrayMap<String, View>();
        final int numSharedElements = sourceNames.size();
        for (int i = 0; i < numSharedElements; i++) {
            final View view = namedViews.get(sourceNames.get(i));
            if (view != null) {
                remappedViews.put(targetNames.get(i), view);
            }
        }
        return remappedViews;
    }

    /**
     * Views of hidden fragments are excluded from the transition; views of shown fragments
     * are included again.
     */
    final void excludeHiddenViews(final TransitionState state, final int containerId,
                                  final Object transition) {
        // Only fragments with a view and a container, in this container ID, are considered.
        // hiddenFragmentViews holds each hidden view once, so it is excluded only on first sight.
        // A shown fragment's view is included again and dropped from the list.
        if (manager.fragments != null) {
            for (int i = 0; i < manager.fragments.size(); i++) {
                Fragment2 fragment = manager.fragments.get(i);
                if (fragment.mView != null && fragment.mContainer != null
                        && fragment.mContainerId == containerId) {
                    if (fragment.mHidden) {
                        if (!state.hiddenFragmentViews.contains(fragment.mView)) {
                            // remember the view so it gets re-hidden
                            TransitionHelper.excludeTarget(transition, fragment.mView, true);
                            state.hiddenFragmentViews.add(fragment.mView);
                        }
                    } else {
                        TransitionHelper.excludeTarget(transition, fragment.mView, false);
                        state.hiddenFragmentViews.remove(fragment.mView);
                    }
                }
            }
        }
    }

    /**
     * The code reads mArray as alternating key and value slots, with the value of entry i at index
     * 2i+1. If an entry already maps to source, its value is replaced, so renames chain: {a: b}
     * with (b, c) becomes {a: c}. Otherwise (source, target) is added. Null names, or source equal
     * to target, change nothing.
     */
    private static void setNameOverride(ArrayMap<String, String> overrides, String source, String target) {
        if (source != null && target != null && !source.equals(target)) {
            for (int i = 0; i < overrides.size(); i++) {
                if (source.equals(overrides.mArray[(i << 1) + 1])) {
                    overrides.mArray[(i << 1) + 1] = target;
                    return;
                }
            }
            overrides.put(source, target);
        }
    }

    final void setNameOverrides(TransitionState state, ArrayMap<String, View> namedViews,
                                boolean isBack) {
        // For each target name that has a found view, the view's actual transition name is paired
        // with the source name at the same index. isBack decides which of the two becomes the key.
        // sharedElementSourceNames must be non-null whenever target names are set.
        final int count = sharedElementTargetNames == null ? 0 : sharedElementTargetNames.size();
        for (int i = 0; i < count; i++) {
            final String source = sharedElementSourceNames.get(i);
            final View view = namedViews.get(sharedElementTargetNames.get(i));
            if (view != null) {
                final String target = TransitionHelper.getTransitionName(view);
                if (isBack) {
                    setNameOverride(state.nameOverrides, source, target);
                } else {
                    setNameOverride(state.nameOverrides, target, source);
                }
            }
        }
    }

    /**
     * Uses every entry of namedViews: the key from slot 2i and the transition name of the view in
     * slot 2i+1. isBack decides whether the key or the view's transition name is the key of the
     * override.
     */
    static void setNameOverridesFromViews(TransitionState state, ArrayMap<String, View> namedViews,
                                          boolean isBack) {
        final int count = namedViews.size();
        for (int i = 0; i < count; i++) {
            String source = (String) namedViews.mArray[i << 1];
            final String target = TransitionHelper.getTransitionName((View) namedViews.mArray[(i << 1) + 1]);
            if (isBack) {
                setNameOverride(state.nameOverrides, source, target);
            } else {
                setNameOverride(state.nameOverrides, target, source);
            }
        }
    }

    /**
     * Transition data for one transaction, shared by configureTransition, the pre-draw listeners
     * and popFromBackStack: the name overrides, the views of hidden fragments excluded from the
     * transition, the transition info set and dummyView.
     */
    @ErrorLogged
    public final class TransitionState {
        public View dummyView;
        private BackStackRecord owner;
        public ArrayMap<String, String> nameOverrides;
        public ArrayList<View> hiddenFragmentViews;
        public TransitionHelper.TransitionSet transitionInfo;

        public TransitionState() {
        }

        /**
         * Create a representation suitable for insertion into error messages.
         *
         * @param obj The object to get id info from.
         * @param out The buffer to write representation into.
         */
        public static void appendObjectId(Object obj, StringBuilder out) {
            // Writes the class's simple name or, when it has none (as for anonymous classes), the
            // part of the binary name after the last dot, such as "Outer$1". Then it writes '{'
            // and the identity hash in hex. Null prints "null".
            if (obj == null) {
                out.append("null");
            } else {
                String simpleName = obj.getClass().getSimpleName();
                if (simpleName == null || simpleName.length() <= 0) {
                    simpleName = obj.getClass().getName();
                    final int end = simpleName.lastIndexOf('.');
                    if (end > 0) {
                        simpleName = simpleName.substring(end + 1);
                    }
                }

                out.append(simpleName);
                out.append('{');
                out.append(Integer.toHexString(System.identityHashCode(obj)));
            }
        }

        /**
         * All three collections start empty here, whereas the no-argument constructor leaves them
         * null.
         */
        public TransitionState(BackStackRecord owner) {
            this.owner = owner;
            nameOverrides = new ArrayMap<String, String>();
            hiddenFragmentViews = new ArrayList<View>();
            transitionInfo = new TransitionHelper.TransitionSet();
        }

        /**
         * Parses the string SDK field; a non-numeric value is logged and reported as 0.
         */
        public static int getSdkInt() {
            try {
                return Integer.parseInt(Build.VERSION.SDK);
            } catch (NumberFormatException e) {
                WarningLogger.warn("Invalid version number: "
                        + Build.VERSION.SDK);
                return 0;
            }
        }
    }

    /**
     * A single operation of a back stack entry. Also holds a set of static helpers.
     */
    @ErrorLogged
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static final class Op<O extends Object> implements Continuation {
        /**
         * Process-wide values kept between calls. instance, applicationInfo, packageInfo,
         * contentUriBase, cdsAuthority and logProvider are filled on first successful use and then
         * reused, so the first Context passed decides them.
         */
        private static ContextSingleton instance;
        private static ApplicationInfo applicationInfo;
        private static PackageInfo packageInfo;
        private static String contentUriBase;
        private static String cdsAuthority;
        private static LogProvider logProvider;
        /**
         * Set by initializeMaps; newCameraUpdate and getBitmapDescriptor throw
         * NullPointerException until it has succeeded.
         */
        private static CameraUpdateFactoryDelegate cameraUpdateFactory;
        private static BitmapDescriptorFactoryDelegate bitmapDescriptorFactory;
        public static Locale locale;
        /**
         * Animation resource IDs. run uses enterAnim and exitAnim, and popFromBackStack uses the
         * two pop ones; addOp resets all four to 0.
         */
        int exitAnim;
        int popEnterAnim;
        int popExitAnim;
        /**
         * Links of the record's doubly linked list; only addOp sets them.
         */
        Op next;
        Op prev;
        int cmd; // 0 null, 1 add, 2 replace, 3 remove, 4 hide, 5 show, 6 detach, 7 attach
        /**
         * Target fragment. run sets it to null for a replace whose fragment was already in its
         * container, and every later reader checks for that null.
         */
        Fragment2 fragment;
        /**
         * Fragments a replace took out of the container, in manager list order. run fills it, and
         * popFromBackStack, collectFragments, changeNesting and dump read it.
         */
        ArrayList<Fragment2> removed;
        int enterAnim;

        Op() {}

        @Override
        public final Object then(final Task task) {
            return task.isCancelled() ? Task.forCancelled() :
                    (task.isFaulted() ? Task.forError(task.getError()) :
                            Task.forResult((HashMap) null));
        }

        /**
         * Creates the shared ContextSingleton on the first call, checking again inside the class
         * lock so that racing threads create only one. Later calls return that instance whatever
         * context they pass.
         */
        public static ContextSingleton getInstance(final Context context) {
            if (Op.instance == null) {
                final Class<ContextSingleton> lock = ContextSingleton.class;
                synchronized (lock) {
                    if (Op.instance == null) {
                        synchronized (lock) {
                            Op.instance = new ContextSingleton(context);
                        }
                    }
                }
            }
            return Op.instance;
        }

        /**
         * Applies the requested escapings in order to the holder's value. A non-string value is
         * left as it is, with one warning per code. Code 12 applies escapeUri; any other code is
         * warned about and skipped.
         */
        public static ValueHolder<TagValue> escapeValue(ValueHolder<TagValue> holder, int... escapings) {
            for (int escaping : escapings) {
                if (!(ValueConverter.valueToObject(holder.value) instanceof String)) {
                    TagLog.warn("Escaping can only be applied to strings.");
                } else {
                    switch (escaping) {
                        case 12:
                            holder = escapeUri(holder);
                            break;
                        default:
                            TagLog.warn("Unsupported Value Escaping: " + escaping);
                            break;
                    }
                }
            }
            return holder;
        }

        /**
         * Looks the string up by resource name at runtime. getIdentifier returns 0 when no string
         * of that name exists in the package, which yields defaultValue.
         */
        public static String getStringResource(Context context, String name, String defaultValue) {
            String pkgName = context.getPackageName();
            int resId = context.getResources().getIdentifier(name, "string", pkgName);
            if (0 != resId) {
                return context.getResources().getString(resId);
            }
            return defaultValue;
        }

        /**
         * Puts the separator only between elements: [1, 2, 3] with ", " gives "1, 2, 3", and an
         * empty array gives "". Every element must be non-null, because toString is called on it.
         */
        public static <T> String joinArray(T[] data, String separator) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < data.length; i++) {
                sb.append(data[i].toString());
                if (i < data.length - 1)
                    sb.append(separator);
            }
            return sb.toString();
        }

        /**
         * Uses only the matrix's X and Y scale (slots 0 and 4) and translations (slots 2 and 5),
         * ignoring skew and perspective. It maps two points in place, stored as x0, y0, x1, y1.
         * With X scale 2 and X translation 10, x = 3 becomes 16.
         */
        public static void mapPoints(Matrix m, float[] pts) {
            float[] dest = new float[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
            m.getValues(dest);
            pts[0] = pts[0] * dest[0] + dest[2];
            pts[1] = pts[1] * dest[4] + dest[5];
            pts[2] = pts[2] * dest[0] + dest[2];
            pts[3] = pts[3] * dest[4] + dest[5];
        }

        /**
         * Reads "key:value" lines of the given file into the map.
         */
        public static void loadMapFile(HashMap map, String file) {
            // Feeds each line to parseKeyValuePairs. An I/O error stops reading and is printed,
            // and the pairs read so far stay in the map. The reader is closed in every case.
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(new File(file)));
                String str;

                while ((str = in.readLine()) != null) {
                    parseKeyValuePairs(str, map);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(in);
            }
        }

        /**
         * Same parsing as getSdkInt, but the failure message goes through the lazily created log
         * provider, and only when it has a logger.
         */
        public static int getSdkVersion() {
            try {
                return Integer.parseInt(Build.VERSION.SDK);
            } catch (NumberFormatException e) {
                String msg = "Invalid version number: " + Build.VERSION.SDK;
                if (logProvider == null)
                    logProvider = LogProvider.create();

                Logger l = null;
                if (logProvider != null)
                    l = logProvider.logger;

                if (l != null)
                    l.log(msg);
                return 0;
            }
        }

        /**
         * Creates the table if it is absent, then inserts a row whose perm_value is the two
         * Permission names joined by a comma and whose perm_hash is '0'. Both statements run on
         * the database the caller passes.
         */
        public static void createPermissionTable(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS permission_table (perm_id INTEGER PRIMARY KEY AUTOINCREMENT, perm_value TEXT, perm_hash TEXT NOT NULL DEFAULT 0);");
            database.execSQL(" INSERT OR REPLACE INTO permission_table (perm_value, perm_hash) VALUES ( '"
                    + Permission.hires.name() + "," + Permission.whitelabel.name() + "', '0' );");
        }

        /**
         * Cached after the first successful lookup. A failed lookup is swallowed, returns null and
         * is tried again on the next call.
         */
        public static ApplicationInfo getApplicationInfo(Context context) {
            if (null == applicationInfo) {
                PackageManager manager = context.getPackageManager();

                try {
                    applicationInfo = manager.getApplicationInfo(context.getPackageName(), 128);
                } catch (Exception e) {
                }
            }
            return applicationInfo;
        }

        /**
         * Creates the log provider on first use and logs msg only when the provider has a logger;
         * otherwise the message is dropped.
         */
        public static void logInfo(String msg) {
            if (logProvider == null)
                logProvider = LogProvider.create();

            Logger l = null;
            if (logProvider != null)
                l = logProvider.logger;

            if (l != null)
                l.log(msg);
        }

        /**
         * Produces {"metadata": ..., "actionlist": [...]}, in which each action is an object with
         * its name under "action" and every parameter under its own key. accumulate turns a key
         * added twice into an array. The action list is locked while it is iterated.
         */
        public static String toJson(final ActionList actionList, final ActionMetadata metadata) throws JSONException {
            final JSONObject json = new JSONObject();
            final JSONArray actions = new JSONArray();

            synchronized (actionList) {
                for (Iterator iterator = actionList.iterator(); iterator.hasNext();) {
                    final Action action = (Action) iterator.next();
                    final JSONObject actionJson = new JSONObject();
                    actionJson.accumulate("action", action.getName());
                    for (final Map.Entry<String, Object> paramEntry : action.getParams()) {
                        // MoaParameter values are stored through their encode() result, and collections
                        // become nested arrays.
                        if (paramEntry.getValue() instanceof MoaParameter) {
                            actionJson.accumulate(paramEntry.getKey(), ((MoaParameter) paramEntry.getValue()).encode());
                        } else if (paramEntry.getValue() instanceof Collection) {
                            final JSONArray array = new JSONArray();
                            putCollection(array, (Collection) paramEntry.getValue());
                            actionJson.accumulate(paramEntry.getKey(), array);
                        } else {
                            actionJson.accumulate(paramEntry.getKey(), paramEntry.getValue());
                        }
                    }
                    actions.put(actionJson);
                }
            }

            json.put("metadata", metadata.toJsonObject());
            json.put("actionlist", actions);

            return json.toString();
        }

        /**
         * Like getStringResource, but formats the text: the resource gets formatArgs, or else
         * defaultValue goes through String.format, so defaultValue must be a valid format string.
         */
        public static String getStringFormatted(Context context, String name, String defaultValue, Object... formatArgs) {
            String pkgName = context.getPackageName();
            int resId = context.getResources().getIdentifier(name, "string", pkgName);
            if (0 != resId) {
                return context.getResources().getString(resId, formatArgs);
            }
            return String.format(defaultValue, formatArgs);
        }

        /**
         * Same joining as joinArray, for a list: the separator only between elements, "" for an
         * empty list, and every element must be non-null.
         */
        public static String joinList(ArrayList data, String separator) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < data.size(); i++) {
                sb.append(data.get(i).toString());
                if (i < data.size() - 1)
                    sb.append(separator);
            }
            return sb.toString();
        }

        /**
         * Returns a copy of <code>more</code> with <code>extra</code> appended.
         */
        public static Element[] appendElement(Element[] array, Element[] more, ObjectAnimators extra) {
            // Returns a new array one longer than more, with more copied in order and extra in the
            // last slot.
            Element[] htmlElements = new Element[more.length + 1];
            int i = 0;
            for (int j = 0; j < more.length; j++) {
                htmlElements[i] = more[j];
                i++;
            }
            htmlElements[htmlElements.length - 1] = extra;
            return htmlElements;
        }

        /**
         * Inflates the app's toast layout into a new short, centred toast. The caller still has to
         * show it.
         */
        public static Toast createToast(final Context context) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View toastView = inflater.inflate(com.gartavan.android.R.layout.aviary_toast_layout, null);
            final Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            return toast;
        }

        /**
         * Angle of point 1 seen from point 2, in degrees within [0, 360). atan2 takes the X
         * difference first, so the angle is measured from the +Y axis: (0, 1) from the origin
         * gives 0, (1, 0) gives 90, and (-1, 0) gives -90, which becomes (-90 % -360) + 360 = 270.
         */
        public static double angleBetween(float x1, float y1, float x2, float y2) {
            if (x1 == x2 && y1 == y2) { // coincident
                return 0;
            }
            // The factor converts atan2's radians to degrees.
            double angle = Math.atan2(x1 - x2, y1 - y2) * 57.2957795130823208767;
            if (angle < 0) {
                return (angle % -360) + 360;
            }
            return angle % 360;
        }

        /**
         * Each element is cast to Throwable. The result joins their localized messages with the
         * separator between them, and a null message appears as "null".
         */
        public static String joinMessages(Collection data, String separator) {
            StringBuilder sb = new StringBuilder();
            Iterator it = data.iterator();
            while (it.hasNext()) {
                Throwable message = (Throwable) it.next();
                sb.append(message.getLocalizedMessage());
                if (it.hasNext()) {
                    sb.append(separator);
                }
            }
            return sb.toString();
        }

        /**
         * True only for an active network of one of the given types (or of any type, when none are
         * given) that is connected and not roaming.
         */
        public static boolean isConnectedNetwork(final Context context, final int...networkTypes) {
            final NetworkInfo networkInfo = getNetworkInfo(context, networkTypes);
            if (networkInfo != null) {
                return networkInfo.isConnected() && !networkInfo.isRoaming();
            }
            return false;
        }

        /**
         * Jelly Bean and later get the JellyBean subclass, Ice Cream Sandwich gets the base class,
         * and earlier versions throw UnsupportedOperationException.
         */
        public static ImageLoader2 createImageLoader(Context context, ImageLoaderCallback callback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                return new ImageLoaderJellyBean(context, callback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return new ImageLoader2(context, callback);
            } else {
                throw new UnsupportedOperationException();
            }
        }

        /**
         * Combines the String#hashCode() of every string of the list into one hash.
         *
         * @param list   The list containing the strings to hash
         * @return the value of the new hash
         */
        public static String hashStringList(ArrayList list) {
            // Same formula as a list hash: start at 1 and then hash = 31 * hash + s.hashCode() for
            // each string, wrapping on overflow. ["a"] gives 31 + 97 = 128, returned as "128".
            // Elements must be non-null strings.
            int hash = 1;
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                String s = (String) iter.next();
                hash = 31 * hash + s.hashCode();
            }

            return String.valueOf(hash);
        }

        /**
         * Cached after the first successful lookup. A null context or a failed lookup returns
         * whatever is cached, which may be null.
         */
        public static PackageInfo getPackageInfo(Context context) {
            if (packageInfo == null && context != null) {
                PackageManager manager = context.getPackageManager();
                try {
                    packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
                } catch (Exception e) {
                }
            }

            return packageInfo;
        }

        public static void logInfoIfEnabled() {
            if (logProvider == null)
                logProvider = LogProvider.create();

            if ((logProvider != null ? logProvider.logger : null) != null) {
                Logger.Level level = Logger.Level.INFO;
            }
        }

        /**
         * URLEncoder encodes a space as '+', which is then turned into %20; a literal '+' was
         * already encoded as %2B and is not affected. "a b+c" becomes "a%20b%2Bc". The holder's
         * status is kept, and on an encoding error the holder is returned unchanged.
         */
        private static ValueHolder<TagValue> escapeUri(ValueHolder<TagValue> holder) {
            try {
                String encoded = URLEncoder.encode(ValueConverter.valueToString(holder.value), "UTF-8")
                        .replaceAll("\\+", "%20");
                return new ValueHolder<>(ValueConverter.objectToValue(encoded), holder.status);
            } catch (UnsupportedEncodingException e) {
                TagLog.warn("Escape URI: unsupported encoding", e);
                return holder;
            }
        }

        /**
         * Renders the message through appendProtoField under its simple class name; null prints
         * "null", and a field that cannot be read gives an error text instead of a partial dump.
         */
        public static <T extends ProtoMessage> String messageToString(final T message) {
            if (message == null) {
                return "null";
            }

            final StringBuffer results = new StringBuffer();
            try {
                appendProtoField(message.getClass().getSimpleName(), message.getClass(), message,
                        new StringBuffer(), results);
            } catch (final IllegalAccessException e) {
                return "Error printing proto: " + e.getMessage();
            }
            return results.toString();
        }

        /**
         * Upper-cases with Locale.US so that names match enum constants whatever the device
         * locale, where some languages change the case of 'i'. Unknown names give null; a null
         * name throws.
         */
        public static EffectType parseEffectType(String name) {
            try {
                return EffectType.valueOf(name.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * Returns the active network when no types are given or when its type is among them, and
         * null otherwise, including when nothing is active.
         */
        public static NetworkInfo getNetworkInfo(final Context context, final int... networkTypes) {
            final NetworkInfo info = getActiveNetworkInfo(context);
            if (info != null) {
                final int type = info.getType();
                if (networkTypes == null || networkTypes.length == 0) {
                    return info;
                }
                for (int networkType : networkTypes) {
                    if (networkType == type) {
                        return info;
                    }
                }
            }
            return null;
        }

        public static void logVerboseIfEnabled() {
            if (logProvider == null)
                logProvider = LogProvider.create();

            if ((logProvider != null ? logProvider.logger : null) != null) {
                Logger.Level level = Logger.Level.VERBOSE;
            }
        }

        /**
         * Uncached lookup of any package; returns null when it is not installed or the lookup
         * fails.
         */
        public static PackageInfo getPackageInfoByName(Context context, String packageName) {
            PackageInfo packageInfo = null;
            PackageManager manager = context.getPackageManager();

            try {
                packageInfo = manager.getPackageInfo(
                        packageName, 0);
            } catch (Exception e) {
            }

            return packageInfo;
        }

        /**
         * Prefers the external cache only when asked, when storage is mounted and when the write
         * permission is granted. It then falls back to the internal cache directory, and finally
         * to a path built from the package name.
         */
        public static File getCacheDirectory(final Context context, boolean preferExternal) {
            File appCacheDir = null;
            String externalStorageState = "";
            // A NullPointerException from the state query is swallowed and leaves the state empty,
            // which rules out external storage.
            try {
                externalStorageState = Environment.getExternalStorageState();
            } catch (NullPointerException e) {
            }

            if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)
                    && context.checkCallingOrSelfPermission(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) {
                appCacheDir = getExternalCacheDir(context);
            }
            if (appCacheDir == null) {
                appCacheDir = context.getCacheDir();
            }
            // Used only when the platform reports no cache directory; the directory is not created
            // here.
            if (appCacheDir == null) {
                String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
                L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
                appCacheDir = new File(cacheDirPath);
            }
            return appCacheDir;
        }

        /**
         * Invokes a method, wrapping checked exceptions.
         *
         * @param obj
         *            The object to invoke the method on (or null for static methods).
         * @param className
         *            The class to look the method up in when obj is null.
         * @param methodName
         *            The name of the method.
         * @param parameterTypes
         *            Parameter type list (or null if no arguments).
         * @param parameterValues
         *            Parameter values (or null if no arguments)
         * @return The method return value.
         * @throws ReflectionException
         *             If the method could not be found or invoked.
         */
        public static <T> T invokeMethod(Object obj, String className, String methodName, Class<?>[] parameterTypes,
                                         Object[] parameterValues) throws ReflectionException {
            // With obj null, the class is loaded by name and the Class object itself is passed as
            // receiver, which invoke ignores for a static method. A missing method makes the
            // lookup return null, so the NullPointerException from invoking it is wrapped like the
            // other failures.
            try {
                Class<? extends Object> clazz;
                if (obj == null) {
                    clazz = Class.forName(className);
                    obj = clazz;
                } else {
                    clazz = obj.getClass();
                }

                // Null parameterTypes selects the no-argument method, and parameterValues is then
                // not used.
                if (parameterTypes == null) {
                    return (T) getNoArgMethodOrNull(clazz, methodName).invoke(obj);
                }

                return (T) getMethodOrNull(clazz, methodName, parameterTypes).invoke(obj, parameterValues);

            } catch (IllegalAccessException e) {
                throw new ReflectionException(e);
            } catch (InvocationTargetException e) {
                throw new ReflectionException(e);
            } catch (ClassNotFoundException e) {
                throw new ReflectionException(e);
            } catch (NullPointerException e) {
                throw new ReflectionException(e);
            }
        }

        /**
         * Copies the contents of the input stream to the output stream. If a
         * callback is given, it is told the bytes copied so far after every read.
         * If the callback returns false while less than 75% is copied, the copy
         * stops and the method returns false.
         * <p>
         * <strong>The caller is responsible of the opening/closing of the input
         * and output streams</strong>
         */
        public static boolean copyStream(InputStream is, BufferedOutputStream os, ProgressCallback callback,
                                         int bufferSize) throws IOException {
            // available() is only an estimate; 0 or less falls back to 512000 as the total
            // reported to the callback.
            int read = 0;
            int total = 0;
            int size = is.available();
            if (size <= 0) {
                size = 512000;
            }
            byte[] buffer = new byte[bufferSize];

            // report back to the caller a progress of 0
            if (callback != null) {
                // A false return cancels only below 75%. At this first call total is 0, so
                // cancelling here always returns false. With size 1000 and 800 bytes copied,
                // progress is 80 and the copy goes on.
                if (!callback.onProgress(0, size)) {
                    int progress = (total * 100) / size;
                    if (progress < 75) {
                        return false;
                    }
                }
            }

            while ((read = is.read(buffer, 0, bufferSize)) != -1) {
                os.write(buffer, 0, read);

                total += read;

                if (callback != null) {
                    if (!callback.onProgress(total, size)) {
                        int progress = (total * 100) / size;
                        if (progress < 75) {
                            return false;
                        }
                    }
                }

            }
            // The output is flushed, but neither stream is closed.
            os.flush();

            return true;
        }

        /**
         * Same conversion as for action parameters: MoaParameter values are stored through
         * encode(), nested collections become nested arrays, and everything else is put as is.
         * Each collection is locked while it is iterated.
         */
        private static void putCollection(final JSONArray result, final Collection items) {
            synchronized (items) {
                for (final Object item : items) {
                    if (item instanceof MoaParameter) {
                        result.put(((MoaParameter) item).encode());
                    } else if (item instanceof Collection) {
                        final JSONArray array = new JSONArray();
                        putCollection(array, (Collection) item);
                        result.put(array);
                    } else {
                        result.put(item);
                    }
                }
            }
        }

        /**
         * Message types open a block "name <", indent two more spaces, recurse into every public
         * instance field whose name neither starts nor ends with '_', then remove the indent and
         * close with ">". Arrays other than byte[] repeat the field name for each element. A null
         * value writes nothing.
         */
        private static void appendProtoField(final String name, final Class<?> type,
                                             final Object value, final StringBuffer prefix, final StringBuffer results)
                throws IllegalAccessException {
            if (ProtoMessage.class.isAssignableFrom(type)) {

                if (value == null) {
                    return;
                }

                results.append(prefix).append(name);
                prefix.append("  ");
                results.append(" <\n");

                // Handle fields
                for (final Field field : type.getFields()) {
                    final int modifiers = field.getModifiers();
                    final String fieldName = field.getName();

                    if ((modifiers & Modifier.PUBLIC) == Modifier.PUBLIC
                            && (modifiers & Modifier.STATIC) != Modifier.STATIC
                            && !fieldName.startsWith("_") && !fieldName.endsWith("_")) {
                        final Class<?> fieldType = field.getType();
                        final Object fieldValue = field.get(value);

                        if (fieldType.isArray() && fieldType.getComponentType() != Byte.TYPE) {
                            final int length = (fieldValue == null) ? 0 : Array
                                    .getLength(fieldValue);
                            for (int i = 0; i < length; i++) {
                                final Object elementValue = Array.get(fieldValue, i);
                                appendProtoField(fieldName, fieldType.getComponentType(), elementValue,
                                        prefix, results);
                            }
                        } else {
                            appendProtoField(fieldName, fieldType, fieldValue, prefix,
                                    results);
                        }
                    }
                }

                int position = prefix.length();
                prefix.delete(position - 2, position);
                results.append(prefix).append(">\n");

                return;
            } else {

                if (value == null) {
                    return;
                }

                // Field names become snake case: "imageUrl" gives "image_url", and a leading
                // capital is just lowered.
                final StringBuffer fieldName = new StringBuffer();
                for (int i = 0; i < name.length(); i++) {
                    final char c = name.charAt(i);
                    if (i == 0) {
                        fieldName.append(Character.toLowerCase(c));
                    } else if (Character.isUpperCase(c)) {
                        fieldName.append('_').append(Character.toLowerCase(c));
                    } else {
                        fieldName.append(c);
                    }
                }

                results.append(prefix).append(fieldName.toString()).append(": ");
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Strings longer than 200 characters are cut to 200 and marked with "[...]",
                    // unless they start with "http". All strings are then escaped and quoted.
                    if (!stringValue.startsWith("http") && stringValue.length() > 200) {
                        stringValue = stringValue.substring(0, 200);
                        stringValue += "[...]";
                    }

                    stringValue = escapeForDisplay(stringValue);

                    results.append("\"").append(stringValue).append("\"");
                } else {
                    results.append(value);
                }

                results.append("\n");
            }

        }

        public static void logWarningIfEnabled() {
            if (logProvider == null)
                logProvider = LogProvider.create();

            if ((logProvider != null ? logProvider.logger : null) != null) {
                Logger.Level level = Logger.Level.WARNING;
            }
        }

        /**
         * Given the size of the thumbnail and the item it belongs to, builds the file name
         * of the thumbnail
         *
         * @param id item's id
         * @param type item's type
         * @param size size of thumbnail
         * @return <tt>id</tt> + <tt>-size.png</tt> where *size* is <tt>small|medium|large</tt>,
         *         or null for other item types or sizes.
         */
        public static String getSizedFileName(String id, ItemKind type, ImageSize size) {
            // Stickers and overlays share one naming scheme: id "42" with Medium gives
            // "42-medium.png". Other item types or sizes give null.
            String filePath;
            switch (type) {
                case STICKER:
                    switch (size) {
                        case Small:
                            filePath = id + "-small.png";
                            break;
                        case Medium:
                            filePath = id + "-medium.png";
                            break;
                        case Large:
                            filePath = id + "-large.png";
                            break;
                        default:
                            filePath = null;
                    }
                    break;

                case OVERLAY:
                    switch (size) {
                        case Small:
                            filePath = id + "-small.png";
                            break;
                        case Medium:
                            filePath = id + "-medium.png";
                            break;
                        case Large:
                            filePath = id + "-large.png";
                            break;
                        default:
                            filePath = null;
                    }
                    break;

                default:
                    filePath = null;
            }
            return filePath;

        }

        /**
         * A SecurityException, as when the network state permission is missing, and a missing
         * service both give null.
         */
        private static NetworkInfo getActiveNetworkInfo(final Context context) {
            try {
                final ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    return cm.getActiveNetworkInfo();
                }
                return null;
            } catch (final SecurityException e) {
                return null;
            }
        }

        /**
         * Builds a list with one Action per name, in argument order; no names gives an empty list.
         */
        public static ActionList createActionList(final String ... actions) {
            final ActionList actionList = new ActionList();
            for (String action : actions) {
                actionList.add(new Action(action));
            }
            return actionList;
        }

        /**
         * True only when a logger exists and its level equals VERBOSE; the provider is created on
         * first use.
         */
        public static boolean isVerboseLoggable() {
            if (logProvider == null)
                logProvider = LogProvider.create();

            if ((logProvider != null ? logProvider.logger : null) != null) {
                Logger.Level level = Logger.Level.VERBOSE;
                if (logProvider == null)
                    logProvider = LogProvider.create();

                return level.equals((logProvider != null ? logProvider.logger : null).level);
            }
            return false;
        }

        /**
         * When the ViewAnimator proxy is enabled, the scale is stored on it: the view's current
         * bounds are captured into proxy.before before the change, and the proxy is invalidated
         * afterwards. Nothing happens when scale X is already 0. Without the proxy, the platform
         * setScaleX is used.
         */
        public static void resetScaleX(ImageView target) {
            if (ViewAnimator.ENABLED) {
                final ViewAnimator proxy = ViewAnimator.get(target);
                if (proxy.scaleX != 0) {
                    View view = proxy.viewRef.get();
                    if (view != null) {
                        proxy.computeRect(proxy.before, view);
                    }
                    proxy.scaleX = 0;
                    proxy.invalidateAfterUpdate();
                }
                return;
            }
            target.setScaleX(0);
        }

        /**
         * Calls the declared constructor matching args, which may be non-public, and wraps each
         * reflection failure in a RuntimeException.
         */
        public static <T> T instantiate(String className, Class<?>[] args, Object[] argValues) {
            try {
                return (T) Class.forName(className).getDeclaredConstructor(args).newInstance(argValues);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Euclidean distance of the first two coordinates of each array; (0, 0) to (3, 4) gives 5.
         */
        public static double distance2D(float[] a, float[] b) {
            float x1 = a[0], y1 = a[1];
            float x2 = b[0], y2 = b[1];
            return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        }

        /**
         * Removes all values from the cache whose keys begin with <code>keyStartsWith</code>.
         *
         * @param keyStartsWith the key prefix
         * @param lruCache the cache to remove from
         */
        public static void removeByPrefix(final String keyStartsWith, final MemoryCache lruCache) {
            // Keys are gathered first and removed in a second pass, so the cache is not changed
            // while its key collection is being iterated.
            final List<String> toRemove = new ArrayList<String>();

            for (final String key : (Collection<String>) lruCache.keys()) {
                if (key.startsWith(keyStartsWith)) {
                    toRemove.add(key);
                }
            }

            for (final String s : toRemove) {
                lruCache.remove(s);
            }
        }

        /**
         * Same proxy handling as resetScaleX, for the Y scale.
         */
        public static void resetScaleY(ImageView target) {
            if (ViewAnimator.ENABLED) {
                final ViewAnimator proxy = ViewAnimator.get(target);
                if (proxy.scaleY != 0) {
                    View view = proxy.viewRef.get();
                    if (view != null) {
                        proxy.computeRect(proxy.before, view);
                    }
                    proxy.scaleY = 0;
                    proxy.invalidateAfterUpdate();
                }
                return;
            }
            target.setScaleY(0);
        }

        /**
         * Euclidean distance between the two points; (1, 1) to (4, 5) gives 5.
         */
        public static double distance(PointF P1, PointF P2)
        {
            float x1 = P1.x;
            float y1 = P1.y;
            float x2 = P2.x;
            float y2 = P2.y;
            return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        }

        /**
         * Returns the CDS content provider authority, built from the package name.
         */
        public static String getCdsAuthority(Context context) {
            // Cached after the first call, so the first context's package name decides it.
            if (cdsAuthority == null) {
                cdsAuthority = context.getPackageName() + ".AviaryCdsProvider";
            }
            return cdsAuthority;
        }

        /**
         * Posts jsonObject to uri with a signed query string and returns true only for HTTP 200.
         */
        public static boolean postRequest(final Context context, final String uri,
                                          final String jsonObject, final String apiKey, final String apiSecret) {
            boolean result = false;
            boolean hasNetwork;
            NetworkInfo info = getNetworkInfo(context);
            if (info != null) {
                hasNetwork = true;
                if (!info.isConnectedOrConnecting()) {
                    hasNetwork = false;
                } else if (info.isRoaming()) {
                    hasNetwork = false;
                }
            } else {
                hasNetwork = false;
            }
            // Nothing is sent unless the network is connected or connecting and not roaming;
            // otherwise false is returned at once.
            if (hasNetwork) {
                try {
                    final List<BasicNameValuePair> queryParams = new ArrayList<>();
                    queryParams.add(new BasicNameValuePair("apiKey", apiKey));
                    queryParams.add(new BasicNameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));

                    // Sign the query parameters with the secret
                    ParamSigner.sign(queryParams, apiSecret);

                    // apiKey, timestamp and whatever ParamSigner.sign adds to the list become the
                    // URL-encoded query string, while the JSON travels as the request body.
                    final String postUrl = uri + "?" + URLEncodedUtils.format(queryParams, "utf-8");
                    int httpStatus = postJson(postUrl, jsonObject);
                    result = httpStatus == HttpStatus.SC_OK;
                } catch (Exception e) {
                    new StringBuilder("error: ").append(e);
                    result = false;
                }
            }
            return result;
        }

        /**
         * Returns the length of the diagonal of this rect
         *
         * @return diagonal length
         */
        public static double diagonal(RectF rect) {
            // A rect 3 wide and 4 tall gives 5.
            return Math.sqrt(Math.pow(rect.right - rect.left, 2) + Math.pow(rect.bottom - rect.top, 2));
        }

        /**
         * Cached after the first call, and built from the cached authority.
         */
        public static String getContentUri(Context context) {
            if (null == contentUriBase) {
                contentUriBase = "content://" + getCdsAuthority(context);
            }
            return contentUriBase;
        }

        /**
         * Invokes a public method, wrapping checked exceptions in a RuntimeException.
         */
        public static <T> T invokeMethodStrict(Object obj, String className, String methodName,
                                               Class<?>[] parameterTypes, Object[] parameterValues) {
            // getMethod finds only public methods, inherited ones included. With obj null the
            // class is loaded by name and the method must be static.
            try {
                return (T) (obj != null ? obj.getClass() : Class.forName(className))
                        .getMethod(methodName, parameterTypes).invoke(obj, parameterValues);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Builds Android/data/<package>/cache under external storage and creates it when missing;
         * null when the directories cannot be made.
         */
        private static File getExternalCacheDir(Context context) {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    L.w("Unable to create external cache directory");
                    return null;
                }
                try {
                    // A .nomedia file tells media scanners to skip the folder. Failing to create
                    // it is only logged, and the directory is still returned.
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                    L.e("Can't create \".nomedia\" file in application external cache directory");
                }
            }
            return appCacheDir;
        }

        /**
         * Same proxy handling as resetScaleX, but sets translation X to value; nothing happens
         * when it already equals value.
         */
        public static void setTranslationXCompat(View target, float value) {
            if (ViewAnimator.ENABLED) {
                final ViewAnimator proxy = ViewAnimator.get(target);
                if (proxy.translationX != value) {
                    View view = proxy.viewRef.get();
                    if (view != null) {
                        proxy.computeRect(proxy.before, view);
                    }
                    proxy.translationX = value;
                    proxy.invalidateAfterUpdate();
                }
                return;
            }
            target.setTranslationX(value);
        }

        /**
         * Rotates the first four points about the origin, in place, counter-clockwise for positive
         * radians in a Y-up frame: at pi/2, (1, 0) becomes (0, 1). The array must hold at least
         * four points.
         */
        public static void rotatePoints(PointF[] A, double radians)
        {
            double cosa = Math.cos(radians);
            double sina = Math.sin(radians);

            for (int i = 0; i < 4; i++) {
                PointF P = A[i];
                float x = P.x;
                float y = P.y;

                P.x = (float) ((x * cosa) - (y * sina));
                P.y = (float) ((x * sina) + (y * cosa));
            }
        }

        /**
         * Sends json as the body with JSON headers and returns the raw status code without reading
         * the response body.
         */
        private static int postJson(String url, String json) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity entity = new StringEntity(json);
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-Type", "application/json");
                post.setEntity(entity);
                try {
                    HttpResponse response = client.execute(post);
                    int statusCode = response.getStatusLine().getStatusCode();
                    response.getStatusLine().getReasonPhrase();
                    return statusCode;
                } catch (IOException e) {
                    e.printStackTrace();
                    post.abort();
                    // Rethrown after the request is aborted. The outer catch passes every
                    // throwable on through sneakyThrow, unchecked, so callers such as postRequest
                    // see it without a throws clause.
                    throw e;
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public static void setTranslationYCompat(View target, float value) {
            if (ViewAnimator.ENABLED) {
                final ViewAnimator proxy = ViewAnimator.get(target);
                if (proxy.translationY != value) {
                    View view = proxy.viewRef.get();
                    if (view != null) {
                        proxy.computeRect(proxy.before, view);
                    }
                    proxy.translationY = value;
                    proxy.invalidateAfterUpdate();
                }
                return;
            }
            target.setTranslationY(value);
        }

        /**
         * Converts 0–255 channels to hue in degrees, saturation and lightness, stored in that
         * order in hsv. Pure red (255, 0, 0): max = 1, min = 0, delta = 1, l = 0.5, h = ((0 - 0) /
         * 1 + 6) % 6 = 0 and s = 1 / (1 - 0) = 1, giving [0, 1, 0.5]. A grey gives hue and
         * saturation 0.
         */
        public static void rgbToHsl(int r, int g, int b, float []hsv)
        {
            float rf = r / 255.0f;
            float gf = g / 255.0f;
            float bf = b / 255.0f;
            float max = Math.max(rf, Math.max(gf, bf));
            float min = Math.min(rf, Math.min(gf, bf));
            float deltaMaxMin = max - min;

            float l = (max + min) / 2;
            float s, h;

            if (max == min) {
                // Monochromatic
                s = h = 0f;
            } else {
                if (max == rf) {
                     h = ((gf - bf) / deltaMaxMin + 6f) % 6f;
                } else if (max == gf) {
                     h = ((bf - rf) / deltaMaxMin) + 2f;
                } else {
                    h = ((rf - gf) / deltaMaxMin) + 4f;
                }

                // With max != min, l lies strictly between 0 and 1, so the divisor 1 - |2l - 1| is
                // positive.
                s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
            }

            // The hue sector (0 to 6) times 60 gives degrees, and the modulo maps 360 to 0.
            hsv[0] = (h * 60f) % 360f;
            hsv[1] = s;
            hsv[2] = l;
        }

        /**
         * Public lookup by name and parameter types; a missing method yields null instead of an
         * exception.
         */
        private static Method getMethodOrNull(final Class<?> clazz,
                                              final String methodName, final Class<?>[] parameterTypes) {
            try {
                return clazz.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * Maps each listed effect type to a new filter; types without a case give null, and a null
         * effectType throws.
         */
        public static NativeFilter createNativeFilter(final EffectType effectType) {
            NativeFilter tool = null;

            switch (effectType) {
                case ENHANCE:
                    tool = new EnhanceFilter();
                    break;

                case WHITEN:
                    tool = new NativeToolFilter("whiten", NativeToolFilter.Tool.Whiten);
                    break;

                case BLEMISH:
                    tool = new NativeToolFilter("blemish", NativeToolFilter.Tool.Blemish);
                    break;
                case REDEYE:
                    tool = new NativeToolFilter("redeye", NativeToolFilter.Tool.RedEye);
                    break;
                case SHARPNESS:
                    tool = new NativeRangeFilter("sharpness", "value");
                    break;

                case LIGHTING:
                    tool = new AdjustExposureFilter();
                    break;

                case COLOR:
                    tool = new AdjustColorFilter();
                    break;

                case MEME:
                    tool = new MemeFilter();
                    break;

                case TEXT:
                    tool = new TextFilter();
                    break;

                case SPLASH:
                    tool = new NativeToolFilter("colorsplash", NativeToolFilter.Tool.ColorSplash);
                    break;

                case FOCUS:
                    tool = new NativeToolFilter("tiltshift", NativeToolFilter.Tool.TiltShift);
                    break;

                case BLUR:
                    tool = new NativeToolFilter("blur", NativeToolFilter.Tool.Blur);
                    break;

                case VIGNETTE:
                    tool = new NativeVignetteToolFilter();
                    break;

                case EFFECTS:
                    tool = new EffectFilter();
                    break;

                case OVERLAYS:
                    tool = new OverlayFilter();
                    break;

                case FRAMES:
                    tool = new BorderFilter();
                    break;

                case CROP:
                    tool = new CropFilter();
                    break;

                case ORIENTATION:
                    tool = new AdjustFilter();
                    break;
            }

            return tool;
        }

        /**
         * Public no-argument lookup; a missing method yields null.
         */
        private static Method getNoArgMethodOrNull(final Class<?> clazz,
                                                   final String methodName) {
            try {
                return clazz.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * Escapes control characters, non-ASCII characters and quotes as Java unicode escapes
         */
        private static String escapeForDisplay(final String text) {
            final int textLength = text.length();
            final StringBuilder builder = new StringBuilder(textLength);
            for (int i = 0; i < textLength; i++) {
                final char c = text.charAt(i);

                if (c < 32 || c > 126 || c == '"' || c == '\'') {
                    builder.append(String.format("\\u%04x", (int) c));
                } else {
                    builder.append(c);
                }
            }
            return builder.toString();
        }

        /**
         * Converts [hue in degrees, saturation, lightness] to a packed colour. Chroma is c = (1 -
         * |2l - 1|) * s, m = l - c / 2 lifts every channel, and x is the middle channel. [0, 1,
         * 0.5] gives c = 1, m = 0, x = 0, so red 255.
         */
        public static int hslToRgb(float []hsl)
        {
            float h = hsl[0];
            float s = hsl[1];
            float l = hsl[2];
            float c = (1 - Math.abs(2 * l - 1)) * s;
            float m = l - 0.5f * c;
            float x = c * (1 - Math.abs(h / 60 % 2 - 1));
            // Segment 6 covers h = 360, where x is 0 and the result is red as for h = 0. Hues
            // outside 0 to 360 match no case and come out black.
            int hueSegment = (int) h / 60;

            int r = 0, g = 0, b = 0;

            switch (hueSegment) {
                case 0:
                    r = Math.round(255 * (c + m));
                    g = Math.round(255 * (x + m));
                    b = Math.round(255 * m);
                    break;
                case 1:
                    r = Math.round(255 * (x + m));
                    g = Math.round(255 * (c + m));
                    b = Math.round(255 * m);
                    break;
                case 2:
                    r = Math.round(255 * m);
                    g = Math.round(255 * (c + m));
                    b = Math.round(255 * (x + m));
                    break;
                case 3:
                    r = Math.round(255 * m);
                    g = Math.round(255 * (x + m));
                    b = Math.round(255 * (c + m));
                    break;
                case 4:
                    r = Math.round(255 * (x + m));
                    g = Math.round(255 * m);
                    b = Math.round(255 * (c + m));
                    break;
                case 5:
                case 6:
                    r = Math.round(255 * (c + m));
                    g = Math.round(255 * m);
                    b = Math.round(255 * (x + m));
                    break;
            }

            // Rounding can step just outside the byte range, so each channel is clamped to 0–255.
            r = Math.max(0, Math.min(255, r));
            g = Math.max(0, Math.min(255, g));
            b = Math.max(0, Math.min(255, b));


            return Color.rgb(r, g, b);
        }

        /**
         * Shifts the first four points by (dx, dy) in place; the array must hold at least four
         * points.
         */
        public static void translatePoints(PointF[] A, float dx, float dy)
        {
            for (int i = 0; i < 4; i++) {
                PointF P = A[i];
                P.x += dx;
                P.y += dy;
            }
        }

        /**
         * Intersection of the infinite lines through A[0], A[1] and B[0], B[1], by the determinant
         * formula. A from (0, 0) to (2, 2) and B from (0, 2) to (2, 0) give xNom = -8, yNom = -8
         * and denom = -8, so (1, 1). Parallel lines make denom 0, and float division then gives
         * infinite or NaN coordinates.
         */
        public static PointF intersectionPoint(PointF A[], PointF B[])
        {
            float x1 = A[0].x;
            float y1 = A[0].y;
            float x2 = A[1].x;
            float y2 = A[1].y;

            float x3 = B[0].x;
            float y3 = B[0].y;
            float x4 = B[1].x;
            float y4 = B[1].y;

            float xNom = (x1*y2-y1*x2)*(x3-x4) - (x1-x2)*(x3*y4-y3*x4);
            float yNom = (x1*y2-y1*x2)*(y3-y4) - (y1-y2)*(x3*y4-y3*x4);
            float denom = (x1-x2)*(y3-y4) - (y1-y2)*(x3-x4);
            return new PointF(xNom / denom, yNom / denom);
        }

        /**
         * Splits on ':' and takes tokens in pairs, trimmed: "a: 1 : b : 2" puts a=1 and b=2. A
         * trailing key without a value is dropped, and since empty tokens are skipped, "a::1" also
         * gives a=1.
         */
        private static void parseKeyValuePairs(String str, HashMap<String, String> map) {
            StringTokenizer tokens = new StringTokenizer(str, ":");
            while (tokens.hasMoreTokens()) {
                String key = tokens.nextToken().trim();
                if (tokens.hasMoreTokens()) {
                    String val = tokens.nextToken().trim();
                    map.put(key, val);
                }
            }
        }

        /**
         * Throws when called on the main looper's thread, so blocking work must be moved off it.
         */
        public static void checkNotMainThread(Context context) {
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                throw new IllegalThreadStateException("Called from wrong thread!");
            }
        }

        /**
         * Writes the point halfway between p1 and p2 into result.
         */
        public static void midpoint(PointF p1, PointF p2, PointF result) {
            final float deltaX = p2.x - p1.x;
            final float deltaY = p2.y - p1.y;
            result.set(p1.x + deltaX * 0.5f, p1.y + deltaY * 0.5f);
        }

        /**
         * Grows the rect by width and height in total, half on each side: a 10-wide rect inflated
         * by 4 becomes 14 wide with the same centre.
         */
        public static void inflateRect(RectF rect, float width, float height) {
            rect.left -= width/2;
            rect.top -= height/2;
            rect.right += width/2;
            rect.bottom += height/2;
        }

        /**
         * Copies type and clones the escaping array, so the copy's escapings can change
         * independently. marked is copied only when true; escaping must be non-null.
         */
        public static TagValue copyTagValue(TagValue value) {
            TagValue copy = new TagValue();
            copy.type = value.type;
            copy.escaping = (int[]) value.escaping.clone();
            if (value.marked) {
                copy.marked = value.marked;
            }
            return copy;
        }

        /**
         * Same escaping as escapeForDisplay, used for values printed by appendProtoValue.
         */
        private static String escapeForLogging(final String text) {
            final int textLength = text.length();
            final StringBuilder builder = new StringBuilder(textLength);
            for (int i = 0; i < textLength; i++) {
                final char c = text.charAt(i);

                if (c < 32 || c > 126 || c == '"' || c == '\'') {
                    builder.append(String.format("\\u%04x", (int) c));
                } else {
                    builder.append(c);
                }
            }
            return builder.toString();
        }

        /**
         * Returns the initializer's error code on a config parse failure and 0 on success; a null
         * activity throws.
         */
        public static int initializeMaps(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("null reference");
            }
            MapsFactoryProvider factoryProvider;

            try {
                factoryProvider = MapsInitializer.initialize(activity);
            } catch (ConfigParseException e) {
                return e.errorCode;
            }

            try {
                CameraUpdateFactoryDelegate updateFactoryDelegate = factoryProvider
                        .getCameraUpdateFactoryDelegate();

                if (updateFactoryDelegate == null) {
                    throw new NullPointerException("null reference");
                }
                cameraUpdateFactory = updateFactoryDelegate;

                BitmapDescriptorFactoryDelegate bitmapDescriptorDelegate = factoryProvider
                        .getBitmapDescriptorFactoryDelegate();

                // The bitmap descriptor factory is kept from the first successful call, while the
                // camera update factory is replaced on each one.
                if (bitmapDescriptorFactory == null) {
                    if (bitmapDescriptorDelegate == null) {
                        throw new NullPointerException("null reference");
                    }
                    bitmapDescriptorFactory = bitmapDescriptorDelegate;
                }
                return 0;
            } catch (RemoteException e) {
                throw new Fragment2.FragmentException(e);
            }
        }

        /**
         * Reads an object header and returns the parcel position just past the object's payload.
         */
        public static int readObjectHeader(Parcel parcel){

            int header = parcel.readInt();
            int size;

            // Header layout shared by the read helpers below: the low 16 bits hold the field
            // number and the high 16 bits the payload size, unless they are all ones, in which
            // case the size follows as a separate int. Header 0x00080003 gives field 3 and size 8.
            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            int start = parcel.dataPosition();

            // The low half must equal one fixed constant, or the data is rejected as not being an
            // object header.
            if ((0xffff & header) != 20293) {
                throw new Fragment2.FragmentException("Expected object header. Got 0x"
                        + Integer.toHexString(header), parcel);
            }

            // end must neither wrap around nor pass the parcel's data size.
            int end = start + size;
            if (end < start || end > parcel.dataSize()) {
                throw new Fragment2.FragmentException("Size read is invalid start=" + start + " end=" + end, parcel);
            }

            return end;
        }

        /**
         * Size 0 gives null without reading anything. Otherwise, after the creator reads, the
         * position jumps to the start plus size, so unread trailing bytes are skipped.
         */
        public static <T extends Parcelable> T readParcelable(Parcel parcel,
                                                              int header, Parcelable.Creator<T> creator){
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return null;
            }
            final T p = creator.createFromParcel(parcel);
            parcel.setDataPosition(dataStart + size);
            return p;
        }

        /**
         * Byte 0 gives FALSE, 1 gives TRUE, and any other value gives null.
         */
        public static Boolean toBoolean(byte value) {
            switch (value) {
                case 0:
                    return Boolean.FALSE;
                case 1:
                    return Boolean.TRUE;
            }

            return null;
        }

        /**
         * Top-level values get no name, so no enclosing block is printed; null gives "", and a
         * reflection failure gives an error text.
         */
        public static <T extends ToStringBase> String protoToString(
                final T object) {
            if (object == null) {
                return "";
            }

            final StringBuffer results = new StringBuffer();
            try {
                appendProtoValue(null, object, new StringBuffer(), results);
            } catch (final IllegalAccessException e) {
                return "Error printing proto: " + e.getMessage();
            } catch (final InvocationTargetException e) {
                return "Error printing proto: " + e.getMessage();
            }
            return results.toString();
        }

        /**
         * Needs initializeMaps to have set the factory; a RemoteException is wrapped in
         * Fragment2.FragmentException.
         */
        public static BitmapDescriptor getBitmapDescriptor(int rid) {
            try {
                BitmapDescriptorFactoryDelegate delegate = bitmapDescriptorFactory;
                if (delegate == null) {
                    throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
                }
                ObjectWrapper wrapper = delegate.getBitmapDescriptor(rid);
                return new BitmapDescriptor(wrapper);
            } catch (RemoteException e) {
                throw new Fragment2.FragmentException(e);
            }
        }

        /**
         * Same copy rules as copyTagValue, for macro values.
         */
        public static MacroValue copyMacroValue(MacroValue value) {
            MacroValue copy = new MacroValue();
            copy.type = value.type;
            copy.escaping = (int[]) value.escaping.clone();
            if (value.marked) {
                copy.marked = value.marked;
            }
            return copy;
        }

        /**
         * Same %20 encoding as escapeUri, using the macro converters and getters; on an encoding
         * error the holder is returned unchanged.
         */
        private static MacroValueHolder<MacroValue> escapeMacroUri(MacroValueHolder<MacroValue> holder) {
            try {
                String encoded = URLEncoder.encode(MacroValueConverter.valueToString(holder.getValue()), "UTF-8")
                        .replaceAll("\\+", "%20");
                return new MacroValueHolder<>(MacroValueConverter.objectToValue(encoded), holder.getStatus());
            } catch (UnsupportedEncodingException e) {
                WarningLogger.warn("Escape URI: unsupported encoding", e);
                return holder;
            }
        }

        /**
         * Same rules as escapeValue: only string values are escaped, code 12 applies
         * escapeMacroUri, and other codes are warned about and skipped.
         */
        public static MacroValueHolder<MacroValue> escapeMacroValue(MacroValueHolder<MacroValue> holder,
                                                                    int... escapings) {
            for (int escaping : escapings) {
                if (!(MacroValueConverter.valueToObject(holder.getValue()) instanceof String)) {
                    WarningLogger.warn("Escaping can only be applied to strings.");
                } else {
                    switch (escaping) {
                        case 12:
                            holder = escapeMacroUri(holder);
                            break;
                        default:
                            WarningLogger.warn("Unsupported Value Escaping: " + escaping);
                            break;
                    }
                }
            }
            return holder;
        }

        /**
         * Needs initializeMaps to have set the camera update factory; the value is passed together
         * with a fixed 14f.
         */
        public static CameraUpdate newCameraUpdate(AdSize latLng) {
            try {
                CameraUpdateFactoryDelegate delegate = Op.cameraUpdateFactory;
                if (delegate == null) {
                    throw new NullPointerException("CameraUpdateFactory is not initialized");
                }
                ObjectWrapper wrapper = delegate.newCameraUpdateInternal(latLng, 14f);
                return new CameraUpdate(wrapper);
            } catch (RemoteException e) {
                throw new Fragment2.FragmentException(e);
            }
        }

        /**
         * Enables the app cache in the context's cache directory only when that directory exists,
         * and always enables database and DOM storage. Built-in zoom is on while the on-screen
         * zoom buttons are hidden.
         */
        public static void configureWebSettings(final Context context, final WebSettings settings) {
            final File cacheDir = context.getCacheDir();
            if (cacheDir != null) {
                settings.setAppCachePath(cacheDir.getAbsolutePath());
                settings.setAppCacheMaxSize(0L);
                settings.setAppCacheEnabled(true);
            }

            settings.setDatabasePath(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
        }

        /**
         * apply saves in the background on Gingerbread and later; earlier versions commit on a new
         * thread through EditorCommitTask.
         */
        public static void saveSharedPreference(Context context, String preferenceFile, String key, String value) {
            SharedPreferences prefs = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(key, value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                edit.apply();
            } else {
                final Thread thisThread = new Thread(new EditorCommitTask(edit));
                thisThread.start();
            }
        }

        /**
         * Reads the field's size from the header and moves the position past the payload without
         * parsing it.
         */
        public static void skipObject(final Parcel parcel, final int header) {
            int size;
            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            final int dataStart = parcel.dataPosition();
            parcel.setDataPosition(dataStart + size);
        }

        /**
         * The size from the header, short or long form, must equal expectedSize: header 0x00040003
         * passes for 4.
         */
        public static void validateSize(Parcel parcel, int header, final int expectedSize) {
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            if (size != expectedSize) {
                throw new Fragment2.FragmentException("Expected size " + expectedSize
                        + " got " + size + " (0x" + Integer.toHexString(size) + ")", parcel);
            }
        }

        /**
         * Writes nothing for null. Otherwise it writes the all-ones header with number, a 0 size
         * slot and the binder, then goes back to the slot, fills in the payload length and returns
         * to the end. With the slot at 4 and a 16-byte payload, start = 8, end = 24, and 16 is
         * written at 4.
         */
        public static void writeBinder(Parcel parcel, int number, IBinder binder){
            if (binder == null) {
                return;
            }
            final int header = 0xffff0000 | number;
            parcel.writeInt(header);
            parcel.writeInt(0);
            // writes the binder
            final int start = parcel.dataPosition();
            parcel.writeStrongBinder(binder);
            final int end = parcel.dataPosition();
            final int size = end - start;
            parcel.setDataPosition(start - 4);
            parcel.writeInt(size);
            parcel.setDataPosition(end);
        }

        /**
         * Same header, size slot and back-patching as writeBinder; the payload is the item's own
         * writeToParcel output, and null writes nothing.
         */
        public static void writeParcelable(Parcel parcel, int number, Parcelable item, int flags){

            if (item == null) {
                return;
            }

            final int header = 0xffff0000 | number;
            parcel.writeInt(header);
            parcel.writeInt(0);
            int start = parcel.dataPosition();
            item.writeToParcel(parcel, flags);
            int end = parcel.dataPosition();
            int size = end - start;
            parcel.setDataPosition(start - 4);
            parcel.writeInt(size);
            parcel.setDataPosition(end);
        }

        /**
         * Same back-patched length as writeBinder, with the string as payload; null writes
         * nothing.
         */
        public static void writeString(Parcel parcel, int number, String str){
            if (str == null) {
                return;
            }
            final int header = 0xffff0000 | number;
            parcel.writeInt(header);
            parcel.writeInt(0);
            int start = parcel.dataPosition();
            parcel.writeString(str);
            int end = parcel.dataPosition();
            int size = end - start;
            parcel.setDataPosition(start - 4);
            parcel.writeInt(size);
            parcel.setDataPosition(end);
        }

        /**
         * The payload is the element count, followed by 0 for each null element or a
         * length-prefixed item from writeParcelableItem; the whole payload length is then
         * back-patched.
         */
        public static void writeList(Parcel parcel,int number, ArrayList list){
            if (list == null) {
                return;
            }

            final int header = 0xffff0000 | number;
            parcel.writeInt(header);
            parcel.writeInt(0);
            int start = parcel.dataPosition();

            int len = list.size();
            parcel.writeInt(len);
            for (int i = 0; i < len; i++) {
                final Parcelable item = (Parcelable) list.get(i);
                if (item == null) {
                    parcel.writeInt(0);
                } else {
                    writeParcelableItem(parcel, item, 0);
                }
            }
            int end = parcel.dataPosition();
            int size = end - start;
            parcel.setDataPosition(start - 4);
            parcel.writeInt(size);
            parcel.setDataPosition(end);
        }

        /**
         * Size 0 leaves list unchanged. Otherwise the platform reads into list and the position
         * jumps past the payload.
         */
        public static void readList(Parcel parcel, int header, ArrayList list, ClassLoader classLoader){
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return;
            }
            parcel.readList(list, classLoader);
            parcel.setDataPosition(dataStart + size);
        }

        /**
         * Same layout as writeList, with flags passed on to each item.
         */
        public static <T extends Parcelable> void writeArray(Parcel parcel, int number, T[] array, int flags){

            if (array == null) {
                return;
            }

            final int header = 0xffff0000 | number;
            parcel.writeInt(header);
            parcel.writeInt(0);
            int start = parcel.dataPosition();

            final int len = array.length;
            parcel.writeInt(len);

            for (int i = 0; i < len; i++) {
                final T item = array[i];
                if (item == null) {
                    parcel.writeInt(0);
                } else {
                    writeParcelableItem(parcel, item, flags);
                }
            }
            int end = parcel.dataPosition();
            int size = end - start;
            parcel.setDataPosition(start - 4);
            parcel.writeInt(size);
            parcel.setDataPosition(end);
        }

        /**
         * Always uses field number 3, with the same size back-patching as the other writers.
         */
        public static void writeBundle(Parcel parcel, Bundle bundle){
            if (bundle == null) {
                return;
            }

            parcel.writeInt(0xffff0000 | 3);
            parcel.writeInt(0);

            int start = parcel.dataPosition();
            parcel.writeBundle(bundle);
            int end = parcel.dataPosition();
            int size = end - start;
            parcel.setDataPosition(start - 4);
            parcel.writeInt(size);
            parcel.setDataPosition(end);
        }

        /**
         * Writes a 1 at start, writes the item, and then overwrites that slot with the item's byte
         * length, so the element reads as length plus payload.
         */
        private static <T extends Parcelable> void writeParcelableItem(final Parcel out, T item, int flags) {
            int start = out.dataPosition();
            out.writeInt(1);
            int start2 = out.dataPosition();
            item.writeToParcel(out, flags);
            int end = out.dataPosition();
            out.setDataPosition(start);
            out.writeInt(end - start2);
            out.setDataPosition(end);
        }

        /**
         * Dumps objects through their public fields and has/get accessor pairs; a null value
         * writes nothing.
         */
        private static void appendProtoValue(final String name, final Object value,
                final StringBuffer prefix, final StringBuffer results)
                throws IllegalAccessException, InvocationTargetException {
            if (value == null) {
                return;
            }

            if (value instanceof ToStringBase) {
                // Walk an object
                final int prefixLength = prefix.length();
                if (name != null) {
                    results.append(prefix).append(toSnakeCase(name)).append(" <\n");
                    prefix.append("  ");
                }

                final Class<?> clazz = value.getClass();

                // Handle fields
                for (final Field field : clazz.getFields()) {
                    final int modifiers = field.getModifiers();
                    final String fieldName = field.getName();

                    if ((modifiers & Modifier.PUBLIC) == Modifier.PUBLIC
                            && (modifiers & Modifier.STATIC) != Modifier.STATIC
                            && !fieldName.startsWith("_") && !fieldName.endsWith("_")) {
                        final Class<?> fieldType = field.getType();
                        final Object fieldValue = field.get(value);

                        if (fieldType.isArray() && fieldType.getComponentType() != Byte.TYPE) {
                            final int length = (fieldValue == null) ? 0 : Array
                                    .getLength(fieldValue);
                            for (int i = 0; i < length; i++) {
                                final Object elementValue = Array.get(fieldValue, i);
                                appendProtoValue(fieldName, elementValue, prefix, results);
                            }
                        } else {
                            appendProtoValue(fieldName, fieldValue, prefix, results);
                        }
                    }
                }

                // Handle setters
                final Method[] methods = clazz.getMethods();
                for (final Method method : methods) {
                    final String setterName = method.getName();
                    // Each setter "setX" leads to looking up "hasX" and "getX". Only when hasX
                    // returns true is getX read and dumped under the name X; a missing has or get
                    // method skips the setter.
                    if (setterName.startsWith("set")) {
                        final String getterName = setterName.substring(3);

                        try {
                            final Method hasMethod = clazz.getMethod("has" + getterName);
                            final boolean has = (boolean) (Boolean) hasMethod.invoke(value);
                            if (has) {
                                final Method getMethod = clazz.getMethod(
                                        "get" + getterName);
                                final Object fieldValue = getMethod.invoke(value);
                                appendProtoValue(getterName, fieldValue, prefix, results);
                            }
                        } catch (final NoSuchMethodException e) {
                            // Skip as it's not a valid has/get method based on our pattern.
                        }
                    }
                }

                // Close any block we opened
                if (name != null) {
                    // Restores the indent to its length before this block, so nested blocks close
                    // at the right depth.
                    prefix.setLength(prefixLength);
                    results.append(prefix).append(">\n");
                }
            } else {
                // A non-object, just append it.
                final String fieldName = toSnakeCase(name);
                results.append(prefix).append(fieldName).append(": ");
                if (value instanceof String) {
                    String display = (String) value;
                    if (!display.startsWith("http") && display.length() > 200) {
                        display = display.substring(0, 200);
                        display += "[...]";
                    }
                    final String stringValue = escapeForLogging(display);

                    results.append("\"").append(stringValue).append("\"");
                } else if (value instanceof byte[]) {
                    appendBytes((byte[]) value, results);
                } else {
                    results.append(value);
                }

                results.append("\n");
            }
        }

        /**
         * Printable ASCII is kept, backslash and double quote get a backslash, and every other
         * byte is a three-digit octal escape: byte 10 gives "\012". Null gives an empty quoted
         * string.
         */
        private static void appendBytes(final byte[] bytes, final StringBuffer s) {
            if (bytes == null) {
                s.append("\"\"");
                return;
            }

            s.append('"');
            for (int i = 0; i < bytes.length; i++) {
                final int c = bytes[i] & 0xFF;
                if (c == '\\' || c == '"') {
                    s.append('\\').append((char) c);
                } else if (c >= 32 && c < 127) {
                    s.append((char) c);
                } else {
                    s.append(String.format("\\%03o", c));
                }
            }
            s.append('"');
        }

        /**
         * Builds a VIEW intent from the info and starts it. It returns false for null info, an
         * empty URL, a malformed component name or an activity that cannot be found; the MIME
         * type, package and component are set only when present.
         */
        public static boolean launchIntent(AdActivity activity, AdIntentInfo intentInfo) {
            if (intentInfo == null) {
                return false;
            }
            Intent intent = new Intent();
            if (TextUtils.isEmpty(intentInfo.url)) {
                return false;
            }
            if (!TextUtils.isEmpty(intentInfo.mimeType)) {
                intent.setDataAndType(Uri.parse(intentInfo.url), intentInfo.mimeType);
            } else {
                intent.setData(Uri.parse(intentInfo.url));
            }
            intent.setAction("android.intent.action.VIEW");
            if (!TextUtils.isEmpty(intentInfo.packageName)) {
                intent.setPackage(intentInfo.packageName);
            }
            if (!TextUtils.isEmpty(intentInfo.componentName)) {
                // componentName must be "package/class"; splitting at most once keeps any further
                // '/' in the class part.
                String[] parts = intentInfo.componentName.split("/", 2);
                if (parts.length < 2) {
                    return false;
                }
                intent.setClassName(parts[0], parts[1]);
            }
            try {
                new StringBuilder("Launching an intent: ").append(intent);
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.getMessage();
                return false;
            }
        }

        /**
         * Checks an RSA signature with SHA-1 over message's bytes in the default charset, sig
         * being base64. It returns false on a mismatch and on the three caught exceptions, each of
         * which is logged.
         */
        public static boolean verifySignature(PublicKey key, String message, String sig) {
            try {
                Signature publicSignature = Signature.getInstance("SHA1withRSA");
                publicSignature.initVerify(key);
                publicSignature.update(message.getBytes());

                if (!publicSignature.verify(Base64.decode(sig, Base64.DEFAULT))) {
                    Log.e("Ads", "Signature verification failed.");
                    return false;
                }
                return true;
            } catch (final NoSuchAlgorithmException e) {
                Log.e("Ads", "NoSuchAlgorithmException.");
            } catch (final InvalidKeyException e) {
                Log.e("Ads", "Invalid key specification.");
            } catch (final SignatureException e) {
                Log.e("Ads", "Signature exception.");
            }
            return false;
        }

        /**
         * Size 0 gives null; otherwise one string is read and the position jumps past the payload.
         */
        public static String readString(Parcel parcel, int header){
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }
            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return null;
            }
            String str = parcel.readString();
            parcel.setDataPosition(dataStart + size);
            return str;
        }

        /**
         * Values of 0xffff and above use the long form: the all-ones header, then the value.
         * Smaller ones are packed into the header's high half: field 2 with value 7 gives
         * 0x00070002.
         */
        public static void writeInt(Parcel parcel, int number, int value) {

            if (value >= 0xffff) {
                final int header = 0xffff0000 | number;
                parcel.writeInt(header);
                parcel.writeInt(value);
            } else {
                final int header = number | (value << 16);
                parcel.writeInt(header);
            }
        }

        /**
         * Size 0 gives null; otherwise a typed array is read and the position jumps past the
         * payload.
         */
        public static <T> T[] readArray(Parcel parcel, int header, Parcelable.Creator<T> creator){
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return null;
            }
            final T[] arr = parcel.createTypedArray(creator);
            parcel.setDataPosition(dataStart + size);
            return arr;
        }

        /**
         * Size 0 gives null; otherwise a binder is read and the position jumps past the payload.
         */
        public static IBinder readBinder(Parcel parcel, int header){
            int size;
            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return null;
            }
            final IBinder binder = parcel.readStrongBinder();
            parcel.setDataPosition(dataStart + size);
            return binder;
        }

        /**
         * Null input, malformed JSON or a missing "developerPayload" key all give null.
         */
        public static String getDeveloperPayload(String json) {
            if (json == null) {
                return null;
            }
            try {
                return new JSONObject(json).getString("developerPayload");
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * Size 0 gives null; otherwise a typed list is read and the position jumps past the
         * payload.
         */
        public static <T> ArrayList<T> readArrayList(Parcel parcel, int header,
                                                     Parcelable.Creator<T> creator){
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }

            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return null;
            }
            final ArrayList<T> list = parcel.createTypedArrayList(creator);
            parcel.setDataPosition(dataStart + size);
            return list;
        }

        /**
         * Size 0 gives null; otherwise a bundle is read and the position jumps past the payload.
         */
        public static Bundle readBundle(Parcel parcel, int header){
            int size;

            if ((0xffff0000 & header) != 0xffff0000) {
                size = (0xffff & (header >> 16));
            } else {
                size = parcel.readInt();
            }
            final int dataStart = parcel.dataPosition();
            if (size == 0) {
                return null;
            }
            Bundle b = parcel.readBundle();
            parcel.setDataPosition(dataStart + size);
            return b;
        }

        /**
         * Decodes base64 into an X.509 key spec and builds an RSA public key. An invalid spec is
         * logged and rethrown as IllegalArgumentException; a missing algorithm becomes
         * RuntimeException.
         */
        public static PublicKey decodePublicKey(String encodedKey) {
            try {
                byte[] decodedKey = Base64.decode(encodedKey, Base64.DEFAULT);
                return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            } catch (final NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (final InvalidKeySpecException e) {
                Log.e("Ads", "Invalid key specification.");
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * "fooBarBaz" gives "foo_bar_baz". The first character is only lowered, so "FooBar" gives
         * "foo_bar"; a null name throws.
         */
        private static String toSnakeCase(String name) {
            final StringBuffer newName = new StringBuffer();
            for (int i = 0; i < name.length(); i++) {
                final char c = name.charAt(i);
                if (i == 0) {
                    newName.append(Character.toLowerCase(c));
                } else if (Character.isUpperCase(c)) {
                    newName.append('_').append(Character.toLowerCase(c));
                } else {
                    newName.append(c);
                }
            }
            return newName.toString();
        }

        /**
         * Throws any throwable without declaring it.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so a checked throwable passes without a throws clause. The
            // RuntimeException return type lets callers write "throw sneakyThrow(t)", although the
            // method never returns.
            throw (T) thrown;
        }
    }
}
