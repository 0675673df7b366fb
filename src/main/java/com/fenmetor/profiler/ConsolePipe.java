/*
 * Joins an in-memory byte buffer to a piped input stream, so writers put bytes into the buffer
 * without waiting on the pipe. A pump thread named ConsoleStream moves the buffered bytes into the
 * pipe in batches, and readers take them from getInputStream. The pump checks every 5 ms while
 * data is flowing and every 3 seconds when the buffer is empty. It runs until running turns false
 * through stop or either close override.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.shared.DFNLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class ConsolePipe
{
  PipedOutputStream pipeWriter = new PipedOutputStream();
  boolean running = true;
  ByteArrayOutputStream buffer = new ByteArrayOutputStream()
  {
    public void close() {
      ConsolePipe.this.running = false;
      try {
        super.close();
        ConsolePipe.this.pipeWriter.close();
      } catch (IOException e) {
        DFNLogger.error(ConsolePipe.class, "Console Stream", e);
      }
    }
  };
  
  private PipedInputStream pipeReader = new PipedInputStream()
  {
    public void close()
    {
      ConsolePipe.this.running = false;
      try
      {

        super.close(); } 
      catch (IOException e) { DFNLogger.error(ConsolePipe.class, "Console Stream", e);
      }
    }
  };

  public ConsolePipe()
      throws IOException
  {
    // Connected before the pump starts, because writing to an unconnected PipedOutputStream
    // throws.
    this.pipeWriter.connect(this.pipeReader);

    startPump();
  }

  public InputStream getInputStream()
  {
    return this.pipeReader;
  }

  public OutputStream getOutputStream()
  {
    return this.buffer;
  }

  private final void startPump() {
    new Thread(new Runnable() {
      public void run() {
        while (ConsolePipe.this.running)
          if (ConsolePipe.this.buffer.size() > 0) {
            byte[] bytes = null;
            // Copying and resetting under the buffer's own lock, which ByteArrayOutputStream's
            // write methods also take, keeps bytes written between the two calls from being lost.
            synchronized (ConsolePipe.this.buffer)
            {
              bytes = ConsolePipe.this.buffer.toByteArray();
              ConsolePipe.this.buffer.reset();
            }
            try {
              ConsolePipe.this.pipeWriter.write(bytes, 0, bytes.length);
            } catch (IOException e) {
              DFNLogger.error(ConsolePipe.class, "Console Stream", e);
            }

            ConsolePipe.this.pause(5L);
          } else {
            ConsolePipe.this.pause(3000L);
          }
      }
    }
    , "ConsoleStream").start();
  }

  public void stop()
  {
    // Cleared first so the pump leaves its loop once its current pause ends.
    this.running = false;
    try {
      this.pipeReader.close();
      this.pipeWriter.close();
      this.pipeReader.reset();
      this.pipeWriter.flush();
    } catch (IOException e) {
    }
  }

  final void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
    }
  }
}
