/*
 * Plain data holder for a pack's texts, link and icon URL.
 */
package app.ui;

public final class PackInfo
{
    public PackInfo()
    {
    }
    
    /**
     * The no-argument constructor leaves timestamp at 0.
     */
    public PackInfo(long timestamp)
    {
        this.timestamp = timestamp;
    }

    private long timestamp;
    public String text;
    public String link;
    public String iconUrl;
    public String caption;
    public String summary;
    public String credit;
}
