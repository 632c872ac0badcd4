/*
 * Checks that parcel readers and writers keep data whole: objects are built by hand with object(),
 * read through a creator, written back, and then compared byte for byte with written() or decoded
 * field by field. The layout built here is a two-int header, a fixed first int and the byte size
 * of the fields, then the fields, each opening with an int whose low 16 bits the tests read as the
 * field id. The last test feeds a wrong first int, a field of the wrong size and a size running
 * past the end, each of which must raise Fragment2.FragmentException.
 */
package com.gartavan.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.AdSize;
import app.ui.AdSize2;
import app.ui.AdSizePair;
import app.ui.AdSizePairParcelCreator;
import app.ui.AdSizeParcelCreator;
import app.ui.BackStackRecord.Op;
import app.ui.BannerSize;
import app.ui.BundleCreator;
import app.ui.BundleParcelable;
import app.ui.Fragment2;
import app.ui.ImageInfo;

/**
 * Robolectric supplies working Parcel, Bundle, Binder and Uri classes on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

	/** Writes the object header, lets fields write themselves, then patches the size in. */
	private static Parcel object(Consumer<Parcel> fields) {
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(-45243);
		// Size slot, 0 until the fields are written.
		parcel.writeInt(0);
		// The size slot lies 4 bytes before this position.
		int start = parcel.dataPosition();
		fields.accept(parcel);
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		// Byte count of the fields alone; if they take 24 bytes, 24 is written.
		parcel.writeInt(end - start);
		// Rewound so readers start at the header.
		parcel.setDataPosition(0);
		return parcel;
	}

	private static byte[] written(Parcelable item) {
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// These bytes are compared with the marshalled input, so any change in field order or size
		// shows up.
		return parcel.marshall();
	}

	@Test
	public void aBundleParcelReadsBackAndWritesTheSameBytes() {
		Bundle extras = new Bundle();
		extras.putString("city", "Seoul");
		Parcel in = object(p -> {
			Op.writeInt(p, 1, 4);
			p.writeInt(7);
			Op.writeInt(p, 2, 4);
			p.writeInt(70000);
			Op.writeBundle(p, extras);
		});
		byte[] original = in.marshall();

		BundleParcelable read = BundleCreator.readFromParcel(in);
		// Reading then writing must give the original bytes.
		assertArrayEquals(original, written(read));

		Parcel again = Parcel.obtain();
		again.unmarshall(original, 0, original.length);
		again.setDataPosition(0);
		// Returns the position where the fields end, which bounds the loop below.
		int end = Op.readObjectHeader(again);
		Bundle back = null;
		while (again.dataPosition() < end) {
			int header = again.readInt();
			// The low 16 bits give the field id; id 3 is the bundle, the third field written.
			if ((header & 0xFFFF) == 3) {
				back = Op.readBundle(again, header);
			} else {
				// Other fields are skipped so the loop lands on the next header.
				Op.skipObject(again, header);
			}
		}
		assertEquals("Seoul", back.getString("city"));
	}

	@Test
	public void sizePairsAndSizesComeBackWhole() {
		Parcel in = object(p -> {
			Op.writeInt(p, 1, 4);
			p.writeInt(1);
			Op.writeParcelable(p, 2, new AdSize(37.5, 127.0), 0);
			Op.writeParcelable(p, 3, new AdSize(-33.9, 151.2), 0);
		});
		byte[] original = in.marshall();
		// The pair must write back the bytes it was read from.
		Parcelable pair = AdSizePairParcelCreator.readAdSizePair(in);
		assertArrayEquals(original, written(pair));

		// The same Binder object comes back in-process, so equality holds.
		Binder image = new Binder();
		Parcel sized = object(p -> {
			Op.writeInt(p, 1, 4);
			p.writeInt(1);
			Op.writeBinder(p, 2, image);
			Op.writeParcelable(p, 3, new AdSize(48.85, 2.35), 0);
			// Ids 5, 7, 8, 10 and 11 are absent, so the reader has to cope with gaps.
			Op.writeInt(p, 4, 4);
			p.writeFloat(120f);
			Op.writeParcelable(p, 6, pair, 0);
			Op.writeInt(p, 9, 4);
			p.writeInt(1);
			Op.writeInt(p, 12, 4);
			p.writeFloat(0.5f);
		});
		Parcel out = Parcel.obtain();
		AdSizeParcelCreator.readAdSize(sized).writeToParcel(out, 0);
		out.setDataPosition(0);
		int end = Op.readObjectHeader(out);
		Map<Integer, Object> fields = new HashMap<>();
		while (out.dataPosition() < end) {
			int header = out.readInt();
			int id = header & 0xFFFF;
			if (id == 2) {
				fields.put(id, Op.readBinder(out, header));
			} else if (id == 3) {
				fields.put(id, Op.readParcelable(out, header, AdSize.CREATOR));
			} else if (id == 6) {
				fields.put(id, Op.readParcelable(out, header, AdSizePair.CREATOR));
			} else {
				// Ids 1 and 9 hold ints; the rest, 4 and 12, hold floats.
				fields.put(id, id == 1 || id == 9 ? (Object) out.readInt() : (Object) out.readFloat());
			}
		}
		assertEquals(1, fields.get(1));
		assertEquals(image, fields.get(2));
		assertEquals(48.85, ((AdSize) fields.get(3)).latitude, 0);
		assertEquals(120f, fields.get(4));
		// The nested pair must still write its original bytes.
		assertArrayEquals(original, written((Parcelable) fields.get(6)));
		assertEquals(1, fields.get(9));
		assertEquals(0.5f, fields.get(12));

		Parcel outer = Parcel.obtain();
		// The banner size constructor takes a Context, so an activity is built.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdSize2 banner = new AdSize2(activity, new BannerSize(320, 50));
		outer.writeParcelable(banner, 0);
		// The no-argument constructor gives the interstitial size read back below.
		outer.writeParcelable(new AdSize2(), 0);
		outer.setDataPosition(0);
		AdSize2 bannerBack = outer.readParcelable(AdSize2.class.getClassLoader());
		AdSize2 interstitialBack = outer.readParcelable(AdSize2.class.getClassLoader());
		assertEquals("320x50_mb", bannerBack.sizeName);
		// Height and pixel width are compared with the original, not with fixed numbers.
		assertEquals(banner.height, bannerBack.height);
		assertEquals(banner.widthPixels, bannerBack.widthPixels);
		assertEquals(320, bannerBack.requestedWidth);
		assertEquals(320, bannerBack.width);
		assertEquals("interstitial_mb", interstitialBack.sizeName);
		assertEquals(true, interstitialBack.autoSize);
		assertNull(interstitialBack.subSizes);
	}

	@Test
	public void anImageInfoComesBackThroughItsCreator() {
		ImageInfo info = new ImageInfo();
		info.uri = Uri.parse("file:///sdcard/trip.jpg");
		info.originalSize[0] = 640;
		info.originalSize[1] = 480;
		info.orientation = 90;
		Parcel parcel = Parcel.obtain();
		// writeParcelable stores the class name, so readParcelable finds ImageInfo's creator.
		parcel.writeParcelable(info, 0);
		parcel.setDataPosition(0);
		ImageInfo back = parcel.readParcelable(ImageInfo.class.getClassLoader());
		assertEquals(info.uri, back.uri);
		assertArrayEquals(new int[] {640, 480}, back.originalSize);
		assertEquals(90, back.orientation);
	}

	@Test
	public void aBrokenParcelIsRefused() {
		Parcel wrongMagic = Parcel.obtain();
		// Any first int other than the one object() writes must be refused.
		wrongMagic.writeInt(0xFFFF1234);
		wrongMagic.writeInt(0);
		wrongMagic.setDataPosition(0);
		try {
			Op.readObjectHeader(wrongMagic);
			fail();
		} catch (Fragment2.FragmentException expected) {
		}

		Parcel wrongSize = object(p -> {
			// Field 1 declares 8 bytes with a long, where the bundle layout above gives it 4.
			Op.writeInt(p, 1, 8);
			p.writeLong(7L);
		});
		try {
			BundleCreator.readFromParcel(wrongSize);
			fail();
		} catch (Fragment2.FragmentException expected) {
		}

		Parcel tooLong = Parcel.obtain();
		tooLong.writeInt(-45243);
		// The header claims 400 bytes of fields but none follow.
		tooLong.writeInt(400);
		tooLong.setDataPosition(0);
		try {
			BundleCreator.readFromParcel(tooLong);
			fail();
		} catch (Fragment2.FragmentException expected) {
		}
	}
}
