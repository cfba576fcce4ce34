package ac10.Studio.Core;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The frames waiting for the decoder; filled by the stream's callback, emptied by the decoding
 * thread.
 */
public class QueueOfVideoByte extends ConcurrentLinkedQueue<byte[]> {
}
