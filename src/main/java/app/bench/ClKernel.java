package app.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/** An OpenCL kernel with the queue it runs on; its arguments are set in order. */
public class ClKernel {
    private final CLKernel kernel;
    private final CLCommandQueue queue;

    public ClKernel(CLKernel kernel, CLCommandQueue queue) {
        this.kernel = kernel;
        this.queue = queue;
    }

    public CLKernel getKernel() {
        return kernel;
    }

    /** Starts setting the arguments again from the first. */
    public ClKernel rewind() {
        kernel.rewind();
        return this;
    }

    public ClKernel putArg(ClBufferView<?> buffer) {
        kernel.putArg(buffer.getClBuffer());
        return this;
    }

    public ClKernel putInt(int value) {
        kernel.putArg(value);
        return this;
    }

    /** Runs the kernel over a range of work items; a local size of 0 lets the driver choose. */
    public void enqueue(int offset, int globalSize, int localSize) {
        queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
    }

    public ClKernel resetArgs() {
        return rewind();
    }

    public ClKernel setInt(int value) {
        return putInt(value);
    }

    public ClKernel setBuffer(ClBufferView<?> buffer) {
        return putArg(buffer);
    }

    /** Adds a local memory argument of that many 32-bit values. */
    public ClKernel setSize(int values) {
        kernel.putNullArg(values * 4);
        return this;
    }

    public ClKernel setIntArg(int index, int value) {
        kernel.setArg(index, value);
        return this;
    }

    public ClKernel setBufferArg(int index, ClBufferView<?> buffer) {
        kernel.setArg(index, buffer.getClBuffer());
        return this;
    }

    public void execute(int offset, int globalSize, int localSize) {
        enqueue(offset, globalSize, localSize);
    }
}
