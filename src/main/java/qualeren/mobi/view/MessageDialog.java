/*
 * Shows a title-less message dialog with a title, a scrollable message sized to 80% of the visible
 * display width, and OK and Cancel buttons whose click listeners come from the caller. onCreate
 * inflates the layout and looks up the views. Every setter here therefore needs the dialog to have
 * been created, for example by show(); before that the view fields are null.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.calculator.pluspro.R;

public class MessageDialog extends Dialog {
	private Button cancelButton;
	private Button okButton;
	private TextView messageView;
	private TextView titleView;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Uses the context's default dialog theme.
	 */
	public MessageDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		this.titleView = (TextView) this.findViewById(R.id.textTitle);
		this.messageView = (TextView) this.findViewById(R.id.textMessage);

		// 80% width dialog
		ScrollView linearContent;
		linearContent = (ScrollView) this.findViewById(R.id.linearContent);
		final Rect displayRectangle = new Rect();
		Window window = MessageDialog.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		// A 720 px visible frame gives a 576 px wide message area, and the ScrollView lets a long
		// message scroll within the wrap-content height.
		linearContent.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (displayRectangle.width() * 0.8f),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		this.cancelButton = (Button) this.findViewById(R.id.btnCancel);
		this.okButton = (Button) this.findViewById(R.id.btnOk);
	}

	public void setTitleText(String title) {
		this.titleView.setText(title);
	}

	public void setMessage(String message) {

		this.messageView.setText(message);
	}

	public void setOkListener(android.view.View.OnClickListener listener) {
		this.okButton.setOnClickListener(listener);
	}

	public void setCancelListener(android.view.View.OnClickListener listener) {
		this.cancelButton.setOnClickListener(listener);
	}

	/**
	 * GONE removes the button from the layout rather than leaving an empty gap, for a dialog that
	 * needs only OK.
	 */
	public void hideCancelButton() {
		this.cancelButton.setVisibility(View.GONE);
	}
}
