/*
 * Copies a StreamBuffer's input into its shared growable byte array on a separate thread, in reads
 * of up to 8192 bytes. Each chunk is appended under buffer.lock, and waiting threads are woken
 * after every chunk, at end of stream, and when an IOException is stored in buffer.error.
 */
package unnamed;

import java.io.IOException;

final class StreamPump extends Thread
{

    private StreamBuffer buffer;

    StreamPump(StreamBuffer streambuffer)
    {
        buffer = streambuffer;
    }

    @Override
    public final void run()
    {
        byte chunk[] = new byte[8192];
        try
        {
            do
            {
                // The read happens outside the lock, so readers can consume data while this thread
                // waits for input.
                int count = buffer.input.read(chunk);
                synchronized (buffer.lock)
                {
                    // A read returning zero or less is treated as end of stream.
                    if (count <= 0)
                    {
                        buffer.eof = true;
                        buffer.lock.notifyAll();
                        return;
                    }
                    // When the free space after writePos is too small, unread bytes are moved to
                    // the front. A new array is allocated only if unread plus new bytes exceed the
                    // capacity.
                    if (buffer.data.length - buffer.writePos < count)
                    {
                        int unread = buffer.writePos - buffer.readPos;
                        int needed = unread + count;
                        byte target[] = buffer.data;
                        if (needed > buffer.data.length)
                        {
                            // Spare room is a third of the needed size, kept between 256 and 8192;
                            // 1000 unread plus 8192 new bytes need 9192, which gives 3064 spare
                            // and a new array of 12256.
                            int spare = needed / 3;
                            if (spare < 256)
                            {
                                spare = 256;
                            }
                            if (spare > 8192)
                            {
                                spare = 8192;
                            }
                            target = new byte[needed + spare];
                        }
                        if (unread > 0)
                        {
                            System.arraycopy(buffer.data, buffer.readPos, target, 0, unread);
                        }
                        buffer.data = target;
                        buffer.readPos = 0;
                        buffer.writePos = unread;
                    }
                    System.arraycopy(chunk, 0, buffer.data, buffer.writePos, count);
                    buffer.writePos += count;
                    buffer.lock.notifyAll();
                }
            } while (true);
        }
        catch (IOException ioexception)
        {
            synchronized (buffer.lock)
            {
                buffer.error = ioexception;
                buffer.lock.notifyAll();
            }
        }
    }

}
