/*
 * Decodes the intent's picture into a mutable ARGB_8888 copy, cancelling if that fails, then
 * builds a vertical layout of navigation bar, content frame, bottom bar and a scrolling row of
 * tool buttons plus Done. Only one tool may be open at a time: openTool inserts the tool's view at
 * content index 1 and its container into the bottom bar, hides the preview, and hands the tool the
 * picture, whose save callback replaces the picture. applyTool saves, stops and unloads the tool,
 * removes the view at index 1 and the bottom bar's children, and shows the updated picture again.
 * done applies first, then compresses at quality 90 and finishes.
 */
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.BaseTool;
import app.ui.BaseToolView;
import app.ui.BlemishHintOverlay;
import app.ui.DrawPanel;
import app.ui.EffectType;
import app.ui.NavigationBar;
import app.ui.OutputName;
import app.ui.StickerOverlay;
import app.ui.TargetView;
import app.ui.ToolConfig;
import app.ui.ToolContext;
import app.ui.VignetteTool;

import com.aviary.android.feather.sdk.internal.services.ConfigService;
import com.aviary.android.feather.sdk.internal.services.LocalDataService;
import com.aviary.android.feather.sdk.internal.services.PreferenceService;
import com.aviary.android.feather.sdk.internal.tracking.AviaryTracker;
import com.gartavan.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the photo editor SDK's editor activity, which can't be had here. It opens the
 * picture of the intent's data, lists the tools that the "tools-list" extra names (a button each),
 * and runs the first commit's tools on the picture: DRAW (DrawPanel) and VIGNETTE (VignetteTool);
 * the top bar's apply button applies the open tool. BLEMISH and STICKERS show the first commit's
 * hint overlays (BlemishHintOverlay over the picture, StickerOverlay over a sticker pack's
 * thumbnail). Tools the tree does not hold open nothing.
 * Done saves the picture to the "output" uri in the "output-format" (JPEG unless told) and returns
 * RESULT_OK with that uri as data. It also keeps the views and the tool state that the first
 * commit's editor handlers call: the top bar, the tools list, the bottom bar, the loading view and
 * the active tool.
 */
public class FeatherActivity extends Activity implements ToolContext {

    /** The bottom bar, which redraws its content for the active tool. */
    public static class BottomBar extends FrameLayout {
        public BottomBar(Context context) {
            super(context);
        }

        public void refresh() {
            requestLayout();
            invalidate();
        }
    }

    public static class ToolEntry {
        public CharSequence title;
    }

    public static class ToolController {
        public ToolEntry activeItem;
    }

    public NavigationBar navigationBar;
    public View toolsView;
    public BottomBar bottomBar;
    public View loadingView;
    public final ToolController toolController = new ToolController();

    private FrameLayout content;
    private TargetView preview;
    private View root;
    private Bitmap picture;
    private BaseTool tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = decode(getIntent().getData());
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        navigationBar = new NavigationBar(this);
        navigationBar.applyButton.setText(R.string.aviary_editor_apply);
        navigationBar.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTool();
            }
        });
        layout.addView(navigationBar);

        content = new FrameLayout(this);
        content.setId(R.id.aviary_editor_content);
        preview = new TargetView(this);
        preview.setImageBitmap(picture, null, -1, 8);
        content.addView(preview);
        final View disableStatus = new View(this);
        disableStatus.setId(R.id.aviary_disable_status);
        disableStatus.setBackgroundColor(0x55000000);
        disableStatus.setVisibility(View.INVISIBLE);
        content.addView(disableStatus);
        loadingView = new View(this);
        loadingView.setVisibility(View.GONE);
        content.addView(loadingView);
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        bottomBar = new BottomBar(this);
        bottomBar.setId(R.id.aviary_editor_panel);
        layout.addView(bottomBar);

        final LinearLayout tools = new LinearLayout(this);
        tools.setId(R.id.aviary_editor_tools);
        final String[] names = getIntent().getStringArrayExtra("tools-list");
        if (names != null) {
            for (final String name : names) {
                final Button button = new Button(this);
                button.setText(name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTool(name);
                    }
                });
                tools.addView(button);
            }
        }
        final Button done = new Button(this);
        done.setText(R.string.aviary_editor_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        tools.addView(done);
        final HorizontalScrollView toolsScroll = new HorizontalScrollView(this);
        toolsScroll.addView(tools);
        toolsView = toolsScroll;
        layout.addView(toolsScroll);

        root = layout;
        setContentView(layout);
    }

    /** The open tool, or null. */
    public BaseTool getActiveTool() {
        return tool;
    }

    /** The picture as edited so far. */
    public Bitmap getPicture() {
        return picture;
    }

    /** Opens the named tool on the picture; a tool the tree does not hold opens nothing. */
    public void openTool(String name) {
        if (tool != null) {
            return;
        }
        final EffectType type;
        try {
            type = EffectType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (type == EffectType.BLEMISH) {
            showBlemishHint();
            return;
        }
        if (type == EffectType.STICKERS) {
            showStickersHint();
            return;
        }
        final BaseTool opened;
        if (type == EffectType.DRAW) {
            opened = new DrawPanel(this, new ToolConfig(type));
        } else if (type == EffectType.VIGNETTE) {
            opened = new VignetteTool(this, new ToolConfig(type));
        } else {
            return;
        }
        final LayoutInflater inflater = getLayoutInflater();
        bottomBar.addView(((BaseTool.ContainerProvider) opened).inflateContainer(inflater, bottomBar));
        content.addView(((BaseTool.ViewProvider) opened).inflateView(inflater), 1);
        if (opened instanceof BaseToolView) {
            ((BaseToolView) opened).parentView = root;
        }
        preview.setVisibility(View.INVISIBLE);
        opened.saveListener = new BaseTool.BitmapSavedCallback() {
            @Override
            public void onSaved(Bitmap value, OutputName outputName) {
                if (value != null) {
                    picture = value;
                }
            }
        };
        tool = opened;
        final ToolEntry entry = new ToolEntry();
        entry.title = name;
        toolController.activeItem = entry;
        navigationBar.setTitle(name);
        navigationBar.eventCallback.previousState = navigationBar.eventCallback.state;
        navigationBar.eventCallback.state = NavigationBar.EventCallback.State.Open;
        navigationBar.setDisplayedChild(1);
        toolsView.setEnabled(false);
        opened.loadBitmap(picture, null);
        opened.start();
    }

    /** The blemish tool's hint, over the picture and the blemish brush's spot in its middle. */
    private void showBlemishHint() {
        final int size = (int) (48 * getResources().getDisplayMetrics().density);
        final View spot = new View(this);
        spot.setBackgroundColor(0x88ffffff);
        content.addView(spot, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        final BlemishHintOverlay hint = new BlemishHintOverlay(this, preview, spot);
        content.post(new Runnable() {
            @Override
            public void run() {
                hint.start(0);
            }
        });
    }

    /** The stickers tool's hint, pointing at the sticker pack's thumbnail in the bottom bar. */
    private void showStickersHint() {
        final ImageView pack = new ImageView(this);
        pack.setImageResource(R.drawable.aviary_sticker_pack);
        bottomBar.addView(pack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final StickerOverlay hint = new StickerOverlay(this, pack);
        content.post(new Runnable() {
            @Override
            public void run() {
                hint.start(0);
            }
        });
    }

    /** Applies the open tool to the picture and closes it. */
    public void applyTool() {
        if (tool == null) {
            return;
        }
        final BaseTool applied = tool;
        applied.saveToDefault();
        applied.stop();
        applied.unload();
        tool = null;
        toolController.activeItem = null;
        content.removeViewAt(1);
        bottomBar.removeAllViews();
        preview.setImageBitmap(picture, null, -1, 8);
        preview.setVisibility(View.VISIBLE);
        navigationBar.eventCallback.previousState = navigationBar.eventCallback.state;
        navigationBar.eventCallback.state = NavigationBar.EventCallback.State.Close;
        navigationBar.setDisplayedChild(0);
        toolsView.setEnabled(true);
        enableNavigation();
    }

    /** Applies the open tool, saves the picture to the output uri and returns it. */
    public void done() {
        applyTool();
        final Uri output = getIntent().getParcelableExtra("output");
        final String format = getIntent().getStringExtra("output-format");
        if (output != null) {
            try (OutputStream out = open(output)) {
                picture.compress(format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                showMessage(e.getMessage());
                return;
            }
        }
        setResult(RESULT_OK, new Intent().setData(output != null ? output : getIntent().getData()));
        finish();
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(new File(uri.getPath()))
                : getContentResolver().openInputStream(uri)) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private OutputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        return getContentResolver().openOutputStream(uri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getService(Class<T> type) {
        if (type == ConfigService.class) {
            return (T) new ConfigService(getResources());
        }
        if (type == LocalDataService.class) {
            return (T) new LocalDataService(getIntent());
        }
        if (type == PreferenceService.class) {
            return (T) new PreferenceService(getSharedPreferences("aviary", MODE_PRIVATE));
        }
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AviaryTracker getTracker() {
        return AviaryTracker.getInstance(this);
    }

    @Override
    public void showMessage(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearMessage() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        toolsView.setEnabled(enabled);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void enableNavigation() {
        navigationBar.setClickable(true);
    }

    @Override
    public void disableNavigation() {
        navigationBar.setClickable(false);
    }
}
