package app.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.aviary.android.feather.sdk.internal.services.LocalDataService;
import com.aviary.android.feather.sdk.internal.services.PreferenceService;

/**
 * The Class ViewGroupTool.
 */
public abstract class ViewGroupTool extends BaseTool implements BaseTool.ContainerProvider {

    /**
     * The Container.
     */
    public ViewGroup container;

    /**
     * Inflate container.
     *
     * @param layoutInflater the layout inflater
     * @param contentView    the content view
     * @return the view group
     */
    @Override
    public final ViewGroup inflateContainer(LayoutInflater layoutInflater, ViewGroup contentView) {
        // The container is kept so that getContainer and setEnabled can reach it.
        container = createContainer(layoutInflater, contentView);
        return container;
    }

    /**
     * Instantiates a new view group tool.
     *
     * @param context      the context
     * @param toolTypeEnum the tool type enum
     */
    public ViewGroupTool(ToolContext context, ToolConfig toolTypeEnum) {
        super(context, toolTypeEnum);
    }

    /**
     * Creates the container.
     *
     * @param layoutInflater the layout inflater
     * @param parentView     the parent view
     * @return the view group
     */
    public abstract ViewGroup createContainer(LayoutInflater layoutInflater, ViewGroup parentView);

    /**
     * Gets the container.
     *
     * @return the container
     */
    public final ViewGroup getContainer() {
        return container;
    }

    /**
     * Release.
     */
    @Override
    public void release() {
        // The container is dropped before the base release, so getContainer returns null
        // afterwards.
        container = null;
        super.release();
    }

    /**
     * Sets the enabled.
     *
     * @param enabled the new enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // inflateContainer must have run first, because the container is enabled before the base
        // flag is set.
        container.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Apply vibration setting.
     *
     * @param targets The targets which will vibrate
     */
    public final void applyVibrationSetting(VibrationTarget... targets) {
        // Vibration stays on when the extra is absent and the app is not the feather package, or
        // when no PreferenceService is found.
        boolean vibrate = true;

        // vibration is off when the intent says so; inside the feather app the user preference decides
        if (services.getService(LocalDataService.class).intent.hasExtra("tools-vibration-disabled")) {
            vibrate = false;
        } else if (services != null && null != services.getContext()) {
            PreferenceService service = services.getService(PreferenceService.class);
            if (null != service && "com.aviary.android.feather".equals(services.getContext().getPackageName())) {
                vibrate = service.getBoolean("feather_app_vibration");
            }
        }

        // Every target gets the same value, and an empty argument list changes nothing.
        for (int i = 0; i < targets.length; i++) {
            VibrationTarget target = targets[i];
            target.setVibrationEnabled(vibrate);
        }
    }
}
