/*
 * Supplies spinner rows for the PhotoItem list it is given, and builds both the closed view and
 * each drop-down row through one method that inflates a new spinner_rows layout every time. Row 0
 * always shows the prompt text. Other rows show a translated label chosen from the item's name and
 * an icon found by the item's image name.
 */
package com.alrevik.scaryallwhotouch;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class CharacterSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	private ArrayList items;
	/**
	 * Holds the item of the row built most recently; each buildRow call overwrites it.
	 */
	PhotoItem rowItem = null;

	LayoutInflater inflater;
	public Resources resources;

	public CharacterSpinnerAdapter(Context context, ArrayList objects, Resources resources) {
		super(context, R.layout.spinner_rows, objects);

		this.context = context;
		this.items = objects;
		this.resources = resources;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return this.buildRow(position, parent);
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		return this.buildRow(position, parent);
	}

	private View buildRow(int position, ViewGroup parent) {
		
		View row = this.inflater.inflate(R.layout.spinner_rows, parent, false);

		this.rowItem = (PhotoItem) this.items.get(position);
//-----================personnage
		TextView name = (TextView) 
				row.findViewById(R.id.company);
		ImageView icon = (ImageView) 
				row.findViewById(R.id.image);
		
		// Row 0 shows only the prompt and leaves the layout's icon untouched.
		if (position == 0) {
			name.setText(R.string.choisePersonnage);
			
		} else {
			String nameSelect;
			// The label defaults to photo1 when the name matches none of the tests below.
			nameSelect = context.getString(R.string.photo1);
			if (this.rowItem.getName() == "horror 2") {
				nameSelect = context.getString(R.string.photo1);
			} else {
				if (this.rowItem.getName() == "horror 3") {
					nameSelect = context.getString(R.string.photo2);
				} else {
					if (this.rowItem.getName() == "horror 4") {
						nameSelect = context.getString(R.string.photo3);
					}
				}
			}
			name.setText(nameSelect);

			// Builds a full resource name: image "image3" gives
			// com.alrevik.scaryallwhotouch:drawable/image3. getIdentifier returns 0 if no such
			// drawable exists.
			int imgID = resources.getIdentifier(
					"com.alrevik.scaryallwhotouch:drawable/"
							+ this.rowItem.getImage(), null, null);
			icon.setImageResource(imgID);

		}

		return row;
	}
}
