/* Stand-in for Fresco 0.14's native memory (libimagepipeline.so, an Android library the host JVM
 * cannot load): NativeMemoryChunk's JNI calls on byte arrays of the JVM's heap. Named in
 * robolectric.properties (shadows, instrumentedPackages). */
package fresco;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /** Each chunk's bytes under the address of its first byte (addresses far apart). */
    private static final Map<Long, byte[]> chunks = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(1L << 32);

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long address = next.getAndAdd(1L << 32);
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        chunks.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        System.arraycopy(chunk(from), (int) (from & 0xFFFFFFFFL), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        System.arraycopy(from, offset, chunk(to), (int) (to & 0xFFFFFFFFL), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        System.arraycopy(chunk(from), (int) (from & 0xFFFFFFFFL), chunk(to), (int) (to & 0xFFFFFFFFL), count);
    }

    @Implementation
    protected static byte nativeReadByte(long from) {
        return chunk(from)[(int) (from & 0xFFFFFFFFL)];
    }

    private static byte[] chunk(long address) {
        return chunks.get(address & ~0xFFFFFFFFL);
    }
}
