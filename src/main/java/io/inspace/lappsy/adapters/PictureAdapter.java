/*
 * Shows local pictures in a gallery grid: each cell loads its file through ImageLoader and tints
 * the background of picked pictures. getView inflates a new cell on every call and leaves
 * convertView unused, since rowView starts null.
 */
package io.inspace.lappsy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.inspace.lappsy.R;
import io.inspace.lappsy.model.Picture;

import java.util.List;

public class PictureAdapter extends BaseAdapter {


    private List<Picture> pictures;

    @Override
    public Object getItem(int i) {
        return getPicture(i);
    }

    public PictureAdapter(Context context, List<Picture> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    private Context context;

    @Override
    public int getCount() {
        // A null list counts as empty, although getPicture and getView still need a non-null list.
        return pictures == null ? 0 : pictures.size();
    }

    public Picture getPicture(int pos) {
        return pictures.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        View rowView = null;

        if (rowView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.view_row_picture_gallery, viewGroup, false);

            ImageView pictureImageView = (ImageView) rowView.findViewById(R.id.view_row_picture_gallery_imageview);
            DisplayImageOptions picOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_placeholder).cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage("file:///" + pictures.get(pos).getPath(), pictureImageView, picOptions);
            // A freshly inflated cell needs no background reset for unpicked pictures. The picked
            // flag is read only at bind time, so a change to it appears only after the grid
            // rebinds.
            if (pictures.get(pos).isPicked()) {
                pictureImageView.setBackgroundColor(context.getResources().getColor(R.color.unactivetab_color));
            }
        }
        return rowView;
    }

}
