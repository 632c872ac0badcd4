package app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;
import com.gartavan.android.R;

/**
 * Stand-in for the photo editor SDK's base of the tools driven by one slider (0..100): its content
 * view (root, with the picture view), its panel with the slider, its filter (made for the tool's
 * type) and the hooks that a slider tool implements. Saving applies the tool (onApply).
 */
public abstract class SliderTool extends BaseTool implements BaseTool.ViewProvider, BaseTool.ContainerProvider,
        SeekBar.OnSeekBarChangeListener {

    public enum ControlStyle { SeekBarStyle, WheelStyle }

    public interface ValueControl {
        void setValue(int value);
    }

    protected View root;
    protected ViewGroup panel;
    protected TargetView view;
    protected ControlStyle controlStyle = ControlStyle.SeekBarStyle;
    protected SeekBar seekBar;
    protected ValueControl valueControl;
    protected NativeFilter toolFilter;
    protected Bitmap sourceBitmap, resultBitmap;
    protected boolean changed;
    protected BaseTool.Action listener;

    public SliderTool(ToolContext context, ToolConfig config) {
        super(context, config);
        toolFilter = BackStackRecord.Op.createNativeFilter(toolType);
    }

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract ViewGroup createPanelView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onValueChanged(int value, boolean fromUser);

    protected abstract void onApply(OutputName outputName);

    @Override
    public void setListener(BaseTool.Action listener) {
        this.listener = listener;
    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        root = createContentView(inflater);
        return root;
    }

    @Override
    public ViewGroup inflateContainer(LayoutInflater inflater, ViewGroup parent) {
        panel = createPanelView(inflater, parent);
        seekBar = (SeekBar) panel.findViewById(R.id.aviary_seekbar);
        seekBar.setMax(100);
        return panel;
    }

    @Override
    public void loadBitmap(Bitmap bitmap, Bundle savedState) {
        super.loadBitmap(bitmap, savedState);
        sourceBitmap = bitmap;
        onBitmapLoaded(bitmap, savedState);
    }

    public void onBitmapLoaded(Bitmap bitmap, Bundle extras) {
    }

    @Override
    public void start() {
        super.start();
        seekBar.setOnSeekBarChangeListener(this);
        onActivated();
    }

    @Override
    public void stop() {
        onDeactivated();
        seekBar.setOnSeekBarChangeListener(null);
        super.stop();
    }

    @Override
    public void release() {
        onDispose();
        super.release();
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }

    protected void onDispose() {
    }

    /** Redraws the picture view with the filter's current preview. */
    protected void updatePreview() {
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void saveToDefault() {
        onApply(outputName);
    }

    /** Hands the applied picture on as the tool's result. */
    protected void applyBitmap(Bitmap bitmap, OutputName outputName) {
        onBitmapSaved(bitmap, outputName);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        onValueChanged(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
