/*
 * Stores one fixed replacement word, set in the constructor and never changed; the provider is
 * passed up to AbstractCompletion.
 */
package com.fenmetor.ui.autocomplete;

/**
 * A completion that inserts a fixed word.
 */
public class BasicCompletion extends AbstractCompletion {

	private final String replacementText;

	public BasicCompletion(CompletionProvider provider, String replacementText) {
		super(provider);
		this.replacementText = replacementText;
	}

	public String getReplacementText() {
		return replacementText;
	}
}
