package app.bench;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory.Mem;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared OpenCL context: its devices, the device in use, and the buffers made on it. */
public class BufferUtils {
    public static final Mem readMem = Mem.READ_ONLY;
    public static final Mem writeMem = Mem.WRITE_ONLY;

    private static BufferUtils instance;

    private final CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private final List<ClBufferView<?>> buffers = new ArrayList<>();

    private BufferUtils() {
        CLContext created = null;
        try {
            created = CLContext.create();
        } catch (Throwable e) {
            // no OpenCL platform on this machine
        }
        context = created;
        if (context != null) {
            device = context.getMaxFlopsDevice();
            queue = device.createCommandQueue();
        }
    }

    public static synchronized BufferUtils getInstance() {
        if (instance == null) {
            instance = new BufferUtils();
        }
        return instance;
    }

    /** Rounds a size up to a multiple of the alignment. */
    public static int alignedSize(int alignment, int size) {
        return (size + alignment - 1) / alignment * alignment;
    }

    public boolean isAvailable() {
        return context != null;
    }

    public List<CLDevice> getDevices() {
        return context == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(context.getDevices()));
    }

    public CLDevice getCurrentDevice() {
        return device;
    }


    /** Runs the following work on another device of the context; false if it is not one of them. */
    public synchronized boolean selectDevice(CLDevice newDevice) {
        if (context == null || !getDevices().contains(newDevice)) {
            return false;
        }
        if (newDevice != device) {
            queue.finish();
            queue.release();
            device = newDevice;
            queue = device.createCommandQueue();
        }
        return true;
    }

    /**
     * Makes a buffer of count entries of the given type, each of the given number of components.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Buffer> ClBufferView<T> createBuffer(int count, ClConstants type, int components, Mem mode) {
        if (context == null) {
            throw new IllegalStateException("OpenCL is not available");
        }
        int size = count * components;
        CLBuffer<?> buffer;
        Class<?> elementType;
        switch (type) {
            case CL_FLOAT:
                buffer = context.createFloatBuffer(size, mode);
                elementType = FloatBuffer.class;
                break;
            case CL_INT:
                buffer = context.createIntBuffer(size, mode);
                elementType = IntBuffer.class;
                break;
            case CL_DOUBLE:
                buffer = context.createDoubleBuffer(size, mode);
                elementType = DoubleBuffer.class;
                break;
            default:
                buffer = context.createByteBuffer(size * type.getSize(), mode);
                elementType = ByteBuffer.class;
                break;
        }
        ClBufferView<T> view = new ClBufferView<>((CLBuffer<T>) buffer, components, type, components, (Class<T>) elementType);
        buffers.add(view);
        return view;
    }

    /** Releases a buffer; returns null, to clear the reference to it. */
    public synchronized <T extends Buffer> ClBufferView<T> reset(ClBufferView<T> view) {
        if (view != null) {
            buffers.remove(view);
            if (!view.isReleased()) {
                view.release();
            }
        }
        return null;
    }

    /** Releases all buffers made here. */
    public synchronized void reset() {
        for (ClBufferView<?> view : new ArrayList<>(buffers)) {
            reset(view);
        }
    }
}
