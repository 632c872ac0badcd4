/*
 * Lookup tables that turn enum ordinals into fixed case numbers so switches do not depend on
 * declaration order; for example, the slot at ImageSize.Medium's ordinal holds 2.
 */
package app.ui;

/* Ordinal lookup tables used by switches over ImageSize and ItemKind */
public final class EnumSwitchMaps {
	public static final int[] $SwitchMap$app$ui$ImageSize = new int[ImageSize.values().length];
	public static final int[] $SwitchMap$app$ui$ItemKind;

	static {
		// Each entry is guarded, so a constant that is absent at runtime leaves its slot at 0
		// instead of failing class initialization.
		try {
			$SwitchMap$app$ui$ImageSize[ImageSize.Large.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$ui$ImageSize[ImageSize.Medium.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$ui$ImageSize[ImageSize.Small.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$ui$ItemKind = new int[ItemKind.values().length];
		try {
			$SwitchMap$app$ui$ItemKind[ItemKind.STICKER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$ui$ItemKind[ItemKind.OVERLAY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}
}
