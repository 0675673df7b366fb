package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Gives workspaceNameField placeholder behaviour, showing the localized ENTER_WORKSPACE_NAME hint
 * in gray italic when the field is empty.
 */
class WorksPaceSharingWindowClosure7 implements FocusListener{
	
	final WorksPaceSharingWindow window;
	
	WorksPaceSharingWindowClosure7(WorksPaceSharingWindow window){
		this.window = window;
	}

	@Override
	public void focusGained(FocusEvent e) {
		
		// The hint is detected only by exact text equality, so text the user types that equals the
		// hint is also cleared on focus.
		if(window.workspaceNameField.getText().equals(Language.getString("ENTER_WORKSPACE_NAME"))){
			window.workspaceNameField.setText("");
			window.workspaceNameField.setForeground(WorksPaceSharingWindow.foregroundColor);
			window.workspaceNameField.setFont(window.getFont().deriveFont(Font.PLAIN));
		}
		
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Only a completely empty field gets the hint back; whitespace-only text stays as typed.
		// The font is derived from the window's font, so it keeps the window's face and size.
		if(window.workspaceNameField.getText().equals("")){
			window.workspaceNameField.setText(Language.getString("ENTER_WORKSPACE_NAME"));
			window.workspaceNameField.setForeground(Color.GRAY);
			window.workspaceNameField.setFont(window.getFont().deriveFont(Font.ITALIC));
		}
		
	}

}
