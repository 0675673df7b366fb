/*
 * Links one CompletionProvider to one text component: install binds Ctrl+Space to complete, which
 * asks the provider for matches and then inserts the only one or builds a popup list. The popup
 * field is the state that showPopup, insertSelected and hidePopup share; hidePopup also hands
 * focus back to the editor. install must run before anything else, because textComponent is only
 * set there.
 */
package com.fenmetor.ui.autocomplete;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Adds auto-completion to a text component: Ctrl+Space completes the word before the caret. A
 * single match is inserted at once; several are offered in a popup list under the caret, where
 * Enter or a double click inserts the chosen one and Escape closes it.
 */
public class AutoCompletion {

	private static final String ACTION_KEY = "AutoCompletion.complete";
	private static final int VISIBLE_ROWS = 8;

	private final CompletionProvider provider;
	private JTextComponent textComponent;
	/**
	 * Non-null only while a popup is open; hidePopup sets it back to null, so a second hide does
	 * nothing.
	 */
	private JPopupMenu popup;

	public AutoCompletion(CompletionProvider provider) {
		this.provider = provider;
	}

	public void install(JTextComponent comp) {
		this.textComponent = comp;
		// Bound WHEN_FOCUSED, so the key only works while the editor itself has focus.
		comp.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_DOWN_MASK), ACTION_KEY);
		comp.getActionMap().put(ACTION_KEY, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				complete();
			}
		});
	}

	private void complete() {
		List<Completion> matches = provider.getCompletions(textComponent);
		// The provider must return a list, possibly empty; an empty list leaves the text
		// unchanged.
		if (matches.isEmpty()) {
			return;
		}
		if (matches.size() == 1) {
			insert(matches.get(0));
			return;
		}
		showPopup(matches);
	}

	private void showPopup(List<Completion> matches) {
		// Closes any earlier popup first, so at most one is open at a time.
		hidePopup();
		final JList list = new JList(matches.toArray());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first match is preselected so Enter inserts it without moving the selection.
		list.setSelectedIndex(0);
		// For example, 3 matches show 3 rows, while 20 matches show 8 and scroll.
		list.setVisibleRowCount(Math.min(VISIBLE_ROWS, matches.size()));
		list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "insert");
		list.getActionMap().put("insert", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				insertSelected(list);
			}
		});
		list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		list.getActionMap().put("close", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				hidePopup();
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					insertSelected(list);
				}
			}
		});
		popup = new JPopupMenu();
		popup.add(new JScrollPane(list));
		try {
			// Places the popup just below the caret's line: the caret rectangle's y plus its
			// height.
			Rectangle caret = textComponent.modelToView(textComponent.getCaretPosition());
			popup.show(textComponent, caret.x, caret.y + caret.height);
		} catch (BadLocationException e) {
			// Falls back to the editor's top-left corner.
			popup.show(textComponent, 0, 0);
		}
		// Focus moves to the list so its Enter and Escape bindings, which are also WHEN_FOCUSED,
		// take effect.
		list.requestFocusInWindow();
	}

	private void insertSelected(JList list) {
		Completion completion = (Completion) list.getSelectedValue();
		// The choice is read before hiding; hiding also refocuses the editor, so the text is
		// inserted at the editor's caret.
		hidePopup();
		if (completion != null) {
			insert(completion);
		}
	}

	private void hidePopup() {
		if (popup != null) {
			popup.setVisible(false);
			popup = null;
			textComponent.requestFocusInWindow();
		}
	}

	/**
	 * Replaces the typed part of the word with the completion's full text.
	 */
	private void insert(Completion completion) {
		Document doc = textComponent.getDocument();
		String entered = completion.getAlreadyEntered(textComponent);
		// For example, with the caret at 7 after typing "pri" of "print", start is 4; those 3
		// characters are removed and "print" is inserted at 4.
		int start = textComponent.getCaretPosition() - entered.length();
		try {
			doc.remove(start, entered.length());
			doc.insertString(start, completion.getReplacementText(), null);
		} catch (BadLocationException e) {
			// the caret moved while the popup was open; nothing is inserted
		}
	}
}
