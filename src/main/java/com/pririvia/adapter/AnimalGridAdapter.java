/*
 * Feeds a grid of images from an array of drawable resource ids, one cell per id, and recycles
 * cell views through a holder stored in each view's tag.
 */
package com.pririvia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pririvia.tomau.R;

public class AnimalGridAdapter extends BaseAdapter{

	private Context context;
	private int[] list_drawable;
	
	public AnimalGridAdapter(Context context,int[] list_drawable)
	{
		this.context = context;
		this.list_drawable = list_drawable;
	}
	
	@Override
	public int getCount() {
		// The array is read directly, so a null array throws here; an empty one gives an empty
		// grid.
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
		AnimalViewHolder holder;
		if(convertView == null)
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_gridview_animal, null);
			holder = new AnimalViewHolder();
			holder.image = (ImageView)v.findViewById(R.id.item_grid_chooseframe_image);
			v.setTag(holder);
		}else
		{
			holder = (AnimalViewHolder)v.getTag();
		}
		// Each position replaces the foreground image, so a recycled cell never keeps the picture
		// it showed before.
		holder.image.setImageResource(list_drawable[position]);
		return v;
	}

	static class AnimalViewHolder
	{
		ImageView image;
	}
}
