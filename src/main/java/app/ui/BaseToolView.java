package app.ui;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The Class BaseToolView.
 */
public abstract class BaseToolView extends ViewGroupTool implements BaseTool.ViewProvider {

    /**
     * The Listener.
     */
    public BaseTool.Action listener;

    /**
     * The View.
     */
    public View view;

    /**
     * The Model.
     */
    public TargetView model;

    /**
     * The host's root view, set by the host once the tool's views are in place.
     */
    public View parentView;

    /**
     * Instantiates a new base tool view.
     *
     * @param context the context
     * @param config  the config
     */
    public BaseToolView(ToolContext context, ToolConfig config) {
        super(context, config);
    }

    /**
     * Sets the listener.
     *
     * @param listener the new listener
     */
    @Override
    public final void setListener(BaseTool.Action listener) {
        this.listener = listener;
    }

    /**
     * Creates the view.
     *
     * @param layoutInflater the layout inflater
     * @return the view
     */
    public abstract View createView(LayoutInflater layoutInflater);

    /**
     * Inflate view.
     *
     * @param inflater the inflater
     * @return the view
     */
    @Override
    public final View inflateView(LayoutInflater inflater) {
        // The view is kept so setEnabled can reach it later.
        view = createView(inflater);
        return view;
    }

    /**
     * Release.
     */
    @Override
    public void release() {
        // The listener is cleared before the base release, so notifyListener does nothing once the
        // tool is released.
        listener = null;
        super.release();
    }

    /**
     * Sets the enabled.
     *
     * @param enabled the new enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Super first enables the container and sets the flag; inflateContainer and inflateView
        // must both have run before this call.
        view.setEnabled(enabled);
    }

    /**
     * Notifies the listener if the tool is loaded and started.
     */
    public final void notifyListener() {
        if (null != listener && started && loaded) {
            listener.execute();
        }
    }
}
