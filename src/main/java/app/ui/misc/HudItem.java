package app.ui.misc;

/**
 * One row of the playback menu (HudAdapter): its title and icon.
 */
public class HudItem {
    public final String title;
    public final int iconRes;

    public HudItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
