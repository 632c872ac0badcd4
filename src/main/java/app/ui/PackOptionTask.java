/*
 * Runnable that looks up a pack's option and applies it to the holder when the id is non-negative
 * and both context and target exist.
 */
package app.ui;

import android.util.Pair;

final class PackOptionTask implements Runnable
{
    private PackHolder host;

    PackOptionTask(PackHolder holder)
    {
        host = holder;
    }

    @Override
    public final void run()
    {
        if (host.packId > -1L && null != host.getContext() && null != host.target)
        {
            Pair pair = PackUtils.lookupOption(host.getContext(), host.packId);
            // The context is checked again after the lookup.
            if (null != pair && null != host.getContext())
                host.setPackOption(new PackUtils.PackOption((PackUtils.PackKind) pair.first), host.packId);
        }
    }
}
