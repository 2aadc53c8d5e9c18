// Value helpers of the repeated-kernel benchmark.
inline int add_to(int a, int b) { return a + b; }
