// Image kernels of the OpenCL benchmark.
kernel void shade_image(global float* out, global const uchar4* in, global const uchar4* data,
        global uchar* assets, global const float* matrix, int width, int height) {
    int i = get_global_id(0);
    if (i >= width * height) return;
    out[i] = brightness(in[i]) * matrix_at(matrix, 0, 0) * (light_count(data) > 0 ? 1.0f : 0.0f);
}
kernel void shade_image_twice(global float* out, global const uchar4* in, global const uchar4* data,
        global uchar* assets, global const float* matrix, int width, int height) {
    int i = get_global_id(0);
    if (i >= width * height) return;
    float b = brightness(in[i]) * matrix_at(matrix, 0, 0);
    out[i] = b * b;
}
