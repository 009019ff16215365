package dash.helpers;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Optional;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A thread-safe FIFO of Blocks: a download thread pushes blocks while a reader drains them.
 * Readers wait for data until the end of stream (EOS) is set.
 */
public class SyncedBlockStream {

    private final Deque<Block> blocks = new ArrayDeque<Block>();
    private long length = 0;
    private boolean eos = false;

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();

    public void pushBack(Block block) {
        lock.lock();
        try {
            blocks.addLast(block);
            length += block.getLength();
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void setEOS(boolean eos) {
        lock.lock();
        try {
            this.eos = eos;
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the number of bytes held, not the number of blocks.
     */
    public long getLength() {
        lock.lock();
        try {
            return length;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the byte at the given position, waiting until it arrives; empty if EOS comes first.
     */
    public Optional<Byte> byteAt(long position) throws InterruptedException {
        lock.lock();
        try {
            awaitLength(position + 1);
            if (position >= length) {
                return Optional.empty();
            }
            byte[] b = new byte[1];
            copy(b, position, 1);
            return Optional.of(b[0]);
        } finally {
            lock.unlock();
        }
    }

    public Optional<Block> front() throws InterruptedException {
        lock.lock();
        try {
            awaitData();
            return Optional.ofNullable(blocks.peekFirst());
        } finally {
            lock.unlock();
        }
    }

    public void popAndDeleteFront() throws InterruptedException {
        lock.lock();
        try {
            awaitData();
            Block block = blocks.pollFirst();
            if (block != null) {
                length -= block.getLength();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes up to count bytes from the front, cutting inside a block where needed.
     */
    public void eraseFront(long count) throws InterruptedException {
        lock.lock();
        try {
            awaitData();
            consume(count);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes exactly count bytes as one Block, waiting until they arrive; empty if EOS comes first.
     */
    public Optional<Block> getBytes(long count) throws InterruptedException {
        lock.lock();
        try {
            awaitLength(count);
            if (count > length) {
                return Optional.empty();
            }
            byte[] data = new byte[(int) count];
            copy(data, 0, data.length);
            consume(count);
            return Optional.of(new Block(data));
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes at most len bytes (and at most the buffer's length) into the buffer and returns the
     * count; 0 once the stream is drained and EOS is set.
     */
    public int getBytes(byte[] buffer, int len) throws InterruptedException {
        lock.lock();
        try {
            int count = peekBytes(buffer, len, 0);
            consume(count);
            return count;
        } finally {
            lock.unlock();
        }
    }

    public int peekBytes(byte[] buffer, int len) throws InterruptedException {
        return peekBytes(buffer, len, 0);
    }

    /**
     * Copies at most len bytes, starting offset bytes into the stream, without taking them.
     */
    public int peekBytes(byte[] buffer, int len, int offset) throws InterruptedException {
        lock.lock();
        try {
            awaitData();
            int count = (int) Math.max(0, Math.min(Math.min(len, buffer.length), length - offset));
            copy(buffer, offset, count);
            return count;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns every byte held as one Block, without taking them; empty if nothing is held.
     */
    public Optional<Block> toBlock() throws InterruptedException {
        lock.lock();
        try {
            awaitData();
            if (length == 0) {
                return Optional.empty();
            }
            byte[] data = new byte[(int) length];
            copy(data, 0, data.length);
            return Optional.of(new Block(data));
        } finally {
            lock.unlock();
        }
    }

    private void awaitData() throws InterruptedException {
        awaitLength(1);
    }

    private void awaitLength(long count) throws InterruptedException {
        while (length < count && !eos) {
            condition.await();
        }
    }

    /**
     * Copies count bytes starting at position into target. The caller holds the lock.
     */
    private void copy(byte[] target, long position, int count) {
        int copied = 0;
        for (Block block : blocks) {
            if (copied == count) {
                break;
            }
            if (position >= block.getLength()) {
                position -= block.getLength();
                continue;
            }
            int n = (int) Math.min(block.getLength() - position, count - copied);
            System.arraycopy(block.getData(), (int) position, target, copied, n);
            copied += n;
            position = 0;
        }
    }

    /**
     * Removes count bytes from the front. The caller holds the lock.
     */
    private void consume(long count) {
        while (count > 0 && !blocks.isEmpty()) {
            Block block = blocks.pollFirst();
            if (count < block.getLength()) {
                blocks.addFirst(new Block(Arrays.copyOfRange(block.getData(), (int) count, block.getLength())));
                length -= count;
                return;
            }
            count -= block.getLength();
            length -= block.getLength();
        }
    }

}
