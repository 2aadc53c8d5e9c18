// 4x4 matrix helpers of the image benchmark.
inline float matrix_at(global const float* m, int row, int col) { return m[row * 4 + col]; }
