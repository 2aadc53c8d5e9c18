package app.bench;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLProgram;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Log;

/**
 * An OpenCL context on its fastest device, with one program made of source resources,
 * the kernels taken from it and the buffers made on it.
 */
public class ClHelper {
    private CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private CLProgram program;
    private String programName;
    private String buildOptions = "";
    private final List<String> sources = new ArrayList<>();
    private final List<String> kernelNames = new ArrayList<>();
    private final Map<String, ClKernel> kernels = new HashMap<>();
    private final List<ClBufferView<?>> buffers = new ArrayList<>();

    /** Opens a context on the device with the most flops; not ready if there is no OpenCL platform. */
    public static ClHelper create() {
        // Never returns null; on failure the helper comes back with isReady() false.
        ClHelper helper = new ClHelper();
        try {
            helper.context = CLContext.create();
            helper.device = helper.context.getMaxFlopsDevice();
            helper.queue = helper.device.createCommandQueue();
        } catch (Throwable e) {
            Log.logger.error(e.getMessage());
            // Releases the context if it was made before the failure, and nulls all three fields.
            helper.releaseAll();
        }
        return helper;
    }

    public boolean isReady() {
        return context != null && queue != null;
    }

    public CLProgram getProgram() {
        return program;
    }

    public CLCommandQueue getQueue() {
        return queue;
    }

    public int getMaxWorkGroupSize() {
        return device.getMaxWorkGroupSize();
    }

    /** Starts a new program: drops the sources and kernel names given so far. */
    public void init() {
        // The loaded program and its kernels stay until the next loadProgram or releaseAll.
        sources.clear();
        kernelNames.clear();
    }

    /** Adds the text of a source resource (or the source itself if there is no such resource) to the program. */
    public void addSource(String source) {
        // A name that is not found as a resource is taken as literal source text.
        String text = readResource(source);
        sources.add(text != null ? text : source);
    }

    /** Names a kernel that the program must hold; it is made when the program is loaded. */
    public void addKernel(String name) {
        kernelNames.add(name);
    }

    /** Sets the name and the compiler options of the program that loadProgram builds. */
    public void buildProgram(String name, String options) {
        programName = name;
        // Null options build the program with no options.
        buildOptions = options == null ? "" : options;
    }

    /**
     * Builds the program from the given main source resource after the added sources;
     * returns it, or null if it does not build or a named kernel is missing.
     */
    public CLProgram loadProgram(String mainSource) {
        if (!isReady()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (String s : sources) {
            // The added sources come first, in the order added, each ending in a newline; the main
            // source is last.
            text.append(s).append('\n');
        }
        String main = readResource(mainSource);
        text.append(main != null ? main : mainSource);
        CLProgram built = null;
        try {
            built = context.createProgram(text.toString());
            built.build(buildOptions, device);
            // The old program and its cached kernels are released only after the new one builds,
            // so a failed build keeps the old one.
            releaseProgram();
            program = built;
            for (String name : kernelNames) {
                // getKernel creates and caches each named kernel. A missing kernel drops the new
                // program as well, so no program is left.
                if (getKernel(name) == null) {
                    releaseProgram();
                    return null;
                }
            }
            return program;
        } catch (Exception e) {
            // The build log is added once a program object exists, which is where compile errors
            // show.
            Log.logger.error((programName == null ? "" : programName + ": ") + e.getMessage()
                    + (built == null ? "" : "\n" + built.getBuildLog()));
            // Once built is the current program, it stays and is not released here.
            if (built != null && built != program) {
                built.release();
            }
            return null;
        }
    }

    /** The kernel of that name in the program, or null if there is no program or no such kernel. */
    public ClKernel getKernel(String name) {
        if (program == null) {
            return null;
        }
        ClKernel kernel = kernels.get(name);
        if (kernel == null) {
            try {
                // Kernels are cached by name until the program is released. A failed creation is
                // not cached, so the next call tries again.
                kernel = new ClKernel(program.createCLKernel(name), queue);
            } catch (Exception e) {
                Log.logger.error(e.getMessage());
                return null;
            }
            kernels.put(name, kernel);
        }
        return kernel;
    }

    /** Copies the buffer's host data to the device and returns the global work size for count work items. */
    public int allocate(ClBufferView<?> view, int count) {
        if (view != null) {
            transfer(view, true);
        }
        // Sized for the device's largest work group, not a kernel's: with 256 and count 1000 this
        // gives 1024.
        return padSize(null, count);
    }

    /** Rounds a size up to a multiple of the given group size. */
    public int groupSize(int group, int size) {
        return BufferUtils.alignedSize(group, size);
    }

    /** Rounds a size up to a multiple of the kernel's work group size (the device's when there is no kernel). */
    public int padSize(ClKernel kernel, int size) {
        int group = kernel == null ? getMaxWorkGroupSize() : (int) kernel.getKernel().getWorkGroupSize(device);
        // Keeps the group size at least 1, so a reported size of 0 cannot be used as the divisor.
        return groupSize(Math.max(1, group), size);
    }

    /** A buffer of count entries of components values of the type, held on the host as 32-bit words. */
    public ClBufferView<IntBuffer> createBuffer(int count, ClConstants type, int components, Mem mode) {
        // Bytes per entry are rounded up to whole 4-byte ints, at least one: 3 components of 2
        // bytes give 6 bytes, so 2 words.
        int words = Math.max(1, (type.getSize() * components + 3) / 4);
        // count * words is int arithmetic; the buffer holds count * words ints.
        return track(new ClBufferView<>(context.createIntBuffer(count * words, mode), words, type, components, IntBuffer.class));
    }

    /** A buffer of count entries of components values, held on the host in a buffer of the type's own kind. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ClBufferView createBufferOf(int count, ClConstants type, int components, Mem mode) {
        int size = count * components;
        switch (type) {
            case CL_FLOAT:
                // Each entry takes components elements of the host buffer's own type.
                return track(new ClBufferView<>(context.createFloatBuffer(size, mode), components, type, components, FloatBuffer.class));
            case CL_INT:
                return track(new ClBufferView<>(context.createIntBuffer(size, mode), components, type, components, IntBuffer.class));
            case CL_DOUBLE:
                return track(new ClBufferView<>(context.createDoubleBuffer(size, mode), components, type, components, DoubleBuffer.class));
            default:
                // Other types fall back to byte storage, so the view is not of the kind named
                // above.
                return createView(count, type, components, mode);
        }
    }

    /** A buffer of count entries of components values of the type, held on the host as bytes. */
    public ClBufferView<ByteBuffer> createView(int count, ClConstants type, int components, Mem mode) {
        int bytes = type.getSize() * components;
        return track(new ClBufferView<>(context.createByteBuffer(count * bytes, mode), bytes, type, components, ByteBuffer.class));
    }

    /** A buffer of count structures of the given size in bytes. */
    public ClBufferView<ByteBuffer> createRawBuffer(int count, int bytesPerItem, Mem mode) {
        return track(new ClBufferView<>(context.createByteBuffer(count * bytesPerItem, mode), bytesPerItem, ClConstants.CL_STRUCT, 1, ByteBuffer.class));
    }

    private <T extends Buffer> ClBufferView<T> track(ClBufferView<T> view) {
        buffers.add(view);
        return view;
    }

    /** Copies the host data of the buffer to the device. */
    public void transfer(ClBufferView<?> view, boolean blocking) {
        queue.putWriteBuffer(view.getClBuffer(), blocking);
    }

    /** Copies the device data of the buffer back to the host. */
    public void fetch(ClBufferView<?> view, boolean blocking) {
        queue.putReadBuffer(view.getClBuffer(), blocking);
    }

    /** Waits until the queued work is done. */
    public void synchronize() {
        queue.finish();
    }

    /** Releases a buffer made here. */
    public void free(ClBufferView<?> view) {
        if (view == null) {
            return;
        }
        buffers.remove(view);
        if (!view.isReleased()) {
            view.release();
        }
    }

    /** Releases all buffers; the program and its kernels stay. */
    public void cleanup() {
        // Iterates a copy, because free removes each view from buffers.
        for (ClBufferView<?> view : new ArrayList<>(buffers)) {
            free(view);
        }
    }

    /** Releases the buffers, the program and the context. */
    public void releaseAll() {
        // Buffers and the program are only released while a queue exists; once the queue is null,
        // a second call only nulls the fields.
        if (queue != null) {
            cleanup();
            releaseProgram();
        }
        if (context != null && !context.isReleased()) {
            context.release();
        }
        // After this isReady() is false, and getMaxWorkGroupSize and the buffer methods need a new
        // helper.
        context = null;
        device = null;
        queue = null;
    }

    private void releaseProgram() {
        // Kernels are released before the program they were made from.
        for (ClKernel kernel : kernels.values()) {
            kernel.getKernel().release();
        }
        kernels.clear();
        if (program != null && !program.isReleased()) {
            program.release();
        }
        program = null;
    }

    private static String readResource(String name) {
        // A leading slash makes the name absolute from the class path root instead of relative to
        // this package.
        try (InputStream in = ClHelper.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
