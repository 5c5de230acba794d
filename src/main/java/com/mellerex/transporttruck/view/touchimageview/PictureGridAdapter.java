/*
 * Grid adapter that shows the images of PhotoSelectActivity's currentAlbum. Each cell's check
 * button adds or removes its path in the activity's selectedPaths, capped at maxSelect. After each
 * change it rewrites the activity's right button and preview button labels with the count. The
 * activity must set currentAlbum, imageLoader and displayOptions before the grid asks for views.
 */
package com.mellerex.transporttruck.view.touchimageview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.ToastUtils;

public class PictureGridAdapter extends BaseAdapter
{
    /**
     * 最多能选择的相片张数
     */
    private int maxSelect;

    private PhotoSelectActivity activity;

    public PictureGridAdapter(PhotoSelectActivity activity, int maxSelect)
    {
        this.activity = activity;
        this.maxSelect = maxSelect;
    }

    @Override
    public int getCount()
    {
        // The count follows currentAlbum, so the activity calls notifyDataSetChanged after
        // switching folders.
        return activity.currentAlbum.images.size();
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
        PictureViewHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(activity, R.layout.item_albums_picture_grid, null);
            holder = new PictureViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.id_img_pic);
            holder.checkButton = (Button) convertView.findViewById(R.id.id_bt_check);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PictureViewHolder) convertView.getTag();
        }
        holder.checkButton.setVisibility(View.VISIBLE);

        final ImageItem imageItem = activity.currentAlbum.images.get(position);
        activity.imageLoader.displayImage("file://" + imageItem.getPath(), holder.image, activity.displayOptions);
        // Checked state comes from the shared selection list, not the recycled view, so a reused
        // cell shows its new image's state.
        boolean isChecked = activity.selectedPaths.contains(imageItem.getPath());
        holder.checkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cap only blocks adding: with maxSelect 9 and nine paths picked, tapping an
                // unselected cell gives 10 > 9 and shows the toast, while a selected one can still
                // be removed.
                if (!v.isSelected() && (activity.selectedPaths.size() + 1) > maxSelect)
                {
                    ToastUtils.showToast(activity, "最多选择" + maxSelect + "张");
                }
                else
                {
                    if (activity.selectedPaths.contains(imageItem.getPath()))
                    {
                        activity.selectedPaths.remove(imageItem.getPath());
                    }
                    else
                    {
                        activity.selectedPaths.add(imageItem.getPath());
                    }

                    String complete;
                    String preview;
                    // With nothing picked the labels are the plain strings; otherwise the complete
                    // label gets (count/max) and the preview label gets (count), such as (2/9) and
                    // (2).
                    if (activity.selectedPaths.size() == 0)
                    {
                        complete = activity.getResources().getString(R.string.albums_complete);
                        preview = activity.getResources().getString(R.string.albums_preview);
                    }
                    else
                    {
                        complete = new StringBuilder().append(activity.getResources().getString(R.string.albums_complete)).append("(").append(activity.selectedPaths.size()).append("/")
                                .append(maxSelect).append(")").toString();
                        preview = new StringBuilder().append(activity.getResources().getString(R.string.albums_preview)).append("(").append(activity.selectedPaths.size()).append(")").toString();
                    }
                    activity.setRightButton(complete.toString().trim(), 0);
                    activity.previewButton.setText(preview.toString().trim());
                    // The button's selected state is set from the list after the change, so it
                    // matches whether the path is now picked.
                    v.setSelected(activity.selectedPaths.contains(imageItem.getPath()));
                }
            }
        });
        holder.checkButton.setSelected(isChecked);
        return convertView;
    }

    class PictureViewHolder
    {
        ImageView image;
        Button checkButton;
    }
}
