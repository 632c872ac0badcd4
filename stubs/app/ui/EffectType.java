package app.ui;

/**
 * Stand-in for the photo editor SDK's tool types.
 */
public enum EffectType {
    ENHANCE, WHITEN, BLEMISH, REDEYE, SHARPNESS, LIGHTING, COLOR, MEME, TEXT, SPLASH, FOCUS, BLUR,
    VIGNETTE, EFFECTS, OVERLAYS, FRAMES, CROP, ORIENTATION, DRAW, STICKERS
}
