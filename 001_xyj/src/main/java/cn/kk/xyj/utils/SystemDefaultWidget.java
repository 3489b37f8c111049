/*
 * Shows a text-input dialog on the UI thread and reports the result to an LInput.TextListener
 * later, from one of its buttons.
 */
package cn.kk.xyj.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.kk.game.core.LInput;

public class SystemDefaultWidget {
	/** Android's text input in a dialog holding the content: 确定 hands the text on, 取消 fails. */
	public static void showAndroidTextInput(final LInput.TextListener listener, final String title, final String content) {
		// Dialogs must be created on the UI thread, so this call returns at once and the game
		// thread hears back only through the listener.
		Database.activity.runOnUiThread(new Runnable() {
			public void run() {
				final EditText edit = new EditText(Database.activity);
				edit.setText(content);
				new AlertDialog.Builder(Database.activity).setTitle(title).setView(edit)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The field is read at click time, so the listener gets the edited
								// text rather than the initial content.
								listener.onSuccess(edit.getText().toString());
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								listener.onFail();
							}
						}).show();
			}
		});
	}
}
