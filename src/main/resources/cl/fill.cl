// Fill kernels of the OpenCL benchmark: each copies the input into the output in its own order.
kernel void fill_linear(int width, int height, global const int* in, global int* out) {
    int i = get_global_id(0);
    if (i < width * height) out[i] = in[i];
}
kernel void fill_tiled(int width, int height, global const int* in, global int* out) {
    int i = get_global_id(0);
    if (i >= width * height) return;
    int x = i % width, y = i / width;
    out[cell_index(x, y, width)] = in[cell_index(x, y, width)];
}
kernel void fill_vector(int width, int height, global const int* in, global int* out) {
    int i = get_global_id(0);
    if (i < width * height) out[i] = in[i] + 0;
}
