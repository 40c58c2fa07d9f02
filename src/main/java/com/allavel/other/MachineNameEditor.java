package com.allavel.other;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Collection;

/**
 * The dialog where the user types a machine name of their own; a name from the list is refused.
 */
final class MachineNameEditor {

	final MachineNameClickListener parent;
	final Collection<String> names;
	final Dialog dialog;

	MachineNameEditor(MachineNameClickListener parent, Collection<String> names) {
		this.parent = parent;
		this.names = names;
		this.dialog = new Dialog(parent.activity);
	}

	final void show() {
		LinearLayout content = new LinearLayout(parent.activity);
		content.setOrientation(LinearLayout.VERTICAL);
		EditText edit = new EditText(parent.activity);
		edit.setSingleLine(true);
		content.addView(edit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Button ok = new Button(parent.activity);
		ok.setText(com.allavel.vodapp4tv.R.string.str_ok);
		ok.setOnClickListener(new MachineNameConfirmListener(this, edit));
		content.addView(ok);
		Button cancel = new Button(parent.activity);
		cancel.setText(com.allavel.vodapp4tv.R.string.str_cancel);
		cancel.setOnClickListener(new DismissDialogListener(this));
		content.addView(cancel);
		dialog.setTitle(com.allavel.vodapp4tv.R.string.display_machinename);
		dialog.setContentView(content);
		dialog.show();
	}
}
