/*
 * Records a chosen screen rectangle into an animated GIF. Record opens a CaptureWindow whose
 * callback, startRecording, sets up a Robot, a temporary file and a GIF writer sequence, then
 * starts a Swing timer whose ticks call takeFrame to grab one frame and append it with metadata
 * from frameMetadata. The fields robot, area, writer, output and firstFrame are shared by these
 * steps. firstFrame stays true until a frame is written, and it decides both whether the sequence
 * is ended and whether saving is offered. stopRecording halts the timer, closes the writer and
 * copies the temporary file to a file the user picks; it runs from Stop, from a frame error, or
 * when the window closes during a recording.
 */
package com.fenmetor.pro.ui.capture;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.menubar.TopMenuBar;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Small always-on-top window that records a part of the screen as an animated GIF: Record lets the
 * user drag the area, Stop ends the recording and asks where to save it. Frames are taken five
 * times a second and written to a temporary file as they come. Closing the window stops any
 * recording and gives the capture buttons of the menu bar back.
 */
public class CaptureControlFrame extends JFrame {

    /**
     * Delay between frames in milliseconds, so 200 gives five frames a second; it is also written
     * into each frame as 200 / 10 = 20 hundredths of a second.
     */
    private static final int FRAME_MILLIS = 200;

    private final JButton recordButton = new JButton();
    private final JButton stopButton = new JButton();
    private final Timer frameTimer = new Timer(FRAME_MILLIS, e -> takeFrame());
    private Robot robot;
    private Rectangle area;
    private File tempFile;
    private ImageOutputStream output;
    private ImageWriter writer;
    private boolean firstFrame;

    public CaptureControlFrame() {
        super(Language.getString("CAPTURE_VIDEO_TOOLTIP"));
        recordButton.setIcon(Theme.getImageIcon("top/start_video.png"));
        recordButton.setToolTipText(Language.getString("CAPTURE_VIDEO_TOOLTIP"));
        // The selection window calls startRecording only after an area has been dragged, so a
        // cancelled selection leaves the buttons unchanged.
        recordButton.addActionListener(e -> new CaptureWindow(this::startRecording));
        stopButton.setIcon(new StopIcon());
        stopButton.setEnabled(false);
        stopButton.addActionListener(e -> stopRecording());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));
        buttons.add(recordButton);
        buttons.add(stopButton);
        setContentPane(buttons);
        setAlwaysOnTop(true);
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // windowClosed runs after dispose. A recording still in progress is stopped first, which
        // may show the save dialog, and the menu bar's capture buttons are re-enabled in every
        // case.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                if (frameTimer.isRunning()) {
                    stopRecording();
                }
                enableMenuButtons();
            }
        });
        pack();
    }

    /**
     * Runs as the CaptureWindow callback with the area in screen coordinates. The writer is bound
     * to a stream on a temporary file deleted at JVM exit, and prepareWriteSequence must come
     * before any writeToSequence. On failure the error is logged, whatever was opened is released,
     * and the buttons stay idle.
     */
    private final void startRecording(Rectangle captureArea) {
        try {
            robot = new Robot();
            area = captureArea;
            tempFile = File.createTempFile("capture", ".gif");
            tempFile.deleteOnExit();
            // When no GIF writer is installed, the iterator's next() throws
            // NoSuchElementException, which is a RuntimeException and is caught below.
            writer = ImageIO.getImageWritersByFormatName("gif").next();
            output = ImageIO.createImageOutputStream(tempFile);
            writer.setOutput(output);
            writer.prepareWriteSequence(null);
            firstFrame = true;
            frameTimer.start();
            recordButton.setEnabled(false);
            stopButton.setEnabled(true);
        } catch (AWTException | IOException | RuntimeException e) {
            DFNLogger.error(CaptureControlFrame.class, "Starting screen recording", e);
            closeOutput();
        }
    }

    /**
     * firstFrame is cleared only after a successful write, so frameMetadata adds the loop
     * extension to the first written frame alone. A write failure ends the recording through
     * stopRecording, which still offers to save any frames already written.
     */
    private final void takeFrame() {
        try {
            BufferedImage image = robot.createScreenCapture(area);
            writer.writeToSequence(new IIOImage(image, null, frameMetadata(image)), null);
            firstFrame = false;
        } catch (IOException e) {
            DFNLogger.error(CaptureControlFrame.class, "Recording frame", e);
            stopRecording();
        }
    }

    /**
     * GIF frame data: the delay of one frame, and on the first frame an endless loop.
     */
    private final IIOMetadata frameMetadata(BufferedImage image) throws IOException {
        // Starts from the writer's default metadata for this image type, edits it as a native
        // tree, and writes the tree back with setFromTree.
        ImageWriteParam param = writer.getDefaultWriteParam();
        IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), param);
        String format = metadata.getNativeMetadataFormatName();
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);

        IIOMetadataNode control = child(root, "GraphicControlExtension");
        control.setAttribute("disposalMethod", "none");
        control.setAttribute("userInputFlag", "FALSE");
        control.setAttribute("transparentColorFlag", "FALSE");
        control.setAttribute("delayTime", Integer.toString(FRAME_MILLIS / 10));
        control.setAttribute("transparentColorIndex", "0");

        if (firstFrame) {
            IIOMetadataNode extension = new IIOMetadataNode("ApplicationExtension");
            extension.setAttribute("applicationID", "NETSCAPE");
            extension.setAttribute("authenticationCode", "2.0");
            extension.setUserObject(new byte[]{1, 0, 0});
            // If the default tree has no ApplicationExtensions container, child creates one.
            child(root, "ApplicationExtensions").appendChild(extension);
        }
        metadata.setFromTree(format, root);
        return metadata;
    }

    /**
     * Returns the direct child whose name matches case-insensitively. If there is none, it appends
     * a new empty child of that name, so callers always get a node attached to parent.
     */
    private static IIOMetadataNode child(IIOMetadataNode parent, String name) {
        for (int i = 0; i < parent.getLength(); i++) {
            if (parent.item(i).getNodeName().equalsIgnoreCase(name)) {
                return (IIOMetadataNode) parent.item(i);
            }
        }
        IIOMetadataNode node = new IIOMetadataNode(name);
        parent.appendChild(node);
        return node;
    }

    /**
     * The timer is stopped first so no further frame is requested while the writer closes. The
     * recorded flag is read before closeOutput, and saving is offered only if at least one frame
     * was written.
     */
    private final void stopRecording() {
        frameTimer.stop();
        boolean recorded = !firstFrame;
        closeOutput();
        recordButton.setEnabled(true);
        stopButton.setEnabled(false);
        if (recorded && tempFile != null) {
            saveRecording();
        }
    }

    /**
     * The GIF sequence is ended only if a frame was written. The fields are cleared even when
     * closing throws, so the next recording starts with a new writer.
     */
    private final void closeOutput() {
        try {
            if (writer != null) {
                if (!firstFrame) {
                    writer.endWriteSequence();
                }
                writer.dispose();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            DFNLogger.error(CaptureControlFrame.class, "Closing screen recording", e);
        }
        writer = null;
        output = null;
    }

    private final void saveRecording() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("GIF", "gif"));
        chooser.setSelectedFile(new File("capture.gif"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // "clip" becomes "clip.gif", while "clip.GIF" is kept because the check is
        // case-insensitive.
        if (!file.getName().toLowerCase().endsWith(".gif")) {
            file = new File(file.getParentFile(), file.getName() + ".gif");
        }
        try {
            // Overwrites any existing file at the chosen path. A copy failure is logged and shown
            // in an error dialog, and cancelling the chooser saves nothing.
            Files.copy(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            DFNLogger.error(CaptureControlFrame.class, "Saving recording to " + file, e);
            JOptionPane.showMessageDialog(this, e.getMessage(), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Null checks skip any menu bar button that TopMenuBar does not currently provide.
     */
    private static void enableMenuButtons() {
        if (TopMenuBar.getRecordButton() != null) {
            TopMenuBar.getRecordButton().setEnabled(true);
        }
        if (TopMenuBar.getImageButton() != null) {
            TopMenuBar.getImageButton().setEnabled(true);
        }
    }

    /**
     * A filled square, the usual stop sign.
     */
    private static final class StopIcon implements Icon {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c.isEnabled() ? Color.RED.darker() : Color.GRAY);
            // Draws a 12 by 12 square inset 2 pixels inside the 16 by 16 icon, red while the
            // button is enabled and gray while it is disabled.
            g.fillRect(x + 2, y + 2, 12, 12);
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }
}
