/*
 * Undecorated splash frame with a transparent background that shows a branded or language-specific
 * image, with minimize and exit buttons overlaid and a custom-painted progress bar below. Callers
 * move progress forward by calling setStatus once per startup stage. Each call displays the value
 * accumulated so far and then adds the next weight from a fixed step table. getSharedInstance
 * lazily builds one shared instance and flags the creation, so the constructor's initUI call does
 * not show the frame. Afterwards, display, reDisplay and setVisible control visibility, and
 * setVisible keeps the frame hidden in one applet mode.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.core.PropertyContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.plaf.basic.BasicProgressBarUI;

@SuppressWarnings("unchecked")
public class SplashWindow extends JFrame {

    /**
     * Defaults to 10000; getSharedInstance passes it to the constructor, which stores whatever
     * value it receives back here.
     */
    private static int loadTimeout = 10000;
    private static SplashWindow sharedInstance;
    /**
     * True only while getSharedInstance runs the constructor, so the initUI call inside the
     * constructor skips setVisible(true).
     */
    private static boolean creatingInstance = false;
    private JProgressBar progressBar;
    private ArrayList<Image> iconImages;
    private JPanel progressPanel;
    private int[] progressSteps;
    /**
     * Sum of the step weights reached so far; setStatus displays it before adding the next weight.
     */
    private int progressValue;
    /**
     * Counts setStatus calls and keeps growing past the table length, while progressValue stops
     * increasing at that point.
     */
    private int stepIndex;
    /**
     * Reference used by the inner MinimizeButton to iconify this frame.
     */
    SplashWindow window = this;

    public SplashWindow(int timeout) {
        super();
        setUndecorated(true);
        setResizable(false);
        // A frame may only take a background colour with alpha below 255 while it is undecorated,
        // which is why setUndecorated(true) comes first.
        getContentPane().setBackground(new Color(1f, 1f, 1f, 0));
        setBackground(new Color(1f, 1f, 1f, 0));
        loadTimeout = timeout;
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        setTitle(Language.getString("TITLE_STRING"));
        iconImages = new ArrayList();
        iconImages.add(new ImageIcon(Theme.getImage("top/logo-16x16.png")).getImage());
        iconImages.add(new ImageIcon(Theme.getImage("top/logo-32x32.png")).getImage());
        iconImages.add(new ImageIcon(Theme.getImage("top/logo-64x64.png")).getImage());
        this.setIconImages(iconImages);

        progressValue = 0;
        stepIndex = 0;
        // The 32 weights sum to 6780, which becomes the bar maximum. The first setStatus shows 0,
        // the second 50 and the third 300, and the bar only shows the full 6780 from the 33rd call
        // onward.
        progressSteps = new int[]{50, 250, 250, 50, 50, 50, 150, 250, 250, 250, 250,
                                  250, 250, 350, 250, 250, 250, 250, 350, 250, 250,
                                  250, 350, 250, 250, 250, 350, 200, 200, 100, 20, 10};
        int totalStep = 0;
        for (int item : progressSteps) {
            totalStep += item;
        }
        progressPanel = new JPanel(new GridLayout(1, 1));
        // In the BorderLayout SOUTH slot only the preferred height matters, so the strip is 13
        // pixels tall and stretches to the frame width.
        progressPanel.setPreferredSize(new Dimension(1, 13));
        progressBar = new JProgressBar(0, totalStep);
        initProgressBar();
        progressPanel.add(progressBar);

        initUI();
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Applied after initUI so the orientation also reaches the overlay and progress components
        // that initUI added.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    public static synchronized SplashWindow getSharedInstance() {
        if (sharedInstance == null) {
            // A direct new SplashWindow(...) call leaves this false, so its initUI shows the frame
            // immediately.
            creatingInstance = true;
            sharedInstance = new SplashWindow(loadTimeout);
            creatingInstance = false;
        }
        return sharedInstance;
    }

    /**
     * Installs a custom UI that fills the bar in a theme colour from the leading edge for the
     * language direction and places the text 5 pixels from that edge.
     */
    private final void initProgressBar() {
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);
        if (Theme.getSharedInstance().getDefaultFont() != null) {
            progressBar.setFont(Theme.getSharedInstance().getDefaultFont(9, Font.PLAIN));
        }
        progressBar.setUI(new BasicProgressBarUI() {
            protected Point getStringPlacement(Graphics g,
                                               String progressString, int x,
                                               int y, int width, int height) {
                Point p = super.getStringPlacement(g, progressString, x, y, width, height);
                // Right-to-left languages put the text 5 pixels from the right edge; for example,
                // a 400-pixel bar with an 80-pixel string places it at x = 315.
                if (!Language.isLTR()) {
                    p.x = width - g.getFontMetrics(progressBar.getFont()).stringWidth(progressString) - 5;
                } else {
                    p.x = 5;
                }
                return p;
            }

            @Override
            protected Color getSelectionForeground() {
                return Color.BLACK;
            }

            @Override
            protected Color getSelectionBackground() {
                return Color.BLACK;
            }

            public void paintDeterminate(Graphics g, JComponent c) {
                Graphics2D g2 = (Graphics2D) g;
                int fullPercentage = progressBar.getModel().getMaximum();
                int minimum = progressBar.getModel().getMinimum();
                // Multiplying before dividing keeps integer division from truncating to zero; for
                // example, value 3390 of 0..6780 on a 500-pixel bar gives 3390*500/6780 = 250
                // filled pixels.
                int progressWidth = progressBar.getModel().getValue() * progressBar.getWidth() / (fullPercentage - minimum);
                g2.setColor(Theme.getColor("SPLASH_BLUE_COLOR"));
                if (!Language.isLTR()) {
                    // Right-to-left fills the rightmost progressWidth pixels, measured from the
                    // frame width rather than the bar width.
                    g2.fillRect(SplashWindow.this.getWidth() - progressWidth, 0, progressWidth, progressBar.getHeight());
                } else {
                    g2.fillRect(0, 0, progressWidth, progressBar.getHeight());
                }
                // The rest of the bar is painted in the theme's dark colour, and then the status
                // string is drawn over both parts.
                g2.setColor(Theme.getColor("SPLASH_BLACK_COLOR"));

                if (!Language.isLTR()) {
                    g2.fillRect(0, 0, SplashWindow.this.getWidth() - progressWidth, progressBar.getHeight());
                    paintString(g, 0, 0, progressBar.getWidth(), progressBar.getHeight(), getAmountFull(null, progressBar.getWidth(), progressBar.getHeight()), null);
                } else {
                    g2.fillRect(progressWidth, 0, progressBar.getWidth(), progressBar.getHeight());
                    paintString(g, 0, 0, progressBar.getWidth(), progressBar.getHeight(), getAmountFull(null, progressBar.getWidth(), progressBar.getHeight()), null);
                }
            }
        });
    }

    public void remove() {
        setVisible(false);
    }

    public void setStatus(String status) {
        try {
            // The bar shows the total from before this call and only then adds this stage's
            // weight. The displayed value therefore trails the status text by one step. The index
            // check stops the additions once all 32 weights are used, and later calls only change
            // the text.
            progressBar.setValue(progressValue);
            progressBar.setString(status);
            if (stepIndex < progressSteps.length) {
                progressValue += progressSteps[stepIndex];
            }
            stepIndex++;
        } catch (Exception e) {
            DFNLogger.error(SplashWindow.class, "Exception in setStatus()-", e);
        }

    }

    public void display() {
        setVisible(true);
    }

    /**
     * Places the splash image with the buttons overlaid at a top corner and the progress strip
     * below it. It sizes the frame to the image plus 20 pixels for the strip and centres it on
     * screen. reDisplay calls it again, and since creatingInstance is false then, that call also
     * shows the frame.
     */
    public void initUI() {
        final JPanel panel = (JPanel) getContentPane();
        panel.setOpaque(false);
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);

        // The growing first column pushes the two buttons into columns 2 and 4, which are
        // separated by 2-pixel gaps. The growing second row keeps the buttons in the top row.
        JPanel topPanel = new JPanel(new FormLayout("fill:pref:grow,pref,2px,pref,2px,pref", "fill:pref,fill:pref:grow"));
        topPanel.setOpaque(false);
        topPanel.add(new MinimizeButton(), CC.xy(2, 1));
        topPanel.add(new ExitButton(), CC.xy(4, 1));

        ImageIcon oIcon;
        DefaultOverlayable overlaymg;
        // One PRODUCT value selects a fixed image from the General folder. Otherwise the language
        // picks a branded image, and only Arabic overlays the buttons at the top-left instead of
        // the top-right.
        if (PropertyContext.getContext().getProperty("PRODUCT").toString().equalsIgnoreCase("DCP")) {
            oIcon = new ImageIcon(this.getClass().getClassLoader().getResource(Theme.getImagePath() + "General" + "/" + "Splash_dcp.jpg"));
            overlaymg = new DefaultOverlayable(new JLabel(oIcon));
            overlaymg.addOverlayComponent(topPanel, DefaultOverlayable.NORTH_EAST);
            overlaymg.setOpaque(false);
            overlaymg.setOverlayVisible(true);
        } else {
            if (Settings.getLanguageId().equalsIgnoreCase("ar")) {
                oIcon = new ImageIcon(this.getClass().getClassLoader().getResource(getBrandedImagePath("Splash_ar.png")));
                overlaymg = new DefaultOverlayable(new JLabel(oIcon));
                overlaymg.addOverlayComponent(topPanel, DefaultOverlayable.NORTH_WEST);
                overlaymg.setOpaque(false);
                overlaymg.setOverlayVisible(true);

            } else if (Settings.getLanguageId().equalsIgnoreCase("fr")) {
                oIcon = new ImageIcon(this.getClass().getClassLoader().getResource(getBrandedImagePath("Splash_fr.jpg")));
                overlaymg = new DefaultOverlayable(new JLabel(oIcon));
                overlaymg.addOverlayComponent(topPanel, DefaultOverlayable.NORTH_EAST);
                overlaymg.setOpaque(false);
                overlaymg.setOverlayVisible(true);
            } else {
                oIcon = new ImageIcon(this.getClass().getClassLoader().getResource(getBrandedImagePath("Splash_dfni.png")));
                overlaymg = new DefaultOverlayable(new JLabel(oIcon));
                overlaymg.addOverlayComponent(topPanel, DefaultOverlayable.NORTH_EAST);
                overlaymg.setOpaque(false);
                overlaymg.setOverlayVisible(true);
            }
        }

        // Centred on the image size; for example, a 600x400 image on a 1920x1080 screen gives x =
        // 660 and y = 340 in a 600x420 frame.
        int pnlWidth = oIcon.getIconWidth();
        int pnlHeight = oIcon.getIconHeight();
        Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screenSize.width - pnlWidth) / 2;
        int y = (screenSize.height - pnlHeight) / 2;
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        this.setBounds(x, y, pnlWidth, pnlHeight + 20);
        panel.add(overlaymg);
        panel.add(progressPanel, BorderLayout.SOUTH);
        if (!creatingInstance) {
            setVisible(true);
        }
    }

    public void reDisplay() {
        initUI();
    }

    class MinimizeButton extends JButton implements ActionListener {

        MinimizeButton() {
            setIcon(Theme.getImageIcon("splash/minimize.png"));
            setContentAreaFilled(false);
            addActionListener(this);
            setToolTipText(Language.getString("MINIMIZE"));
        }

        public void actionPerformed(ActionEvent evt) {
            window.setState(JFrame.ICONIFIED);
        }
    }

    class ExitButton extends JButton implements ActionListener {

        ExitButton() {
            setIcon(Theme.getImageIcon("splash/close.png"));
            setContentAreaFilled(false);
            addActionListener(this);
            setToolTipText(Language.getString("EXIT"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Ends the whole JVM with status -1 straight from the splash screen.
            System.exit(-1);
        }
    }

    /**
     * Before hiding, the latest accumulated progress is pushed to the bar and the method waits 100
     * ms. The finally block makes sure the hide still happens if the sleep is interrupted. In the
     * one applet mode checked here, the frame is hidden whatever b is.
     */
    @Override
    public void setVisible(boolean b) {

        if (!Settings.getMODE().equals(Settings.AppletMode.DFNPLUS.toString())) {
            if (b == false) {
                progressBar.setValue(progressValue);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    DFNLogger.error(SplashWindow.class, "Exception in setVisible method when trying to call Thread.sleep(int)", e);
                    // Restores the interrupt flag that Thread.sleep cleared, so code further up
                    // the stack can still see it.
                    Thread.currentThread().interrupt();
                } finally {
                    super.setVisible(b);
                }
            } else {
                super.setVisible(b);
            }
        } else {
            super.setVisible(false);
        }

    }

    /**
     * Calls the superclass setVisible directly, so the frame hides at once without the final
     * progress update or the 100 ms pause.
     */
    public void hideProgress() {
        progressBar.setVisible(false);
        super.setVisible(false);
    }

    /**
     * Looks for the file under the co-branding client's folder and falls back to the General
     * folder when the class loader cannot find it there.
     */
    private final String getBrandedImagePath(String strFileName) {
        String path = Theme.getImagePath() + Settings.getCoBrandingClientName() + "/" + strFileName;
        if (this.getClass().getClassLoader().getResource(path) == null) {
            path = Theme.getImagePath() + "General" + "/" + strFileName;
        }
        return path;
    }
}
