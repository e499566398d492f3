/*
 * Shows a title-less dialog whose body is a view supplied by the caller, placed in a LinearLayout
 * sized to 80% of the visible display width, with OK and Cancel buttons. setCustomContent must be
 * called before the dialog is first created, because onCreate is the only place the view is added.
 * The title and listener setters need onCreate to have run, since the views they use are looked up
 * there.
 */
package qualeren.mobi.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

public class CustomContentDialog  extends Dialog {
	private Button cancelButton;
	private Button okButton;
	private TextView messageView;
	private TextView titleView;
	private View contentView;

	public CustomContentDialog(Context context, int theme) {
		super(context, theme);
	}


	public View getContentView() {
		return contentView;
	}


	public void setCustomContent(View view) {
		// Only stored here; onCreate reads it, so a view set after the dialog has been created
		// does not appear.
		this.contentView = view;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView, so it comes ahead of the
		// super call and the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_without_content);
		this.titleView = (TextView) this.findViewById(R.id.textTitle);
		this.messageView = (TextView) this.findViewById(R.id.textMessage);
	
		//80% width dialog
		LinearLayout linearContent;
		linearContent = (LinearLayout) this.findViewById(R.id.linearContent);
		final Rect displayRectangle = new Rect();
		Window window = CustomContentDialog.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		// With a visible frame 1080 px wide, the content area becomes 864 px; its height follows
		// its children.
		linearContent.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (displayRectangle.width() * 0.8f),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (contentView!=null)
			linearContent.addView(getContentView());
		
		
		this.cancelButton = (Button) this.findViewById(R.id.btnCancel);
		this.okButton = (Button) this.findViewById(R.id.btnOk);
	}

	public void setTitleText(String title) {
		this.titleView.setText(title);
	}

	public void setOkListener(android.view.View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

}
