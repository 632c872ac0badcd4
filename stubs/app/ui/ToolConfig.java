package app.ui;

/**
 * Stand-in for the photo editor SDK's tool options: the tool to open.
 */
public class ToolConfig {
    public final EffectType type;

    public ToolConfig(EffectType type) {
        this.type = type;
    }
}
