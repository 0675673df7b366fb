/*
 * Cancels editing in the group that invoked the shared symbol search when its search field loses
 * focus permanently.
 */
package com.fenmetor.multicolumnwatchlist;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.ChangeEvent;


class SymbolSearchFocusListener implements FocusListener {
	final WatchlistMediator controller;

	SymbolSearchFocusListener(WatchlistMediator owner) {
		this.controller = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {

		try {
			// Editing is kept when focus goes nowhere, to the advanced search button, to the
			// invoking group itself, or by forward traversal.
			if ((!e.isTemporary()) && (e.getOppositeComponent() != null) && (!e.getOppositeComponent().equals(controller.sharedSymbolSearchCell.getAdvancedSearchButton()))
					&& (!e.getOppositeComponent().equals(controller.getSymbolSearchListener().getInvokingGroup()))
					&& ((e.getCause() != FocusEvent.Cause.TRAVERSAL_FORWARD))) {
				controller.getSymbolSearchListener().getInvokingGroup().editingCanceled(new ChangeEvent(controller.getSymbolSearchListener().getInvokingGroup()));
			}
		} catch (Exception e1) {
			// Any exception in the check falls back to cancelling editing, but only when an
			// invoking group is set.
			if (controller.getSymbolSearchListener().getInvokingGroup() != null) {
				controller.getSymbolSearchListener().getInvokingGroup().editingCanceled(new ChangeEvent(controller.getSymbolSearchListener().getInvokingGroup()));
			}
		}

	}
}
