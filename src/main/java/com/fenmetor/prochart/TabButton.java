/*
 * Draws a button as a tab whose background is built from the owner's images: a left cap, a middle
 * image tiled across the width, and a right cap. The image set is chosen highlighted first, then
 * selected, then normal. Drawing is mirrored for right-to-left orientation and flipped upside down
 * for bottom placement. Size, fonts, colours and insets all come from the owning pane, and every
 * size query returns the same size. Selection lives in the button's own field, and selecting a tab
 * clears its highlight and applies the owner's selected font and colour.
 */
package com.fenmetor.prochart;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * An extended <code>JButton</code> that could be used as tabs to
 * be placed within an instance of {@link com.fenmetor.prochart.TabPane}.
 * 
 * @see com.fenmetor.prochart.TabPane
 */
public class TabButton extends JButton {

	/**
	 * Written only by getPreferredSize; it holds the width the plain button computes for its
	 * content, before the owner's insets are added.
	 */
	private int textWidth;
	/**
	 * Used in place of the model's selected state; setSelected and isSelected read and write only
	 * this field.
	 */
	private boolean selected;
	/**
	 * setHighlighted only stores the flag and repaints nothing, so the change shows on the next
	 * paint.
	 */
	private boolean highlighted;
	/**
	 * Source of the images, insets, tile width, tab height, fonts, colours, placement and
	 * orientation, read on every size query and paint.
	 */
	final TabPane owner;

	/**
	 * Constructor with specified 'text'
	 */
	TabButton(TabPane owner, String text) {
		super(text);
		this.owner = owner;
		// With an empty border the button adds no insets of its own, so the owner's left and right
		// insets alone frame the text.
		this.setBorder(BorderFactory.createEmptyBorder());
		this.setFocusPainted(false);
	}

	/**
	 * Returns sum of left inset + text width + right inset
	 */
	@Override
	public Dimension getPreferredSize() {
		// Example: content 60 px wide, insets of 8 and 8 and a tab height of 24 give 76 by 24; the
		// text height plays no part.
		this.textWidth = (int) super.getPreferredSize().getWidth();
		return new Dimension(this.textWidth + owner.leftInset
				+ owner.rightInset, owner.tabHeight);
	}

	/**
	 * Returns preferred size.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Returns preferred size.
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * Returns preferred size.
	 */
	@Override
	public Dimension getSize() {
		// Layouts may still set other bounds; getWidth and getHeight, which paint uses, read those
		// real bounds, not this value.
		return getPreferredSize();
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (selected) {
			// Clearing the highlight matters because paint tests highlighted before selected, so a
			// highlighted tab would otherwise keep its highlighted images once selected.
			this.setHighlighted(false);
			this.setForeground(owner.selectedFontColor);
			// A null font leaves the current font in place, while the colour is applied as given.
			if (owner.selectedFont != null) {
				this.setFont(owner.selectedFont);
			}
		} else {
			this.setForeground(owner.unselectedFontColor);
			if (owner.unselectedFont != null) {
				this.setFont(owner.unselectedFont);
			}
		}
	}

	/**
	 * Returns selected status.
	 */
	@Override
	public boolean isSelected() {
		return this.selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void paint(Graphics g) {
		// paints the background from the left, middle and right images
		if (owner.topPlacement) {

			// Top placement, right to left: each cap is mirrored by giving the destination x from
			// the image width back to 0, with the right cap at the left edge and the left cap at
			// the right end.
			if (owner.isRightToLeft()) {
				// paint background for right to left placement
				if (highlighted) {
					// paint highlighted
					g.drawImage(owner.highlightedRightImage,
					 owner.highlightedRightImage .getWidth(this), 0, 0,
					 owner.highlightedRightImage.getHeight(this), 0, 0,
					 owner.highlightedRightImage.getWidth(this),
					 owner.highlightedRightImage.getHeight(this), this);

					// Tiles fill from rightInset up to the width minus leftInset; the cap drawn
					// after them covers any tile that runs past that bound.
					for (int i = owner.rightInset; i < (getWidth() - owner.leftInset); i += owner.tileWidth) {

						g.drawImage(owner.highlightedMiddleImage, i, 0, this);
					}
					// The mirrored left cap is drawn at the origin, so the origin is moved to the
					// right end first and moved back afterwards so super.paint draws the text in
					// place.
					g.translate(getWidth() - owner.leftInset, 0);

					g.drawImage(owner.highlightedLeftImage,
							 owner.selectedLeftImage.getWidth(this), 0, 0,
							 owner.highlightedLeftImage.getHeight(this), 0, 0,
							 owner.highlightedLeftImage.getWidth(this),
							 owner.highlightedLeftImage.getHeight(this), this);

					g.translate(-getWidth() + owner.leftInset, 0);
				} else if (selected) {
					// paint selected
					g.drawImage(owner.selectedRightImage, owner.selectedRightImage
							.getWidth(this), 0, 0, owner.selectedRightImage
							.getHeight(this), 0, 0, owner.selectedRightImage
							.getWidth(this),
							owner.selectedRightImage.getHeight(this), this);

					for (int i = owner.rightInset; i < (getWidth() - owner.leftInset); i += owner.tileWidth) {

						g.drawImage(owner.selectedMiddleImage, i, 0, this);
					}
					g.translate(getWidth() - owner.leftInset, 0);

					g.drawImage(owner.selectedLeftImage, owner.selectedLeftImage
							.getWidth(this), 0, 0, owner.selectedLeftImage
							.getHeight(this), 0, 0, owner.selectedLeftImage
							.getWidth(this),
							owner.selectedLeftImage.getHeight(this), this);

					g.translate(-getWidth() + owner.leftInset, 0);
				} else {
					// paint normal
					g.drawImage(owner.normalRightImage, owner.normalRightImage.getWidth(this),
							0, 0, owner.normalRightImage.getHeight(this),
							0, 0, owner.normalRightImage.getWidth(this),
							owner.normalRightImage.getHeight(this), this);

					for (int i = owner.rightInset; i < (getWidth() - owner.leftInset); i += owner.tileWidth) {
						g.drawImage(owner.normalMiddleImage, i, 0, this);
					}
					g.translate(getWidth() - owner.leftInset, 0);

					g
							.drawImage(owner.normalLeftImage,
									owner.normalLeftImage.getWidth(this),
									0, 0, owner.normalLeftImage
											.getHeight(this), 0, 0,
									owner.normalLeftImage.getWidth(this),
									owner.normalLeftImage.getHeight(this),
									this);

					g.translate(-getWidth() + owner.leftInset, 0);
				}
			} else {

				if (highlighted) {
					g.drawImage(owner.highlightedLeftImage, 0, 0, this);
					// Example: width 76, insets of 8 and 8 and tile width 4 put tiles at 8, 12, …
					// 64, and the last one ends at 68, where the right cap starts.
					for (int i = owner.leftInset; i < (getWidth() - owner.rightInset); i += owner.tileWidth) {
						g.drawImage(owner.highlightedMiddleImage, i, 0, this);
					}
					g.drawImage(owner.highlightedRightImage, getWidth()
							- owner.rightInset, 0, this);
				} else if (selected) {
					g.drawImage(owner.selectedLeftImage, 0, 0, this);
					for (int i = owner.leftInset; i < (getWidth() - owner.rightInset); i += owner.tileWidth) {
						g.drawImage(owner.selectedMiddleImage, i, 0, this);
					}
					g.drawImage(owner.selectedRightImage, getWidth()
							- owner.rightInset, 0, this);
				} else {
					g.drawImage(owner.normalLeftImage, 0, 0, this);
					for (int i = owner.leftInset; i < (getWidth() - owner.rightInset); i += owner.tileWidth) {
						g.drawImage(owner.normalMiddleImage, i, 0, this);
					}
					g.drawImage(owner.normalRightImage, getWidth()
							- owner.rightInset, 0, this);
				}
			}

		} else {

			// Bottom placement swaps the destination top and bottom, tabHeight to 0, so every
			// image is drawn upside down; each source rectangle is the cap or tile width at full
			// tab height.
			if (owner.isRightToLeft()) {

				if (highlighted) {
					// Right to left at the bottom also swaps the destination x, so the left cap is
					// mirrored both ways into the rightmost leftInset pixels.
					g.drawImage(owner.highlightedLeftImage, getWidth(),
							owner.tabHeight, getWidth() - owner.leftInset, 0,
							0, 0, owner.leftInset, owner.tabHeight, this);

					for (int i = owner.rightInset; i < getWidth()
							- owner.leftInset; i += owner.tileWidth) {
						// Each tile's destination runs from i plus tileWidth back to i, which
						// mirrors the tile within its own slot.
						g.drawImage(owner.highlightedMiddleImage, i
								+ owner.tileWidth, owner.tabHeight, i, 0, 0, 0, owner.tileWidth,
								owner.tabHeight, this);
					}
					g.drawImage(owner.highlightedRightImage, owner.rightInset, owner.tabHeight,
							0, 0, 0, 0, owner.rightInset, owner.tabHeight, this);

				} else if (selected) {
					g.drawImage(owner.selectedLeftImage, getWidth(),
							owner.tabHeight, getWidth() - owner.leftInset, 0,
							0, 0, owner.leftInset, owner.tabHeight, this);

					for (int i = owner.rightInset; i < getWidth()
							- owner.leftInset; i += owner.tileWidth) {
						g.drawImage(owner.selectedMiddleImage, i
								+ owner.tileWidth, owner.tabHeight, i, 0, 0, 0, owner.tileWidth,
								owner.tabHeight, this);
					}
					g.drawImage(owner.selectedRightImage, owner.rightInset, owner.tabHeight,
							0, 0, 0, 0, owner.rightInset, owner.tabHeight, this);

				} else {

					g.drawImage(owner.normalLeftImage, getWidth(),
							owner.tabHeight, getWidth() - owner.leftInset, 0,
							0, 0, owner.leftInset, owner.tabHeight, this);

					for (int i = owner.rightInset; i < getWidth()
							- owner.leftInset; i += owner.tileWidth) {
						g.drawImage(owner.normalMiddleImage, i + owner.tileWidth,
								owner.tabHeight,
								i, 0, 0, 0, owner.tileWidth, owner.tabHeight, this);
					}
					g.drawImage(owner.normalRightImage, owner.rightInset, owner.tabHeight,
							0, 0, 0, 0, owner.rightInset, owner.tabHeight, this);
				}

			} else {

				if (highlighted) {

					// Left to right at the bottom, only the vertical flip applies, and the left
					// cap fills x from 0 to leftInset.
					g.drawImage(owner.highlightedLeftImage, 0, owner.tabHeight, owner.leftInset,
							0, 0, 0, owner.leftInset, owner.tabHeight, this);

					for (int i = owner.leftInset; i < getWidth()
							- owner.rightInset; i += owner.tileWidth) {
						g.drawImage(owner.highlightedMiddleImage, i, owner.tabHeight,
								owner.tileWidth + i, 0, 0, 0, owner.tileWidth, owner.tabHeight,
								this);
					}
					g.drawImage(owner.highlightedRightImage, getWidth()
							- owner.rightInset, owner.tabHeight, getWidth(), 0, 0, 0,
							owner.rightInset, owner.tabHeight, this);

				} else if (selected) {

					g.drawImage(owner.selectedLeftImage, 0, owner.tabHeight, owner.leftInset,
							0, 0, 0, owner.leftInset, owner.tabHeight, this);

					for (int i = owner.leftInset; i < getWidth()
							- owner.rightInset; i += owner.tileWidth) {
						g.drawImage(owner.selectedMiddleImage, i, owner.tabHeight,
								owner.tileWidth + i, 0, 0, 0, owner.tileWidth, owner.tabHeight,
								this);
					}
					g.drawImage(owner.selectedRightImage, getWidth()
							- owner.rightInset, owner.tabHeight, getWidth(), 0, 0, 0,
							owner.rightInset, owner.tabHeight, this);
				} else {

					g.drawImage(owner.normalLeftImage, 0, owner.tabHeight, owner.leftInset, 0,
							0, 0, owner.leftInset, owner.tabHeight, this);

					for (int i = owner.leftInset; i < getWidth()
							- owner.rightInset; i += owner.tileWidth) {
						g.drawImage(owner.normalMiddleImage, i, owner.tabHeight,
								owner.tileWidth + i, 0, 0, 0, owner.tileWidth, owner.tabHeight,
								this);
					}
					g.drawImage(owner.normalRightImage, getWidth()
							- owner.rightInset, owner.tabHeight, getWidth(), 0, 0, 0,
							owner.rightInset, owner.tabHeight, this);
				}
			}
		}

		// paint component
		super.paint(g);
	}

	/**
	 * Truncates texts longer than 25 characters.
	 */
	@Override
	public String getText() {
		String text = super.getText();
		// Titles of 25 characters or fewer pass unchanged; a 30-character title becomes its first
		// 25 characters plus "...", 28 in all.
		if (text.length() > 25) {
			text = text.substring(0, 25) + "...";
		}
		return text;
	}
}
