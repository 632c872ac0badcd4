package com.aviary.android.feather.sdk.panels;

import android.content.Loader;

import app.ui.BaseTool;
import app.ui.ToolConfig;
import app.ui.ToolContext;

/**
 * Stand-in for the photo editor SDK's frames tool (not rebuilt here: the editor stand-in does not
 * offer it): a tool with the loader of its frame packs, which its observer tells of content changes.
 */
public class BordersPanel extends BaseTool {
    public Loader<?> loader;

    public BordersPanel(ToolContext context, ToolConfig config) {
        super(context, config);
    }
}
