// Reduction helpers of the sum benchmark.
inline int pair_sum(int a, int b) { return a + b; }
