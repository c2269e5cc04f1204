/*
 * ArrayAdapter that renders HUD menu items, each as a title and an icon, using the view holder
 * pattern. Rows are inflated from the hud_item layout once, and recycled rows reuse the holder
 * stored in their tag.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pa.playlist.R;

import java.util.List;

public class HudAdapter extends ArrayAdapter<HudItem> {

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public static class HudViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public final Context context;

    public HudAdapter(List<HudItem> hudItems, Context context) {
        super(context, R.layout.hud_item, hudItems);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HudItem menuItem = getItem(position);

        // A null entry in the list fails fast here instead of binding an empty row.
        if (menuItem == null) {
            throw new IllegalStateException("Unable to get object from item position");
        }

        HudViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new HudViewHolder();
            // Passing the parent with false applies its layout parameters without attaching the
            // row, which the list view attaches itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.hud_item, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.menu_item_title);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.menu_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HudViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(menuItem.title);
        int icon = menuItem.iconRes;
        // iconRes must be a valid drawable resource id, or the lookup throws.
        Drawable buttonDrawable = context.getResources().getDrawable(icon);
        viewHolder.icon.setImageDrawable(buttonDrawable);

        return convertView;
    }
}
