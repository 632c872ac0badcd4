package app.ui;

import java.io.IOException;
import java.io.Serializable;

/**
 * Stand-in for the photo editor SDK's background job runner, which can't be had here: only the
 * job type that its jobs implement.
 */
public final class BackgroundJobs {

    public interface Job {
        Object run(Serializable[] args) throws IOException;
    }
}
