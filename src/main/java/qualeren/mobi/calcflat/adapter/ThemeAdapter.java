/*
 * Fills a list of theme preview cells. Each cell is sized from the screen width and column count,
 * marked as selected when its id matches the stored "key_theme_selected", and given its preview
 * image through ThemeImageCache. When the cache finishes a background load it runs notifier, which
 * calls notifyDataSetChanged. getView then runs again and finds the bitmap already cached. The
 * checkable flag is passed through to the cache, which starts no load while it is true.
 */
package qualeren.mobi.calcflat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import qualeren.mobi.calcflat.helper.ThemeImageCache;
import qualeren.mobi.calcflat.model.ModelTheme;
import qualeren.mobi.preferences.ThemePrefs;

import com.app.calculator.pluspro.R;

import java.util.ArrayList;

public class ThemeAdapter extends ArrayAdapter<ModelTheme> {
	private Activity activity;
	private LayoutInflater inflater;
	private int itemWidth;
	private int itemHeight;
	public boolean checkable = false;
	private ThemeViewHolder holder;
	private ThemeImageCache imageCache;
	
	public ThemeAdapter(Activity context, ArrayList<ModelTheme> themes) {
		super(context, R.layout.item_theme, themes);
		this.activity = context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Cell width is screen width divided by the column count, minus the item padding. For
		// example, 1080 px over 3 columns with 12 px padding gives 360 - 12 = 348.
		itemWidth = display.getWidth() / activity.getResources().getInteger(R.integer.number_columns) - activity.getResources().getDimensionPixelSize(R.dimen.padding_item_theme);
		// The height uses a 16:9 portrait ratio plus 10 px, in integer math. For a width of 348:
		// 348 * 16 / 9 = 618, plus 10 gives 628.
		itemHeight = itemWidth * 16 / 9 + 10;
		// The cache is a singleton, so only the first adapter's sizes take effect. Later adapters
		// get that same instance.
		imageCache = ThemeImageCache.getInstance(activity, itemWidth, itemHeight);
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public boolean isCheckable() {
		return checkable;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.item_theme, parent, false);
			holder = new ThemeViewHolder();
			holder.name = (TextView) view.findViewById(R.id.textNameTheme);
			holder.screen = (ImageView) view.findViewById(R.id.screen);
			holder.check = (ImageView) view.findViewById(R.id.imageCheck);
			holder.frame = view.findViewById(R.id.framMain);
			holder.premiumBadge = (ImageView) view.findViewById(R.id.premium);
			view.setTag(holder);
		} else {
			holder = (ThemeViewHolder) view.getTag();
		}

		// Both new and recycled cells are forced to the computed size. This is skipped when the
		// view has no layout params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
	    if (params != null) {
	        params.height = getItemHeight();
	        params.width = getItemWidth();
	        view.setLayoutParams(params);
	    }

		ModelTheme modelTheme = getItem(position);

		if (modelTheme != null) {
			holder.name.setText(modelTheme.getName());
			
			// The selection is read from preferences on every bind, defaulting to 1. After
			// notifyDataSetChanged a changed selection moves the selected frame and check icon.
			int curTheme = ThemePrefs.getInt(activity, "key_theme_selected", 1);
			if(curTheme == modelTheme.getThemeId()){
				holder.frame.setBackgroundResource(R.drawable.frame_theme_selected);
				holder.check.setImageResource(R.drawable.ic_check_enable);
			}else{
				holder.frame.setBackgroundResource(R.drawable.frame_theme);
				holder.check.setImageResource(R.drawable.ic_check_disable);
			}
			// The badge is hidden for every theme.
			holder.premiumBadge.setVisibility(View.GONE);
			// The frame and check icon are set above regardless of whether the image is cached.
			// The image itself may stay transparent until the notifier triggers a rebind.
			imageCache.loadThemeImage(modelTheme, holder.screen, isCheckable(), notifier);
		}
		return view;
	}

	private class ThemeViewHolder {
		TextView name;
		ImageView screen;
		ImageView check;
		View frame;
		ImageView premiumBadge;
	}
	
	/**
	 * Runs on the main thread after a successful load and redraws every visible cell.
	 */
	Runnable notifier = new Runnable(){
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};
}
