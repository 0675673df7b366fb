package com.fenmetor.ui.autocomplete;

import javax.swing.text.JTextComponent;

/**
 * One choice offered by the auto-completion popup.
 */
public interface Completion {

	/**
	 * The part of this completion the user has already typed before the caret.
	 */
	String getAlreadyEntered(JTextComponent comp);

	/**
	 * The text matched against what the user typed.
	 */
	String getInputText();

	/**
	 * The provider this completion belongs to.
	 */
	CompletionProvider getProvider();

	/**
	 * The whole text that replaces the typed part when this completion is chosen.
	 */
	String getReplacementText();

	String getToolTipText();
}
