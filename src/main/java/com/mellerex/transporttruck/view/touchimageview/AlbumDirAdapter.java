/*
 * Adapter for the folder list of PhotoSelectActivity. It reads that activity's albums, image
 * loader, display options and currentAlbum directly, so it needs the activity constructor. Each
 * row shows the cover, name, image count and a check mark on the chosen folder.
 */
package com.mellerex.transporttruck.view.touchimageview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.transporttruck.R;

public class AlbumDirAdapter extends BaseAdapter
{
    private PhotoSelectActivity activity;

    public AlbumDirAdapter()
    {
    }

    public AlbumDirAdapter(PhotoSelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.albums.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DirViewHolder holder;
        // Rows are recycled: a new row is inflated only when none is passed in, and its views are
        // kept in a holder stored as the tag.
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.item_albums_sel_list_dir, null);
            holder = new DirViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.id_img_dir_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.id_tv_dir_item_name);
            holder.countView = (TextView) convertView.findViewById(R.id.id_tv_dir_item_count);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.id_img_choose);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DirViewHolder) convertView.getTag();
        }

        AlbumDir albumDir = activity.albums.get(position);
        activity.imageLoader.displayImage("file://" + albumDir.getCoverPath(), holder.cover, activity.displayOptions);
        holder.countView.setText(new StringBuilder().append(albumDir.images.size()).append("张").toString());

        // Row 0 is the all-pictures album, so it shows the string resource rather than its folder
        // name.
        String name = (position == 0) ? activity.getResources().getString(R.string.albums_all_pic) : albumDir.getDirName();
        holder.nameView.setText(name.toString().trim());
        // The check mark compares by reference with the activity's currentAlbum, so only that
        // exact AlbumDir is marked.
        holder.checkMark.setVisibility(activity.currentAlbum == albumDir ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class DirViewHolder
    {
        ImageView cover;
        TextView nameView;
        TextView countView;
        ImageView checkMark;
    }
}
