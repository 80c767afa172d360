/*
 * Builds one tutorial page: newInstance stores a layout id and a page position in the fragment's
 * arguments, and onCreateView inflates that layout and loads the position's image into its
 * ImageView.
 */
package com.pelbero.remomore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * This class represents a sliding page in the welcome tutorial screen. Each screen displays an 
 * image.
 *
 */


public class WelcomeScreenFragment extends Fragment {

	/**
	 * Argument key for the layout resource id; the position is stored under "Position".
	 */
	static final String LAYOUT_ID = "layoutId";
	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given page number.
	 */
	public static WelcomeScreenFragment newInstance(int layoutId, int position) {
		WelcomeScreenFragment pane = new WelcomeScreenFragment();
		Bundle args = new Bundle();
		args.putInt(LAYOUT_ID, layoutId);
		args.putInt("Position",position);
		pane.setArguments(args);
		return pane;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// -1 is only the fallback when no layout id was stored; newInstance always stores one.
		ViewGroup rootView = (ViewGroup) inflater.inflate(getArguments().getInt(LAYOUT_ID, -1),
				container, false);
		
		ImageView img = (ImageView) rootView.findViewById(R.id.img);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false decodes the bitmap at its stored pixel size instead of scaling it for
		// screen density.
		options.inScaled = false;
		// Positions 0 to 4 pick images 1 to 5; any other position leaves the ImageView as the
		// layout defines it.
		if (getArguments().getInt("Position") == 0) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcom_img_1, options);
			img.setImageBitmap(bm);
		}else if (getArguments().getInt("Position") == 1) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcom_img_2, options);
			img.setImageBitmap(bm);
		}else if (getArguments().getInt("Position") == 2) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcom_img_3, options);
			img.setImageBitmap(bm);
		}else if (getArguments().getInt("Position") == 3) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcom_img_4, options);
			img.setImageBitmap(bm);
		}else if (getArguments().getInt("Position") == 4) {
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.welcom_img_5, options);
			img.setImageBitmap(bm);
		}


	return rootView;

}
	
}
