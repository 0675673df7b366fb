/*
 * Redirects the process's standard output and error into one read-only text area, drawn green on
 * black. startLogging replaces System.out and System.err with a print stream over a ConsolePipe. A
 * background thread named Console then reads the pipe's other end line by line and appends each
 * line to the area. stopLogging clears the logging flag and stops the pipe. The area exists once,
 * through getSharedInstance, and no text appears until startLogging runs.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.JTextArea;
import javax.swing.text.Document;

@SuppressWarnings("serial")
public class ConsoleArea extends JTextArea
{
    /**
     * Created on the first getSharedInstance call and handed out unchanged after that.
     */
    private static ConsoleArea sharedInstance = null;
    int maxLength = 1000;
    final int bufferLimit = 5000;
    /**
     * Checked by the reader thread for each line it reads; while false, each line read is dropped
     * and the thread sleeps 3 seconds.
     */
    boolean logging;
    private ConsolePipe stream = null;
    /**
     * Private, so getSharedInstance is the only way to obtain an area.
     */
    private ConsoleArea()
    {
        super();
        this.logging = false;
        setFont(Theme.getSharedInstance().getDefaultFont());
        setEditable(false);
        setForeground(Color.green);
        setBackground(Color.black);
    }
    
    /**
     * Sets logging before building the pipe, so the reader thread started at the end appends from
     * the first line. Both standard streams share one print stream, so their output interleaves in
     * arrival order. If the pipe cannot be connected, the error is logged, stream stays null and
     * System.out and System.err are left as they were, though logging stays true.
     */
    public void startLogging ()
    {
        this.logging = true;
        
        try
        {
            stream = new ConsolePipe();
            PrintStream ps = new PrintStream(stream.getOutputStream());
            System.setOut(ps);
            System.setErr(ps);
            startReader(stream.getInputStream());
        }
        catch (IOException e)
        {
            DFNLogger.error(ConsoleArea.class, "Console", e);
        }
    }
    
    /**
     * System.out and System.err are not restored here; they keep writing into the stopped pipe's
     * buffer.
     */
    public void stopLogging ()
    {
        logging = false;
        // stream is null when startLogging never ran or its pipe could not be created, and when an
        // earlier stop, such as another Profiler copy's close, already stopped it.
        if (stream != null) {
            stream.stop();
            stream = null;
        }
    }

    private final void startReader (InputStream is)
    {
        final BufferedReader br = new BufferedReader(new InputStreamReader(is));
        Thread t = new Thread(new Runnable() {
            public void run() 
            {
                StringBuffer buffer = new StringBuffer();
                try
                {
                    String line;
                    int offset;
                    final Document doc = ConsoleArea.this.getDocument();
                    // readLine blocks until a full line arrives; the loop ends when it returns
                    // null or throws, for example once stop has closed the pipe.
                    while ((line = br.readLine()) != null) 
                    {
                        if (logging)
                        {
                            offset = 0;
                            // Checked before appending: the caret is moved to the new end only if
                            // it was already at the end, so a caret the user placed earlier stays
                            // where it is.
                            final boolean caretIsAtEnd = getCaretPosition()==doc.getLength();
                            // The one buffer is cleared and refilled for each line, and the
                            // newline is added back because readLine strips it.
                            buffer.setLength(0);
                            append(buffer.append(line).append('\n').toString());
                            if (caretIsAtEnd) {
                                setCaretPosition(doc.getLength());
                            }
                            offset = ConsoleArea.this.getDocument().getLength() - maxLength;
                            try
                            {
                                // A 5 ms pause after each appended line limits how fast text
                                // reaches the area.
                                Thread.sleep(5);
                            }
                            catch(InterruptedException _x) {}
                            line= null;
                        }
                        else
                        {
                            try
                            {
                                Thread.sleep(3000);
                            }
                            catch(InterruptedException _x) {}
                        }
                    }
                }
                catch (IOException e1)
                {
                    DFNLogger.error(ConsoleArea.class, "Error reading buffer", e1);
                }
            }
        }, "Console");
        t.start();
    }
    
    /**
     * Synchronized so that concurrent first calls still create only one area.
     */
    public static synchronized ConsoleArea getSharedInstance()
    {
        if(sharedInstance == null)
        {
            sharedInstance = new ConsoleArea();
        }
        return sharedInstance;
    }
}
