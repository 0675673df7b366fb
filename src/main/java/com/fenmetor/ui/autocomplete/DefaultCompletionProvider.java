/*
 * Keeps its completions in one list, sorted again on every add, and filters it on each request.
 * getCompletions takes the word from getAlreadyEnteredText, lower-cases both sides, and keeps, in
 * list order, each completion whose input text starts with that word.
 */
package com.fenmetor.ui.autocomplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Holds a sorted list of completions and offers those whose input text starts, ignoring case,
 * with the word before the caret.
 */
public class DefaultCompletionProvider implements CompletionProvider {

	private final List<Completion> completions = new ArrayList<Completion>();

	public void addCompletion(Completion completion) {
		completions.add(completion);
		// Sorts by the completions' natural order; if a completion is not Comparable,
		// Collections.sort throws ClassCastException here.
		Collections.sort((List) completions);
	}

	public String getAlreadyEnteredText(JTextComponent comp) {
		Document doc = comp.getDocument();
		int end = comp.getCaretPosition();
		int start = end;
		try {
			// Walks left one character at a time while the character is a letter, digit or
			// underscore; for "x = ab_1" with the caret at the end, it stops at the space and
			// gives "ab_1".
			while (start > 0 && isWordPart(doc.getText(start - 1, 1).charAt(0))) {
				start--;
			}
			return doc.getText(start, end - start);
		} catch (BadLocationException e) {
			// An empty word matches every completion in getCompletions, because every string
			// starts with "".
			return "";
		}
	}

	public List<Completion> getCompletions(JTextComponent comp) {
		String entered = getAlreadyEnteredText(comp).toLowerCase();
		List<Completion> matches = new ArrayList<Completion>();
		for (Completion completion : completions) {
			if (completion.getInputText().toLowerCase().startsWith(entered)) {
				matches.add(completion);
			}
		}
		return matches;
	}

	private boolean isWordPart(char ch) {
		return Character.isLetterOrDigit(ch) || ch == '_';
	}
}
