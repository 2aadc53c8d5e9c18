// Types of the image benchmark.
typedef struct { float x, y, z; } vec3f;
