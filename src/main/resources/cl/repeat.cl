// Repeated kernels of the OpenCL benchmark.
kernel void add_value(int value, global int* buf) { int i = get_global_id(0); buf[i] = add_to(buf[i], value); }
kernel void multiply_value(int value, global int* buf) { int i = get_global_id(0); buf[i] *= value; }
kernel void copy_value(int value, global int* buf) { int i = get_global_id(0); buf[i] = value; }
kernel void clear_value(int value, global int* buf) { int i = get_global_id(0); buf[i] = 0; }
