/*
 * Runs the account wrapper, the inventory query and the pack-option lookup with no signed-in user
 * and no purchases, and checks that each reports that state instead of failing. Results that
 * arrive on the main looper are waited for by idling it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.aviary.android.feather.sdk.widget.IAPDialogList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor SDK's account, inventory and pack pieces, with sign-in and billing not to be had. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutAndUnpaidTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theAccountConnectsAndReportsNoUser() {
		AccountManagerWrapper account = new AccountManagerWrapper(context);
		List<AccountManager.ConnectionResult> results = new ArrayList<>();
		account.connect(results::add);
		// The looper is idled so that a result posted to it during connect is delivered before the
		// count.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, results.size());
		assertTrue(account.isReady());
		assertFalse(account.isLoggedIn());

		// Once set up, a connect gets the same result at once.
		account.connect(results::add);
		// There is no idling before this count: the second result must come during connect itself.
		assertEquals(2, results.size());
		assertSame(results.get(0), results.get(1));

		account.disconnect();
		assertFalse(account.isReady());
		assertFalse(account.isLoggedIn());
	}

	@Test
	public void anInventoryQueryFindsNothingOwned() throws InterruptedException {
		IAPDialogList list = new IAPDialogList(context);
		list.data.kind = ItemKind.STICKER;
		new InventoryQueryTask(list).run();
		// Polls up to 500 times, 10 ms apart, about 5 s, idling the looper each round; if
		// ownedPacks is still null after that, the assertion below fails.
		for (int i = 0; i < 500 && list.ownedPacks == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(list.ownedPacks);
		assertTrue(list.ownedPacks.isEmpty());
	}

	@Test
	public void aPackIsOnlyForSale() {
		PackHolder holder = new PackHolder(context, 42L, new View(context));
		// The option is read right after run() with no looper idling, so the lookup has to finish
		// inside run().
		new PackOptionTask(holder).run();
		assertEquals(PackUtils.PackKind.PURCHASE, holder.option.kind);

		// No pack, or nothing to show it on: nothing is looked up.
		PackHolder none = new PackHolder(context, -1L, new View(context));
		new PackOptionTask(none).run();
		assertNull(none.option);
		PackHolder hidden = new PackHolder(context, 42L, null);
		new PackOptionTask(hidden).run();
		assertNull(hidden.option);
	}
}
