package com.aviary.android.feather.sdk.internal.headless.moa;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo editor SDK's drawing operation: one stroke with its softness, width,
 * colour and erase flag, and its commands (guarded by lock).
 */
public class MoaGraphicsOperationParameter extends MoaParameter {
    public final Object lock = new Object();
    public final List<MoaGraphicsCommandParameter> commands = new ArrayList<MoaGraphicsCommandParameter>();
    public final int softness;
    public final float width;
    public final int color;
    public final int erase;

    public MoaGraphicsOperationParameter(int softness, float width, int color, int erase) {
        this.softness = softness;
        this.width = width;
        this.color = color;
        this.erase = erase;
    }

    @Override
    public Object encode() {
        List<Object> list = new ArrayList<Object>();
        synchronized (lock) {
            for (MoaGraphicsCommandParameter command : commands) {
                list.add(command.encode());
            }
        }
        return list;
    }
}
