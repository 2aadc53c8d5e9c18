// Helpers shared by the fill kernels of the OpenCL benchmark.
inline int cell_index(int x, int y, int width) { return x + y * width; }
