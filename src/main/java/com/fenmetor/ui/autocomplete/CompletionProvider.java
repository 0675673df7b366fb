package com.fenmetor.ui.autocomplete;

import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Supplies the completions that match the text before the caret of an editor.
 */
public interface CompletionProvider {

	/**
	 * The word being typed: the letters, digits and underscores just before the caret.
	 */
	String getAlreadyEnteredText(JTextComponent comp);

	/**
	 * The completions starting with the text already entered, in sort order.
	 */
	List<Completion> getCompletions(JTextComponent comp);
}
