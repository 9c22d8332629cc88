/*
 * Feeds a grid from an array of drawable resource ids, one cell per id, with holder-based view
 * recycling. It shows each drawable as the cell's background rather than its image.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pririvia.tomau.R;

public class WallGridAdapter extends BaseAdapter{

	private Context context;
	private int[] list_drawable;
	
	public WallGridAdapter(Context context,int[] list_drawable)
	{
		this.context = context;
		this.list_drawable = list_drawable;
	}
	
	@Override
	public int getCount() {
		return list_drawable.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		WallViewHolder holder;
		// A fresh cell is inflated only when no view is offered for reuse; the holder saved in its
		// tag spares recycled cells another findViewById.
		if(convertView == null)
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_gridview_wall_draw, null);
			holder = new WallViewHolder();
			holder.image = (ImageView)v.findViewById(R.id.item_grid_wall_image);
			v.setTag(holder);
		}else
		{
			holder = (WallViewHolder)v.getTag();
		}
		// Set as a background, the drawable is stretched to the view bounds.
		holder.image.setBackgroundResource(list_drawable[position]);
		return v;
	}

	static class WallViewHolder
	{
		ImageView image;
	}
}
