package com.fenmetor.ui.autocomplete;

import javax.swing.text.JTextComponent;

/**
 * A base class for {@link Completion}s that provides some basic functionality
 * and convenience methods.<hr>
 */

public abstract class AbstractCompletion implements Completion, Comparable {

	/**
	 * Must not be null, since getAlreadyEntered calls it directly.
	 */
	private CompletionProvider provider;


	/**
	 * Constructor.
	 *
	 * @param provider The provider who created this completion; this may not
	 *                 be <code>null</code>.
	 */
	public AbstractCompletion(CompletionProvider provider) {
		this.provider = provider;
	}


	/**
	 * Returns a negative/zero/positive if this completion should be sorted
	 * before/same/after a completion.
	 *
	 * @param o The other object to compare.
	 * @return The comparison value (this is done alphabetically by
	 *         replacement text as a general rule).
	 */
	public int compareTo(Object o) {
		// Identity returns 0 early, so an element always compares equal to itself without building
		// strings.
		if (o==this) {
			return 0;
		}
		if (o instanceof Completion) {
			Completion c2 = (Completion)o;
			// Order is case-insensitive on toString, so two completions that differ only in case
			// compare as 0.
			return toString().compareToIgnoreCase(c2.toString());
		}
		// Non-completion objects always sort after this one; the result is not symmetric, since
		// such objects do not compare back this way.
		return -1;
	}


	/**
	 * {@inheritDoc}
	 */
	public String getAlreadyEntered(JTextComponent comp) {
		return provider.getAlreadyEnteredText(comp);
	}


	/**
	 * Returns <code>getReplacementText()</code> by default.  If your
	 * implementation of {@link #getReplacementText()} does something smart
	 * such as appending <code>"()"</code> to a method name, etc., then
	 * you'll want to override this method to provide the raw text.
	 *
	 * @return The input text.
	 */
	public String getInputText() {
		return getReplacementText();
	}


	/**
	 * Returns the completion provider that provided this completion.
	 *
	 * @return The completion provider.
	 */
	public CompletionProvider getProvider() {
		return provider;
	}


	/**
	 * Returns <code>null</code> by default.  If you have extra information
	 * about this completion to display to the user when selected (such as
	 * a method's javadoc), override this method.
	 *
	 * @return The tool tip text.
	 */
	public String getToolTipText() {
		return null; // Default
	}


	/**
	 * Returns the string representation of this completion.  By default,
	 * this is the input text specified by {@link #getInputText()}.
	 *
	 * @return The input text of this completion.
	 */
	public String toString() {
		// compareTo depends on this, so overriding toString changes sort order.
		return getInputText();
	}

    public abstract String getReplacementText();
}
