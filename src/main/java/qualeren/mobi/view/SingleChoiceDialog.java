/*
 * Shows a title-less dialog with a single-choice list whose rows each show the label and icon of
 * an IconItem. onCreate inflates the layout, obtains the inflater and attaches ChoiceAdapter. The
 * adapter reads the dialog's items field on every call, so the rows reflect whichever list is held
 * when the ListView asks for them. The setters that touch views need onCreate to have run, since
 * the view fields are null before that.
 */
package qualeren.mobi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

import qualeren.mobi.calcflat.model.IconItem;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends Dialog {
	private LayoutInflater inflater;
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Starts as an empty list, so the adapter reports zero rows until setItems is called.
	 */
	private List<IconItem> items;
	private String storeUrl = "https://play.google.com/store/apps/details?id=com.example.app";
	private ListView listView;

	public SingleChoiceDialog(Context context, int theme) {
		super(context, theme);
		this.items = new ArrayList<IconItem>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_listview);
		// Kept for the adapter, which inflates every new row with it; the adapter is only asked
		// for rows once this is set.
		this.inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		this.titleView = (TextView) this.findViewById(R.id.textTitle);
		this.messageView = (TextView) this.findViewById(R.id.textMessage);
		this.cancelButton = (Button) this.findViewById(R.id.btnCancel);
		this.okButton = (Button) this.findViewById(R.id.btnOk);
		this.listView = (ListView) this.findViewById(R.id.listView);
		this.listView.setAdapter(new ChoiceAdapter());
		// Single-choice mode makes the ListView track one checked row at a time.
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listView.setOnItemClickListener(listener);
	}

	public void setItems(List<IconItem> items) {
		// Replaces the reference the adapter reads, and the list must not be null because getCount
		// calls size() on it.
		this.items = items;
	}

	public void setTitleText(String title) {
		this.titleView.setText(title);
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	/**
	 * GONE removes the button from the layout instead of leaving a gap.
	 */
	public void hideOkButton() {
		this.okButton.setVisibility(View.GONE);
	}

	private class ChoiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SingleChoiceDialog.this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return SingleChoiceDialog.this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so any code that reads the row id sees 0 no matter which
			// item it is.
			return 0;
		}

		private class ViewHolder {
			TextView label;
			ImageView icon;
			RadioButton radio;
		}

		private ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = SingleChoiceDialog.this.inflater.inflate(
						R.layout.item_list_single_choice_image, parent, false);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.radio = (RadioButton) convertView.findViewById(R.id.rad);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			IconItem item = (IconItem) getItem(position);

			// A null entry leaves the row's views as they were.
			if (item != null) {
				holder.label.setText(item.getLabel());
				holder.icon.setImageDrawable(item.getIcon());
			}
			return convertView;
		}
	}
}
